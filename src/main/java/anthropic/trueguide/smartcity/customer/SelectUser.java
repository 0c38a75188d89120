package anthropic.trueguide.smartcity.customer;

// A contact of ContactList (only declared there)
public class SelectUser {
}
