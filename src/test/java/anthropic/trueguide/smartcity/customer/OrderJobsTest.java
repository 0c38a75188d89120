/*
 * Drives the customer's delivery-order screens under Robolectric against a database seeded with
 * SQL, checking what each list, card and detail screen shows. approvedCustomer() makes the
 * customer with an approved tfoodytbl record, and order() adds orders tied to that record.
 * orderList() and hub() carry a login through the order list and NewWelcome to the hotels hub,
 * where each test picks a tile. The tests do not fix the on-screen order of rows, so rowWith()
 * finds a row by one text it must hold before the rest is compared.
 */
package anthropic.trueguide.smartcity.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Today's orders, order status, subscribed shops, item search and the notification badge. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest extends AppDriver {
    static final String MOBILE = "9876543210", PASS = "secret1";
    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    /**
     * Exactly 86,400,000 ms (one day) before now, so orders dated with it are never today's.
     */
    static final String YESTERDAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
    /**
     * fid is the tfoodytbl record that order() ties every order to.
     */
    long usr, fid;

    /** An approved customer with a hotel-customer record that the admin approves by an UPDATE. */
    void approvedCustomer() throws Exception {
        usr = customer(MOBILE, PASS, 1);
        // Created pending with status 0, then approved by the update that follows.
        fid = sql("insert into trueguide.tfoodytbl(usrid, vtype, status) values (?, 1, 0) returning fid", usr);
        sql("update trueguide.tfoodytbl set status = 1 where fid = ?", fid);
    }

    /** An order of the customer from the named hotel with one line of qty x cost, delivery charge 20. */
    long order(String shop, String date, int status, int qty, int cost) throws Exception {
        // docost is qty × cost, for example 2 × 50 = 100. The delivery charge of 20 and the hotel
        // details are fixed, while the shop name, date and status vary.
        long doid = sql("insert into trueguide.tdotbl(hid, fid, usrid, docost, dodate, dotime, status, hotelname, harea, hcontact,"
                + " hcity, lat, long, fchef, fdboy, delchrg, vtype) values (1, ?, ?, ?, ?, '10:30', ?, ?, 'Deshpande Nagar',"
                + " '0836-222', 'Dharwad', '15.3', '75.1', 'Ravi', 'Suresh', 20, 1) returning doid", fid, usr, qty * cost, date, status, shop);
        // One item line whose quantity is qty, which the order list reports as TOTAL ITEMS (2 for
        // the Annapoorna order).
        sql("insert into trueguide.tdoitemtbl(doid, itemid, quantity, itemname, itemcost) values (?, 1, ?, 'Idli', ?)", doid, qty, cost);
        return doid;
    }

    /** Logs in: the order list Login opens, loaded. */
    static WelComeTodayDeliveryOrderList orderList(Intent in) {
        // Fails unless the login intent targets the order list.
        assertEquals(WelComeTodayDeliveryOrderList.class.getName(), in.getComponent().getClassName());
        WelComeTodayDeliveryOrderList list = Robolectric.buildActivity(WelComeTodayDeliveryOrderList.class, in).setup().get();
        // Either the list has filled with today's orders or, having none, it has started another
        // screen; callers branch on which.
        waitFor("today's orders or NewWelcome", () -> list.listView.getAdapter() != null || shadowOf(list).peekNextStartedActivity() != null);
        return list;
    }

    /** Login, its order list (menu "mannew" when it shows orders), NewWelcome, the hotels tile: the category hub. */
    NewPostWelCome hub() {
        WelComeTodayDeliveryOrderList list = orderList(login(MOBILE, PASS));
        // With orders shown, the list stays open and its mannew item leads to NewWelcome; without
        // orders, the list has already started NewWelcome.
        if (list.listView.getAdapter() != null) shadowOf(list).clickMenuItem(R.id.mannew);
        return hub(follow(list, NewWelcome.class));
    }

    static NewPostWelCome hub(NewWelcome welcome) {
        click(welcome, R.id.hotels);
        return follow(welcome, NewPostWelCome.class);
    }

    /** The texts of each row a list view shows. */
    static List<List<String>> rows(ListView lv) {
        // Needs an adapter already set; a null getAdapter() throws here.
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) out.add(texts(lv.getAdapter().getView(i, null, lv)));
        return out;
    }

    /** The cards a recycler view shows (laid out on a phone-sized screen). */
    static List<View> cards(RecyclerView rv) {
        // A recycler view creates child views only after measure and layout, and an exact 1080 ×
        // 4000 px box gives room for these few cards. Cards that fell beyond that height would not
        // be counted.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(rv.getChildAt(i));
        return out;
    }

    static int rowWith(List<List<String>> rows, String text) {
        // Returns the index of the first row holding the text; if none does, the test fails with
        // the rows in the message.
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).contains(text)) return i;
        throw new AssertionError(text + " not in " + rows);
    }

    static void back(Activity a) {
        a.onBackPressed();
    }

    @Test
    public void todaysOrdersAfterLoginOpenTheirDetails() throws Exception {
        approvedCustomer();
        long doid = order("Annapoorna", TODAY, 1, 2, 50);
        order("Kamat", TODAY, 0, 1, 80);
        order("Kamat", YESTERDAY, 0, 3, 80);
        WelComeTodayDeliveryOrderList list = orderList(login(MOBILE, PASS));
        List<List<String>> rows = rows(list.listView);
        // Yesterday's Kamat order is left out.
        assertEquals(2, rows.size());
        int a = rowWith(rows, "HOTEL:Annapoorna"), k = rowWith(rows, "HOTEL:Kamat");
        // ORDER is the 1-based position on screen. COST adds the delivery charge: 100+(20)=120.0
        // and 80+(20)=100.0. Status 1 reads Assigned and status 0 reads Pending.
        assertEquals(Arrays.asList("ORDER:" + (a + 1), "HOTEL:Annapoorna", "COST:100+(20)=120.0", "STATUS:Assigned", "TOTAL ITEMS:2"), rows.get(a));
        assertEquals(Arrays.asList("ORDER:" + (k + 1), "HOTEL:Kamat", "COST:80+(20)=100.0", "STATUS:Pending", "TOTAL ITEMS:1"), rows.get(k));

        list.listView.performItemClick(null, a, a);
        Foody_Order_Details details = follow(list, Foody_Order_Details.class);
        // The name, contact and address come from the customer's record; the cook and delivery boy
        // come from the order.
        assertTrue(texts(details).toString(), texts(details).containsAll(Arrays.asList("SHOP:Annapoorna", "ORDER ID:" + doid, "COST:100",
                "DELIVERY CHARGES:20", "STATUS:Assigned", "NAME:Asha  CONTACT:" + MOBILE,
                "DELIVERY ADDRESS:MG Road, Clock tower, Vidyanagar, Hubli", "COOK:Ravi", "DELIVERY BY:Suresh")));
        back(details);
        // Back from the details starts the order list again, which loads the same two orders.
        WelComeTodayDeliveryOrderList again = orderList(waitForNext(details));
        assertEquals(2, rows(again.listView).size());
        shadowOf(again).clickMenuItem(R.id.mannew);
        follow(again, NewWelcome.class);
    }

    @Test
    public void todayOrdersOfTheHubOpenTheirDetails() throws Exception {
        approvedCustomer();
        order("Kamat", YESTERDAY, 0, 3, 80);
        NewWelcome welcome = follow(orderList(login(MOBILE, PASS)), NewWelcome.class); // none today
        NewPostWelCome hub = hub(welcome);
        click(hub, R.id.todayorders);
        // The hub's today list is empty when the only order is from yesterday.
        assertEquals(0, rows(follow(hub, TodayDeliveryOrderList.class).listView).size());

        long doid = order("Annapoorna", TODAY, 1, 2, 50);
        order("Kamat", TODAY, 0, 1, 80);
        welcome.noti.performClick(); // the badge reloads today's orders
        WelComeTodayDeliveryOrderList orders = orderList(waitForNext(welcome));
        shadowOf(orders).clickMenuItem(R.id.mannew);
        hub = hub(follow(orders, NewWelcome.class));
        click(hub, R.id.todayorders);
        TodayDeliveryOrderList list = follow(hub, TodayDeliveryOrderList.class);
        List<List<String>> rows = rows(list.listView);
        assertEquals(2, rows.size());
        int a = rowWith(rows, "HOTEL:Annapoorna");
        // This list shows the cost without the delivery charge and gives no item total.
        assertEquals(Arrays.asList("ORDER:" + (a + 1), "HOTEL:Annapoorna", "COST:100", "STATUS:Assigned"), rows.get(a));

        list.listView.performItemClick(null, a, a);
        Foody_Order_Details details = follow(list, Foody_Order_Details.class);
        assertTrue(texts(details).toString(), texts(details).containsAll(Arrays.asList("SHOP:Annapoorna", "ORDER ID:" + doid,
                "COST:100", "DELIVERY CHARGES:20", "STATUS:Assigned", "COOK:Ravi", "DELIVERY BY:Suresh")));
        back(details);
        // Back returns to TodayDeliveryOrderList, not to the order list reached by login.
        follow(details, TodayDeliveryOrderList.class);
    }

    @Test
    public void orderStatusShowsACardPerOrderAndItsDetails() throws Exception {
        approvedCustomer();
        long doid = order("Annapoorna", TODAY, 1, 2, 50);
        order("Kamat", TODAY, 0, 1, 80);
        NewPostWelCome hub = hub();
        click(hub, R.id.orderstatus);
        View_Order_Status status = follow(hub, View_Order_Status.class);
        waitFor("order cards", () -> status.recyclerviewview.getAdapter() != null);
        List<View> cards = cards(status.recyclerviewview);
        assertEquals(2, cards.size());
        List<List<String>> rows = new ArrayList<>();
        for (View c : cards) rows.add(texts(c));
        int a = rowWith(rows, "HOTEL:Annapoorna");
        assertTrue(rows.get(a).toString(), rows.get(a).containsAll(Arrays.asList("Area:Deshpande Nagar", "Contact:0836-222",
                "Order Cost:100", "Order Time:10:30", "Order Status:Assigned")));

        cards.get(a).performClick();
        OrderDetails details = follow(status, OrderDetails.class);
        // Tapping a card stores its doid in fl.glbObj as the details open.
        assertEquals(String.valueOf(doid), fl.glbObj.vos_doid_lst_cur);
        assertTrue(texts(details).toString(), texts(details).containsAll(Arrays.asList("HOTEL:Annapoorna", "ORDER COST:100",
                "ORDER TIME:10:30", "ORDER STATUS:Assigned")));
    }

    @Test
    public void orderStatusOfACustomerNotYetApproved() throws Exception {
        customer(MOBILE, PASS, 1);
        NewPostWelCome hub = hub(); // no orders: Login's list goes on to NewWelcome; the tile creates the record
        // The hub has created one tfoodytbl record, still at status 0.
        assertEquals("[[0]]", rows("select status from trueguide.tfoodytbl").toString());
        click(hub, R.id.orderstatus);
        View_Order_Status status = follow(hub, View_Order_Status.class);
        waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        // The toast begins with the refusal, and the status screen sets no adapter.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("U r not yet Approved!!"));
        assertEquals(null, status.recyclerviewview.getAdapter());
    }

    @Test
    public void subscribedShopsShowACardEach() throws Exception {
        long city = sql("insert into trueguide.pdscitytbl(cityname, redirectip) values ('Dharwad', 'NA') returning cityid");
        approvedCustomer();
        String shop = "insert into trueguide.photeltbl(type, contact, cityid, city, ip1, mindist, hname, area, hlat, hlong, vtype, status)"
                + " values (?, ?, ?, 'Dharwad', 'NA', 3, ?, 'Deshpande Nagar', 0.267, 1.311, ?, 1) returning hid";
        long h1 = sql(shop, "Veg", "0836-111", city, "Annapoorna", 1), h2 = sql(shop, "Non veg", "0836-222", city, "Kamat", 1);
        long h3 = sql(shop, "Grocery", "0836-333", city, "Big Bazaar", 2);
        sql("insert into trueguide.photeltbl(hname, vtype, mindist) values ('Unsubscribed', 1, 2)");
        // Two subscribed hotels (vtype 1), one subscribed grocery (vtype 2) and one unsubscribed
        // hotel; only the two subscribed hotels get cards.
        for (long h : new long[] {h1, h2, h3}) sql("insert into trueguide.hproftbl(userid, hid, plantype) values (?, ?, 'Gold')", usr, h);
        NewPostWelCome hub = hub();
        click(hub, R.id.subscribed);
        Subscribed_Hotel subscribed = follow(hub, Subscribed_Hotel.class);
        waitFor("shop cards", () -> subscribed.recyclerView.getAdapter() != null);
        List<View> cards = cards(subscribed.recyclerView);
        assertEquals(2, cards.size());
        List<List<String>> rows = new ArrayList<>();
        for (View c : cards) rows.add(texts(c));
        int a = rowWith(rows, "Contact:0836-111");
        assertTrue(rows.get(a).toString(), rows.get(a).containsAll(Arrays.asList("Hotelname:Annapoorna", "Type:Veg", "Distance:3KM")));
        assertTrue(rows.toString(), rows.get(rowWith(rows, "Contact:0836-222")).contains("Hotelname:Kamat"));

        click(subscribed, R.id.otherhotel);
        // otherhotel starts NewHotelsScreen.
        assertEquals(NewHotelsScreen.class.getName(), waitForNext(subscribed).getComponent().getClassName());
    }

    @Test
    public void itemSearchShowsARowPerItemWithShopAndPrice() throws Exception {
        approvedCustomer();
        String shop = "insert into trueguide.photeltbl(hname, vtype, status) values (?, 1, 1) returning hid";
        long h1 = sql(shop, "Annapoorna"), h2 = sql(shop, "Kamat");
        long hotelCat = sql("insert into trueguide.pfoodcategorytbl(vtype) values (1) returning categoryid");
        long groceryCat = sql("insert into trueguide.pfoodcategorytbl(vtype) values (2) returning categoryid");
        String item = "insert into trueguide.titemtbl(pitemid, itemname, itemcost, categoryid, hid, status) values (?, ?, ?, ?, ?, 1)";
        sql(item, 11, "Idli", 30, hotelCat, h1);
        sql(item, 12, "Rava Idli", 45, hotelCat, h2);
        sql(item, 13, "Dosa", 40, hotelCat, h2);
        // Idli rice belongs to the vtype-2 category, so the lower-case query idli matches only
        // Idli and Rava Idli, and Dosa matches nothing.
        sql(item, 14, "Idli rice", 60, groceryCat, h2);
        NewPostWelCome hub = hub();
        click(hub, R.id.itemsearch);
        new_gen_item_search search = follow(hub, new_gen_item_search.class);
        Toolbar toolbar = search.findViewById(R.id.toolbar);
        // The search item exists only once the toolbar menu is inflated, hence the wait.
        waitFor("the search menu", () -> toolbar.getMenu().findItem(R.id.search_action) != null);
        SearchView box = (SearchView) toolbar.getMenu().findItem(R.id.search_action).getActionView();

        // Passing true submits the query rather than only typing it.
        box.setQuery("idli", true);
        List<List<String>> rows = rows(search.listView);
        assertEquals(2, rows.size());
        assertTrue(rows.toString(), rows.get(rowWith(rows, "hname:Annapoorna")).containsAll(Arrays.asList("price:30", "catName:Idli")));
        assertTrue(rows.toString(), rows.get(rowWith(rows, "hname:Kamat")).containsAll(Arrays.asList("price:45", "catName:Rava Idli")));

        box.setQuery("pizza", true);
        assertEquals("Item Not Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationBadgeCountsServerMessagesAndOpensTheOrders() throws Exception {
        approvedCustomer();
        order("Kamat", YESTERDAY, 0, 1, 80);
        WelComeTodayDeliveryOrderList list = orderList(login(MOBILE, PASS));
        NewWelcome welcome = follow(list, NewWelcome.class); // no order today
        assertEquals("0", welcome.noti.getText().toString());
        // Sends a NOTIFY on channel trueguide through rows(), whose result is ignored; the badge
        // must go from 0 to 1 for this one message.
        rows("select pg_notify('trueguide', 'order 1 assigned')");
        waitFor("the badge to count the message", () -> welcome.noti.getText().toString().equals("1"));

        welcome.noti.performClick();
        // Clicking the badge reopens the order list.
        assertEquals(WelComeTodayDeliveryOrderList.class.getName(), waitForNext(welcome).getComponent().getClassName());
    }
}
