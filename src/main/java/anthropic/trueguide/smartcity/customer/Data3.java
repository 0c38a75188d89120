/*
 * Only title is set by the constructor, so description stays null and imageId stays 0.
 */
package anthropic.trueguide.smartcity.customer;

public class Data3 {
    public String title;
    public String description;
    public int imageId;

    Data3(String title)
    {
        this.title = title;
    }
}
