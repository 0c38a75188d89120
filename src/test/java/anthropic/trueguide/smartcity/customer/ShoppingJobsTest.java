/*
 * Drives the customer's shopping screens under Robolectric against a live database. Each test
 * seeds shops, categories, items, packages and delivery types with SQL, walks the screens by
 * tapping list rows and buttons, and then checks the texts shown, the toasts, the cart totals in
 * fl.glbObj and the rows the order leaves. The seeding helpers share state: shop() stores the new
 * shop's id in hid, and category(), item() and pkg() attach to whichever shop was made last, so a
 * shop's contents must be added before the next shop is made. The navigation helpers chain hub,
 * shops, menu, items and packages, and each one waits through loaded() for the next screen's list.
 * offline() points the first host at a closed local port to drive the failure paths.
 */
package anthropic.trueguide.smartcity.customer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import trueguidelibrary.TrueGuideLibrary;

/**
 * Shopping: category, shops, menu, items, packages and cart, place order, online payment. The shops,
 * their menus and the delivery types are rows the merchant's software leaves; the customer lives in Hubli.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingJobsTest extends AppDriver {
    /**
     * Login number of the customer created before each test; hub() logs in with it again.
     */
    static final String MOBILE = "9845000001";
    /**
     * The customer's fix in degrees; shop() derives the stored radians from these, and the saved
     * order's lat and long must equal them as strings.
     */
    static final double LAT = 15.3647, LNG = 75.124;
    /**
     * usrid is the customer's id, set before each test; hid is the id of the shop made last, read
     * by category(), item() and pkg() and by the menu-search check that expects 'Annapoorna:'
     * followed by it.
     */
    long usrid, hid;

    @Before
    public void customerWithFix() throws Exception {
        // customer() returns the new user's id, which the tests compare with the usrid columns the
        // app writes.
        usrid = customer(MOBILE, "secret", 1);
        fix(LAT, LNG);
    }

    /** Puts (or with null takes away) the phone's last known GPS position. */
    void fix(Double lat, double lng) {
        // A null Location means no fix, so fix(null, 0) makes the order screen's location button
        // report that GPS gives nothing.
        Location l = null;
        if (lat != null) {
            l = new Location(LocationManager.GPS_PROVIDER);
            l.setLatitude(lat);
            l.setLongitude(lng);
            l.setTime(System.currentTimeMillis());
        }
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /** A shop of the vertype in the customer's city, `away` radians of latitude north of the customer (stored in radians), approved. */
    long shop(String name, int vtype, double away, int opay, int mindist, int mincost) throws Exception {
        // hlat is the customer's latitude in radians plus `away`, and hlong equals the customer's,
        // so the two points differ only along a meridian; away 0.0001 puts the shop about 0.637 km
        // off. delchrgs is always 20, which is the +(20) in the cart totals, and a mincost of -1
        // is shown as -X-. The returned id also replaces hid.
        hid = sql("insert into trueguide.photeltbl(hname, type, contact, cityid, city, area, hlat, hlong, vtype, status, mindist, mincost,"
                + " delchrgs, opay, acntdesc, ipredirect) values (?, 'Veg', '0836-2364', (select min(cityid) from trueguide.pdscitytbl),"
                + " 'Hubli', 'Keshwapur', ?, ?, ?, 1, ?, ?, 20, ?, 'acc_9', 'NA') returning hid",
                name, Math.toRadians(LAT) + away, Math.toRadians(LNG), vtype, mindist, mincost, opay);
        sql("insert into trueguide.thmtbl(usrid, hid, status) values (99, ?, 1)", hid);
        return hid;
    }

    long category(String name) throws Exception {
        // Each call makes a fresh category id and then names it for the shop in hid, so no two
        // shops share a category id.
        long c = sql("insert into trueguide.pfoodcategorytbl(vtype) values (1) returning categoryid");
        sql("insert into trueguide.thotelcategorytbl(categoryid, category, hid) values (?, ?, ?)", c, name, hid);
        return c;
    }

    long item(long category, String name) throws Exception {
        // Returns the pitemid, which is the key that pkg() and the cached-image path use.
        long p = sql("insert into trueguide.pitemtbl(catid) values (?) returning itemid", category);
        sql("insert into trueguide.titemtbl(pitemid, itemname, categoryid, hid, status) values (?, ?, ?, ?, 1)", p, name, category, hid);
        return p;
    }

    void pkg(long item, String desc, int cost, int status) throws Exception {
        sql("insert into trueguide.titempackagetbl(hid, pitemid, itemcost, descrption, status) values (?, ?, ?, ?, ?)", hid, item, cost, desc, status);
    }

    /** Hotel Annapoorna near the customer: Meals (Veg Thali: Full 120, Mini 80, Family off; Curd Rice: Bowl 50), Sweets (Jamun: 2 pcs 30). */
    long annapoorna(int opay) throws Exception {
        long h = shop("Annapoorna", 1, 0.0001, opay, 5, 100);
        long meals = category("Meals"), sweets = category("Sweets");
        long thali = item(meals, "Veg Thali"), rice = item(meals, "Curd Rice"), jamun = item(sweets, "Jamun");
        pkg(thali, "Full", 120, 1);
        pkg(thali, "Mini", 80, 1);
        // Status 0 keeps this package off the packages screen: only Full and Mini are listed,
        // numbered 1 and 2.
        pkg(thali, "Family", 300, 0);
        pkg(rice, "Bowl", 50, 1);
        pkg(jamun, "2 pcs", 30, 1);
        // Delivery types carry no shop id, so all shops share them. delivery() expects the spinner
        // to hold three entries for these two rows, and index 1 is Home delivery, as the saved
        // order's dtype shows.
        sql("insert into trueguide.dtypetbl(dname) values ('Home delivery'), ('Pick up')");
        return h;
    }

    // ---- the way through the screens ----

    NewPostWelCome hub(int tile) throws Exception {
        // Logs in and follows the order list to the welcome screen. The tile tapped there picks
        // the category: hotels gives vtype 1 and groceries gives vtype 2, as the first test's rows
        // show.
        Activity orders = Robolectric.buildActivity(WelComeTodayDeliveryOrderList.class, login(MOBILE, "secret")).setup().get();
        NewWelcome welcome = follow(orders, NewWelcome.class);
        click(welcome, tile);
        return follow(welcome, NewPostWelCome.class);
    }

    NewHotelsScreen shops() throws Exception {
        NewPostWelCome hub = hub(R.id.hotels);
        // The hub has just found or created the customer's tfoodytbl record, so this update must
        // come after hub() and before the shops button is pressed.
        sql("update trueguide.tfoodytbl set status = 1 where usrid = ?", usrid);
        click(hub, R.id.shops);
        return loaded(follow(hub, NewHotelsScreen.class), R.id.htls);
    }

    Hotel_Name_Menu menu(NewHotelsScreen shops, String shop) {
        // Taps the first row whose item contains the text, then waits until the next screen's list
        // has an adapter before reading it.
        tap(shops, R.id.htls, shop);
        return loaded(follow(shops, Hotel_Name_Menu.class), R.id.categories);
    }

    FoodItemList items(Hotel_Name_Menu menu, String category) {
        tap(menu, R.id.categories, category);
        return loaded(follow(menu, FoodItemList.class), R.id.items);
    }

    AddViewItemPackages packages(FoodItemList items, String item) {
        tap(items, R.id.items, item);
        return loaded(follow(items, AddViewItemPackages.class), R.id.packages);
    }

    /** On the packages: taps the package, types the quantity, presses add/update/remove; back on the packages. */
    AddViewItemPackages choose(AddViewItemPackages pkgs, String pkg, String quantity, int button) {
        tap(pkgs, R.id.packages, pkg);
        ItemDetails details = follow(pkgs, ItemDetails.class);
        // An empty quantity leaves the box empty; remove accepts that, while add refuses it with a
        // toast.
        type(details, R.id.quantity, quantity);
        click(details, button);
        // Returns the packages screen that details goes back to, once its list is rebound, so the
        // IN CART marks can be read.
        return loaded(follow(details, AddViewItemPackages.class), R.id.packages);
    }

    <T extends Activity> T back(Activity from, Class<T> to) {
        // Back either finishes the screen or starts another; the screen reached is then taken from
        // the one that was pressed.
        from.onBackPressed();
        return follow(from, to);
    }

    /** Opens the order screen from the cart, its first delivery type chosen. */
    Manage_Order_New cart(Activity from) {
        // The cart menu item; on the menu screen with an empty cart it only toasts and starts
        // nothing.
        shadowOf(from).clickMenuItem(R.id.man);
        // After the three delivery entries arrive, index 1 is selected rather than 0, because a
        // spinner left at its first entry makes place ask for a delivery type.
        Manage_Order_New order = delivery(follow(from, Manage_Order_New.class));
        ((Spinner) order.findViewById(R.id.spndelivery)).setSelection(1);
        return order;
    }

    /** Does the step with the server out of reach (a closed port) and waits for the screen's answer. */
    void offline(Runnable step) {
        // The first host is saved and restored in finally, so later steps reach the server even if
        // the step throws.
        String server = TrueGuideLibrary.Hostnames[0];
        fl.log.disconnect_connection();
        // Port 1 on the local host is closed, so any request the step makes fails; the tests
        // expect a toast of Something went wrong:101 and no new screen.
        TrueGuideLibrary.Hostnames[0] = "127.0.0.1:1";
        try {
            step.run();
            // The screen's latest dialog closing marks that the screen has handled the failed
            // request.
            waitFor("the order's answer", () -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            TrueGuideLibrary.Hostnames[0] = server;
        }
    }

    static Manage_Order_New delivery(Manage_Order_New order) {
        // Selecting or reading the spinner before its count reaches 3 would act on a list that is
        // not yet filled.
        waitFor("the delivery types", () -> ((Spinner) order.findViewById(R.id.spndelivery)).getAdapter().getCount() == 3);
        return order;
    }

    static <T extends Activity> T loaded(T a, int list) {
        // The lists get their adapter only once their data has loaded, so a non-null adapter is
        // the sign that the rows can be read.
        waitFor("the list of " + a.getClass().getSimpleName(), () -> ((ListView) a.findViewById(list)).getAdapter() != null);
        return a;
    }

    /** The texts of each row of the list, as its adapter binds them. */
    static List<List<String>> lines(Activity a, int list) {
        ListView lv = a.findViewById(list);
        List<List<String>> out = new ArrayList<>();
        // Each row is built fresh with a null convertView, so the texts come from the adapter's
        // own binding; an empty list gives an empty result.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) out.add(texts(lv.getAdapter().getView(i, null, lv)));
        return out;
    }

    static void tap(Activity a, int list, String text) {
        ListView lv = a.findViewById(list);
        Adapter ad = lv.getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            // Matching is by substring of the item's toString and the first match wins, so a short
            // text can pick an earlier row whose item merely contains it.
            if (ad.getItem(i).toString().contains(text)) {
                // No row view is passed; position and id are both i.
                lv.performItemClick(null, i, i);
                return;
            }
        }
        // When nothing matches, the error carries every row's texts, which shows what the screen
        // did load.
        throw new AssertionError(text + " not listed in " + lines(a, list));
    }

    static void search(Activity a, int toolbar, String query) {
        idle();
        // The query is set with submit true, which fires the search view's submit listener as a
        // press of search would; the screens toast for two letters and open the item list for
        // three or more.
        Toolbar bar = a.findViewById(toolbar);
        ((SearchView) bar.getMenu().findItem(R.id.search_action).getActionView()).setQuery(query, true);
    }

    static String toast() {
        // If the last action showed no toast, this still returns the text of an earlier toast.
        return ShadowToast.getTextOfLatestToast();
    }

    // ---- the tests ----

    @Test
    public void categoryFindsOrCreatesTheCustomerRecordAndOpensTheHub() throws Exception {
        // The groceries tile creates the customer's vtype 2 record and a payment row dated today.
        NewPostWelCome hub = hub(R.id.groceries);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        assertEquals(asList(asList("" + usrid, "2")), rows("select usrid, vtype from trueguide.tfoodytbl"));
        assertEquals(asList("" + usrid, "foody", "hotel", today), rows("select usrid, role, suite, rechargedate from trueguide.tuserpaymenttbl").get(0));

        // Each hub button is tapped in turn and must start its own screen; the hub itself stays
        // open, so the loop can tap the next button.
        int[] buttons = {R.id.shops, R.id.subscribed, R.id.orderstatus, R.id.todayorders, R.id.itemsearch};
        Class<?>[] screens = {NewHotelsScreen.class, Subscribed_Hotel.class, View_Order_Status.class, TodayDeliveryOrderList.class, new_gen_item_search.class};
        for (int i = 0; i < buttons.length; i++) {
            click(hub, buttons[i]);
            assertEquals(screens[i].getName(), waitForNext(hub).getComponent().getClassName());
        }
        // another category gets its own record; coming back to one finds the record it has
        NewWelcome welcome = back(hub, NewWelcome.class);
        click(welcome, R.id.hotels);
        welcome = back(follow(welcome, NewPostWelCome.class), NewWelcome.class);
        click(welcome, R.id.groceries);
        follow(welcome, NewPostWelCome.class);
        // Two records, in vtype order, and two payment rows: the second groceries visit added
        // neither.
        assertEquals(asList(asList("" + usrid, "1"), asList("" + usrid, "2")), rows("select usrid, vtype from trueguide.tfoodytbl order by vtype"));
        assertEquals(2, rows("select * from trueguide.tuserpaymenttbl").size());
    }

    @Test
    public void shopsOfTheCategoryInTheCityWithTheirTermsOpenTheMenuOrTheSearch() throws Exception {
        // Four shops, two of them listed. Annapoorna and Far Dhaba are vtype 1 in Hubli, while
        // Kirana is vtype 2 and Elsewhere is moved to Dharwad. Rotis and Jamun Roti belong to Far
        // Dhaba, the shop made just before them.
        annapoorna(0);
        shop("Far Dhaba", 1, 0.002, 0, 10, -1);
        item(category("Rotis"), "Jamun Roti");
        shop("Kirana", 2, 0.0001, 0, 5, 100);
        long dharwad = sql("insert into trueguide.pdscitytbl(cityname, redirectip) values ('Dharwad', 'NA') returning cityid");
        sql("update trueguide.photeltbl set cityid = ? where hid = ?", dharwad, shop("Elsewhere", 1, 0.0001, 0, 5, 100));
        NewHotelsScreen shops = shops();

        List<List<String>> listed = lines(shops, R.id.htls);
        assertEquals(2, listed.size());
        // The test does not rely on listing order: the near row is found by name, and the far row
        // is the other index, since XOR with 1 turns 0 into 1 and 1 into 0.
        List<String> near = listed.get(listed.get(0).contains("Annapoorna") ? 0 : 1), far = listed.get(listed.indexOf(near) ^ 1);
        assertTrue(near.containsAll(asList("Annapoorna", "CITY:Hubli", "CONTACT:0836-2364", "MIN. ORDER DISTANCE:5KM", "MIN. ORDER AMOUNT:100",
                "DELIVERY CHARGES:20")));
        // The second text of each row holds the distance. Stripping all but digits and dots leaves
        // the number, which should be 0.6371 km for Annapoorna and 12.742 km for Far Dhaba, within
        // 0.011.
        assertEquals(distance(0.0001), Double.parseDouble(near.get(1).replaceAll("[^0-9.]", "")), 0.011);
        assertEquals(distance(0.002), Double.parseDouble(far.get(1).replaceAll("[^0-9.]", "")), 0.011);
        // Far Dhaba's mincost of -1 is shown as -X- instead of a number.
        assertTrue(far.contains("MIN. ORDER AMOUNT:-X-"));

        // Two letters are refused with a toast, while three ('jam') already start a search.
        search(shops, R.id.toolbar, "ja");
        assertEquals("Please Enter the item name more than three chars.", toast());
        List<String> jamun = rows("select categoryid, pitemid from trueguide.titemtbl where itemname = 'Jamun'").get(0);
        // An empty file at the item's image path, under folders named by category id and pitemid,
        // lets the list's flag entry be checked against this path.
        File img = new File(Environment.getExternalStorageDirectory(), "TrueGuide/.Dcity/1/" + jamun.get(0) + "/" + jamun.get(1) + "/img.anth");
        // Both calls must succeed; a file left from an earlier run makes createNewFile return
        // false and fails the test here.
        assertTrue(img.getParentFile().mkdirs() && img.createNewFile());
        search(shops, R.id.toolbar, "jam");
        FoodItemList found = loaded(follow(shops, FoodItemList.class), R.id.items);
        // jam matches Jamun from Annapoorna and Jamun Roti from Far Dhaba, in that order.
        assertEquals(asList("ITEM: Jamun", "ITEM: Jamun Roti"), asList(lines(found, R.id.items).get(0).get(0), lines(found, R.id.items).get(1).get(0)));
        // the search list reloaded (search box cleared) still finds the item's cached image
        ListView list = found.findViewById(R.id.items);
        Adapter first = list.getAdapter();
        // Rows of the search list are maps, and flag holds the image path found for the item.
        assertEquals(img.getPath(), ((Map<?, ?>) first.getItem(0)).get("flag"));
        search(found, R.id.toolbar, "ja");
        search(found, R.id.toolbar, "");
        // A new adapter instance shows the list was rebuilt after the box was cleared; the same
        // flag check then runs on the rebuilt rows.
        waitFor("the reloaded list", () -> list.getAdapter() != first);
        assertEquals(img.getPath(), ((Map<?, ?>) list.getAdapter().getItem(0)).get("flag"));

        // Both shops were stored with ipredirect NA, and opening the menu must leave the first
        // host as it was.
        String server = TrueGuideLibrary.Hostnames[0];
        Hotel_Name_Menu menu = menu(shops, "Annapoorna");
        assertEquals(server, TrueGuideLibrary.Hostnames[0]);
        // Meals and Sweets.
        assertEquals(2, lines(menu, R.id.categories).size());
    }

    /** The shops query's distance (great circle on the stored numbers) from the customer to a shop `away` off. */
    /** Kilometres along a meridian: 0.001 rad of latitude = 6.371 km. */
    static double distance(double away) {
        // Both points share a longitude, so the great-circle distance is the latitude gap times
        // the Earth's radius of 6371 km: 0.0001 gives 0.6371 and 0.002 gives 12.742.
        return away * 6371;
    }

    @Test
    public void menuListsCategoriesWithItemCountsSearchesTheShopAndGuardsAnEmptyCart() throws Exception {
        annapoorna(0);
        Hotel_Name_Menu menu = menu(shops(), "Annapoorna");
        // TOTAL ITEMS counts the items in each category: Meals holds Veg Thali and Curd Rice,
        // Sweets holds only Jamun.
        assertEquals(asList(asList("CATEGORY NO:1", "CATEGORY:Meals", "TOTAL ITEMS:2"), asList("CATEGORY NO:2", "CATEGORY:Sweets", "TOTAL ITEMS:1")),
                lines(menu, R.id.categories));

        // An empty cart gives a toast and starts no screen.
        shadowOf(menu).clickMenuItem(R.id.man);
        assertEquals("No item selected to order", toast());
        assertNull(shadowOf(menu).getNextStartedActivity());

        FoodItemList sweets = items(menu, "Sweets");
        assertEquals(asList(asList("ITEM: Jamun", "STATUS:AVAILABLE")), lines(sweets, R.id.items));

        // The menu's own search uses toolbar2, and its rows carry the shop name and id.
        search(menu, R.id.toolbar2, "ri");
        assertEquals("Please Enter the item name more than three chars.", toast());
        search(menu, R.id.toolbar2, "rice");
        FoodItemList found = loaded(follow(menu, FoodItemList.class), R.id.items);
        assertEquals(asList(asList("ITEM: Curd Rice", "STATUS:AVAILABLE", "Annapoorna:" + hid)), lines(found, R.id.items));
    }

    @Test
    public void itemsOfTheCategoryMarkWhatIsInTheCartAndOpenThePackages() throws Exception {
        annapoorna(0);
        FoodItemList items = items(menu(shops(), "Annapoorna"), "Meals");
        // Curd Rice is listed first even though Veg Thali was inserted first.
        assertEquals(asList(asList("ITEM: Curd Rice", "STATUS:AVAILABLE"), asList("ITEM: Veg Thali", "STATUS:AVAILABLE")), lines(items, R.id.items));

        AddViewItemPackages pkgs = choose(packages(items, "Veg Thali"), "Full", "2", R.id.add);
        items = loaded(back(pkgs, FoodItemList.class), R.id.items);
        // After Full ×2 is added the rows bind with different label spellings, and the item in the
        // cart gains IN CART:Added.
        assertEquals(asList(asList("Item : Curd Rice", "STATUS: AVAILABLE"), asList("ITEM : Veg Thali", "STATUS:AVAILABLE", "IN CART:Added")),
                lines(items, R.id.items));
        // One cart line: 2 × 120 = 240, plus the 20 delivery charge, makes 260.
        assertTrue(texts(items).containsAll(asList("1", "240.0+(20)=260.0")));
    }

    @Test
    public void packagesGoIntoTheCartChangeQuantityAndLeaveIt() throws Exception {
        annapoorna(0);
        AddViewItemPackages pkgs = packages(items(menu(shops(), "Annapoorna"), "Meals"), "Veg Thali");
        // Family has status 0 and is left out, so Mini is package 2.
        assertEquals(asList(asList("PACKAGE NO:1", "PACKAGE: Full", "STATUS:AVAILABLE", "COST:120"),
                asList("PACKAGE NO:2", "PACKAGE: Mini", "STATUS:AVAILABLE", "COST:80")), lines(pkgs, R.id.packages));

        tap(pkgs, R.id.packages, "Full");
        ItemDetails details = follow(pkgs, ItemDetails.class);
        // A package not yet in the cart shows dashes in its cart fields.
        assertTrue(texts(details).containsAll(asList("ITEM:Veg Thali", "PACKAGE:Full", "UNIT COST:120", "IN CART QUANTITY:-", "IN CART:-")));
        // Add with an empty quantity is refused and no screen starts.
        click(details, R.id.add);
        assertEquals("Please enter the quantity", toast());
        assertNull(shadowOf(details).getNextStartedActivity());
        type(details, R.id.quantity, "2");
        click(details, R.id.add);
        pkgs = loaded(follow(details, AddViewItemPackages.class), R.id.packages);
        assertTrue(lines(pkgs, R.id.packages).get(0).contains("IN CART:Added"));
        // The cart totals live in fl.glbObj: one line, 2 × 120 = 240.
        assertEquals(1, fl.glbObj.tot_items);
        assertEquals(240f, fl.glbObj.tot_cost, 0);

        tap(pkgs, R.id.packages, "Full");
        details = follow(pkgs, ItemDetails.class);
        assertTrue(texts(details).containsAll(asList("IN CART QUANTITY:2", "IN CART COST:240.0", "IN CART:Added")));
        type(details, R.id.quantity, "3");
        // Update replaces quantity 2 with 3, and then Mini ×1 is added: two lines, 3 × 120 + 80 =
        // 440.
        click(details, R.id.update);
        pkgs = choose(loaded(follow(details, AddViewItemPackages.class), R.id.packages), "Mini", "1", R.id.add);
        assertEquals(2, fl.glbObj.tot_items);
        assertEquals(440f, fl.glbObj.tot_cost, 0);

        // Remove needs no quantity, and afterwards only the Mini line stays.
        pkgs = choose(pkgs, "Full", "", R.id.remove);
        assertEquals(asList("Mini"), fl.glbObj.o_pkg_desc);
        tap(pkgs, R.id.packages, "Mini");
        // Leaving the details screen by back changes nothing in the cart.
        pkgs = loaded(back(follow(pkgs, ItemDetails.class), AddViewItemPackages.class), R.id.packages);
        FoodItemList items = back(pkgs, FoodItemList.class);
        // One line: 80 plus the 20 delivery charge.
        assertTrue(texts(items).containsAll(asList("1", "80.0+(20)=100.0")));
    }

    @Test
    public void cashOnDeliveryPlacesTheOrderWithOneRowPerCartLine() throws Exception {
        long h = annapoorna(0);
        FoodItemList items = items(menu(shops(), "Annapoorna"), "Meals");
        // Full ×2 and Curd Rice Bowl ×1 each go into the cart from their own packages screen, and
        // two backs reach the menu.
        items = back(choose(packages(items, "Veg Thali"), "Full", "2", R.id.add), FoodItemList.class);
        AddViewItemPackages pkgs = choose(packages(loaded(items, R.id.items), "Curd Rice"), "Bowl", "1", R.id.add);
        Hotel_Name_Menu menu = loaded(back(back(pkgs, FoodItemList.class), Hotel_Name_Menu.class), R.id.categories);
        // 240 + 50 = 290, plus 20 delivery, makes 310.
        assertTrue(texts(menu).containsAll(asList("2", "290.0+(20)=310.0")));

        Manage_Order_New order = cart(menu);
        // With opay 0 the screen offers cash on delivery only; the address texts shown are the
        // ones later saved on the order row.
        assertTrue(texts(order).containsAll(asList("HOTEL:Annapoorna", "Order Cost:290.0", "Total Items:2", "City: Hubli",
                "Vidyanagar", "12", "MG Road", "Clock tower", "PAYMENT OPTION: CASH ON DELIVERY ONLY")));

        click(order, R.id.viewoitems);
        View_Order_Items view = follow(order, View_Order_Items.class);
        RecyclerView rv = view.findViewById(R.id.recyclerviewvwordritm);
        assertEquals(2, rv.getAdapter().getItemCount());
        // No layout pass runs on the recycler, so a row is created and bound by hand to read the
        // first cart line.
        RecyclerView.ViewHolder row = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(row, 0);
        assertTrue(texts(row.itemView).containsAll(asList("Item Name:Veg Thali", "Package:Full", "Quantity:2", "Total Cost:240.0")));

        // Back on the order screen, the delivery types load again with none chosen, which is why
        // place later asks for one.
        order = delivery(back(view, Manage_Order_New.class));
        // The location tap starts with the permission denied; a thread grants it 1.5 s later, as
        // the user's answer to the prompt would.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        new Thread(() -> { // the user answers the location prompt
            try { Thread.sleep(1500); } catch (InterruptedException e) { return; }
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }).start();
        long tap = System.currentTimeMillis();
        click(order, R.id.loc);
        long held = System.currentTimeMillis() - tap;
        // The tap must return within 1 s, before the grant arrives, so the screen asks for the
        // permission without blocking on the answer.
        assertTrue("the tap held the screen " + held + " ms", held < 1000);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(order).getNextStartedActivity().getAction()); // the prompt
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(order).getLastRequestedPermission().requestedPermissions[0]);
        waitFor("the prompt's answer", () -> app.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == 0);
        // With the permission granted, the second tap fills in the fix, and lat shows 15.3647.
        click(order, R.id.loc);
        assertEquals("" + LAT, ((EditText) order.findViewById(R.id.lattxt)).getText().toString());
        click(order, R.id.place);
        assertEquals("Please Select the delivery type", toast());
        ((Spinner) order.findViewById(R.id.spndelivery)).setSelection(1);
        // Placing the order with the server unreachable toasts error 101 and starts nothing;
        // placing it again then succeeds.
        offline(order.findViewById(R.id.place)::performClick);
        assertEquals("Something went wrong:101", toast());
        assertNull(shadowOf(order).getNextStartedActivity());
        click(order, R.id.place);
        assertEquals(WelComeTodayDeliveryOrderList.class.getName(), waitForNext(order).getComponent().getClassName());
        assertEquals("Order placed Successfully....", toast());

        String fid = rows("select fid from trueguide.tfoodytbl").get(0).get(0);
        // Exactly one order row, so the failed attempt wrote none; it has status 0, delivery
        // charge 20, vtype 1 and Home delivery, the type at index 1.
        assertEquals(asList(asList("" + h, fid, "0", "" + usrid, "Asha", "MG Road", "Vidyanagar", "12", "" + LAT, "" + LNG, "Annapoorna",
                "Home delivery", "20", "1", "Hubli")), rows("select hid, fid, status, usrid, name, dstreet, darea, dhno, lat, long, hotelname,"
                + " dtype, delchrg, vtype, dcity from trueguide.tdotbl"));
        // One item row per cart line, joined on doid and ordered by cost, so Veg Thali (120) comes
        // before Curd Rice (50).
        assertEquals(asList(asList("Veg Thali", "2", "120", "Full"), asList("Curd Rice", "1", "50", "Bowl")),
                rows("select itemname, quantity, itemcost, descrption from trueguide.tdoitemtbl, trueguide.tdotbl"
                        + " where tdoitemtbl.doid = tdotbl.doid order by itemcost desc"));
    }

    @Test
    public void orderRulesRefuseTooFarAndTooSmallOrdersAndTheLocationWithoutFix() throws Exception {
        // With opay 2, an order that passes the checks opens a choice dialog, and its second item
        // leads to the payment screen.
        annapoorna(2);
        // Far Dhaba lies 12.742 km away with a limit of 10 km; its Roti Plate costs 40.
        shop("Far Dhaba", 1, 0.002, 0, 10, -1);
        pkg(item(category("Rotis"), "Roti"), "Plate", 40, 1);
        NewHotelsScreen shops = shops();
        AddViewItemPackages pkgs = choose(packages(items(menu(shops, "Far Dhaba"), "Rotis"), "Roti"), "Plate", "1", R.id.add);
        Manage_Order_New order = cart(pkgs);
        // The fix is removed before the location tap, so the tap toasts and the latitude box keeps
        // 0.
        fix(null, 0);
        click(order, R.id.loc);
        assertEquals("We are not able to get lat long turn on GPS", toast());
        assertEquals("0", ((EditText) order.findViewById(R.id.lattxt)).getText().toString());
        click(order, R.id.place);
        // The refusal quotes the shop's mindist, 10.0 km.
        assertEquals("Sorry Ur Order Cannot by Placed, Because Current Distance for the Delivery is more than alloted i.e. 10.0 KM", toast());

        // leaving the shop with a cart asks first and clears it
        Hotel_Name_Menu menu = loaded(back(order, Hotel_Name_Menu.class), R.id.categories);
        menu.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shops = loaded(follow(menu, NewHotelsScreen.class), R.id.htls);
        assertEquals(0, fl.glbObj.o_itemids.size());

        pkgs = choose(packages(items(menu(shops, "Annapoorna"), "Sweets"), "Jamun"), "2 pcs", "1", R.id.add);
        order = cart(pkgs);
        click(order, R.id.place);
        // One Jamun at 30 is under Annapoorna's mincost of 100, so no order is saved.
        assertEquals("Sorry Ur Order Cannot by Placed, Because Minimum Order Cost Alloted is 100.0 Rupees", toast());
        assertTrue(rows("select * from trueguide.tdotbl").isEmpty());

        menu = loaded(back(order, Hotel_Name_Menu.class), R.id.categories);
        // Updating to 4 makes 120, which clears 100, so place goes on to the payment-choice
        // dialog.
        pkgs = choose(packages(items(menu, "Sweets"), "Jamun"), "2 pcs", "4", R.id.update);
        order = cart(pkgs);
        click(order, R.id.place);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals(PaymentActivity.class.getName(), waitForNext(order).getComponent().getClassName());
    }

    @Test
    public void onlinePaymentAsksTheProviderAndPlacesTheOrderOncePaid() throws Exception {
        annapoorna(1);
        AddViewItemPackages pkgs = choose(packages(items(menu(shops(), "Annapoorna"), "Meals"), "Veg Thali"), "Full", "2", R.id.add);
        Manage_Order_New order = cart(pkgs);
        assertTrue(texts(order).contains("PAYMENT OPTION: ONLINE PAYMENT ONLY"));
        click(order, R.id.place);
        PaymentActivity pay = follow(order, PaymentActivity.class);
        assertEquals("268", ((EditText) pay.findViewById(R.id.orderamount)).getText().toString());

        click(pay, R.id.startpayment);
        // Starting the payment ends in a BAD REQUEST toast, and no order row is written.
        waitFor("the provider's answer", () -> "BAD REQUEST".equals(toast()));
        assertTrue(rows("select * from trueguide.tdotbl").isEmpty());

        // onPaymentSuccess is called directly as the payment callback; with the server unreachable
        // it toasts error 101 and starts nothing.
        offline(() -> pay.onPaymentSuccess("pay_T5"));
        assertEquals("Something went wrong:101", toast());
        assertNull(shadowOf(pay).getNextStartedActivity());
        // A second success call with the server back saves the one order and its single item line,
        // then opens the order list.
        pay.onPaymentSuccess("pay_T6");
        assertEquals(WelComeTodayDeliveryOrderList.class.getName(), waitForNext(pay).getComponent().getClassName());
        assertEquals(asList(asList("Annapoorna", "20")), rows("select hotelname, delchrg from trueguide.tdotbl"));
        assertEquals(asList(asList("Veg Thali", "2", "120", "Full")), rows("select itemname, quantity, itemcost, descrption from trueguide.tdoitemtbl"));
    }
}
