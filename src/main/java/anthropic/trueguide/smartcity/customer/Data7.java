/*
 * Holds one cart line as display strings for a row of Recycler_View_Adapter7; pkg is shown on its
 * own line, and Quantity is the one field that gets a label there.
 */
package anthropic.trueguide.smartcity.customer;

public class Data7 {
    public String ItemName;
    public String Cost;
    public String Quantity;
    public String TotalCost;
    public String pkg;

    Data7(String ItemName, String Cost, String Quantity, String TotalCost, String pkg)
    {
        this.ItemName = ItemName;
        this.Cost = Cost;
        this.Quantity = Quantity;
        this.TotalCost = TotalCost;
        this.pkg = pkg;
    }
}
