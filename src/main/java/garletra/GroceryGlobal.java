package garletra;

import java.util.ArrayList;
import java.util.List;

public class GroceryGlobal {

	public String gcid,doid;
	public List gitemid_lst	=null;
	public String gitemid_cur;
	public String selected_gname;//grocery name selected by customer
	public String selected_gid;//grocery id selected by customer
	public List app_gname;
	public List app_gid;
	public List app_gcontact;
	public List o_itemids;
	public List o_itemcost;
	public List o_quantitity;
	public List o_gitemids;
	public List gcategoryid_lst	=null;
public List over_gitemid_lst;	//Offer Validity
public List gcategory_lst_all	= new ArrayList();	//list of all the categories assoiciated with a grocery
public List cat_gitemid_lst_all;	//list of all the items assoiciated with an category
public List cat_gitemname_lst_all;	//list of all the itemnames assoiciated with an category
public List cat_itemid_lst_all		= new ArrayList();	//list of all the item id assoiciated with an category
public List cat_itemname_lst_all	= new ArrayList();	//list of all the itemnames assoiciated with an category
public List cat_itemcost_lst_all	= new ArrayList();	//list of all the item costs assoiciated with an category
public List cat_itemrating_lst_all	= new ArrayList();	//list of all the item rating assoiciated with an category
public List cat_gitemcost_lst_all	= new ArrayList();	//list of all the itemcost assoiciated with a grocery and belonging to each category
public List o_gitemname		= new ArrayList();
public List o_gitemcost		= new ArrayList();
public List o_gitotcost		= new ArrayList();
public List vos_status_lst;
public List o_stat		= new ArrayList();
public List o_itotcost	= new ArrayList();
public String itr_itemid,itr_cost,itr_quantity,itr_vos_gid;
public int tot_items,tot_cost;
public String gcatid_cur;
public String cityname,gcstatus;
public int req_dist = -1; 
public String  my_lat="";
public String my_long="";
public String selected_gcategoryid;//grocery category selected by customer
public  List glat,glong;
public  List vos_gid_lst,vos_gname_lst,vos_garea_lst,vos_gcontact_lst,vos_doid_lst,vos_dotime_lst,vos_docost_lst;
public String vos_doid_lst_cur;
}
