/*
 * Holds five strings (name, type, city, area and street), set by a package-private constructor
 * without checks.
 */
package anthropic.trueguide.smartcity.customer;

public class Data2 {
    public String Hname;
    public String Htype;
    public String Hcity;
    public String Harea;
    public String Hstreet;
    Data2(String Hname,String Htype,String Hcity,String Harea,String Hstreet )
    {
        this.Hname = Hname;
        this.Htype = Htype;
        this.Hcity = Hcity;
        this.Harea = Harea;
        this.Hstreet = Hstreet;
    }
}
