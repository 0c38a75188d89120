/*
 * Turns a numeric request code into a request string, built from the current user in CommonVars
 * and the selections held in FoodyGlobal, and stores it in the shared comm.tlvStr. Callers set the
 * fields a code reads, then call setTlv, which records the code in comm.req_type and has
 * setTlvString write getTlvStr's result. Most codes give '&'-joined entries of the form
 * table.column#value, where #? marks a column to fetch and a key ending in _? pairs a column with
 * a comparison against a quoted value. Codes 16 and 46 instead return raw SQL.
 */
package garletra;

public class FoodyTlv {
	FoodyGlobal glbObj	= null;
	CommonVars comm		= null;

	FoodyTlv(FoodyGlobal obj,CommonVars comm1)
	{
		glbObj	= obj;
		comm	= comm1;
	}
/**
 * Picks the branch matching req_type, and codes with no branch yield an empty string. Besides
 * returning a string, a call always changes comm.role, and codes 16 and 46 also change
 * comm.req_type.
 */
public String getTlvStr(int req_type)
{
	String tlvStr="";
	// Set before any branch, so even an unknown code leaves comm.role overwritten.
	comm.role="role.role#foody&";
	if(req_type==11)//for verification of foody account
		tlvStr="tfoodytbl.1_fid#?&tfoodytbl.2_status#?&tfoodytbl.3_usrid#?&tfoodytbl.1_usrid_?#='"+comm.userid+"' and vtype='"+comm.vertype+"'";
	else if(req_type==14)//Add New Foody Customer
		tlvStr="tfoodytbl.usrid#'"+comm.userid+"'&tfoodytbl.vtype#'"+comm.vertype+"'";
	else if(req_type==557)//hotel picture path
		tlvStr="/var/trueguide/pic/hotel/"+comm.userid;
	else if(req_type==16)//list of hotels (raw query, case kept as is)
	{
	// After setTlv(16) the shared code therefore reads 709 rather than 16, while comm.tlvStr holds
	// this query. Returning here also skips the lowercasing at the end, so the SQL keeps its case.
	comm.req_type=709;
		// distance is the great-circle distance by the spherical law of cosines, multiplied by
		// 6371, the Earth's mean radius in kilometres. my_lat and my_long are spliced in as text,
		// so they must hold numbers for the query to parse. Only hotels whose thmtbl row has
		// status '1' and whose vtype matches comm.vertype are returned.
		return "select area,photeltbl.hid,hname,hlat,hlong,type,contact,cityid,city,ip1,thmtbl.usrid,hmid,acos(sin("+glbObj.my_lat+") * sin(hlat) + cos("+glbObj.my_lat+") * cos(hlat) * cos(hlong - ("+glbObj.my_long+"))) * 6371 as distance from trueguide.photeltbl,trueguide.thmtbl where photeltbl.vtype='"+comm.vertype+"' and photeltbl.hid=thmtbl.hid and thmtbl.status='1'";
	}
	else if(req_type==46)//for hotel profile (raw query, case kept as is; get_subscribed_hotels_foody binds userid and vtype)
	{
	// As with code 16, comm.req_type becomes 709 and the text is returned without lowercasing.
	comm.req_type=709;
		return "select * from trueguide.hproftbl,trueguide.photeltbl where photeltbl.hid=hproftbl.hid and userid=? and photeltbl.vtype=?";
	}
	else if(req_type==17)//list of hotel's category
		tlvStr="photeltypetbl.1_type#?&photeltypetbl.2_typeid#?&photeltypetbl.1_typeid_?#='"+glbObj.itr_app_htypeid+"'";
	else if(req_type==18)//list of category
		tlvStr="thotelcategorytbl.1_categoryid#?&thotelcategorytbl.1_hid_?#='"+glbObj.selected_hid+"'";
	else if(req_type==19)//list of items
		tlvStr="titemtbl.1_itemid#?&titemtbl.2_itemname#?&titemtbl.3_itemcost#?&titemtbl.4_rating#?&titemtbl.5_categoryid#?&titemtbl.6_hid#?&titemtbl.1_itemid_?#='"+glbObj.itemid_cur+"'";
	else if(req_type==24)//make do entry
		tlvStr="tdotbl.hid#'"+glbObj.selected_hid+"'&tdotbl.fid#'"+glbObj.fid+"'&tdotbl.docost#'"+glbObj.tot_cost+"'&tdotbl.dodate#'"+comm.sysDate+"'&tdotbl.dotime#'"+comm.sysTime+"'&tdotbl.status#'0'";
	else if(req_type==25)//fetch do details
		tlvStr="tdotbl.1_doid#?&tdotbl.2_fid#?&tdotbl.3_hid#?&tdotbl.4_dodate#?&tdotbl.5_docost#?&tdotbl.6_status#?&tdotbl.7_dotime#?&tdotbl.1_fid_?#='"+glbObj.fid+"'&tdotbl.2_hid_?$#='"+glbObj.selected_hid+"'&tdotbl.3_dodate_?$#='"+comm.sysDate+"'&tdotbl.4_docost_?$#='"+glbObj.tot_cost+"'&tdotbl.5_status_?$#='0'";
	else if(req_type==26)//Entry in TDOITEMTBL
		tlvStr="tdoitemtbl.doid#'"+glbObj.doid+"'&tdoitemtbl.itemid#'"+glbObj.itr_itemid+"'&tdoitemtbl.itemcost#'"+glbObj.itr_cost+"'&tdoitemtbl.quantity#'"+glbObj.itr_quantity+"'&tdoitemtbl.itemname#'"+glbObj.itr_itemname+"'";
	else if(req_type==27)//order status view
		tlvStr="tdotbl.1_doid#?&tdotbl.2_status#?&tdotbl.6_docost#?&tdotbl.7_hotelname#?&tdotbl.8_harea#?&tdotbl.9_hcontact#?&tdotbl.10_hcity#?&tdotbl.4_dotime#?&tdotbl.1_fid_?#='"+glbObj.fid+"'&tdotbl.2_dodate_?$#='"+comm.sysDate+"'";
	else if(req_type==28)//FETCH hotel name
		tlvStr="photeltbl.1_hname#?&photeltbl.1_hid_?#='"+glbObj.itr_vos_hid+"'";
	else if(req_type==32)//Fetch details for VOS
		tlvStr="tdotbl.1_hid#?&tdotbl.2_dotime#?&tdotbl.3_docost#?&tdotbl.1_doid_?#='"+glbObj.vos_doid_lst_cur+"'";
	else if(req_type==34)//city name
		tlvStr="pcitytbl.1_cityname#?&pcitytbl.1_cityid_?#='"+glbObj.city_code+"'";
	else if(req_type==35)//FETCH ITEM
		tlvStr="titemtbl.1_itemid#?&titemtbl.1_hid_?#='"+glbObj.selected_hid+"'&titemtbl.2_categoryid_?$#='"+glbObj.selected_categoryid+"'";
	else if(req_type==36)//FETCH HOTEL OFFER VALIDITY
		tlvStr="titmovrtbl.1_itemid#?&titmovrtbl.1_hid_?#='"+glbObj.selected_hid+"'&titmovrtbl.2_exdate_?$#>='"+comm.sysDate+"'";
	else if(req_type==37)//FETCH CATEGORY
		tlvStr="thotelcategorytbl.1_category#?&thotelcategorytbl.2_categoryid#?&thotelcategorytbl.3_hid#?&thotelcategorytbl.1_hid_?#='"+glbObj.selected_hid+"'&thotelcategorytbl.2_categoryid_?$#='"+glbObj.catid_cur+"'";
	else if(req_type==38)//FETCH pdeliveryverticles
		tlvStr="pdeliveryverticles.1_verid#?";
	else if(req_type==39)//FETCH verticle name
		tlvStr="pdeliveryverticles.1_verticle#?&pdeliveryverticles.2_type#?&pdeliveryverticles.3_verid#?&pdeliveryverticles.1_verid_?#='"+glbObj.verid_lst_cur+"'";
	else if(req_type==42)//FETCH customer details
	{
		// Keyed by the logged-in comm.userid rather than by a FoodyGlobal selection.
		tlvStr="tusertbl.1_usrname#?&tusertbl.2_contactno#?&tusertbl.3_street#?&tusertbl.4_landmark#?&tusertbl.5_area#?&tusertbl.6_adhar#?&tusertbl.1_usrid_?#='"+comm.userid+"'";
	}
	else if(req_type==41)//Make foody order(tdotbl); insert_into_order_details_table binds the values of the ?s
		tlvStr="tdotbl.hid#?&tdotbl.fid#?&tdotbl.docost#?&tdotbl.dodate#?&tdotbl.dotime#?&tdotbl.usrid#?&tdotbl.name#?&tdotbl.contact#?&tdotbl.pstreet#?&tdotbl.plandmark#?&tdotbl.parea#?&tdotbl.dhno#?&tdotbl.reqvc#?&tdotbl.dstreet#?&tdotbl.darea#?&tdotbl.dlandmark#?&tdotbl.hotelname#?&tdotbl.harea#?&tdotbl.hcontact#?&tdotbl.hcity#?&tdotbl.adhar#?&tdotbl.status#'0'";
	else if(req_type==40)//recharge entry
		tlvStr="tuserpaymenttbl.usrid#'"+comm.userid+"'&tuserpaymenttbl.role#'foody'&tuserpaymenttbl.suite#'hotel'&tuserpaymenttbl.rechargedate#'"+comm.sysDate+"'&tuserpaymenttbl.validtill#'"+comm.sys_date_year_ahead+"'";
	else if(req_type==43)//fetch availvc OF A HOTEL
		tlvStr="hproftbl.1_plantype#?&hproftbl.2_offer#?&hproftbl.3_availvc#?&hproftbl.1_userid_?#='"+comm.userid+"'";
	else if(req_type==44)//fetch do details
	{
		// Has no date condition, so it lists the user's orders from every day, whereas code 27
		// limits itself to comm.sysDate.
		tlvStr="tdotbl.1_hotelname#?&tdotbl.2_dodate#?&tdotbl.3_dotime#?&tdotbl.4_docost#?&tdotbl.5_reqvc#?&tdotbl.1_usrid_?#='"+comm.userid+"'";
	}
	else if(req_type==45)//fetch plan table
		tlvStr="tplanstbl.1_hid#?&tplanstbl.2_amt#?&tplanstbl.3_offer#?&tplanstbl.4_plantype#?&tplanstbl.5_duration#?&tplanstbl.6_status#?&tplanstbl.7_planid#?&tplanstbl.8_subs#?&tplanstbl.1_hid_?#='"+glbObj.selected_hid+"'";
	// Lowercases the whole string, values included: a userid of 'AbC' is matched as 'abc', and the
	// picture path of code 557 is lowercased too. An unmatched code reaches here as "" and returns
	// "".
	return tlvStr.toLowerCase();
}
	public void setTlvString()
	{
		// Reads the code back from comm.req_type, so that field must be set first, as setTlv does.
		comm.tlvStr = getTlvStr(comm.req_type);
	}
	public void setTlv(int req_type)
	{
		// Written before setTlvString runs, since that method reads the code from comm. For codes
		// 16 and 46, getTlvStr then replaces it with 709.
		comm.req_type = req_type;
		setTlvString();
	}
}
