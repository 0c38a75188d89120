/*
 * Holds one order's values as display strings for a card of Recycler_View_Adapter5, which binds
 * each field to its own TextView; the package-private constructor assigns the eight fields in
 * parameter order.
 */
package anthropic.trueguide.smartcity.customer;

public class Data5 {
    public String OrderNo;
    public String Hname;
    public String Harea;
    public String Hcontact;
    public String Odate;
    public String Ocost;
    public String Otime;
    public String Ostatus;

    Data5(String OrderNo, String Hname, String Harea, String Hcontact, String Odate, String Ocost, String Otime, String Ostatus)
    {
        this.OrderNo = OrderNo;
        this.Hname = Hname;
        this.Harea = Harea;
        this.Hcontact = Hcontact;
        this.Odate = Odate;
        this.Ocost = Ocost;
        this.Otime = Otime;
        this.Ostatus = Ostatus;
    }
}
