/*
 * Holds an item name, cost, quantity and package as strings, set only through the package-private
 * constructor.
 */
package anthropic.trueguide.smartcity.customer;

public class Data17 {
    public String ItemName;
    public String Cost;
    public String Quantity;
    public String pkg;


    Data17(String ItemName,String Cost,String Quantity,String pkg)
    {
        this.ItemName = ItemName;
        this.Cost = Cost;
        this.Quantity = Quantity;
        this.pkg = pkg;


    }
}
