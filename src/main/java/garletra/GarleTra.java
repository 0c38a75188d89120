/*
 * Acts as the client side of a multi-shop delivery app. It wraps an Android Context, builds
 * request objects for hotels, grocery, book stalls and bakeries (farmer shops reuse the hotel
 * objects), and sends every request through one shared TrueGuideLibrary held in log. Most
 * operations follow the same sequence: setTlv is called with a request number on a builder that
 * shares comm and glbObj, check_startup_credentials may stop the call, do_all_network sends
 * comm.req_type and comm.tlvStr, and the outcome is read from log.error_code and copied out with
 * GetValuesFromTbl into the global state objects. Request text, delimiter, bound params and the
 * AppLock state all sit on shared fields, so one request must finish before the next one starts.
 * Login and OTP steps are passed on to TrueGuideLogin. Generic queries are paged 300 rows at a
 * time into glbObj.genMap, with an optional cache for each screen and uid in FoodyGlobal.opt_map.
 */
package garletra;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Environment;

import gpslocationlib.GPSLocationLib;

import hoteldblib.HotelDBLib;

import hotelerrorlib.HotelErrorLib;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import sqliteDB.sqliteDB_2;

import tgprofilelib.TGProfileLib;

import trueguidelibrary.TrueGuideLibrary;

import trueguidelogin.TrueGuideLogin;

/**
 * Extends ContextWrapper so the Context given to the constructor backs this object; the same
 * Context is also handed to GPSLocationLib.
 */
public class GarleTra extends ContextWrapper{

	/**
	 * Passed to every Tlv builder made in the constructor. do_all_network reads req_type, role and
	 * tlvStr from it, so anything that writes those fields changes what the next request sends.
	 */
	public CommonVars comm = new CommonVars();
	public FoodyTlv tlvObj = null;
	/**
	 * Network and reply library. After do_all_network, callers read log.error_code and
	 * log.rcv_buff and pull columns out with GetValuesFromTbl. The delim, params, skip_comp and
	 * AppLock state also live here and are switched around single calls.
	 */
	public TrueGuideLibrary log = null;
	public GroceryGlobal grocery_glbObj = new GroceryGlobal();
	public GroceryTlv grocery_tlvObj = null;
	public BakeryGlobal bakery_global=new BakeryGlobal();
	public BakeryTlv bakery_tlv=null;
	public BookStallGlobal bookstall_global=new BookStallGlobal();
	public BookStallTlv bookstall_tlv=null;
	public TrueGuideLogin loginobj = null;
	public int error_code = 0;
	public String version = "0";
	public String[] feature = {"", ""};
	/**
	 * Holds hotel inputs and results. The farmer, book stall and bakery methods use this same
	 * object, so their results land in the same lists, such as cat_itemid_lst_all and
	 * vos_doid_lst, and overwrite or extend one another.
	 */
	public FoodyGlobal glbObj =  new FoodyGlobal();
	public TGProfileLib profObj = null;
	/**
	 * Cache map for one screen and uid. isOptimised sets it and get_generic_data_ex fills it; it
	 * keeps its previous value when FoodyGlobal.screen or uid is empty.
	 */
	Map<String,List> ListMap = null;
	public sqliteDB_2 db = null;
	/**
	 * Consulted by every method that calls get_from_db or PostDBExec. It is null here, so it must
	 * be assigned before any of those methods run, or they throw NullPointerException.
	 */
	public HotelDBLib dblib=null;
	public HotelErrorLib error;
	public GPSLocationLib gps;

	/**
	 * The order of steps matters. log must exist before TrueGuideLogin, TGProfileLib and
	 * HotelErrorLib are built on it, and Set_ModuleIDAndRoleID needs both log and loginobj. The
	 * config path lies under the same external storage folder that CreateDirectory makes at the
	 * end.
	 */
	public GarleTra(Context context) {
		super(context);
		tlvObj = new FoodyTlv(glbObj,comm);
		String path = Environment.getExternalStorageDirectory() + "/TrueGuide/Databases/config.txt";
		log = new TrueGuideLibrary(path);
		if(log != null)
		{
			// tgVer is reached through the class name, so it is static, and this assignment
			// applies to every TrueGuideLibrary in the process, not just this one.
			TrueGuideLibrary.tgVer = 1;
		}
		grocery_tlvObj = new GroceryTlv(grocery_glbObj,comm);
		
		bakery_tlv=new BakeryTlv(bakery_global,comm);
		bookstall_tlv=new BookStallTlv(bookstall_global,comm);
		loginobj = new TrueGuideLogin(log);

		Set_ModuleIDAndRoleID();
		profObj = new TGProfileLib(log);
		error=new HotelErrorLib(log);
		gps=new GPSLocationLib(context);
		
		CreateDirectory();
	}

	/**
	 * mkdirs also creates a missing TrueGuide parent folder. On a later construction the folder
	 * exists and only the message is printed.
	 */
	public void CreateDirectory()
	{
		File direct = new File(Environment.getExternalStorageDirectory() + "/TrueGuide/Databases");

		if(!direct.exists()) {
			direct.mkdirs();
			System.out.println("Created Directory");
		}
		else
		{
			System.out.println("Already Directory exits");
		}
	}
	/**
	 * Replaces the loginobj made in the constructor with one built on this.log; the log argument
	 * is not used. The Context is then given to the new object's database handler.
	 */
	public void init_login( TrueGuideLibrary log,Context context)
	{
		loginobj = new TrueGuideLogin(this.log);

		loginobj.InitDbHandler(context);
	}

	/**
	 * Returns true whatever the delegated save does, so this result carries no outcome.
	 */
	public boolean save_login_details()
	{
		loginobj.save_login_details();
		return true;
	}

	public boolean isAutoLogin()
	{
		return loginobj.isAutoLogin();
	}

	/**
	 * The module, role and version are stored on log first and then the same values go to
	 * loginobj, so both hold 'deliverySystem', 'customer' and '10'.
	 */
	public void Set_ModuleIDAndRoleID()
	{
		log.Module_ID = "deliverySystem";
		log.Role_id = "customer";
		version = "10";
		log.version="10";
		loginobj.SetttingModuleAndRole(log.Module_ID, log.Role_id,version);

		System.out.println("log.Module_ID="+log.Module_ID);
	}
	/**
	 * Absolute, normalized working directory of the process; Download_File puts its target path
	 * after it.
	 */
	String getCwd(){ 
		return Paths.get(".").toAbsolutePath().normalize().toString();
	}

	/**
	 * Fetches a file with request 558, using FP as the whole payload; 558 is one of the types sent
	 * without the role prefix. It then makes an empty file at the working directory plus mFp and
	 * lets save_image_replace fill it under request 559. Returns null on a network exception, on
	 * error code 2 or on a file error.
	 */
	public File Download_File(String FP , String mFp)
	{
		Path path = null;
		tlvObj.setTlv(558);
		comm.tlvStr = FP;
		glbObj.tlvStr = FP;

		// skip_comp is raised only around this one network call and lowered right after it
		// succeeds.
		log.skip_comp = true;
		try {
			do_all_network();
		} catch (IOException ex)
		{
			return null;
		}
		log.skip_comp = false;
		log.println("Pulling file======= log.error_code=="+log.error_code);

		if(log.error_code == 2)
			return null;

		// mFp is joined as plain text, so it needs its own leading separator. With a working
		// directory of /data, '/img/a.png' gives /data/img/a.png, but 'img/a.png' gives
		// /dataimg/a.png.
		path = Paths.get(getCwd()+mFp);
		try 
		{
			Files.createDirectories(path.getParent());
			// Any earlier file at this path is removed first, because createFile throws
			// FileAlreadyExistsException when the file exists.
			Files.deleteIfExists(path);
			Files.createFile(path);

			log.save_image_replace(559, getCwd()+mFp);
			
			return path.toAbsolutePath().toFile();
		}
		catch (IOException ex) {
			Logger.getLogger(GarleTra.class.getName()).log(Level.SEVERE, null, ex);
			return null;
		}
	}

	/**
	 * The number goes both to the login utility and to glbObj.mobileNo, which other code reads
	 * from glbObj.
	 */
	public void Set_MobileNumber(String mobilenumber)
	{
		loginobj.tutil.SetMobileNumber(mobilenumber);
		glbObj.mobileNo=mobilenumber;
	}

	/**
	 * userid and status are copied into glbObj only when the shared error code is 0; the printed
	 * values come from loginobj either way.
	 */
	public void check_number_already_registered_or_approved() throws IOException
	{
		loginobj.check_number_already_registered_or_approved();
		System.out.println("userid------"+loginobj.userid);
		System.out.println("status-----"+loginobj.status);

		if(log.error_code == 0)
		{
			glbObj.userid = loginobj.userid;
			glbObj.status=loginobj.status;
		}
	}

	/**
	 * The OTP is only handed to the login utility here; ConfirmOtp sends it for checking.
	 */
	public void setotp(String otp ) throws IOException
	{
		loginobj.SetUtilityOpt(otp);
	}

	public void ConfirmOtp() throws IOException
	{
		loginobj.confirm_otp();
	}


	/**
	 * Every request passes through here. The length passed on is payload.length(), a count of
	 * UTF-16 chars rather than encoded bytes. Always returns true; failures show up only in
	 * log.error_code or as an IOException.
	 */
	public boolean do_all_network() throws IOException 
	{

		String payload = "";
		// These request types carry raw payloads without the role prefix
		if(558 == comm.req_type || 559 == comm.req_type || comm.req_type == 713 || comm.req_type == 709 || comm.req_type == 714 || comm.req_type == 709)
		{
			payload = comm.tlvStr;
		}
		else
		{
			// Other types get comm.role in front: with role 'R' and tlvStr 'abc' the payload is
			// 'Rabc'.
			payload = comm.role + comm.tlvStr;
		}

		System.out.println("TlvString Is =:" + comm.tlvStr+ "tlv type=:" + comm.req_type);
		System.out.println("new tlv===" + payload);

		log.performFulloperation(comm.req_type, payload.length() , payload);

		System.out.println("The received buffer is =:" + log.rcv_buff);
		return true;
	}

	/**
	 * The image is sent only after request 557 succeeds. On a non-zero error code it returns false
	 * and nothing is uploaded.
	 */
	public boolean set_save_pic() throws IOException
	{
		tlvObj.setTlv(557);
		do_all_network();

		if(log.error_code != 0) {
			return false;
		}

		log.sendImage(100, glbObj.imagePath);

		return true;
	}



	public void resend_otp() throws IOException
	{
		loginobj.resend_otp();
	}

	/**
	 * On success the login's userid and status go to comm, whereas the registration methods copy
	 * them into glbObj.
	 */
	public boolean handleLogin_select_user_id()
	{
		loginobj.handleLogin_select_user_id();

		if(log.error_code != 0)
			return false;
		else
		{
			comm.userid = loginobj.userid;
			comm.status = loginobj.status;
			return true;
		}

	}

	public boolean get_password() throws IOException
	{
		loginobj.get_password();

		return (log.error_code == 0) ? true : false;
	}

	/**
	 * glbObj.otp is updated only when the error code is 0, so a failed check keeps the earlier
	 * OTP.
	 */
	public void check_otp_generated() throws IOException
	{
		loginobj.check_otp_generated();

		if(log.error_code == 0)
			glbObj.otp = loginobj.checkOtp;
	}

	public void Set_passWord(String password)
	{
		loginobj.tutil.SetPassword(password);
	}

	/**
	 * Copies the new userid into glbObj only on error code 0.
	 */
	public void Reg_Get_UserID() throws IOException
	{
		loginobj.reg_get_usrid();
		if(log.error_code == 0)
		{
			glbObj.userid = loginobj.userid;
		}
	}
	public void Set_OtpFun() throws IOException
	{
		loginobj.set_otpfun();
	}
	/**
	 * Calls getErrorCode only for its effect and returns true every time.
	 */
	public boolean get_errorcode()
	{
		log.getErrorCode();
		return true;
	}
	/**
	 * Returns false only when the credentials check fails. A network error still returns true and
	 * leaves fid and fstatus unchanged. A reply column that is non-null but empty makes get(0)
	 * throw IndexOutOfBoundsException.
	 */
	public boolean handle_login_get_hotel_delivery_custid() throws IOException
	{
		tlvObj.setTlv(11);
		if( log.check_startup_credentials(glbObj.req_type) ==false) {return false;}
		do_all_network();
		System.out.println("errocode="+log.error_code);
		if(log.error_code == 0) 
		{
			List	l1=log.GetValuesFromTbl("tfoodytbl.1_fid");
			if(l1 != null)
				glbObj.fid=l1.get(0).toString();

			List	l2=log.GetValuesFromTbl("tfoodytbl.2_status");
			if(l2 != null)
				glbObj.fstatus=l2.get(0).toString();
		}
		return true;
	}

	/**
	 * The credentials check comes before the network call; either failure gives false.
	 */
	public boolean reg_insert_delivery_cust() throws IOException
	{
		tlvObj.setTlv(14);
		if( log.check_startup_credentials(glbObj.req_type) ==false) {return false;}
		do_all_network();
		if(log.error_code != 0) 
		{

			return false;
		}
		return true;
	}

	/**
	 * Reads thirteen '^' keyed columns into parallel lists. set_selected_hotelid relies on this by
	 * using one position for both app_hid and app_hname. The return value is false on every path,
	 * so callers learn the outcome from log.error_code.
	 */
	public boolean get_approved_hotels_foody() throws IOException
	{
		tlvObj.setTlv(16);
		// X^n_n keys use '^' where table keys use '.', so delim is switched for these lookups and
		// set back to "\\." afterwards for the table style lookups in other methods.
		log.delim = "\\^";
		do_all_network();
		if(log.error_code == 0) 
		{
			glbObj.app_hid=log.GetValuesFromTbl("X^2_2");
			glbObj.app_hname=log.GetValuesFromTbl("X^3_3");
			glbObj.hlat=log.GetValuesFromTbl("X^4_4");
			glbObj.hlong=log.GetValuesFromTbl("X^5_5");
			glbObj.app_htype_lst=log.GetValuesFromTbl("X^6_6");
			glbObj.app_hcontact=log.GetValuesFromTbl("X^7_7");
			glbObj.app_hcityid=log.GetValuesFromTbl("X^8_8");
			glbObj.app_hcity=log.GetValuesFromTbl("X^9_9");
			glbObj.app_hoarea=log.GetValuesFromTbl("X^1_1");
			glbObj.hip1=log.GetValuesFromTbl("X^10_10");
			glbObj.hmusrid=log.GetValuesFromTbl("X^11_11");
			glbObj.hmid=log.GetValuesFromTbl("X^12_12");
			glbObj.dist_h=log.GetValuesFromTbl("X^13_13");
		}
		log.delim = "\\.";
		return false;
	}

	/**
	 * Reads the same kind of lists as get_approved_hotels_foody, but with another column layout:
	 * name in column 13 and area in 14. The request binds comm.userid and comm.vertype as params.
	 * Returns false on every path.
	 */
	public boolean get_subscribed_hotels_foody() throws IOException
	{
		tlvObj.setTlv(46);
		log.delim = "\\^";
		log.params = new Object[]{comm.userid, comm.vertype};
		// finally clears params even when the call throws, so these values are not bound to a
		// later, unrelated request.
		try { do_all_network(); } finally { log.params = null; }
		if(log.error_code == 0) 
		{
			glbObj.app_hid=log.GetValuesFromTbl("X^2_2");
			glbObj.app_hname=log.GetValuesFromTbl("X^13_13");
			glbObj.hlat=log.GetValuesFromTbl("X^15_15");
			glbObj.hlong=log.GetValuesFromTbl("X^16_16");
			glbObj.app_htype_lst=log.GetValuesFromTbl("X^6_6");
			glbObj.app_hcontact=log.GetValuesFromTbl("X^7_7");
			glbObj.app_hcityid=log.GetValuesFromTbl("X^8_8");
			glbObj.app_hcity=log.GetValuesFromTbl("X^9_9");
			glbObj.app_hoarea=log.GetValuesFromTbl("X^14_14");
			glbObj.hip1=log.GetValuesFromTbl("X^10_10");
			glbObj.dist_h=log.GetValuesFromTbl("X^11_11");
		}
		log.delim = "\\.";
		return false;
	}

	/**
	 * A failed credentials check returns before the lock is taken. An IOException releases the
	 * lock before it is rethrown, so each AppLock here gets its AppUnLock on both paths.
	 */
	public boolean get_hotel_food_categories() throws IOException
	{
		boolean ret = false;
		tlvObj.setTlv(18);
		if( log.check_startup_credentials(glbObj.req_type) ==false) {return false;}
		log.AppLock();
		try { do_all_network(); } catch(IOException e) { log.AppUnLock(); throw e; }
		if(log.error_code == 0) 
		{
			glbObj.hcategoryid_lst=log.GetValuesFromTbl("thotelcategorytbl.1_categoryid");
			ret = true;
		}

		log.AppUnLock();
		return ret;
	}

	/**
	 * Sends one request 19 for each id in itemid_lst and appends one row per success to the four
	 * cat_*_lst_all lists. Those lists are not cleared here, so a repeat call adds the items again
	 * unless the caller clears them first. ret reflects only the last id: with three ids where the
	 * third fails, it returns false even though two items were added. The credentials result is
	 * ignored inside the loop.
	 */
	public boolean get_hotel_foods_by_categoryid() throws IOException
	{
		boolean ret = false;

		for(int i=0;i<glbObj.itemid_lst.size();i++){
			glbObj.itemid_cur=glbObj.itemid_lst.get(i).toString();
			tlvObj.setTlv(19);

			log.check_startup_credentials(glbObj.req_type);
			do_all_network();
			if(log.error_code != 0) 
			{
				ret = false;
			}
			else
			{
				glbObj.cat_itemid_lst_all.add(log.GetValuesFromTbl("titemtbl.1_itemid").get(0).toString());
				glbObj.cat_itemname_lst_all.add(log.GetValuesFromTbl("titemtbl.2_itemname").get(0).toString());
				glbObj.cat_itemcost_lst_all.add(log.GetValuesFromTbl("titemtbl.3_itemcost").get(0).toString());
				glbObj.cat_itemrating_lst_all.add(log.GetValuesFromTbl("titemtbl.4_rating").get(0).toString());
				ret = true;
			}
		}
		return ret;
	}

	public boolean add_into_order_table_foody() throws IOException
	{
		tlvObj.setTlv(24);
		if( log.check_startup_credentials(glbObj.req_type) ==false) {return false;}
		do_all_network();



		return log.error_code == 0;
	}
	/**
	 * Stores the first doid of the reply, then calls AppUnLock. Returns true whatever the error
	 * code, once the credentials check passes.
	 */
	public boolean select_doid_foody() throws IOException
	{
		tlvObj.setTlv(25);
		if( log.check_startup_credentials(glbObj.req_type) ==false) {return false;}
		do_all_network();
		if(log.error_code == 0) 
		{
			glbObj.doid=log.GetValuesFromTbl("tdotbl.1_doid").get(0).toString();
		}

		log.AppUnLock();

		return true;
	}
	/**
	 * Builds one batched request. For each order line the itr_* fields are set, setTlv(26) is
	 * called, and the resulting glbObj.tlvStr is joined to the others with '~'. Two lines giving
	 * 'a' and 'b' send 'a~b', and an empty order sends ''. The o_* lists are read at the same
	 * index, so they must all have at least as many entries as o_itemids.
	 */
	public boolean add_into_delivery_order_item_tbl() throws IOException
	{
		String tlvStr="";
		for(int u=0;u<glbObj.o_itemids.size();u++)
		{
			glbObj.itr_itemid=glbObj.o_itemids.get(u).toString();
			glbObj.itr_cost=glbObj.o_itemcost.get(u).toString();
			glbObj.itr_quantity=glbObj.o_quantitity.get(u).toString();
			glbObj.itr_itemname=glbObj.o_itemname.get(u).toString();

			tlvObj.setTlv(26);
			if(u>0)
			{
				tlvStr=tlvStr+"~"+glbObj.tlvStr;
			}
			else
			{
				tlvStr=tlvStr+glbObj.tlvStr;
			}
		}
		// The joined text replaces glbObj.tlvStr only after the loop, because each setTlv call
		// inside the loop leaves its own text there.
		glbObj.tlvStr="";
		glbObj.tlvStr=tlvStr;
		if( log.check_startup_credentials(glbObj.req_type) ==false) {return false;}
		do_all_network();

		boolean ret = (log.error_code == 0) ? true : false;
		log.AppUnLock();
		return ret;
	}
	/**
	 * The seven lists are replaced, not appended to, on success; on failure they keep their
	 * previous contents.
	 */
	public boolean view_my_order_status_foody() throws IOException
	{
		tlvObj.setTlv(27);
		do_all_network();
		if(log.error_code != 0) 
		{
			return false;
		}
		else
		{
			glbObj.vos_doid_lst=log.GetValuesFromTbl("tdotbl.1_doid");
			glbObj.vos_dotime_lst=log.GetValuesFromTbl("tdotbl.4_dotime");
			glbObj.vos_status_lst=log.GetValuesFromTbl("tdotbl.2_status");
			glbObj.vos_docost_lst=log.GetValuesFromTbl("tdotbl.6_docost");
			glbObj.vos_hotel_name_lst=log.GetValuesFromTbl("tdotbl.7_hotelname");
			glbObj.vapp_area_lst=log.GetValuesFromTbl("tdotbl.8_harea");
			glbObj.app_hcontactno_lst=log.GetValuesFromTbl("tdotbl.9_hcontact");

		}
		return true;
	}
	/**
	 * Batches one request 28 per hotel id in vos_hid_lst, the list that
	 * get_order_details_from_order_id fills, so that call has to come first.
	 */
	public boolean get_hotel_name_from_hotel_id_order_status() throws IOException
	{
		String tlvStr="";
		for(int u=0;u<glbObj.vos_hid_lst.size();u++){
			glbObj.itr_vos_hid=glbObj.vos_hid_lst.get(u).toString();

			tlvObj.setTlv(28);
			if(u>0)
			{
				tlvStr=tlvStr+"~"+glbObj.tlvStr;
			}
			else
			{
				tlvStr=tlvStr+glbObj.tlvStr;
			}
		}
		glbObj.tlvStr="";
		glbObj.tlvStr=tlvStr;
		if( log.check_startup_credentials(glbObj.req_type) ==false) {return false;}
		do_all_network();
		if(log.error_code != 0) 
		{
			return false;
		}
		else
		{
			glbObj.vos_hname_lst=log.GetValuesFromTbl("photeltbl.1_hname");


		}
		return true;
	}
	/**
	 * On success replaces vos_hid_lst, vos_dotime_lst and vos_docost_lst with the reply's columns.
	 */
	public boolean get_order_details_from_order_id() throws IOException
	{
		tlvObj.setTlv(32);
		do_all_network();
		if(log.error_code != 0) 
		{

			return false;
		}
		else
		{
			glbObj.vos_hid_lst=log.GetValuesFromTbl("tdotbl.1_hid");
			glbObj.vos_dotime_lst=log.GetValuesFromTbl("tdotbl.2_dotime");
			glbObj.vos_docost_lst=log.GetValuesFromTbl("tdotbl.3_docost");

		}
		return true;
	}
	/**
	 * If get_from_db, given glbObj.tlvStr, returns true, the network call is skipped and the city
	 * name is still read from log. On success the reply buffer goes to PostDBExec.
	 */
	public boolean get_hotel_city_from_cityid() throws IOException
	{
		tlvObj.setTlv(34);
		if( log.check_startup_credentials(glbObj.req_type) ==false) {return false;}
		if(!dblib.get_from_db(glbObj.tlvStr))
			do_all_network();
		if(log.error_code != 0) 
		{
			return false;
		}
		else
		{
			glbObj.cityname=log.GetValuesFromTbl("pcitytbl.1_cityname").get(0).toString();
			dblib.PostDBExec(log.rcv_buff);

		}
		return true;
	}
	/**
	 * The item ids stored here are the ones get_hotel_foods_by_categoryid loops over.
	 */
	public boolean get_category_itemids() throws IOException
	{
		tlvObj.setTlv(35);
		if( log.check_startup_credentials(glbObj.req_type) ==false) {return false;}
		do_all_network();
		if(log.error_code != 0) 
		{

			return false;
		}
		else
		{ 
			glbObj.itemid_lst=log.GetValuesFromTbl("titemtbl.1_itemid");
		}
		return true;
	}
	public boolean get_over_itemids_for_the_day() throws IOException
	{
		tlvObj.setTlv(36);
		if( log.check_startup_credentials(glbObj.req_type) ==false) {return false;}
		do_all_network();
		if(log.error_code != 0) 
		{

			return false;
		}
		else
		{ 
			glbObj.over_itemid_lst=log.GetValuesFromTbl("titmovrtbl.1_itemid");
		}
		return true;
	}
	/**
	 * Fetches one category name for each id in hcategoryid_lst and appends it to
	 * hcategory_lst_all. A failed credentials check stops the whole loop with false, even after
	 * earlier names were added.
	 */
	public boolean get_category_name_by_catid() throws IOException
	{
		boolean ret = false;
		for(int u=0;u<glbObj.hcategoryid_lst.size();u++)
		{
			glbObj.catid_cur=glbObj.hcategoryid_lst.get(u).toString();
			tlvObj.setTlv(37);
			if( log.check_startup_credentials(glbObj.req_type) ==false) {return false;}
			do_all_network();
			if(log.error_code != 0) 
			{
				ret = false;
			}
			else
			{ 
				glbObj.hcategory_lst_all.add(log.GetValuesFromTbl("thotelcategorytbl.1_category").get(0).toString());
				ret = true;
			}
		}
		return ret;
	}
	/**
	 * Fills verid_lst, which get_all_verticle_names_by_id then loops over.
	 */
	public boolean get_delivery_system_verticle_ids() throws IOException
	{
		tlvObj.setTlv(38);
		do_all_network();
		if(log.error_code != 0) 
		{

			return false;
		}
		else
		{
			glbObj.verid_lst=log.GetValuesFromTbl("pdeliveryverticles.1_verid");
		}
		return true;
	}
	/**
	 * Works like get_category_name_by_catid, but it asks dblib with comm.tlvStr before each
	 * network call, appends two columns per id, and hands each reply buffer to PostDBExec. There
	 * is no credentials check in this loop.
	 */
	public boolean get_all_verticle_names_by_id() throws IOException
	{

		boolean ret = false;
		for(int u=0;u<glbObj.verid_lst.size();u++)
		{
			glbObj.verid_lst_cur=glbObj.verid_lst.get(u).toString();
			tlvObj.setTlv(39);

			if(!dblib.get_from_db(comm.tlvStr))
				do_all_network();
			if(log.error_code != 0) 
			{
				ret = false;
			}
			else
			{ 
				glbObj.verticles_lst_all.add(log.GetValuesFromTbl("pdeliveryverticles.1_verticle").get(0).toString());
				glbObj.ver_type_lst_all.add(log.GetValuesFromTbl("pdeliveryverticles.2_type").get(0).toString());
				System.out.println("Recived buff===>"+log.rcv_buff);
				System.out.println("");
				dblib.PostDBExec(log.rcv_buff);
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * comm.sysDate, comm.sysTime and comm.sys_date_year_ahead are set before setTlv(40) runs, so
	 * they are current when the request is built.
	 */
	public boolean insert_into_foody_into_user_paymemnt_table() throws IOException
	{
		set_system_date_and_time();
		set_system_date_one_year_ahead_since_today();
		tlvObj.setTlv(40);
		do_all_network();
		if(log.error_code != 0) 
		{
			return false;
		}

		return true;
	}
	/**
	 * Date and time come from one format call that is then split at '#', so both belong to the
	 * same instant. Two separate calls could straddle midnight and pair a time with the wrong day.
	 */
	public void set_system_date_and_time()
	{
		String sys_date_time = new SimpleDateFormat("yyyy-MM-dd#HH:mm").format(new Date());
		String[] d_t=sys_date_time.split("#");
		comm.sysDate=d_t[0];
		comm.sysTime=d_t[1];
	}
	/**
	 * Adds one calendar year to the current moment with Calendar.add and stores the yyyy-MM-dd
	 * text in comm.sys_date_year_ahead.
	 */
	public void set_system_date_one_year_ahead_since_today()
	{
		Calendar c1 = Calendar.getInstance();
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		c1.setTime(new Date());

		c1.add(Calendar.YEAR , 1);
		comm.sys_date_year_ahead = df.format(c1.getTime());
	}
	public void reg_insert_user_details() throws IOException
	{
		loginobj.reg_insert_user_details();
	}

	/**
	 * On error it returns false and leaves glbObj as it was. Otherwise it copies the profile
	 * values that check_user_profile_details left in TrueGuideLogin's static fields.
	 */
	public boolean check_whether_user_details_already_exist() throws IOException
	{
		loginobj.check_user_profile_details();

		if(log.error_code != 0)
		{
			return false;
		}
		else
		{
			glbObj.check_username=TrueGuideLogin.username;
			glbObj.country_code=TrueGuideLogin.cur_country_id;
			glbObj.state_code=TrueGuideLogin.cur_state_id;
			glbObj.dist_code=TrueGuideLogin.cur_district_id;
			glbObj.city_code=TrueGuideLogin.cur_city_id;
			glbObj.check_area=TrueGuideLogin.area;
			glbObj.check_street=TrueGuideLogin.street;
			glbObj.check_landmark=TrueGuideLogin.landmark;
		}

		return true;
	}
	/**
	 * Sends request 2 and returns false on every path; only log.error_code shows the outcome.
	 */
	public boolean insert_basic_user_details() throws IOException
	{
		tlvObj.setTlv(2);
		do_all_network();

		return false;
	}

	/**
	 * position indexes app_hid and app_hname together, so the two lists must hold the same hotels
	 * in the same order. An out-of-range position throws IndexOutOfBoundsException.
	 */
	public void set_selected_hotelid(int position)
	{
		glbObj.selected_hid=glbObj.app_hid.get(position).toString();
		glbObj.selected_hname=glbObj.app_hname.get(position).toString();
	}

	public void set_selected_categoryid(int position)
	{
		glbObj.selected_categoryid=glbObj.hcategoryid_lst.get(position).toString();
	}
	/**
	 * Appends the currently selected menu item, taken from the cat_*_cur fields, as one order line
	 * across the parallel o_* lists. o_pkgids_bind_itmid stores package id and item id joined by
	 * '-', for example '5-101'. The line total is quantity times cost as floats: quantity '2' and
	 * cost '45.5' give 91.0. A non-numeric string throws NumberFormatException after the other
	 * lists have already grown.
	 */
	public void add_item_into_order(String quantity)
	{
		glbObj.o_itemids.add(glbObj.cat_itemid_lst_cur);
		glbObj.o_itemname.add(glbObj.cat_itemname_lst_cur);
		glbObj.o_itemcost.add(glbObj.cat_itemcost_lst_cur);
		glbObj.o_pkgids.add(glbObj.cate_pkgid_lst_cur);
		glbObj.o_pkg_desc.add(glbObj.cat_itemrating_lst_cur);
		glbObj.o_pkgids_bind_itmid.add(glbObj.cate_pkgid_lst_cur+"-"+glbObj.cat_itemid_lst_cur);
		glbObj.o_quantitity.add(quantity);
		glbObj.o_stat.add("Added");

		Float item_total=Float.parseFloat(quantity)*Float.parseFloat(glbObj.cat_itemcost_lst_cur);
		glbObj.o_itotcost.add(item_total);



	}
	/**
	 * Adds quantity times an integer cost to tot_cost: 3 and '40' add 120. A cost with a decimal
	 * part, such as '45.5', makes Integer.parseInt throw.
	 */
	public void get_total_cost(int quantity,int position)
	{
		glbObj.tot_cost=glbObj.tot_cost+quantity*Integer.parseInt(glbObj.cat_itemcost_lst_all.get(position).toString());
	}
	/**
	 * Removes the same index from each parallel list so the rows stay aligned. The lists are raw,
	 * and an int argument selects remove(int index), not remove(Object).
	 */
	public void delete_item_from_order(int position)
	{
		glbObj.o_itemids.remove(position);
		glbObj.o_itemname.remove(position);
		glbObj.o_itemcost.remove(position);
		glbObj.o_pkgids.remove(position);
		glbObj.o_pkgids_bind_itmid.remove(position);
		glbObj.o_quantitity.remove(position);
		glbObj.o_pkg_desc.remove(position);
		glbObj.o_stat.remove(position);
		glbObj.o_itotcost.remove(position);
	}
	/**
	 * Recomputes the line total from cat_itemcost_lst_cur, so that field must still describe the
	 * item at position. Removing and then inserting at position keeps the line in place: quantity
	 * '4' at cost '12.5' stores 50.0 in both o_itotcost and glbObj.upcost.
	 */
	public void get_old_quantity_and_add_new_quantity(int position,String quantity)
	{
		Float cost=Float.parseFloat(glbObj.cat_itemcost_lst_cur);
		Float item_total=cost*Float.parseFloat(quantity);
		glbObj.upcost=item_total;

		glbObj.o_quantitity.remove(position);
		glbObj.o_quantitity.add(position, quantity);

		glbObj.o_itotcost.remove(position);
		glbObj.o_itotcost.add(position,item_total);

	}
	/**
	 * Empties every order list and resets both totals. This includes selecteditems, which
	 * delete_item_from_order leaves alone.
	 */
	public void clear_order()
	{
		glbObj.o_itemids.clear();
		glbObj.o_itemname.clear();
		glbObj.o_itemcost.clear();
		glbObj.o_quantitity.clear();
		glbObj.o_pkgids.clear();
		glbObj.o_pkg_desc.clear();
		glbObj.o_pkgids_bind_itmid.clear();
		glbObj.selecteditems.clear();
		glbObj.o_stat.clear();
		glbObj.o_itotcost.clear();
		glbObj.tot_cost=0;
		glbObj.tot_items=0;
	}


	/**
	 * Reads the first gcid and status without checking log.error_code, so an empty reply column
	 * makes get(0) throw.
	 */
	public boolean handle_login_get_grocery_delivery_custid() throws IOException
	{
		grocery_tlvObj.setTlv(11);
		if( log.check_startup_credentials(comm.req_type) ==false) {return false;}
		do_all_network();
		grocery_glbObj.gcid=log.GetValuesFromTbl("tgrocerycusttbl.1_gcid").get(0).toString();
		grocery_glbObj.gcstatus=log.GetValuesFromTbl("tgrocerycusttbl.2_status").get(0).toString();
		return true;
	}
	public boolean reg_insert_grocery_delivery_cust() throws IOException
	{
		grocery_tlvObj.setTlv(14);
		if( log.check_startup_credentials(comm.req_type) ==false) {return false;}
		do_all_network();
		if(log.error_code != 0) 
		{

			return false;
		}
		return true;
	}

	/**
	 * Returns false on every path; the grocery lists are replaced only when the error code is 0.
	 */
	public boolean get_approved_grocery_foody() throws IOException
	{
		grocery_tlvObj.setTlv(16);
		if( log.check_startup_credentials(comm.req_type) ==false) {return false;}
		do_all_network();
		if(log.error_code == 0) 
		{
			grocery_glbObj.app_gid=log.GetValuesFromTbl("pgrocerytbl.1_gid");
			grocery_glbObj.app_gname=log.GetValuesFromTbl("pgrocerytbl.2_gname");
			grocery_glbObj.glat=log.GetValuesFromTbl("pgrocerytbl.3_lt");
			grocery_glbObj.glong=log.GetValuesFromTbl("pgrocerytbl.4_lg");
			grocery_glbObj.app_gcontact=log.GetValuesFromTbl("pgrocerytbl.5_contact");
		}
		return false;
	}
	public boolean get_grocery_food_categories() throws IOException
	{
		boolean ret = false;
		grocery_tlvObj.setTlv(18);
		if( log.check_startup_credentials(comm.req_type) ==false) {return false;}
		log.AppLock();
		try { do_all_network(); } catch(IOException e) { log.AppUnLock(); throw e; }
		if(log.error_code == 0) 
		{
			grocery_glbObj.gcategoryid_lst=log.GetValuesFromTbl("tgrocerycategorytbl.1_categoryid");
			ret = true;
		}

		log.AppUnLock();
		return ret;
	}
	/**
	 * Same loop as get_hotel_foods_by_categoryid, over gitemid_lst and into the grocery
	 * cat_*_lst_all lists. Again only the last id decides ret, and the lists grow on every call.
	 */
	public boolean get_grocery_foods_by_categoryid() throws IOException
	{
		boolean ret = false;

		for(int i=0;i<grocery_glbObj.gitemid_lst.size();i++){
			grocery_glbObj.gitemid_cur=grocery_glbObj.gitemid_lst.get(i).toString();
			grocery_tlvObj.setTlv(19);

			log.check_startup_credentials(comm.req_type);
			do_all_network();
			if(log.error_code != 0) 
			{
				ret = false;
			}
			else
			{
				grocery_glbObj.cat_itemid_lst_all.add(log.GetValuesFromTbl("tgroceryitemtbl.1_itemid").get(0).toString());
				grocery_glbObj.cat_itemname_lst_all.add(log.GetValuesFromTbl("tgroceryitemtbl.2_itemname").get(0).toString());
				grocery_glbObj.cat_itemcost_lst_all.add(log.GetValuesFromTbl("tgroceryitemtbl.3_itemcost").get(0).toString());
				grocery_glbObj.cat_itemrating_lst_all.add(log.GetValuesFromTbl("tgroceryitemtbl.4_rating").get(0).toString());
				ret = true;

			}
		}
		return ret;
	}
	/**
	 * skip_db_exec is set before get_from_db, whose result is not used, so the network call always
	 * follows. On success PostDBExec receives the key 'tgrocerydotbl.1_doid' rather than the reply
	 * buffer. An IOException unlocks before it is rethrown.
	 */
	public boolean add_into_order_table_grocery() throws IOException
	{

		grocery_tlvObj.setTlv(24);
		if( log.check_startup_credentials(comm.req_type) ==false) {return false;}
		log.AppLock();
		dblib.skip_db_exec=true;
		dblib.get_from_db(comm.tlvStr);
		try { do_all_network(); } catch(IOException e) { log.AppUnLock(); throw e; }


		if(log.error_code == 0)
		{
			dblib.PostDBExec("tgrocerydotbl.1_doid");

		}
		log.AppUnLock();

		return log.error_code == 0;
	}
	/**
	 * When get_from_db returns true the network call is skipped and the doid is still read from
	 * log. Returns true whenever the credentials check passes and nothing is thrown.
	 */
	public boolean select_doid_grocery() throws IOException
	{
		grocery_tlvObj.setTlv(25);
		if( log.check_startup_credentials(comm.req_type) ==false) {return false;}
		log.AppLock();
		if(!dblib.get_from_db(comm.tlvStr))
			try { do_all_network(); } catch(IOException e) { log.AppUnLock(); throw e; }


		if(log.error_code == 0) 
		{
			grocery_glbObj.doid=log.GetValuesFromTbl("tgrocerydotbl.1_doid").get(0).toString();
			dblib.PostDBExec(log.rcv_buff);
		}

		log.AppUnLock();

		return true;
	}
	/**
	 * Batches order lines like add_into_delivery_order_item_tbl, but it reads and joins
	 * comm.tlvStr, and the joined text is sent through comm.tlvStr.
	 */
	public boolean add_into_grocery_delivery_order_item_tbl() throws IOException
	{
		boolean ret = false;
		String tlvStr="";
		for(int u=0;u<grocery_glbObj.o_itemids.size();u++)
		{
			grocery_glbObj.itr_itemid=grocery_glbObj.o_itemids.get(u).toString();
			grocery_glbObj.itr_cost=grocery_glbObj.o_itemcost.get(u).toString();
			grocery_glbObj.itr_quantity=grocery_glbObj.o_quantitity.get(u).toString();

			grocery_tlvObj.setTlv(26);
			if(u>0)
			{
				tlvStr=tlvStr+"~"+comm.tlvStr;
			}
			else
			{
				tlvStr=tlvStr+comm.tlvStr;
			}
		}
		comm.tlvStr="";
		comm.tlvStr=tlvStr;
		if( log.check_startup_credentials(comm.req_type) ==false) {return false;}
		log.AppLock();
		dblib.get_from_db(comm.tlvStr);
		try { do_all_network(); } catch(IOException e) { log.AppUnLock(); throw e; }

		if(log.error_code == 0)
		{
			dblib.PostDBExec("tgrocerydoitemtbl.1_doitemid");
			ret = true;
		}
		log.AppUnLock();
		return ret;
	}
	public boolean view_my_order_status_grocery() throws IOException
	{
		grocery_tlvObj.setTlv(27);
		do_all_network();
		if(log.error_code != 0) 
		{
			return false;
		}
		else
		{
			grocery_glbObj.vos_doid_lst=log.GetValuesFromTbl("tgrocerydotbl.1_doid");
			grocery_glbObj.vos_status_lst=log.GetValuesFromTbl("tgrocerydotbl.2_status");

		}
		return true;
	}
	/**
	 * Loops over vos_gid_lst, which get_gorder_details_from_gorder_id fills, so that call has to
	 * run first.
	 */
	public boolean get_grocery_name_from_grocery_id_order_status() throws IOException
	{
		String tlvStr="";
		for(int u=0;u<grocery_glbObj.vos_gid_lst.size();u++){
			grocery_glbObj.itr_vos_gid=grocery_glbObj.vos_gid_lst.get(u).toString();

			grocery_tlvObj.setTlv(28);
			if(u>0)
			{
				tlvStr=tlvStr+"~"+comm.tlvStr;
			}
			else
			{
				tlvStr=tlvStr+comm.tlvStr;
			}
		}
		comm.tlvStr="";
		comm.tlvStr=tlvStr;
		if( log.check_startup_credentials(comm.req_type) ==false) {return false;}
		do_all_network();
		if(log.error_code != 0) 
		{
			return false;
		}
		else
		{
			grocery_glbObj.vos_gname_lst=log.GetValuesFromTbl("pgrocerytbl.1_gname");
			grocery_glbObj.vos_garea_lst=log.GetValuesFromTbl("pgrocerytbl.2_area");
			grocery_glbObj.vos_gcontact_lst=log.GetValuesFromTbl("pgrocerytbl.3_contact");

		}
		return true;
	}
	public boolean get_gorder_details_from_gorder_id() throws IOException
	{
		grocery_tlvObj.setTlv(32);
		do_all_network();
		if(log.error_code != 0) 
		{
			return false;
		}
		else
		{
			grocery_glbObj.vos_gid_lst=log.GetValuesFromTbl("tgrocerydotbl.1_gid");
			grocery_glbObj.vos_dotime_lst=log.GetValuesFromTbl("tgrocerydotbl.2_dotime");
			grocery_glbObj.vos_docost_lst=log.GetValuesFromTbl("tgrocerydotbl.3_docost");
		}
		return true;
	}
	/**
	 * Unlike get_hotel_city_from_cityid, this always goes to the network and does not call
	 * PostDBExec.
	 */
	public boolean get_grocery_city_from_cityid() throws IOException
	{
		grocery_tlvObj.setTlv(34);
		if( log.check_startup_credentials(comm.req_type) ==false) {return false;}
		do_all_network();
		if(log.error_code != 0) 
		{
			return false;
		}
		else
		{
			grocery_glbObj.cityname=log.GetValuesFromTbl("pcitytbl.1_cityname").get(0).toString();
		}
		return true;
	}
	/**
	 * Fills gitemid_lst, the list get_grocery_foods_by_categoryid loops over.
	 */
	public boolean get_category_gitemids() throws IOException
	{

		grocery_tlvObj.setTlv(35);
		if( log.check_startup_credentials(comm.req_type) ==false) {return false;}
		do_all_network();
		if(log.error_code != 0) 
		{
			return false;
		}
		else
		{ 
			grocery_glbObj.gitemid_lst=log.GetValuesFromTbl("tgroceryitemtbl.1_itemid");
		}
		return true;
	}
	public boolean get_over_gitemids_for_the_day() throws IOException
	{
		grocery_tlvObj.setTlv(36);
		if( log.check_startup_credentials(comm.req_type) ==false) {return false;}
		do_all_network();
		if(log.error_code != 0) 
		{
			return false;
		}
		else
		{ 
			grocery_glbObj.over_gitemid_lst=log.GetValuesFromTbl("tgroceryitmovrtbl.1_itemid");
		}
		return true;
	}
	/**
	 * Asks dblib with comm.tlvStr before each request 37 and passes each reply buffer to
	 * PostDBExec. A failed credentials check stops the loop with false.
	 */
	public boolean get_gcategory_name_by_gcatid() throws IOException
	{
		boolean ret = false;
		for(int i=0;i<grocery_glbObj.gcategoryid_lst.size();i++)
		{
			grocery_glbObj.gcatid_cur=grocery_glbObj.gcategoryid_lst.get(i).toString();
			grocery_tlvObj.setTlv(37);

			if( log.check_startup_credentials(comm.req_type) ==false) {return false;}
			if(!dblib.get_from_db(comm.tlvStr))
				do_all_network();
			if(log.error_code != 0) 
			{
				ret = false;
			}
			else
			{ 
				grocery_glbObj.gcategory_lst_all.add(log.GetValuesFromTbl("tgrocerycategorytbl.1_category").get(0).toString());
				dblib.PostDBExec(log.rcv_buff);
				ret = true;
			}
		}
		return ret;
	}
	
	/**
	 * Sets the date fields in comm before building request 40, the same steps as the hotel
	 * version.
	 */
	public boolean insert_into_grocery_cust_into_user_paymemnt_table() throws IOException
	{
		set_system_date_and_time();
		set_system_date_one_year_ahead_since_today();
		grocery_tlvObj.setTlv(40);
		do_all_network();
		if(log.error_code != 0) 
		{
			return false;
		}
		return true;
	}
	/**
	 * Request 41 for grocery. Unlike insert_into_order_details_table, no params are bound.
	 */
	public boolean insert_grocery_order_delivery_address_details() throws IOException
	{
		grocery_tlvObj.setTlv(41);
		if( log.check_startup_credentials(comm.req_type) ==false) {return false;}
		do_all_network();


		return log.error_code == 0;
	}
	/**
	 * Integer arithmetic over cat_gitemcost_lst_all, with the same decimal limit as
	 * get_total_cost.
	 */
	public void get_gtotal_cost(int quantity,int position)
	{
		grocery_glbObj.tot_cost=grocery_glbObj.tot_cost+quantity*Integer.parseInt(grocery_glbObj.cat_gitemcost_lst_all.get(position).toString());
	}
	/**
	 * Appends the menu item at position as one grocery order line. The line total is read back
	 * from the last entries of o_quantitity and o_gitemcost, which are the values just added:
	 * quantity '3' and rate '20' give 60, stored as an int in o_gitotcost. tot_items is the size
	 * of o_gitemids after the add.
	 */
	public void add_gitem_into_order(int position,String quantity)
	{
		System.out.println("selected item index"+position);
		System.out.println("Menu itemids list size"+grocery_glbObj.cat_gitemid_lst_all.size());
		System.out.println("Menu itemid"+grocery_glbObj.cat_gitemid_lst_all.get(position));
		grocery_glbObj.o_gitemids.add(grocery_glbObj.cat_gitemid_lst_all.get(position));
		System.out.println("Item successfully inserted");
		grocery_glbObj.tot_items=grocery_glbObj.o_gitemids.size();
		System.out.println("Total number of items"+grocery_glbObj.tot_items);

		System.out.println("menu item name------"+grocery_glbObj.cat_gitemname_lst_all.get(position));
		grocery_glbObj.o_gitemname.add(grocery_glbObj.cat_gitemname_lst_all.get(position));
		grocery_glbObj.o_gitemcost.add(grocery_glbObj.cat_gitemcost_lst_all.get(position));
		System.out.println("Item Cost list after add==========="+grocery_glbObj.o_itemcost);

		grocery_glbObj.o_quantitity.add(quantity);
		System.out.println("Item Quantity list after add==========="+grocery_glbObj.o_quantitity);
		grocery_glbObj.o_stat.add("Added");

		int cur_item_index=grocery_glbObj.o_quantitity.size();
		String cur_item_qty=grocery_glbObj.o_quantitity.get(cur_item_index-1).toString();
		System.out.println( "lastQuantity="+cur_item_qty +" glbObj.o_gitemcost size="+grocery_glbObj.o_gitemcost.size());
		String cur_item_rate=grocery_glbObj.o_gitemcost.get(grocery_glbObj.o_gitemcost.size()-1).toString();
		System.out.println(" lastCost="+cur_item_rate);
		int item_total=Integer.parseInt(cur_item_qty)*Integer.parseInt(cur_item_rate);
		grocery_glbObj.o_gitotcost.add(item_total);
		System.out.println("Total Cost After Add==========="+grocery_glbObj.o_itotcost);



	}

	/**
	 * position indexes app_gid and app_gname together, so both must list the same shops in the
	 * same order.
	 */
	public void set_selected_gid(int position)
	{
		grocery_glbObj.selected_gid=grocery_glbObj.app_gid.get(position).toString();
		grocery_glbObj.selected_gname=grocery_glbObj.app_gname.get(position).toString();
	}

	public void set_selected_gcategoryid(int position)
	{
		grocery_glbObj.selected_gcategoryid=grocery_glbObj.gcategoryid_lst.get(position).toString();
	}


	/**
	 * Farmer requests 53 to 64 use tlvObj and glbObj, the hotel objects, so the farmer results
	 * live in glbObj. Returns false on every path.
	 */
	public boolean get_approved_farmer_shop() throws IOException
	{
		tlvObj.setTlv(53);
		if( log.check_startup_credentials(glbObj.req_type) ==false) {return false;}
		do_all_network();
		if(log.error_code == 0) 
		{
			glbObj.app_farmerid=log.GetValuesFromTbl("pfarmershoptbl.1_shopid");
			glbObj.app_farmername=log.GetValuesFromTbl("pfarmershoptbl.2_shopname");
			glbObj.farmerlat=log.GetValuesFromTbl("pfarmershoptbl.3_lt");
			glbObj.farmerlong=log.GetValuesFromTbl("pfarmershoptbl.4_lg");
			glbObj.app_farmercontact=log.GetValuesFromTbl("pfarmershoptbl.5_contact");
		}
		return false;
	}
	/**
	 * The lock is paired on both the success and the IOException paths, as in
	 * get_hotel_food_categories.
	 */
	public boolean get_farmer_shop_categories() throws IOException
	{
		boolean ret = false;
		tlvObj.setTlv(54);
		if( log.check_startup_credentials(glbObj.req_type) ==false) {return false;}
		log.AppLock();
		try { do_all_network(); } catch(IOException e) { log.AppUnLock(); throw e; }
		if(log.error_code == 0) 
		{
			glbObj.farmercategoryid_lst=log.GetValuesFromTbl("tfarmercategorytbl.1_categoryid");
			ret = true;
		}

		log.AppUnLock();
		return ret;
	}
	/**
	 * Like get_hotel_foods_by_categoryid, but it stops with false on a failed credentials check,
	 * asks dblib with glbObj.tlvStr first and hands each reply to PostDBExec. Results go to the
	 * same glbObj.cat_*_lst_all lists the hotel flow fills.
	 */
	public boolean get_farmer_shop_by_categoryid() throws IOException
	{
		boolean ret = false;

		for(int i=0;i<glbObj.farmeritemid_lst.size();i++)
		{
			glbObj.farmeritemid_cur=glbObj.farmeritemid_lst.get(i).toString();
			tlvObj.setTlv(55);

			if( log.check_startup_credentials(glbObj.req_type) ==false) {return false;}
			if(!dblib.get_from_db(glbObj.tlvStr))
				do_all_network();
			if(log.error_code != 0) 
			{
				ret = false;
			}
			else
			{
				glbObj.cat_itemid_lst_all.add(log.GetValuesFromTbl("tfarmeritemtbl.1_itemid").get(0).toString());
				glbObj.cat_itemname_lst_all.add(log.GetValuesFromTbl("tfarmeritemtbl.2_itemname").get(0).toString());
				glbObj.cat_itemcost_lst_all.add(log.GetValuesFromTbl("tfarmeritemtbl.3_itemcost").get(0).toString());
				glbObj.cat_itemrating_lst_all.add(log.GetValuesFromTbl("tfarmeritemtbl.4_rating").get(0).toString());
				dblib.PostDBExec(log.rcv_buff);
				ret = true;

			}
		}
		return ret;
	}
	/**
	 * Same sequence as add_into_order_table_grocery, with request 56 and glbObj.tlvStr; PostDBExec
	 * gets the key 'tfarmerdotbl.1_doid'.
	 */
	public boolean add_into_order_table_farmer() throws IOException
	{
		tlvObj.setTlv(56);
		if( log.check_startup_credentials(glbObj.req_type) ==false) {return false;}
		log.AppLock();
		dblib.skip_db_exec=true;
		dblib.get_from_db(glbObj.tlvStr);
		try { do_all_network(); } catch(IOException e) { log.AppUnLock(); throw e; }
		if(log.error_code == 0) 
		{
			dblib.PostDBExec("tfarmerdotbl.1_doid");

		}
		log.AppUnLock();
		return log.error_code == 0;
	}
	/**
	 * If get_from_db returns true the network call is skipped; the doid is then read from log
	 * either way when the code is 0.
	 */
	public boolean select_doid_farmer() throws IOException
	{
		tlvObj.setTlv(57);
		if( log.check_startup_credentials(glbObj.req_type) ==false) {return false;}
		log.AppLock();
		if(!dblib.get_from_db(glbObj.tlvStr))
			try { do_all_network(); } catch(IOException e) { log.AppUnLock(); throw e; }
		if(log.error_code == 0) 
		{
			glbObj.doid=log.GetValuesFromTbl("tfarmerdotbl.1_doid").get(0).toString();
			dblib.PostDBExec(log.rcv_buff);
		}

		log.AppUnLock();

		return true;
	}
	/**
	 * Batches order lines with request 58 and '~' joins, then asks dblib before the single network
	 * call.
	 */
	public boolean add_into_farmer_delivery_order_item_tbl() throws IOException
	{

		boolean ret = false;
		String tlvStr="";
		for(int u=0;u<glbObj.o_itemids.size();u++)
		{
			glbObj.itr_itemid=glbObj.o_itemids.get(u).toString();
			glbObj.itr_cost=glbObj.o_itemcost.get(u).toString();
			glbObj.itr_quantity=glbObj.o_quantitity.get(u).toString();

			tlvObj.setTlv(58);
			if(u>0)
			{
				tlvStr=tlvStr+"~"+glbObj.tlvStr;
			}
			else
			{
				tlvStr=tlvStr+glbObj.tlvStr;
			}
		}
		glbObj.tlvStr="";
		glbObj.tlvStr=tlvStr;
		if( log.check_startup_credentials(glbObj.req_type) ==false) {return false;}
		log.AppLock();
		dblib.get_from_db(glbObj.tlvStr);
		try { do_all_network(); } catch(IOException e) { log.AppUnLock(); throw e; }
		if(log.error_code == 0)
		{

			dblib.PostDBExec("tfarmerdoitemtbl.1_doitemid");
			ret = true;
		}
		log.AppUnLock();
		return ret;
	}
	/**
	 * Replaces vos_doid_lst and vos_status_lst, the same glbObj lists the hotel and bakery status
	 * views use.
	 */
	public boolean view_my_order_status_farmer() throws IOException
	{
		tlvObj.setTlv(59);
		do_all_network();
		if(log.error_code != 0) 
		{
			return false;
		}
		else
		{
			glbObj.vos_doid_lst=log.GetValuesFromTbl("tfarmerdotbl.1_doid");
			glbObj.vos_status_lst=log.GetValuesFromTbl("tfarmerdotbl.2_status");

		}
		return true;
	}
	/**
	 * Loops over vos_farmerid_lst, which get_farmer_details_from_farmerorder_id fills.
	 */
	public boolean get_farmer_name_from_farmer_id_order_status() throws IOException
	{
		String tlvStr="";
		for(int u=0;u<glbObj.vos_farmerid_lst.size();u++)
		{
			glbObj.itr_vos_farmerid=glbObj.vos_farmerid_lst.get(u).toString();

			tlvObj.setTlv(60);
			if(u>0)
			{
				tlvStr=tlvStr+"~"+glbObj.tlvStr;
			}
			else
			{
				tlvStr=tlvStr+glbObj.tlvStr;
			}
		}
		glbObj.tlvStr="";
		glbObj.tlvStr=tlvStr;
		if( log.check_startup_credentials(glbObj.req_type) ==false) {return false;}
		do_all_network();
		if(log.error_code != 0) 
		{
			return false;
		}
		else
		{
			glbObj.vos_farmername_lst=log.GetValuesFromTbl("pfarmershoptbl.1_shopname");
			glbObj.vos_farmerarea_lst=log.GetValuesFromTbl("pfarmershoptbl.2_area");
			glbObj.vos_farmercontact_lst=log.GetValuesFromTbl("pfarmershoptbl.3_contact");

		}
		return true;
	}
	public boolean get_farmer_details_from_farmerorder_id() throws IOException
	{
		tlvObj.setTlv(61);
		do_all_network();
		if(log.error_code != 0) 
		{
			return false;
		}
		else
		{
			glbObj.vos_farmerid_lst=log.GetValuesFromTbl("tfarmerdotbl.1_shopid");
			glbObj.vos_dotime_lst=log.GetValuesFromTbl("tfarmerdotbl.2_dotime");
			glbObj.vos_docost_lst=log.GetValuesFromTbl("tfarmerdotbl.3_docost");

		}
		return true;
	}

	/**
	 * Fills farmeritemid_lst, the list get_farmer_shop_by_categoryid loops over.
	 */
	public boolean get_category_farmeritemids() throws IOException
	{
		tlvObj.setTlv(62);
		if( log.check_startup_credentials(glbObj.req_type) ==false) {return false;}
		do_all_network();
		if(log.error_code != 0) 
		{
			return false;
		}
		else
		{ 
			glbObj.farmeritemid_lst=log.GetValuesFromTbl("tfarmeritemtbl.1_itemid");
		}
		return true;
	}
	public boolean get_over_farmeritemids_for_the_day() throws IOException
	{
		tlvObj.setTlv(64);
		if( log.check_startup_credentials(glbObj.req_type) ==false) {return false;}
		do_all_network();
		if(log.error_code != 0) 
		{
			return false;
		}
		else
		{ 
			glbObj.over_farmeritemid_lst=log.GetValuesFromTbl("tfarmeritmovrtbl.1_itemid");
		}
		return true;
	}

	/**
	 * Asks dblib before each request 63 and appends one name per category id to
	 * farmercategory_lst_all.
	 */
	public boolean get_farmercategory_name_by_farmercatid() throws IOException
	{
		boolean ret = false;
		for(int i=0;i<glbObj.farmercategoryid_lst.size();i++){
			glbObj.farmercatid_cur=glbObj.farmercategoryid_lst.get(i).toString();
			tlvObj.setTlv(63);
			if( log.check_startup_credentials(glbObj.req_type) ==false) {return false;}
			if(!dblib.get_from_db(glbObj.tlvStr))
				do_all_network();
			if(log.error_code != 0) 
			{
				ret = false;
			}
			else
			{ 
				glbObj.farmercategory_lst_all.add(log.GetValuesFromTbl("tfarmercategorytbl.1_category").get(0).toString());
				dblib.PostDBExec(log.rcv_buff);
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * position indexes app_farmerid and app_farmername together, so both must hold the same shops
	 * in the same order.
	 */
	public void set_selected_farmerid(int position)
	{
		glbObj.selected_farmerid=glbObj.app_farmerid.get(position).toString();
		glbObj.selected_farmername=glbObj.app_farmername.get(position).toString();
	}

	public void set_selected_farmercategoryid(int position)
	{
		glbObj.selected_farmercategoryid=glbObj.farmercategoryid_lst.get(position).toString();
	}


	/**
	 * Book stall requests 65 to 76 go through tlvObj and glbObj, not bookstall_tlv or
	 * bookstall_global. Returns false on every path.
	 */
	public boolean get_approved_bookstall_shops() throws IOException
	{
		tlvObj.setTlv(65);
		if( log.check_startup_credentials(glbObj.req_type) ==false) {return false;}
		do_all_network();
		if(log.error_code == 0) 
		{
			glbObj.app_bookstalid=log.GetValuesFromTbl("pbookstalltbl.1_bookstallid");
			glbObj.app_bookstalname=log.GetValuesFromTbl("pbookstalltbl.2_bookstallname");
			glbObj.app_bookstallat=log.GetValuesFromTbl("pbookstalltbl.3_lt");
			glbObj.app_bookstallong=log.GetValuesFromTbl("pbookstalltbl.4_lg");
			glbObj.app_bookstalcontact=log.GetValuesFromTbl("pbookstalltbl.5_contact");
		}
		return false;
	}
	public boolean get_bookstall_categories() throws IOException
	{
		boolean ret = false;
		tlvObj.setTlv(66);
		if( log.check_startup_credentials(glbObj.req_type) ==false) {return false;}
		log.AppLock();
		try { do_all_network(); } catch(IOException e) { log.AppUnLock(); throw e; }
		if(log.error_code == 0) 
		{
			glbObj.bookstalcategoryid_lst=log.GetValuesFromTbl("tbookstallcategorytbl.1_categoryid");
			ret = true;
		}

		log.AppUnLock();
		return ret;
	}
	/**
	 * Appends to the shared glbObj.cat_*_lst_all lists, so results from other shop types in those
	 * lists stay mixed in unless they are cleared first.
	 */
	public boolean get_bookstall_by_categoryid() throws IOException
	{
		boolean ret = false;

		for(int i=0;i<glbObj.bookstalitemid_lst.size();i++){
			glbObj.bookstalitemid_cur=glbObj.bookstalitemid_lst.get(i).toString();
			tlvObj.setTlv(67);

			if( log.check_startup_credentials(glbObj.req_type) ==false) {return false;}
			if(!dblib.get_from_db(glbObj.tlvStr))
				do_all_network();
			if(log.error_code != 0) 
			{
				ret = false;
			}
			else
			{
				glbObj.cat_itemid_lst_all.add(log.GetValuesFromTbl("tbookstallitemtbl.1_itemid").get(0).toString());
				glbObj.cat_itemname_lst_all.add(log.GetValuesFromTbl("tbookstallitemtbl.2_itemname").get(0).toString());
				glbObj.cat_itemcost_lst_all.add(log.GetValuesFromTbl("tbookstallitemtbl.3_itemcost").get(0).toString());
				glbObj.cat_itemrating_lst_all.add(log.GetValuesFromTbl("tbookstallitemtbl.4_rating").get(0).toString());
				dblib.PostDBExec(log.rcv_buff);
				ret = true;
			}
		}
		return ret;
	}
	/**
	 * Same sequence as the grocery and farmer versions, with request 68 and the key
	 * 'tbookstalldotbl.1_doid'.
	 */
	public boolean add_into_order_table_bookstall() throws IOException
	{
		tlvObj.setTlv(68);
		if( log.check_startup_credentials(glbObj.req_type) ==false) {return false;}
		log.AppLock();
		dblib.skip_db_exec=true;
		dblib.get_from_db(glbObj.tlvStr);
		try { do_all_network(); } catch(IOException e) { log.AppUnLock(); throw e; }
		if(log.error_code == 0) 
		{
			dblib.PostDBExec("tbookstalldotbl.1_doid");
		}
		log.AppUnLock();
		return log.error_code == 0;
	}
	public boolean select_doid_bookstall() throws IOException
	{
		tlvObj.setTlv(69);
		if( log.check_startup_credentials(glbObj.req_type) ==false) {return false;}
		log.AppLock();
		if(!dblib.get_from_db(glbObj.tlvStr))
			try { do_all_network(); } catch(IOException e) { log.AppUnLock(); throw e; }
		if(log.error_code == 0) 
		{
			glbObj.doid=log.GetValuesFromTbl("tbookstalldotbl.1_doid").get(0).toString();
			dblib.PostDBExec(log.rcv_buff);
		}

		log.AppUnLock();

		return true;
	}
	/**
	 * Batches order lines with request 70, joined by '~', into a single request.
	 */
	public boolean add_into_bookstall_delivery_order_item_tbl() throws IOException
	{
		boolean ret = false;
		String tlvStr="";
		for(int u=0;u<glbObj.o_itemids.size();u++)
		{
			glbObj.itr_itemid=glbObj.o_itemids.get(u).toString();
			glbObj.itr_cost=glbObj.o_itemcost.get(u).toString();
			glbObj.itr_quantity=glbObj.o_quantitity.get(u).toString();
			tlvObj.setTlv(70);

			if(u>0)
			{
				tlvStr=tlvStr+"~"+glbObj.tlvStr;
			}
			else
			{
				tlvStr=tlvStr+glbObj.tlvStr;
			}
		}
		glbObj.tlvStr="";
		glbObj.tlvStr=tlvStr;
		if( log.check_startup_credentials(glbObj.req_type) ==false) {return false;}
		log.AppLock();
		dblib.get_from_db(glbObj.tlvStr);
		try { do_all_network(); } catch(IOException e) { log.AppUnLock(); throw e; }
		if(log.error_code == 0)
		{
			dblib.PostDBExec("tbookstalldoitemtbl.1_doitemid");
			ret = true;

		}
		log.AppUnLock();
		return ret;
	}
	public boolean view_my_order_status_bookstall() throws IOException
	{
		tlvObj.setTlv(71);
		do_all_network();
		if(log.error_code != 0) 
		{
			return false;
		}
		else
		{
			glbObj.vos_doid_lst=log.GetValuesFromTbl("tbookstalldotbl.1_doid");
			glbObj.vos_status_lst=log.GetValuesFromTbl("tbookstalldotbl.2_status");

		}
		return true;
	}
	public boolean get_bookstall_name_from_bookstall_id_order_status() throws IOException
	{
		String tlvStr="";
		for(int u=0;u<glbObj.vos_bookstalid_lst.size();u++)
		{
			glbObj.itr_vos_bookstalid=glbObj.vos_bookstalid_lst.get(u).toString();

			tlvObj.setTlv(72);
			if(u>0)
			{
				tlvStr=tlvStr+"~"+glbObj.tlvStr;
			}
			else
			{
				tlvStr=tlvStr+glbObj.tlvStr;
			}
		}
		glbObj.tlvStr="";
		glbObj.tlvStr=tlvStr;
		if( log.check_startup_credentials(glbObj.req_type) ==false) {return false;}
		do_all_network();
		if(log.error_code != 0) 
		{
			return false;
		}
		else
		{
			glbObj.vos_bookstalname_lst=log.GetValuesFromTbl("pbookstalltbl.1_bookstallname");
			glbObj.vos_bookstalarea_lst=log.GetValuesFromTbl("pbookstalltbl.2_area");
			glbObj.vos_bookstalcontact_lst=log.GetValuesFromTbl("pbookstalltbl.3_contact");

		}
		return true;
	}
	/**
	 * Fills vos_bookstalid_lst for get_bookstall_name_from_bookstall_id_order_status.
	 */
	public boolean get_bookstalorder_details_from_bookstalorder_id() throws IOException
	{
		tlvObj.setTlv(73);
		do_all_network();
		if(log.error_code != 0) 
		{
			return false;
		}
		else
		{
			glbObj.vos_bookstalid_lst=log.GetValuesFromTbl("tbookstalldotbl.1_bookstallid");
			glbObj.vos_dotime_lst=log.GetValuesFromTbl("tbookstalldotbl.2_dotime");
			glbObj.vos_docost_lst=log.GetValuesFromTbl("tbookstalldotbl.3_docost");

		}
		return true;
	}
	/**
	 * Fills bookstalitemid_lst, the list get_bookstall_by_categoryid loops over.
	 */
	public boolean get_category_bookstallitemids() throws IOException
	{
		tlvObj.setTlv(74);
		if( log.check_startup_credentials(glbObj.req_type) ==false) {return false;}
		do_all_network();
		if(log.error_code != 0) 
		{
			return false;
		}
		else
		{ 
			glbObj.bookstalitemid_lst=log.GetValuesFromTbl("tbookstallitemtbl.1_itemid");

		}
		return true;
	}
	public boolean get_over_bookstallitemids_for_the_day() throws IOException
	{
		tlvObj.setTlv(75);
		if( log.check_startup_credentials(glbObj.req_type) ==false) {return false;}
		do_all_network();
		if(log.error_code != 0) 
		{
			return false;
		}
		else
		{ 
			glbObj.over_bookstallitemid_lst=log.GetValuesFromTbl("tbookstallitmovrtbl.1_itemid");
		}
		return true;
	}
	public boolean get_bookstallcategory_name_by_bookstallcatid() throws IOException
	{
		boolean ret = false;
		for(int i=0;i<glbObj.bookstalcategoryid_lst.size();i++)
		{
			glbObj.bookstallcatid_cur=glbObj.bookstalcategoryid_lst.get(i).toString();
			tlvObj.setTlv(76);
			if( log.check_startup_credentials(glbObj.req_type) ==false) {return false;}
			if(!dblib.get_from_db(glbObj.tlvStr))
				do_all_network();
			if(log.error_code != 0) 
			{
				ret = false;
			}
			else
			{ 
				glbObj.bookstalcategory_lst_all.add(log.GetValuesFromTbl("tbookstallcategorytbl.1_category").get(0).toString());
				dblib.PostDBExec(log.rcv_buff);
				ret = true;
			}
		}
		return ret;
	}

	public void set_selected_bookstallid(int position)
	{
		glbObj.selected_bookstallid=glbObj.app_bookstalid.get(position).toString();
		glbObj.selected_bookstallname=glbObj.app_bookstalname.get(position).toString();
	}

	public void set_selected_bookstallcategoryid(int position)
	{
		glbObj.selected_bookstallcategoryid=glbObj.bookstalcategoryid_lst.get(position).toString();
	}

	/**
	 * Bakery requests 77 to 88 also go through tlvObj and glbObj rather than bakery_tlv or
	 * bakery_global. Returns false on every path.
	 */
	public boolean get_approved_bakery_shops() throws IOException
	{
		tlvObj.setTlv(77);
		if( log.check_startup_credentials(glbObj.req_type) ==false) {return false;}
		do_all_network();
		if(log.error_code == 0) 
		{
			glbObj.app_bakeryid=log.GetValuesFromTbl("pbakerytbl.1_shopid");
			glbObj.app_bakeryname=log.GetValuesFromTbl("pbakerytbl.2_bakeryshopname");
			glbObj.app_bakerylat=log.GetValuesFromTbl("pbakerytbl.3_lt");
			glbObj.app_bakerylong=log.GetValuesFromTbl("pbakerytbl.4_lg");
			glbObj.app_bakerycontact=log.GetValuesFromTbl("pbakerytbl.5_contact");
		}
		return false;
	}
	public boolean get_bakery_categories() throws IOException
	{
		boolean ret = false;
		tlvObj.setTlv(78);
		if( log.check_startup_credentials(glbObj.req_type) ==false) {return false;}
		log.AppLock();
		try { do_all_network(); } catch(IOException e) { log.AppUnLock(); throw e; }
		if(log.error_code == 0) 
		{
			glbObj.bakerycategoryid_lst=log.GetValuesFromTbl("tbakerycategorytbl.1_categoryid");
			ret = true;
		}

		log.AppUnLock();
		return ret;
	}
	public boolean get_bakery_by_categoryid() throws IOException
	{
		boolean ret = false;

		for(int i=0;i<glbObj.bakeryitemid_lst.size();i++){
			glbObj.bakeryitemid_cur=glbObj.bakeryitemid_lst.get(i).toString();
			tlvObj.setTlv(79);

			if( log.check_startup_credentials(glbObj.req_type) ==false) {return false;}
			if(!dblib.get_from_db(glbObj.tlvStr))
				do_all_network();
			if(log.error_code != 0) 
			{
				ret = false;
			}
			else
			{
				glbObj.cat_itemid_lst_all.add(log.GetValuesFromTbl("tbakeryitemtbl.1_itemid").get(0).toString());
				glbObj.cat_itemname_lst_all.add(log.GetValuesFromTbl("tbakeryitemtbl.2_itemname").get(0).toString());
				glbObj.cat_itemcost_lst_all.add(log.GetValuesFromTbl("tbakeryitemtbl.3_itemcost").get(0).toString());
				glbObj.cat_itemrating_lst_all.add(log.GetValuesFromTbl("tbakeryitemtbl.4_rating").get(0).toString());
				dblib.PostDBExec(log.rcv_buff);
				ret = true;
			}
		}
		return ret;
	}
	/**
	 * The error code is saved before AppUnLock is called, and that saved value is what the method
	 * returns.
	 */
	public boolean add_into_order_table_bakery() throws IOException
	{
		tlvObj.setTlv(80);
		if( log.check_startup_credentials(glbObj.req_type) ==false) {return false;}
		do_all_network();
		int errocode=log.error_code;
		log.AppUnLock();
		return errocode == 0;
	}
	public boolean select_doid_bakery() throws IOException
	{
		tlvObj.setTlv(81);
		if( log.check_startup_credentials(glbObj.req_type) ==false) {return false;}
		do_all_network();
		if(log.error_code == 0) 
		{
			glbObj.doid=log.GetValuesFromTbl("tbakerydotbl.1_doid").get(0).toString();
		}

		log.AppUnLock();

		return true;
	}
	/**
	 * Batches order lines with request 82. The lock is taken only after the credentials check and
	 * is released on both paths.
	 */
	public boolean add_into_bakery_delivery_order_item_tbl() throws IOException
	{
		String tlvStr="";
		for(int u=0;u<glbObj.o_itemids.size();u++)
		{
			glbObj.itr_itemid=glbObj.o_itemids.get(u).toString();
			glbObj.itr_cost=glbObj.o_itemcost.get(u).toString();
			glbObj.itr_quantity=glbObj.o_quantitity.get(u).toString();

			tlvObj.setTlv(82);
			if(u>0)
			{
				tlvStr=tlvStr+"~"+glbObj.tlvStr;
			}
			else
			{
				tlvStr=tlvStr+glbObj.tlvStr;
			}
		}
		glbObj.tlvStr="";
		glbObj.tlvStr=tlvStr;
		if( log.check_startup_credentials(glbObj.req_type) ==false) {return false;}
		log.AppLock();
		try { do_all_network(); } catch(IOException e) { log.AppUnLock(); throw e; }
		boolean status = (log.error_code == 0) ? true : false;
		log.AppUnLock();
		return status;
	}

	public boolean view_my_order_status_bakery() throws IOException
	{
		tlvObj.setTlv(83);
		do_all_network();
		if(log.error_code != 0) 
		{
			return false;
		}
		else
		{
			glbObj.vos_doid_lst=log.GetValuesFromTbl("tbakerydotbl.1_doid");
			glbObj.vos_status_lst=log.GetValuesFromTbl("tbakerydotbl.2_status");

		}
		return true;
	}

	public boolean get_bakery_name_from_bakery_id_order_status() throws IOException
	{
		String tlvStr="";
		for(int u=0;u<glbObj.vos_bakeryid_lst.size();u++)
		{
			glbObj.itr_vos_bakeryid=glbObj.vos_bakeryid_lst.get(u).toString();

			tlvObj.setTlv(84);
			if(u>0)
			{
				tlvStr=tlvStr+"~"+glbObj.tlvStr;
			}
			else
			{
				tlvStr=tlvStr+glbObj.tlvStr;
			}
		}
		glbObj.tlvStr="";
		glbObj.tlvStr=tlvStr;
		if( log.check_startup_credentials(glbObj.req_type) ==false) {return false;}
		do_all_network();
		if(log.error_code != 0) 
		{
			return false;
		}
		else
		{
			glbObj.vos_bakeryname_lst=log.GetValuesFromTbl("pbakerytbl.1_bakeryshopname");
			glbObj.vos_bakeryarea_lst=log.GetValuesFromTbl("pbakerytbl.2_area");
			glbObj.vos_bakerycontact_lst=log.GetValuesFromTbl("pbakerytbl.3_contact");

		}
		return true;
	}

	/**
	 * Fills vos_bakeryid_lst for get_bakery_name_from_bakery_id_order_status.
	 */
	public boolean get_bakeryorder_details_from_bakeryorder_id() throws IOException
	{
		tlvObj.setTlv(85);
		do_all_network();
		if(log.error_code != 0) 
		{
			return false;
		}
		else
		{
			glbObj.vos_bakeryid_lst=log.GetValuesFromTbl("tbakerydotbl.1_shopid");
			glbObj.vos_dotime_lst=log.GetValuesFromTbl("tbakerydotbl.2_dotime");
			glbObj.vos_docost_lst=log.GetValuesFromTbl("tbakerydotbl.3_docost");

		}
		return true;
	}

	public boolean get_category_bakeryitemids() throws IOException
	{
		tlvObj.setTlv(86);
		if( log.check_startup_credentials(glbObj.req_type) ==false) {return false;}
		do_all_network();
		if(log.error_code != 0) 
		{
			return false;
		}
		else
		{ 
			glbObj.bakeryitemid_lst=log.GetValuesFromTbl("tbakeryitemtbl.1_itemid");

		}
		return true;
	}
	public boolean get_over_bakeryitemids_for_the_day() throws IOException
	{
		tlvObj.setTlv(87);
		if( log.check_startup_credentials(glbObj.req_type) ==false) {return false;}
		do_all_network();
		if(log.error_code != 0) 
		{
			return false;
		}
		else
		{ 
			glbObj.over_bakeryitemid_lst=log.GetValuesFromTbl("tbakeryitmovrtbl.1_itemid");
		}
		return true;
	}
	/**
	 * Unlike the farmer and book stall versions, this loop always goes to the network and does not
	 * call PostDBExec.
	 */
	public boolean get_bakerycategory_name_by_bakerycatid() throws IOException
	{
		boolean ret = false;
		for(int i=0;i<glbObj.bakerycategoryid_lst.size();i++){
			glbObj.bakerycatid_cur=glbObj.bakerycategoryid_lst.get(i).toString();
			tlvObj.setTlv(88);
			if( log.check_startup_credentials(glbObj.req_type) ==false) {return false;}
			do_all_network();
			if(log.error_code != 0) 
			{
				ret = false;
			}
			else
			{ 
				glbObj.bakerycategory_lst_all.add(log.GetValuesFromTbl("tbakerycategorytbl.1_category").get(0).toString());
				ret = true;

			}
		}
		return ret;
	}
	public void set_selected_bakeryid(int position)
	{
		glbObj.selected_bakeryid=glbObj.app_bakeryid.get(position).toString();
		glbObj.selected_bakeryname=glbObj.app_bakeryname.get(position).toString();
	}

	public void set_selected_bakerycategoryid(int position)
	{
		glbObj.selected_bakerycategoryid=glbObj.bakerycategoryid_lst.get(position).toString();
	}
	/**
	 * The builder's text for request 557 is overwritten with the server image path before sending.
	 * The local copy goes to localimagePath/userid, while the printed target uses serverimagepath.
	 * The image is uploaded whatever the request's error code, whereas set_save_pic checks it
	 * first.
	 */
	public boolean set_path_toteach() throws IOException
	{
		tlvObj.setTlv(557);
		glbObj.tlvStr = profObj.serverimagepath;
		System.out.println("Copying image to++++++++"+profObj.serverimagepath.toString()+"/"+log.userid);
		log.copyFile(glbObj.imagePath, profObj.localimagePath.toString()+"/"+log.userid);

		System.out.println("Path--->"+glbObj.tlvStr);

		log.skip_comp = true;
		do_all_network();
		log.skip_comp = false;

		/* Direct Image Upload */
		log.sendImage(100, glbObj.imagePath);

		return true;
	}

	/**
	 * Fills the customer's name, contact, address and adhar fields that
	 * insert_into_order_details_table later binds. Returns false on every path.
	 */
	public boolean get_my_personal_info() throws IOException
	{
		tlvObj.setTlv(42);		
		if( log.check_startup_credentials(comm.req_type) ==false) {return false;}
		do_all_network();

		if(log.error_code == 0) 
		{

			glbObj.name=log.GetValuesFromTbl("tusertbl.1_usrname").get(0).toString();
			glbObj.contactno=log.GetValuesFromTbl("tusertbl.2_contactno").get(0).toString();
			glbObj.pstreet=log.GetValuesFromTbl("tusertbl.3_street").get(0).toString();
			glbObj.plandmark=log.GetValuesFromTbl("tusertbl.4_landmark").get(0).toString();
			glbObj.parea=log.GetValuesFromTbl("tusertbl.5_area").get(0).toString();
			glbObj.adhar=log.GetValuesFromTbl("tusertbl.6_adhar").get(0).toString();

		}

		return false;
	}

	/**
	 * comm.sysDate and comm.sysTime come from set_system_date_and_time, and name, contactno and
	 * the p* address fields from get_my_personal_info, so those calls have to run before this one
	 * for the bound values to be current.
	 */
	public boolean insert_into_order_details_table() throws IOException
	{
		tlvObj.setTlv(41);
		if( log.check_startup_credentials(glbObj.req_type) ==false) {return false;}
		// the values of request 41's ?s, in its order; the library binds them
		log.params = new Object[]{glbObj.selected_hid, glbObj.fid, glbObj.tot_cost, comm.sysDate, comm.sysTime, comm.userid, glbObj.name, glbObj.contactno, glbObj.pstreet, glbObj.plandmark, glbObj.parea, glbObj.homeno, glbObj.rvc, glbObj.street, glbObj.area, glbObj.landmark, glbObj.selected_hname, glbObj.slctd_harea, glbObj.slctd_hcntct, glbObj.slctd_hcity, glbObj.adhar};
		// finally clears params even after an exception, so these 21 values are never bound to a
		// later request.
		try { do_all_network(); } finally { log.params = null; }


		return log.error_code == 0;
	}


	/**
	 * Runs a query under request type 709 and returns columns 1 to ret_value of the first row,
	 * trimmed and joined with '#'. ret_value 2 with ' 12 ' and '7' gives '12#7'. Returns '-1' on a
	 * non-zero error code, and '' when ret_value is 0 or less. An IOException is logged rather
	 * than thrown, and the error code then decides the result.
	 */
	public String get_sum(String tlvStr,int ret_value) 
	{
		glbObj.req_type = 709;
		tlvObj.glbObj.tlvStr = tlvStr;
		tlvObj.glbObj.req_type = glbObj.req_type;

		log.delim = "\\^";		
		System.out.println("q="+tlvStr);
		try {
			do_all_network();
			System.out.println("rcv="+log.rcv_buff);
		} 
		catch (IOException ex) 
		{
			Logger.getLogger(GarleTra.class.getName()).log(Level.SEVERE, null, ex);
		}
		if(log.error_code != 0)
		{
			return "-1";
		}

		String arg = "";
		String values = "";
		for(int u = 1; u <= ret_value;u++)
		{
			arg = "X^" + u + "_" + u;
			System.out.println("arg="+arg);
			if(u == 1)
			{
				values = log.GetValuesFromTbl(arg).get(0).toString().trim();
			}
			else
			{
				// Join the column values with '#'
				values = values + "#" + log.GetValuesFromTbl(arg).get(0).toString().trim();

			}
		}
		log.delim = "\\.";

		return values;
	}

	public boolean get_hotel_plan_discount() throws IOException
	{
		tlvObj.setTlv(43);
		if( log.check_startup_credentials(glbObj.req_type) ==false) {return false;}
		do_all_network();

		if(log.error_code == 0) 
		{

			glbObj.plantype=log.GetValuesFromTbl("hproftbl.1_plantype").get(0).toString();
			glbObj.offer=log.GetValuesFromTbl("hproftbl.2_offer").get(0).toString();
			glbObj.avc=log.GetValuesFromTbl("hproftbl.3_availvc").get(0).toString();

		}

		return false;
	}

	public boolean get_hotel_order_history() throws IOException
	{
		tlvObj.setTlv(44);
		if( log.check_startup_credentials(glbObj.req_type) ==false) {return false;}
		do_all_network();

		if(log.error_code == 0) 
		{

			glbObj.hname =log.GetValuesFromTbl("tdotbl.1_hotelname");
			glbObj.dodate=log.GetValuesFromTbl("tdotbl.2_dodate");
			glbObj.dotime=log.GetValuesFromTbl("tdotbl.3_dotime");
			glbObj.docost=log.GetValuesFromTbl("tdotbl.4_docost");
			glbObj.rqvc=log.GetValuesFromTbl("tdotbl.5_reqvc");


		}
		return false;
	}

	public boolean get_hotelplans() throws IOException
	{
		tlvObj.setTlv(45);
		if( log.check_startup_credentials(glbObj.req_type) ==false) {return false;}
		do_all_network();

		if(log.error_code == 0) 
		{

			glbObj.hotelid =log.GetValuesFromTbl("tplanstbl.1_hid");
			glbObj.ho_amt=log.GetValuesFromTbl("tplanstbl.2_amt");
			glbObj.ho_offer=log.GetValuesFromTbl("tplanstbl.3_offer");
			glbObj.ho_plantype=log.GetValuesFromTbl("tplanstbl.4_plantype");
			glbObj.ho_pduration=log.GetValuesFromTbl("tplanstbl.5_duration");
		}
		return false;
	}

	/**
	 * Pages through a generic query 300 rows at a time, calling get_generic_data_ex once per page,
	 * until a short or empty page arrives. Returns true in every case; the outcome is in
	 * log.error_code, glbObj.Recs and glbObj.genMap.
	 */
	public boolean get_generic_ex(String sql)
	{
		glbObj.from_row=0;

		// Each window is from_row to from_row plus 300, so the first page asks for rows 0 to 300.
		// genMap is cleared only for an empty sql, the one case in which get_generic_data_ex
		// appends page columns to it.
		glbObj.req_count = 300;
		glbObj.from_row=0;
		glbObj.to_row=0;
		if(sql.isEmpty())
			glbObj.genMap.clear();
		glbObj.to_row=glbObj.from_row+glbObj.req_count;
		boolean start = true;
		// Fetch page by page until a short or empty page arrives
		for(;;)
		{
			get_generic_data_ex(start, sql);

			glbObj.from_row=glbObj.to_row;
			glbObj.to_row=glbObj.from_row+glbObj.req_count;

			// getRecordCount gives the number of the last record in the reply, so a full page ends
			// with record 300.
			int ret=getRecordCount(log.rcv_buff);
			glbObj.Recs=ret;
			if(ret<=0)
			{
				if(!start && log.error_code == 2)
					log.error_code = 0; // the empty page after full ones: the rows are in
				glbObj.tot_rec = 0;
				break;
			}
			// tot_rec grows by one page per full page but is reset to 0 on both exits, so it is
			// always 0 after this method returns.
			glbObj.tot_rec = glbObj.tot_rec+glbObj.req_count;
			System.out.println("ret=="+ret+" this.glbObj.req_count="+glbObj.req_count);
			// For 650 rows the pages give 300, 300 and 50, and the 50 ends the loop. For exactly
			// 600 rows the third page is empty; with start false, its error code 2 is cleared
			// above.
			if(ret < glbObj.req_count)
			{
				glbObj.tot_rec = 0;
				break;
			}
			start = false;
			System.out.println(">>this.glbObj.count==="+glbObj.req_count+"this.glbObj.from_row==="+glbObj.from_row+"this.glbObj.to_row==="+glbObj.to_row);
		}
		System.out.println("this.glbObj.Recs="+glbObj.Recs);
		return true;
	}

	// The same as get_generic_ex(""), with values for the ?s of glbObj.tlvStr2 that the library binds
	public boolean get_generic_ex(String sql, Object... params)
	{
		// A one-argument call such as get_generic_ex("") resolves to the fixed-arity overload
		// above, because Java tries methods without varargs first. This one runs only with extra
		// arguments or an explicit array, and finally clears params afterwards.
		log.params = params;
		try { return get_generic_ex(sql); } finally { log.params = null; }
	}

	/**
	 * Sends a statement under request type 714, one of the types sent without the role prefix, and
	 * returns the first value of column 1. It returns '-1' when the error code is 2 or that column
	 * is null or empty. Other non-zero codes still go on to read the reply. Both comm and glbObj
	 * receive the type and text.
	 */
	public String non_select(String tlvStr) 
	{
		comm.req_type = 714;
		glbObj.req_type = comm.req_type;
		comm.tlvStr = tlvStr;

		tlvObj.glbObj.tlvStr = tlvStr;
		tlvObj.glbObj.req_type = glbObj.req_type;

		log.delim = "\\^";
		try {
			do_all_network();
			System.out.println(" this.glbObj.inc_value="+log.rcv_buff);
		} 
		catch (IOException ex) 
		{
			Logger.getLogger(GarleTra.class.getName()).log(Level.SEVERE, null, ex);
		}
		if(log.error_code == 2)
		{
			log.delim = "\\.";
			return "-1";
		}
		List l1=log.GetValuesFromTbl("X^1_1");
		System.out.println("l1=>"+l1);		
		log.delim = "\\.";
		if(l1 != null && l1.size() > 0)
		{
			return l1.get(0).toString();
		}
		return "-1";
	}

	// The same as non_select(sql), with values for the ?s of sql that the library binds
	public String non_select(String sql, Object... params)
	{
		// log.params is cleared in finally, so the bound values do not carry over into the next
		// request.
		log.params = params;
		try { return non_select(sql); } finally { log.params = null; }
	}

	/**
	 * Looks sql up as a key in the cache map for the current FoodyGlobal.screen and uid, creating
	 * the screen and uid maps when absent. When both names are set and that map has entries, the
	 * cached list is returned, falling back to glbObj.genMap when the key is missing; an empty map
	 * gives null. When either name is empty, the result comes straight from genMap.
	 * get_generic_data_ex stores keys such as '1', '2' and 'records'.
	 */
	public List get_list(String sql)
	{
		String screen = FoodyGlobal.screen;
		String uid = FoodyGlobal.uid;
		
		System.out.println("screen==>"+screen+" uid==>"+uid);
		Map<String,List> tmpMap = null;
		Map<String, Map<String,List>> screenMap=null;
		
		if(!screen.isEmpty() && !uid.isEmpty())
		{
			screenMap = FoodyGlobal.opt_map.get(screen);
			if(screenMap != null)
				tmpMap = screenMap.get(uid);	
			else
			{//Map not Initialised yet
				screenMap = new HashMap<String, Map<String,List>>();
				FoodyGlobal.opt_map.put(screen, screenMap);
			}
			if(tmpMap == null)
			{
				tmpMap = new HashMap<String, List>();
				screenMap.put(uid, tmpMap);
			}
			
			if(tmpMap.size() > 0)
			{
				if(tmpMap != null)
				{
					List l = tmpMap.get(sql);
					if(l != null)//return local map
					{
						return l;
					}
		
					return glbObj.genMap.get(sql);//return from global map
				}
			}
		}
		else
		{
			if(tmpMap == null)
			{
				return glbObj.genMap.get(sql);	//Return from Global map			
			}
		}
		
		return null;
	}
	
	/**
	 * Returns true only when screen and uid are both set and their cache map already has entries.
	 * As a side effect it points ListMap at that map, creating an empty one first when needed.
	 * With either name empty it returns false and leaves ListMap unchanged.
	 */
	public boolean isOptimised()
	{
		boolean resp = false;
		Map<String,List> tmpMap = null;
		Map<String, Map<String,List>> screenMap=null;
		String screen="",uid="";
		
		if(!FoodyGlobal.screen.isEmpty() && !FoodyGlobal.uid.isEmpty())
		{
			screen = FoodyGlobal.screen;
			uid = FoodyGlobal.uid;			
		}
		
		System.out.println("XXX optimised screen="+screen+" uid=="+uid+" >>"+FoodyGlobal.screen);
		if(!screen.isEmpty() && !uid.isEmpty())
		{
			screenMap = FoodyGlobal.opt_map.get(screen);
			if(screenMap != null)
				tmpMap = screenMap.get(uid);	
			else
			{//Map not Initialised yet
				screenMap = new HashMap<String, Map<String,List>>();
				FoodyGlobal.opt_map.put(screen, screenMap);
			}
			System.out.println("XXX ListMap="+tmpMap);
			if(tmpMap == null)
			{
				tmpMap = new HashMap<String, List>();
				screenMap.put(uid, tmpMap);
				FoodyGlobal.opt_map.put(screen, screenMap);
				
				ListMap = tmpMap;
				resp =  false;
			}
			else
			{
				ListMap = tmpMap;
				if(tmpMap.size() > 0)
					resp = true;
			}
		}
		
		return resp;
	}
	
	/**
	 * Fetches one page into glbObj.genMap. When isOptimised reports a filled cache, it sets
	 * error_code to 0 and does not use the network. Only an empty sql builds request text from
	 * glbObj.tlvStr2; with any other sql the request text is empty and no columns are copied.
	 * recLen, read from the reply's first record, decides how many X^n_n columns are copied.
	 */
	private void get_generic_data_ex(boolean start, String sql)
	{
		boolean optimised = isOptimised();

		String tlvStr2 = "";

		System.out.println("XXX optimised==>"+optimised);

		if(optimised)
		{
			log.error_code = 0;
			return;
		}

		glbObj.req_type = 709;
		comm.req_type = 709;

		if(sql.isEmpty())
		{
			// For example, tlvStr2 'select a from t' with from_row 300 becomes 'select a from t
			// limit  300 offset 300'.
			tlvStr2=glbObj.tlvStr2+"  limit  "+glbObj.req_count+" offset "+glbObj.from_row;
			System.out.println("Generic tlvStr="+tlvStr2);
		}


		System.out.println(">>>>tlvStr="+tlvStr2);
		tlvObj.glbObj.tlvStr = tlvStr2;
		comm.tlvStr = tlvStr2;
		tlvObj.glbObj.req_type = glbObj.req_type;

		log.delim = "\\^";		
		try {
			do_all_network();
			System.out.println("rcv="+log.rcv_buff);
		}catch (IOException ex) {}



		if(log.error_code != 0)
		{

			// Clearing screen and uid turns caching off for later calls, because isOptimised and
			// get_list use the cache only when both are non-empty.
			FoodyGlobal.screen = "";
			FoodyGlobal.uid = "";
			log.delim = "\\.";
			return;
		}


		String arg = "";

		arg="X^1_1";
		List l1=log.GetValuesFromTbl(arg);

		if(l1 != null && l1.size() > 0 && sql.isEmpty())
		{
			// The column count is stored as a string under 'records' in the cache map.
			int recLen = getRecLen(log.rcv_buff);
			if(ListMap  != null)
			{
				List ls = new ArrayList();
				ls.add(recLen+"");

				ListMap.put("records", ls);
			}
			if(sql.isEmpty())
			{
				System.out.println("RecLen="+recLen+" GEN_LOAD");
				// Columns are keyed '1' to recLen in genMap, and each page's values are appended,
				// so after two full pages column '1' holds 600 values.
				for(int u = 1; u <= recLen;u++)
				{
					arg = "X^" + u + "_" + u;

					l1=log.GetValuesFromTbl(arg);

					// A missing column stops the copy; columns already copied for this page stay
					// in genMap.
					if(null == l1)
					{
						log.delim = "\\.";
						return;
					}
					
					ArrayList lst = glbObj.genMap.get(u+"");

					if(lst == null)
					{
						lst = new ArrayList();
						glbObj.genMap.put(u+"", lst);
						lst = glbObj.genMap.get(u+"");
					}

					for(int x = 0;l1 != null && x < l1.size();x++)
					{
						lst.add(l1.get(x).toString());
					}
					glbObj.genMap.put(u+"", lst);
					// The cache map gets the same list object as genMap, so later appends to
					// genMap's list also show up in the cache.
					if(ListMap  != null && !FoodyGlobal.screen.isEmpty() && !FoodyGlobal.uid.isEmpty())
						ListMap.put(u+"",lst);
				}
			}
		}
		log.delim = "\\.";

		return;
	}
	
	// Column count of the first record, read from the last "name_N#value" field before "&record#2"
	private int getRecLen(String rcv_buff) 
	{
		if(rcv_buff != null && !rcv_buff.isEmpty())
		{
			// For 'c_1#a&c_2#b&record#2&c_1#x' the first record is 'c_1#a&c_2#b'. Its last field
			// 'c_2#b' has the key 'c_2', whose part after '_' gives 2. With no '&record#2', the
			// whole buffer is used. A key with more than one '_' gives 0.
			String firstRecord = rcv_buff.split("&record#2")[0];
			String fields[] = firstRecord.split("&");
			if(fields.length <= 0)
				return 0;
			
			String lastField = fields[fields.length-1];			
			if(lastField != null && !lastField.isEmpty())
			{
				String keyValue[] = lastField.split("#");
				if(keyValue.length <= 0)
					return 0;
				
				String parts[] = keyValue[0].split("_");
				
				if(parts.length != 2)
					return 0;
				// Integer.parseInt throws NumberFormatException when the part after '_' is not a
				// number.
				return Integer.parseInt(parts[1]);
			}
		}
		
		return 0;
	}

	/**
	 * Returns the number that follows the last 'record#' in the reply. For
	 * 'record#1&a_1#x&record#3&a_1#z' the tail is 'record#3&a_1#z' and the result is 3. A reply
	 * containing 'ErrorCode', an empty or null reply, or one without 'record' gives 0.
	 */
	public static int getRecordCount(String rcv)
	{
		if(rcv != null && !rcv.isEmpty())
		{
			if(rcv.contains("ErrorCode"))
				return 0;
			int recordIndex = rcv.lastIndexOf("record");
			if(recordIndex < 0)
				return 0;
			
			String tail = rcv.substring(recordIndex);
			System.out.println("r="+recordIndex+" y="+tail);
			String fields[] = tail.split("&");
			if(fields != null && fields.length != 0)
			{
				String parts[] = fields[0].split("#");
				
				if(parts != null && parts.length != 0)
				{
					// 'record#3' splits into 'record' and '3'. With no '#', parts has one element
					// and parts[1] throws ArrayIndexOutOfBoundsException.
					int REC_NO = Integer.parseInt(parts[1]);
					System.out.println("REC_NO="+REC_NO);
					return REC_NO;	
				}
			}
		}
		return 0;
	}


	/**
	 * Returns false and does nothing else.
	 */
	public boolean get_type_from_typeid() throws IOException
	{
		return false;
	}
}
