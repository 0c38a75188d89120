package anthropic.trueguide.smartcity.customer;

// The adapter over SelectUser rows of ContactList (only declared there)
public class SelectUserAdapter {
}
