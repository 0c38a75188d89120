/*
 * Maps a numeric grocery request code to an '&'-joined request string drawn from CommonVars and
 * the selections in GroceryGlobal, and stores it in comm.tlvStr. setTlv records the code in
 * comm.req_type, then setTlvString passes that code to getTlvStr. Unlike FoodyTlv, it neither sets
 * comm.role nor lowercases the result, and every branch builds the entry format rather than raw
 * SQL.
 */
package garletra;

public class GroceryTlv {
	GroceryGlobal grocery_glbObj	= null;
	CommonVars comm		= null;

	GroceryTlv(GroceryGlobal obj,CommonVars comm1)
	{
		grocery_glbObj	= obj;
		comm	= comm1;
	}
	/**
	 * Codes with no branch, such as 17 or 557, fall through and return the empty string. comm is
	 * only read here, never changed.
	 */
	public String getTlvStr(int req_type)
	{
		String tlvStr="";

		if(req_type==11)//for verification of grocery customer
		{
			tlvStr="tgrocerycusttbl.1_gcid#?&tgrocerycusttbl.2_status#?&tgrocerycusttbl.3_usrid#?&tgrocerycusttbl.1_usrid_?#='"+comm.userid+"'";

		}
		else if(req_type==14)//Add New grocery Customer
		{
			tlvStr="tgrocerycusttbl.usrid#'"+comm.userid+"'";
		}	
		else if(req_type==16)//list of groceries
		{
			// The condition key is itself a great-circle distance expression (spherical law of
			// cosines, times 6371 km), compared with <= against req_dist, which is left unquoted.
			// req_dist starts at -1 in GroceryGlobal and the distance is never negative, so no
			// grocery matches unless a caller sets it first.
			tlvStr="pgrocerytbl.1_gid#?&pgrocerytbl.2_gname#?&pgrocerytbl.3_lt#?&pgrocerytbl.4_lg#?&pgrocerytbl.5_contact#?&pgrocerytbl.1_acos(sin("+grocery_glbObj.my_lat+") * sin(lt) + cos("+grocery_glbObj.my_lat+") * cos(lt) * cos(lg - ("+grocery_glbObj.my_long+"))) * 6371_?#<="+grocery_glbObj.req_dist;
		}
		else if(req_type==18)//list of groceries category
		{
			tlvStr="tgrocerycategorytbl.1_categoryid#?&tgrocerycategorytbl.1_gid_?#='"+grocery_glbObj.selected_gid+"'";
		}
		else if(req_type==19)//list of Items
		{
			tlvStr="tgroceryitemtbl.1_itemid#?&tgroceryitemtbl.2_itemname#?&tgroceryitemtbl.3_itemcost#?&tgroceryitemtbl.4_rating#?&tgroceryitemtbl.5_categoryid#?&tgroceryitemtbl.6_gid#?&tgroceryitemtbl.1_itemid_?#='"+grocery_glbObj.gitemid_cur+"'";
		}
		else if(req_type==24)//make do entry
		{
			tlvStr="tgrocerydotbl.gid#'"+grocery_glbObj.selected_gid+"'&tgrocerydotbl.gcid#'"+grocery_glbObj.gcid+"'&tgrocerydotbl.docost#'"+grocery_glbObj.tot_cost+"'&tgrocerydotbl.dodate#'"+comm.sysDate+"'&tgrocerydotbl.dotime#'"+comm.sysTime+"'&tgrocerydotbl.status#'0'";
		}
		else if(req_type==25)//fetch do details
		{
			// Its conditions repeat the values code 24 writes: gcid, gid, sysDate, tot_cost and
			// status '0'. Run after 24 with unchanged state, it therefore matches that order,
			// along with any other order that has the same values.
			tlvStr="tgrocerydotbl.1_doid#?&tgrocerydotbl.2_gcid#?&tgrocerydotbl.3_gid#?&tgrocerydotbl.4_dodate#?&tgrocerydotbl.5_docost#?&tgrocerydotbl.6_status#?&tgrocerydotbl.7_dotime#?&tgrocerydotbl.1_gcid_?#='"+grocery_glbObj.gcid+"'&tgrocerydotbl.2_gid_?$#='"+grocery_glbObj.selected_gid+"'&tgrocerydotbl.3_dodate_?$#='"+comm.sysDate+"'&tgrocerydotbl.4_docost_?$#='"+grocery_glbObj.tot_cost+"'&tgrocerydotbl.5_status_?$#='0'";
		}
		else if(req_type==26)//Entry in tgrocerydoitemtbl
		{
			// Reads doid and the itr_ fields, so a caller must set them for each item before each
			// call. Unlike the foody item entry, it stores no item name.
			tlvStr="tgrocerydoitemtbl.doid#'"+grocery_glbObj.doid+"'&tgrocerydoitemtbl.itemid#'"+grocery_glbObj.itr_itemid+"'&tgrocerydoitemtbl.itemcost#'"+grocery_glbObj.itr_cost+"'&tgrocerydoitemtbl.quantity#'"+grocery_glbObj.itr_quantity+"'";
		}
		else if(req_type==27)//order status view
		tlvStr="tgrocerydotbl.1_doid#?&tgrocerydotbl.2_status#?&tgrocerydotbl.1_gcid_?#='"+grocery_glbObj.gcid+"'&tgrocerydotbl.2_dodate_?$#='"+comm.sysDate+"'";
		else if(req_type==28)//FETCH grocery name
		tlvStr="pgrocerytbl.1_gname#?&pgrocerytbl.1_gid_?#='"+grocery_glbObj.itr_vos_gid+"'";
		else if(req_type==32)//fetch details for vos
		tlvStr="tgrocerydotbl.1_gid#?&tgrocerydotbl.2_dotime#?&tgrocerydotbl.3_docost#?&tgrocerydotbl.1_doid_?#='"+grocery_glbObj.vos_doid_lst_cur+"'";
		else if(req_type==35)//FETCH ITEM
		tlvStr="tgroceryitemtbl.1_itemid#?&tgroceryitemtbl.1_gid_?#='"+grocery_glbObj.selected_gid+"'&tgroceryitemtbl.2_categoryid_?$#='"+grocery_glbObj.selected_gcategoryid+"'";
		else if(req_type==36)//FETCH GROCERY OFFER VALIDITY
		tlvStr="tgroceryitmovrtbl.1_itemid#?&tgroceryitmovrtbl.1_gid_?#='"+grocery_glbObj.selected_gid+"'&tgroceryitmovrtbl.2_exdate_?$#>='"+comm.sysDate+"'";
		else if(req_type==37)//FETCH CATEGORY
		tlvStr="tgrocerycategorytbl.1_category#?&tgrocerycategorytbl.2_categoryid#?&tgrocerycategorytbl.3_gid#?&tgrocerycategorytbl.1_gid_?#='"+grocery_glbObj.selected_gid+"'&tgrocerycategorytbl.2_categoryid_?$#='"+grocery_glbObj.gcatid_cur+"'";
		else if(req_type==40)//recharge entry
		tlvStr="tuserpaymenttbl.usrid#'"+comm.userid+"'&tuserpaymenttbl.role#'grocerycust'&tuserpaymenttbl.suite#'grocery'&tuserpaymenttbl.rechargedate#'"+comm.sysDate+"'&tuserpaymenttbl.validtill#'"+comm.sys_date_year_ahead+"'";	
			
        // Returned as built, so userid and the other values keep their case.
        return tlvStr;
	}
	public void setTlvString()
	{
	// Uses whatever code is currently in comm.req_type.
	comm.tlvStr = getTlvStr(comm.req_type);
	}
	public void setTlv(int req_type)
	{
		// Must be written before setTlvString reads it. Nothing in this class changes it
		// afterwards.
		comm.req_type 	= req_type;
		setTlvString();
	}
}
