package anthropic.trueguide.smartcity.customer;

// One image of the service's cache: where it is on the server (spath) and where it goes locally (localP)
public class imgObj {
    public int vtype;
    public int categoryid;
    public String itemid = "";
    public String path = "";
    public String spath = "";
    public String localP = "";
    public int isDownloaded = 0;
}
