// Stand-in for the helper object of the outside library trueguidelogin (TrueGuideLogin.tutil): the number
// and password being signed in, and the SMS sender, which here only prints what it would send.
package trueguidelogin;

public class TrueGuideUtil {
    public String MobileNumber = "";
    public String Password = "";

    public void SetMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }

    public void SetPassword(String password) {
        Password = password;
    }

    // sending an SMS is a sign-in service: this stand-in prints the number and the text instead
    public void SendSms(String mobileNumber, String text) {
        System.out.println("SMS to " + mobileNumber + ": " + text);
    }
}
