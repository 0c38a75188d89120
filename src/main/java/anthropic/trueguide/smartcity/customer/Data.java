/*
 * Holds seven strings about an item (name, cost, rating, two quantities, total cost and status),
 * copied unchanged from the public constructor.
 */
package anthropic.trueguide.smartcity.customer;

public class Data {
    public String Itemname;
    public String Itemcost;
    public String Rating;
    public String Quantity;
    public String Quantity1;
    public String TotalCost;
    public String Itemstatus;
    public Data(String Itemname, String Itemcost, String Rating, String Quantity,String Quantity1, String TotalCost,String Itemstatus )
    {
        this.Itemname = Itemname;
        this.Itemcost = Itemcost;
        this.Rating = Rating;
        this.Quantity = Quantity;
        this.Quantity1 = Quantity1;
        this.TotalCost = TotalCost;
        this.Itemstatus = Itemstatus;
    }

}
