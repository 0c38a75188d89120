/*
 * Runs as a foreground service whose Timer calls getOrderCount every 10 seconds on a background
 * thread. Eleven of every twelve ticks pull images: a first pass builds itemImages from three
 * catalog queries, and later passes download up to 10 missing files per tick into baseDir,
 * resuming where the last tick stopped. The twelfth tick counts today's status-1 orders for the
 * current user and, when there are any, broadcasts the count to Restarter. Progress lives in
 * static fields (scanned, done_tillnow, total_downloaded, stop_download), and the networkBusy and
 * networkBusyService flags on hm.log coordinate network use with the rest of the app. Removing the
 * task restarts the service; destroying it broadcasts RESET_F to Restarter.
 */
package anthropic.trueguide.smartcity.customer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.StatFs;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import garletra.GarleTra;

import trueguidelibrary.TrueGuideLibrary;

public class service extends Service {
    public static final String CHANNEL_ID = "ForegroundServiceChannelFoody";
    public static final String channelName = "TgBusinessServiceFoody";
    /**
     * Read once from splash_screen.fl when the class is initialized and may be null; getOrderCount
     * falls back to fixed module and role values when it is.
     */
    public static GarleTra hm =  splash_screen.fl;
    /**
     * How many itemImages entries, in key order, the download walk has already passed; the next
     * walk skips that many.
     */
    public  static int done_tillnow=0;
    public static String hmusrid="-1";
    public static  String app_free="0";
    public static String oldhm="-1";
    /**
     * Count of entries marked isDownloaded, compared with itemImages.size() to decide when image
     * pulling is finished.
     */
    public static int total_downloaded=0;
    /**
     * 0 until the catalog scan in pullImages has run, then 1.
     */
    public static int scanned=0;
    /**
     * Set to 1 to halt pulling (no connection, low storage, failed download); getOrderCount clears
     * it at the start of each pull tick.
     */
    public static int stop_download=0;
    /**
     * Cached free external storage in bytes, or -1 when storage is not mounted.
     */
    public static  long fsize=0;
    public Handler handler = new Handler();
    public long lastepoch=0;
    public long epoch=0;
    /**
     * Service-owned GarleTra, created by the timer task on its first run and used for every
     * service query and download.
     */
    public GarleTra hmtmp=null;
    /**
     * Filled once from hm.glbObj.cityid; the catalog scan waits until it is non-empty.
     */
    public String CITYID="";
    private NotificationChannel serviceChannel=null;
    SharedPreferences foody = null;

    long oldTime=0;
    long counter = 0;
    /**
     * 1 means check orders and 2 means pull images; it is recomputed from mode_cnt on every tick.
     */
    long mode=0;
    long mode_cnt=0;

    String baseDir=android.os.Environment.getExternalStorageDirectory()+"/TrueGuide/.Dcity/";


    /**
     * Download catalog keyed by business key, by "cat-" plus category id, or by item id. A TreeMap
     * iterates in key order, so positions stay stable from tick to tick and done_tillnow can
     * resume the walk.
     */
    Map<String,imgObj> itemImages  = new TreeMap<String,imgObj>();

    public static boolean externalMemoryAvailable() {
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * Free bytes are available blocks times block size; for example, 1,000,000 blocks of 4096
     * bytes give 4,096,000,000.
     */
    public static long getAvailableExternalMemorySize() {
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            return availableBlocks * blockSize;
        } else {
            return -1;
        }
    }

    /**
     * Enters the foreground at once. On API 26 and later a notification channel must exist first,
     * so that path goes through startMyOwnForeground.
     */
    public void onCreate() {
        super.onCreate();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            startMyOwnForeground();
        }
        else
            startForeground(1, new Notification());
    }

    private void startMyOwnForeground() {
        // The channel uses IMPORTANCE_NONE, and the ongoing notification built below is posted
        // with id 2 through startForeground.
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
        notificationChannel.setLightColor(Color.BLUE);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(notificationChannel);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
        Notification notification = notificationBuilder.setOngoing(true)
                .setContentTitle("App is running in background")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();
        startForeground(2, notification);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; it runs only as a started service.
        return null;
    }
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Intent restartService = new Intent(getApplicationContext(),
                this.getClass());
        restartService.setPackage(getPackageName());
        startService(restartService);
        System.out.println("Removed ="+rootIntent);
        super.onTaskRemoved(rootIntent);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command rebuilds the timer, and START_STICKY asks the system to recreate the
        // service after it is killed.
        System.out.println("DBG serviceReceived start id " + startId + ": " + intent);
        startTimer();
        return START_STICKY;
    }
    /**
     * Registers the same channel id at high importance; it does nothing before API 26.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            serviceChannel = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);
            serviceChannel.setLightColor(Color.BLUE);
            serviceChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }
    }
    /**
     * Runs one tick and returns the order count found, or 0 when the tick pulls images, is skipped
     * or fails.
     */
    private int getOrderCount(){

        // CITYID is taken only while it is still empty, so the first non-empty city id seen is
        // kept.
        if(hm!=null && hm.glbObj!=null && !hm.glbObj.cityid.isEmpty() && CITYID.isEmpty())
        {
            CITYID = hm.glbObj.cityid;
        }
        if(hm!=null && hm.log!=null )
            hm.log.networkBusyService=false;
        int noOfOrders=0;
        // hmtmp is created by the timer task before this call; without it there is nothing to
        // connect with.
        if(hmtmp==null) return noOfOrders;


        // While the shared log reports networkBusy, the whole tick is skipped before mode_cnt
        // advances, so the order check is postponed rather than lost.
        if(hm!=null && hm.log!=null && hm.log.networkBusy)
        {
            System.out.println("DBG  Outer BUSY Returning");
            return noOfOrders;
        }

        // every 12th tick checks orders, the other ticks pull images
        if(mode_cnt<0) mode_cnt=0;
        // Trace: mode_cnt runs 1 to 11 with mode 2, then reaches 12, giving mode 1 and a reset to
        // 0. With a 10 s timer, orders are checked about every 120 s.
        mode_cnt++;
         mode=2;
        if(mode_cnt==12)
        {
            mode=1;
            mode_cnt=0;
        }

        System.out.println("DBG mode==>"+mode+" stop_download="+stop_download+" total_downloaded="+total_downloaded+" this.itemImages="+this.itemImages.size()+" scanned="+scanned+" mode_cnt="+mode_cnt);
        if(mode==2 ) {
            // Once the scan is done and every entry is counted, image ticks end here before any
            // connection is opened. This includes a scan that found nothing, since 0 >= 0.
            if ((scanned==1 && total_downloaded >= itemImages.size() )  ) {
                return noOfOrders;
            }
            System.out.println("DBG mode==> Pulling Images");
        }



        // The user id saved under usrid in the foody preferences, or an empty string when none is
        // saved.
        if (foody != null)
            oldhm = foody.getString("usrid", "");


        if (hm == null) {
            hmtmp.log.Module_ID = "deliverySystem";
            hmtmp.log.Role_id = "customer";
        } else {
            hmtmp.log.Module_ID = hm.log.Module_ID;
            hmtmp.log.Role_id = hm.log.Role_id;
            // && binds tighter than ||. A usable hm user id (not -1, not empty) is taken and
            // remembered in oldhm, and when oldhm is -1 the hm value is taken even if unusable.
            // Otherwise the saved id is used; for example, hm user -1 with saved 42 gives hmusrid
            // 42.
            if (hm!=null && !hm.glbObj.userid.equalsIgnoreCase("-1") && !hm.glbObj.userid.isEmpty() || oldhm.equalsIgnoreCase("-1"))
                oldhm = hmusrid = hm.glbObj.userid;
            else {
                hmusrid = oldhm;
            }
            // An empty id, such as nothing saved yet, skips the tick.
            if(hmusrid.isEmpty()) {
                System.out.println("DBG In Race");

                return noOfOrders;
            }
        }
        if(mode==2 ) {
            // Skips pulling when every entry is already counted and at least one was downloaded.
            if ((total_downloaded >= itemImages.size()  && total_downloaded!=0))
                return noOfOrders;

            System.out.println("DBG Image PULL STARTED scanned=" + scanned + " done_tillnow="+done_tillnow);
            // A stop from an earlier tick lasts only until here, so each pull tick tries again.
            stop_download = 0;
            hmtmp.log.connect();
            hmtmp.log.networkBusyService=false;
        // connect_status 1 means connected; any other value stops this tick.
        if (hmtmp.log.connect_status != 1) {

            stop_download = 1;
            return noOfOrders;
        }

            // On the scan tick, pullImages only builds itemImages, and downloads begin on the next
            // image tick.
            pullImages(hmtmp);
            if(hm!=null && hm.log!=null )
               hm.log.networkBusyService=false;
        }
        else {
            hmtmp.log.connect();

            stop_download = 0;
            if (hmtmp.log.connect_status != 1) {

                stop_download = 1;
                return noOfOrders;
            }

            // The date is refreshed first because the query counts only orders whose dodate equals
            // today's comm.sysDate, for hmusrid and with status 1.
            hmtmp.set_system_date_and_time();
            hmtmp.glbObj.tlvStr2 = "select count(*) from trueguide.tdotbl  where  dodate='" + hmtmp.comm.sysDate + "'  and usrid='" + hmusrid + "' and status=1 ";
        // networkBusyService is raised only around the query and lowered right after it.
        if(hm!=null && hm.log!=null )
            hm.log.networkBusyService=true;
            hmtmp.get_generic_ex("");
            if(hm!=null && hm.log!=null )
              hm.log.networkBusyService=false;

            // Any nonzero error_code ends the tick with 0 after closing the connection.
            if (hmtmp.log.error_code != 0) {
                hmtmp.log.disconnect_connection();
                return noOfOrders;
            }


            List orderCntLst = hmtmp.glbObj.genMap.get("1");
            if (orderCntLst == null) {
                hmtmp.log.disconnect_connection();
                return noOfOrders;
            }
            // count(*) yields one row, so the first entry of column "1" holds the number; empty,
            // None and null texts are read as 0.
            String orderCntStr = orderCntLst.get(0).toString().trim();

            if (orderCntStr.isEmpty() || orderCntStr.equalsIgnoreCase("None") || orderCntStr.equalsIgnoreCase("null"))
                noOfOrders = 0;
            else
                noOfOrders = Integer.parseInt(orderCntStr);

            // With no orders, nothing is broadcast.
            if (noOfOrders == 0) {
                hmtmp.log.disconnect_connection();
                return noOfOrders;
            }

            // Used only for logging.
            String textContent = "Your  " + noOfOrders + " Orders Status changed";

            // Explicit broadcast to Restarter with action restartserviceFoody; the count travels
            // as a string extra, for example orders = "3".
            Intent intent = new Intent();
            intent.setAction("restartserviceFoody");

            intent.setClass(this, Restarter.class);       //calls the restarter receiver class

            intent.putExtra("orders", "" + noOfOrders);
            sendBroadcast(intent);
            System.out.println("textContent=" + textContent);
        }
        // Closes the connection after a pull tick or after broadcasting a nonzero order count.
        hmtmp.log.disconnect_connection();
        return noOfOrders;
    }
    /**
     * Creates the directory and any missing parents, then returns whether it exists. The result is
     * true when it was already there and false when creation failed.
     */
    boolean createDir(String mDirectory) {
        File mUserImagesDir = new File(mDirectory);
        boolean isDirectoryCreated = mUserImagesDir.exists();
        if (isDirectoryCreated == false) {
            mUserImagesDir.mkdirs();
            isDirectoryCreated = true;
        }

        isDirectoryCreated = mUserImagesDir.exists();
        return isDirectoryCreated;
    }

    private void pullImages(GarleTra hmtmp)   {
        // Free space is re-read only while the cached value is 0 or below 100 MiB (104,857,600
        // bytes); once a larger value is cached it is not checked again. Below that size, or with
        // no storage, pulling stops.
        if(fsize==0 || fsize<100*1024*1024) {
            fsize=getAvailableExternalMemorySize();
            System.out.println("FSIZE="+fsize);
           if(fsize<100*1024*1024  || fsize==-1) stop_download=1;
        }
        if(hm!=null && hm.log!=null )
            hm.log.networkBusyService=false;
        if(stop_download==1)  return ;

        // Yields to other network use before doing anything.
        if(hm!=null && hm.log!=null && hm.log.networkBusy)
        {
            System.out.println("Begining BUSY Returning");
            return ;
        }


        // First pass builds the catalog. scanned is set before the queries, so this pass does not
        // repeat while scanned stays 1, even if a query fails.
        if(scanned==0 && !CITYID.isEmpty() ) {
            createDir(baseDir);

            scanned=1;
            if(hm!=null && hm.log!=null )  hm.log.networkBusyService=true;
            hmtmp.log.networkBusyService=false;

            System.out.println("1.SCANNED ==>"+scanned+" hm.log.networkBusyService="+hm.log.networkBusyService);
            // Business images use the key hid-bid-v-vtype: hid 15 and vtype 2 give 15-bid-v-2,
            // server file /opt/tg/dcimgs/Bid/2/15/img.jpg and local folder baseDir/Bid/2/15. Here
            // categoryid holds the hid.
            hmtmp.glbObj.tlvStr2 = "select vtype,hid,concat(hid,'-bid-v-',vtype) from trueguide.photeltbl where img=1 and cityid='"+CITYID+"'";
            hmtmp.get_generic_ex("");
            if (hmtmp.log.error_code == 0) {
                List vtypelst = hmtmp.glbObj.genMap.get("1");
                List hidlst = hmtmp.glbObj.genMap.get("2");
                List keylst = hmtmp.glbObj.genMap.get("3");
                if(vtypelst!=null && hidlst!=null &&  keylst!=null) {
                    for(int i=0;i<keylst.size();i++) {
                        // An existing entry is reused and reset to not downloaded, so a repeated
                        // scan re-checks it.
                        imgObj fstobj = itemImages.get(keylst.get(i).toString());
                        if (fstobj == null)
                            fstobj = new imgObj();

                        fstobj.categoryid = Integer.parseInt(hidlst.get(i).toString());
                        fstobj.isDownloaded = 0;
                        fstobj.vtype  = Integer.parseInt(vtypelst.get(i).toString());
                        fstobj.path = baseDir + "/Bid/" + fstobj.vtype  + "/" + fstobj.categoryid + "/";

                        String spth="/opt/tg/dcimgs/Bid/" + fstobj.vtype  + "/" + fstobj.categoryid + "/img.jpg";
                        String lpth=fstobj.path+ "/img.anth";

                        fstobj.spath=spth;
                        fstobj.localP=lpth;
                        createDir(fstobj.path);
                        itemImages.put(keylst.get(i).toString(), fstobj);
                    }
                }
            }
            // Category images are keyed "cat-" plus the category id; vtype 1 and category 7 give
            // cat-7 and /opt/tg/dcimgs/1/7/img.jpg. categoryid is selected twice so that column
            // "3" supplies the key.
            hmtmp.glbObj.tlvStr2 = " select vtype,categoryid,categoryid From trueguide.pfoodcategorytbl where img=1 ";
            hmtmp.get_generic_ex("");
            if (hmtmp.log.error_code == 0) {
                List vtypelst = hmtmp.glbObj.genMap.get("1");
                List cidlst = hmtmp.glbObj.genMap.get("2");
                List lstItemId = hmtmp.glbObj.genMap.get("3");
                if(vtypelst!=null && cidlst!=null &&  lstItemId!=null) {
                    for(int i=0;i<lstItemId.size();i++) {
                        imgObj fstobj = itemImages.get("cat-"+lstItemId.get(i).toString()); // kept apart from the items, whose ids are of another table
                        if (fstobj == null)
                            fstobj = new imgObj();

                        fstobj.categoryid = Integer.parseInt(cidlst.get(i).toString());
                        fstobj.isDownloaded = 0;
                        fstobj.vtype  = Integer.parseInt(vtypelst.get(i).toString());
                        fstobj.path = baseDir + "/" + fstobj.vtype  + "/" + fstobj.categoryid + "/";

                        String spth="/opt/tg/dcimgs/" + fstobj.vtype  + "/" + fstobj.categoryid + "/img.jpg";
                        String lpth=fstobj.path+ "/img.anth";

                        fstobj.spath=spth;
                        fstobj.localP=lpth;
                        createDir(fstobj.path);
                        itemImages.put("cat-"+lstItemId.get(i).toString(), fstobj);
                    }
                }
            }

            // Item images for every item flagged img=1, joined to their category to get vtype.
            // Vtype 1, category 7 and item 33 give key 33 and /opt/tg/dcimgs/1/7/33/img.jpg.
            hmtmp.glbObj.tlvStr2 = " select pfoodcategorytbl.vtype,pfoodcategorytbl.categoryid,itemid from trueguide.pitemtbl,trueguide.pfoodcategorytbl where  pitemtbl.catid=pfoodcategorytbl.categoryid and pitemtbl.img=1 ";
            hmtmp.get_generic_ex("");
            if (hmtmp.log.error_code == 0) {
                List vtypelst = hmtmp.glbObj.genMap.get("1");
                List cidlst = hmtmp.glbObj.genMap.get("2");
                List itemidlst = hmtmp.glbObj.genMap.get("3");
                if(vtypelst!=null && cidlst!=null &&  itemidlst!=null) {
                    for(int i=0;i<itemidlst.size();i++) {
                        imgObj fstobj = itemImages.get(itemidlst.get(i).toString());
                        if (fstobj == null)
                            fstobj = new imgObj();

                        fstobj.categoryid = Integer.parseInt(cidlst.get(i).toString());
                        fstobj.isDownloaded=0;
                        fstobj.vtype  = Integer.parseInt(vtypelst.get(i).toString());
                        fstobj.itemid=itemidlst.get(i).toString();

                        fstobj.path = baseDir + "/" + fstobj.vtype + "/"  + fstobj.categoryid + "/" + fstobj.itemid + "/";

                        String spth="/opt/tg/dcimgs/" + fstobj.vtype + "/"  + fstobj.categoryid + "/" + fstobj.itemid + "/img.jpg";
                        String lpth=fstobj.path+ "/img.anth";

                        fstobj.spath=spth;
                        fstobj.localP=lpth;
                        createDir(fstobj.path);

                        itemImages.put(itemidlst.get(i).toString(), fstobj);
                    }
                }
            }
            // After the scan, pulling stops when error_code is 101 or the library reports
            // connect_status 0; either way this tick returns without downloading.
            if (hmtmp != null && hmtmp.log != null && hmtmp.log.error_code != 101 && TrueGuideLibrary.connect_status == 0)
                stop_download = 1;
            else if (hmtmp != null && hmtmp.log != null && hmtmp.log.error_code == 101)
                stop_download = 1;
            if(hm!=null && hm.log!=null )  hm.log.networkBusyService=false;

            System.out.println("2.SCANNED ==>"+scanned+" hm.log.networkBusyService="+hm.log.networkBusyService);
            return;
        }
        else {
            if(itemImages.size()==0) return ;

            System.out.println("total_downloaded done_tillnow="+done_tillnow+" itemImages.size()="+itemImages.size()+" total_downloaded="+total_downloaded);
            // When the walk has passed every entry but some are still missing, it starts again
            // from the first. Example: 25 entries, done_tillnow 25 and total_downloaded 20 reset
            // done_tillnow to 0.
            if(done_tillnow==itemImages.size() && total_downloaded< done_tillnow )
                done_tillnow=0;
            // i counts files actually fetched this tick, and j is the 1-based position in key
            // order.
            int i=0,j=0;

            boolean marked=false;

            for (Map.Entry<String, imgObj> entry : itemImages.entrySet()) {
                if(hm!=null && hm.log!=null )  hm.log.networkBusyService=false;

                // Checked before each entry, so a busy network ends the walk at once.
                if(hm!=null && hm.log!=null && hm.log.networkBusy)
                {
                    System.out.println("Deep BUSY Returning");
                    return ;
                }

                imgObj fstobj = entry.getValue();

                File buffered_File = null;
                j++;
                // Entries passed in earlier ticks are skipped.
                if(j<=done_tillnow) continue;

                if(!marked ){
                    System.out.println("DBG Marking "+j);
                    marked=true;
                }



                // After 10 fetches the tick ends before done_tillnow advances, so this entry is
                // the first one visited next tick. Example: starting from done_tillnow 0, ten new
                // files bring it to 10 and entry 11 waits. Files already on disk do not count
                // toward the 10.
                if(i>=10)
                {
                    System.out.println("COMMN i="+i+"j="+j+" total_downloaded="+total_downloaded+" done_tillnow="+done_tillnow+" SZ="+itemImages.size()+" fstobj.isDownloaded="+fstobj.isDownloaded+" lpath"+fstobj.localP);

                    return;
                }

                done_tillnow++;

                // Entries already marked downloaded are passed over without touching the disk.
                if (fstobj.isDownloaded == 0) {
                    File flpath = new File(fstobj.localP);
                    if (!flpath.exists()) {

                        if(hm!=null && hm.log!=null )  hm.log.networkBusyService=true;

                        // Fetches the server file spath into localP while networkBusyService is
                        // raised.
                        buffered_File = hmtmp.Download_File(fstobj.spath, fstobj.localP);
                        System.out.println("DBG file="+buffered_File+" hmtmp.log.connect_status="+TrueGuideLibrary.connect_status);
                        if(hm!=null && hm.log!=null )  hm.log.networkBusyService=false;

                        // error_code 2 marks the entry finished and counted without checking the
                        // file.
                        if (hmtmp.log.error_code == 2) {
                            fstobj.isDownloaded = 1;
                            total_downloaded++;
                            continue;
                        }
                        // A null file, error_code 101 or a lost connection stops pulling.
                        // done_tillnow already includes this entry, so it is skipped until the
                        // walk wraps around.
                        if (buffered_File == null || hmtmp.log.error_code == 101) {
                            stop_download = 1;
                            return;
                        }
                        else if(TrueGuideLibrary.connect_status==0 ) {
                            stop_download = 1;
                            return ;
                        }
                        System.out.println("hmtmp.log.error_code="+hmtmp.log.error_code);
                        if (hmtmp.log.error_code == 2) {
                            fstobj.isDownloaded = 1;
                            total_downloaded++;
                            continue;
                        }
                        i++;

                        System.out.println("New Download " + fstobj.spath + " total_downloaded=" + total_downloaded+" SZ="+itemImages.size()+" i="+i);
                    }
                    // Checks the file whether it was just fetched or already present. More than
                    // 500 bytes counts as downloaded; anything smaller is deleted and left at 0 so
                    // a later walk fetches it again.
                    flpath = new File(fstobj.localP);
                    if (flpath.exists()) {
                        if (flpath.length() > 500) {
                            fstobj.isDownloaded = 1;
                            total_downloaded++;
                            System.out.println( " total_downloaded=" + total_downloaded + " pth=" + fstobj.localP+" i="+i+" FSIZE="+flpath.length());
                        }
                        else {
                            fstobj.isDownloaded = 0;
                            System.out.println("Removing Corrupted =" + fstobj.localP);
                            flpath.delete();
                        }
                    }
                    itemImages.put(entry.getKey(), fstobj);
                }
            }


        }
    }

    /**
     * Stops the timer, then broadcasts RESET_F explicitly to Restarter.
     */
    @Override
    public void onDestroy() {
        System.out.println("DBG service Destroyed .. ");
        stoptimertask();
        super.onDestroy();
        lastepoch=0;
        System.out.println("DBG service restart attempted");
        Intent intent = new Intent();
        intent.setAction("RESET_F");

        intent.setClass(this, Restarter.class);       //calls the restarter receiver class
        this.sendBroadcast(intent);
    }

    private Timer timer;
    private TimerTask timerTask;


    public void initializeTimerTask() {

        // Runs on the Timer's background thread. hmtmp and foody are created on the first run
        // because getOrderCount uses both.
        timerTask = new TimerTask() {
            public void run() {

                Log.i("in timer", "in timer ++++  " + (counter++));
                if (hmtmp == null)
                    hmtmp = new GarleTra(service.this);
                if (foody == null)
                    foody = getSharedPreferences("foody", Context.MODE_PRIVATE);
                getOrderCount();

            }
        };
    }


    public void startTimer() {
        // Any earlier timer is cancelled first, so repeated start commands do not leave two timers
        // running. The task first runs after 10 s, then with a 10 s fixed delay between runs, so a
        // slow tick pushes later ones back.
        stoptimertask();
        timer = new Timer();
        initializeTimerTask();
        timer.schedule(timerTask, 10000, 10000);
    }
    public void stoptimertask() {
        // Does nothing when no timer exists. A cancelled Timer cannot be scheduled again, so the
        // field is cleared for startTimer to build a new one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

}
