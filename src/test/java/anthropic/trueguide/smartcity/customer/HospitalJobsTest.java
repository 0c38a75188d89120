/*
 * Drives the customer's hospital screens under Robolectric against a database that each test seeds
 * with SQL. It then checks what the screens show, the values they leave in fl.glbObj and the rows
 * they write. hospitals() seeds one customer, four hospitals in two cities, and their departments
 * and doctors, keeping the ids in the instance fields. appointment() and followup() add the
 * records the follow-up and appointment screens read. The navigation helpers chain follow() from
 * the login through NewWelcome to the hospital menu and onward. Most helpers wait for an adapter,
 * dialog or toast before reading, because the screens fill their lists only after they open.
 */
package anthropic.trueguide.smartcity.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.ListView;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Hospitals menu, city list, departments, booking, fees, follow-up, appointment details, medicines, appointments. */
@RunWith(RobolectricTestRunner.class)
public class HospitalJobsTest extends AppDriver {
    /**
     * The same credentials create the customer and log in, so the two uses must stay equal.
     */
    static final String MOBILE = "9876543210", PASS = "secret1";
    /**
     * Computed once, when the class loads, in the yyyy-MM-dd form that the payment record's date
     * column is compared against.
     */
    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    /**
     * Ids of the seeded rows. hospitals() fills them; a test that skips it sets only usr. They
     * feed later inserts and expected values.
     */
    long usr, city, city2, hospA, hospB, cardio, lab, ortho, drRao, drIyer;

    /** A customer in Hubli; two hospitals there, one in Dharwad and a lodge in Hubli, as the hospitals' software leaves them. */
    void hospitals() throws Exception {
        usr = customer(MOBILE, PASS, 1);
        // The hospitals go into the customer's own city, read back from tusertbl, because the city
        // list shows only that city's hospitals; the Dharwad row exists to show that filter.
        city = Long.parseLong(rows("select cityid from trueguide.tusertbl where usrid = ?", usr).get(0).get(0));
        city2 = sql("insert into trueguide.pdscitytbl(cityname, redirectip) values ('Dharwad', 'NA') returning cityid");
        hospA = hospital("Sanjeevini", city, 10, "Multi speciality", "Cardiology", "100", "50");
        hospB = hospital("Life Care", city, 10, "Clinic", "Orthopaedics", "80", "30");
        // SDM sits in the other city and the lodge has vtype 1 instead of 10, so the list test
        // expects neither: it expects exactly Life Care and Sanjeevini.
        hospital("SDM", city2, 10, "Teaching", "Surgery", "60", "20");
        hospital("Lodge Hubli", city, 1, "Lodge", "Rooms", "0", "0");
        // Sanjeevini gets two NON-LAB departments and one LAB department, while Life Care gets
        // only a LAB one, which leaves Life Care's department list empty.
        cardio = sql("insert into trueguide.thospdpttbl(hospid, dept, type) values (?, 'Cardiology', 'NON-LAB') returning hdid", hospA);
        lab = sql("insert into trueguide.thospdpttbl(hospid, dept, type) values (?, 'Blood test', 'LAB') returning hdid", hospA);
        ortho = sql("insert into trueguide.thospdpttbl(hospid, dept, type) values (?, 'Orthopaedics', 'NON-LAB') returning hdid", hospA);
        sql("insert into trueguide.thospdpttbl(hospid, dept, type) values (?, 'X-ray', 'LAB')", hospB);
        // Two active doctors go in Cardiology and one each in Orthopaedics and the LAB department,
        // so each doctor spinner has known contents after its "-Select-" entry.
        drRao = sql("insert into trueguide.thmtbl(hid, hmname, deptid, status) values (?, 'Dr Rao', ?, 1) returning hmid", hospA, cardio);
        drIyer = sql("insert into trueguide.thmtbl(hid, hmname, deptid, status) values (?, 'Dr Iyer', ?, 1) returning hmid", hospA, cardio);
        sql("insert into trueguide.thmtbl(hid, hmname, deptid, status) values (?, 'Dr Shetty', ?, 1)", hospA, ortho);
        sql("insert into trueguide.thmtbl(hid, hmname, deptid, status) values (?, 'Dr Lab', ?, 1)", hospA, lab);
    }

    /**
     * Inserts the hospital with its fees and account, then its detail row, whose type and expert
     * the list shows as "Type:" and "Specialization:". reg and ser are passed as text and cast to
     * numeric. reg later appears as fl.glbObj.tot_cost (100 becomes 100f), and ser as del_chrg_cur
     * in string form ("50"). The account description is "acc_" plus the name's first letter,
     * spliced into the SQL text: Sanjeevini gives acc_S.
     */
    static long hospital(String name, long cityid, int vtype, String type, String expert, String reg, String ser) throws Exception {
        long hid = sql("insert into trueguide.photeltbl(hname, area, cityid, vtype, regamnt, seramnt, opay, acntdesc, acntholdername,"
                + " acntno, starttime, endtime, holidays) values (?, 'Gokul Road', ?, ?, ?::numeric, ?::numeric, 1, 'acc_"
                + name.charAt(0) + "', 'Trust', '1234', '09:00', '18:00', 'Sunday') returning hid", name, cityid, vtype, reg, ser);
        sql("insert into trueguide.hospdetailstbl(hospid, type, expert) values (?, ?, ?)", hid, type, expert);
        return hid;
    }

    /** An appointment as the hospital's software keeps it (status 0 requested, 1 accepted; hospstatus 1: taken by the hospital). */
    void appointment(long hid, long doctor, String date, int status, String requested, String allocated, String followup) throws Exception {
        // hospstatus is derived from the follow-up date: 1 when one is given and 0 when it is
        // null. For example, a requested appointment with no follow-up stores 0. The patient is
        // always usr and the name always Asha.
        sql("insert into trueguide.tappointmenttbl(patientusrid, hospid, appointmentdate, status, doctorid, requestedtime, allocatedtime,"
                + " patientname, followupdate, hospstatus) values (?, ?, ?, ?, ?, ?, ?, 'Asha', ?, ?)", usr, hid, date, status, doctor,
                requested, allocated, followup, followup == null ? 0 : 1);
    }

    /** Login, its order list, NewWelcome, the hospitals tile. */
    hospital_main_screen menu() {
        // The login intent opens the order list; this customer has no orders, so follow() picks up
        // the NewWelcome the list goes on to.
        WelComeTodayDeliveryOrderList orders = Robolectric.buildActivity(WelComeTodayDeliveryOrderList.class, login(MOBILE, PASS)).setup().get();
        NewWelcome welcome = follow(orders, NewWelcome.class);
        click(welcome, R.id.hospitals);
        return follow(welcome, hospital_main_screen.class);
    }

    hospitals_2_main newAppointment() {
        hospital_main_screen main = menu();
        click(main, R.id.rlt1);
        return follow(main, hospitals_2_main.class);
    }

    /** New appointment, new hospital: the city's hospitals, loaded. */
    hospitals_list cityList() {
        hospitals_2_main second = newAppointment();
        click(second, R.id.rlt11);
        hospitals_list list = follow(second, hospitals_list.class);
        // Called only for its wait, so callers can tap rows of a list that has already loaded.
        rows(list.listView1);
        return list;
    }

    static List<List<String>> rows(ListView lv) {
        // Blocks until the screen has set an adapter, since reading rows before that would hit a
        // null adapter. Each row is then built fresh through getView with no recycled view, and
        // texts() collects what it shows.
        waitFor("the list", () -> lv.getAdapter() != null);
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) out.add(texts(lv.getAdapter().getView(i, null, lv)));
        return out;
    }

    static int count(ListView lv) {
        // A list whose adapter was never set counts as empty, which is how the screens end up when
        // they find no data.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
    }

    static void tap(ListView lv, int row) {
        // Clicks with no row view, using the position as the id too.
        lv.performItemClick(null, row, row);
    }

    static String amount(PaymentActivity pay) {
        return ((android.widget.EditText) pay.findViewById(R.id.orderamount)).getText().toString();
    }

    static void toast(String text) {
        // Waits until this exact text is the latest toast, then clears the record. A later check
        // of the same text therefore needs a new toast and cannot pass on this one.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** Opens the date dialog of the text view, sets the date and presses OK. */
    static void pickDate(android.view.View chooser, int y, int m, int d) {
        chooser.performClick();
        // The click must have made a DatePickerDialog the latest dialog. Months are zero-based, so
        // (2030, 0, 15) becomes 2030-01-15, as the booking test reads back.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(y, m, d);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void pickTime(android.widget.TimePicker picker, int h, int m) {
        // Sets a different hour first, so that setting h is always a change from the hour just
        // before it. For h = 11 it goes 10 then 11; for any other h it goes 11 then h. A picker
        // already at h would otherwise see no change.
        picker.setHour(h == 11 ? 10 : 11);
        picker.setHour(h);
        picker.setMinute(m);
    }

    static hospitals_dept departments(hospitals_list list, int row) {
        tap(list.listView1, row);
        return follow(list, hospitals_dept.class);
    }

    static hospitals_bookong booking(android.app.Activity depts, ListView lv, int row) {
        tap(lv, row);
        hospitals_bookong b = follow(depts, hospitals_bookong.class);
        // doctorNames starts with "-Select-", so more than one entry means at least one doctor has
        // loaded; a department with no doctors would never pass this wait.
        waitFor("doctors", () -> b.doctorNames.size() > 1);
        return b;
    }

    @Test
    public void hospitalsMenuOpensNewAppointmentAndAppointments() throws Exception {
        usr = customer(MOBILE, PASS, 1);
        hospital_main_screen main = menu();
        // Reaching the menu through the hospitals tile leaves vtype_spcl at 1.
        assertEquals(1, fl.glbObj.vtype_spcl);
        click(main, R.id.rlt1);
        hospitals_2_main second = follow(main, hospitals_2_main.class);
        second.onBackPressed();
        main = follow(second, hospital_main_screen.class);
        click(main, R.id.rlt2);
        View_appoinments appointments = follow(main, View_appoinments.class);
        // The customer has no appointments, so the appointments screen reports none.
        toast("No Data Found:");
        appointments.onBackPressed();
        main = follow(appointments, hospital_main_screen.class);
        // Back from the hospital menu returns to NewWelcome, not to the order list.
        main.onBackPressed();
        follow(main, NewWelcome.class);
    }

    @Test
    public void newHospitalListsTheCityHospitalsAndSelectsOne() throws Exception {
        hospitals();
        hospitals_2_main second = newAppointment();
        click(second, R.id.rlt11);
        hospitals_list list = follow(second, hospitals_list.class);
        List<List<String>> rows = rows(list.listView1);
        // Only the two vtype-10 hospitals of the customer's city are listed, Life Care first, so
        // row 1 is Sanjeevini.
        assertEquals(Arrays.asList(Arrays.asList("Life Care", "Type: Clinic", "Specialization: Orthopaedics", "Address: Gokul Road"),
                Arrays.asList("Sanjeevini", "Type: Multi speciality", "Specialization: Cardiology", "Address: Gokul Road")), rows);

        hospitals_dept depts = departments(list, 1);
        // Tapping a hospital copies its id, name, fees and account into fl.glbObj: Sanjeevini's
        // registration fee of 100 becomes tot_cost 100, and its service fee of 50 becomes
        // del_chrg_cur.
        assertEquals(String.valueOf(hospA), fl.glbObj.patient_hospid_cur);
        assertEquals("Sanjeevini", fl.glbObj.selected_hname);
        assertEquals(100f, fl.glbObj.tot_cost, 0);
        assertEquals("50", fl.glbObj.del_chrg_cur);
        assertEquals("acc_S", fl.glbObj.acnt_desc_cur);
        depts.onBackPressed();
        list = follow(depts, hospitals_list.class);
        // Going back reloads the list, and waiting on it keeps the tap on row 0 from landing on an
        // empty list.
        rows(list.listView1);
        departments(list, 0);
        assertEquals("Life Care", fl.glbObj.selected_hname);
        assertEquals("30", fl.glbObj.del_chrg_cur);
        list.onBackPressed();
        follow(list, hospitals_2_main.class);
    }

    @Test
    public void departmentsAreTheNonLabOnesAndOpenTheBooking() throws Exception {
        hospitals();
        hospitals_list list = cityList();
        hospitals_dept depts = departments(list, 1);
        List<List<String>> nonLab = Arrays.asList(Collections.singletonList("Cardiology"), Collections.singletonList("Orthopaedics"));
        // Blood test is LAB and is left out, so row 1 is Orthopaedics.
        assertEquals(nonLab, rows(depts.listdept));
        // Choosing a department stores its hdid and opens the booking, whose spinner holds only
        // that department's doctor.
        hospitals_bookong b = booking(depts, depts.listdept, 1);
        assertEquals(String.valueOf(ortho), fl.glbObj.patient_deptid_cur);
        assertTrue(texts(b).containsAll(Arrays.asList("Hospital Name: Sanjeevini", "Department: Orthopaedics")));
        assertEquals(Arrays.asList("-Select-", "Dr Shetty"), b.doctorNames);

        // hosp_pay_reg2 is started directly. With no new hospital chosen, its department screen
        // lists Sanjeevini's departments, the hospital still held in fl.glbObj.
        hosp_pay_reg2 reg2 = open(hosp_pay_reg2.class);
        click(reg2, R.id.rlt24);
        hosp_dept2 d2 = follow(reg2, hosp_dept2.class);
        assertEquals(nonLab, rows(d2.listdept));
        b = booking(d2, d2.listdept, 0);
        assertTrue(texts(b).containsAll(Arrays.asList("Hospital Name: Sanjeevini", "Department: Cardiology")));
        assertEquals(Arrays.asList("-Select-", "Dr Rao", "Dr Iyer"), b.doctorNames);

        // Back from a booking opened through hosp_dept2 still lands on hospitals_dept.
        b.onBackPressed();
        depts = follow(b, hospitals_dept.class);
        assertEquals(nonLab, rows(depts.listdept));
        depts.onBackPressed();
        list = follow(depts, hospitals_list.class);
        rows(list.listView1);
        depts = departments(list, 0);   // Life Care: a LAB department only
        // A hospital with no NON-LAB department brings this toast and no rows, on both department
        // screens.
        toast("SORRY NO DATA FOUND");
        assertEquals(0, count(depts.listdept));
        reg2 = open(hosp_pay_reg2.class);
        click(reg2, R.id.rlt24);
        d2 = follow(reg2, hosp_dept2.class);
        toast("SORRY NO DATA FOUND");
        assertEquals(0, count(d2.listdept));
    }

    @Test
    public void bookingStoresThePatientAndTheAppointment() throws Exception {
        hospitals();
        hospitals_list list = cityList();
        hospitals_dept depts = departments(list, 1);
        rows(depts.listdept);
        hospitals_bookong b = booking(depts, depts.listdept, 0);
        assertEquals(Arrays.asList("-Select-", "Dr Rao", "Dr Iyer"), b.doctorNames);
        // The checks run date first, then doctor, and each refused click stays on the booking.
        click(b, R.id.add_appoint);
        toast("please select date1");
        pickDate(b.chooser_1, 2030, 0, 15);
        assertTrue(texts(b).contains("2030-01-15"));
        pickTime(b.time2, 15, 45);
        click(b, R.id.add_appoint);
        toast("Please Select Doctor ");
        // Index 2 is Dr Iyer, because index 0 is "-Select-".
        b.doctorspn.setSelection(2);
        click(b, R.id.add_appoint);
        follow(b, hospital_main_screen.class);
        toast("Appointment Requested Sucessfully");
        // One click writes three rows that share the patient. tpatienttbl gets status 0, the
        // department by name, mode Online and route OPD. tpatienttbl also stores 15:45 as
        // "3:45:PM": twelve-hour clock, no leading zero. tpatientinformationtbl gets the
        // customer's name, and tappointmenttbl gets the appointment itself.
        List<List<String>> patient = rows("select patientid, patientusrid, status, hospid, visitdate, dept, doctorid, requestedtime, apptmode,"
                + " rout from trueguide.tpatienttbl");
        String pid = patient.get(0).get(0);
        assertEquals(Collections.singletonList(Arrays.asList(pid, "" + usr, "0", "" + hospA, "2030-01-15", "Cardiology", "" + drIyer,
                "3:45:PM", "Online", "OPD")), patient);
        assertEquals(Collections.singletonList(Arrays.asList(pid, "" + usr, "Asha", "" + hospA)),
                rows("select patientid, patientusrid, fname, hospid from trueguide.tpatientinformationtbl"));
        assertEquals(Collections.singletonList(Arrays.asList("" + usr, "" + hospA, "2030-01-15", "0", "" + drIyer, "3:45:PM", "Asha")),
                rows("select patientusrid, hospid, appointmentdate, status, doctorid, requestedtime, patientname from trueguide.tappointmenttbl"));

        // rlt23 of hospital_pay_reg books again through hosp_booking2, using its own time1 and
        // button1. It books for the hospital and department still held in fl.glbObj.
        hospital_pay_reg reg = open(hospital_pay_reg.class);
        click(reg, R.id.rlt23);
        hosp_booking2 b2 = follow(reg, hosp_booking2.class);
        assertTrue(texts(b2).containsAll(Arrays.asList("Hospital Name: Sanjeevini", "Department: Cardiology")));
        waitFor("doctors", () -> b2.doctorNames.size() > 1);
        assertEquals(Arrays.asList("-Select-", "Dr Rao", "Dr Iyer"), b2.doctorNames);
        pickDate(b2.chooser_1, 2030, 1, 3);
        pickTime(b2.time1, 10, 30);
        b2.doctorspn.setSelection(1);
        click(b2, R.id.button1);
        follow(b2, hospital_main_screen.class);
        toast("Appointment Requested Sucessfully");
        // 10:30 is stored as "10:30:AM".
        patient = rows("select patientid, visitdate, doctorid, requestedtime from trueguide.tpatienttbl where visitdate = '2030-02-03'");
        assertEquals(Collections.singletonList(Arrays.asList(patient.get(0).get(0), "2030-02-03", "" + drRao, "10:30:AM")), patient);
        assertEquals(Collections.singletonList(Arrays.asList("" + usr, "Asha")),
                rows("select patientusrid, fname from trueguide.tpatientinformationtbl where patientid = ?", Long.parseLong(patient.get(0).get(0))));
        assertEquals(Collections.singletonList(Arrays.asList("" + hospA, "0", "" + drRao, "10:30:AM")),
                rows("select hospid, status, doctorid, requestedtime from trueguide.tappointmenttbl where appointmentdate = '2030-02-03'"));
    }

    @Test
    public void bookingsKeepNamesWithAnApostropheAndAskForDoctorAndTime() throws Exception {
        hospitals();
        // Apostrophes in the customer name and the department name must survive unchanged into the
        // stored rows.
        sql("update trueguide.tusertbl set usrname = ? where usrid = ?", "D'Souza", usr);
        sql("update trueguide.thospdpttbl set dept = ? where hdid = ?", "Children's", ortho);
        hospitals_list list = cityList();
        hospitals_dept depts = departments(list, 1);
        rows(depts.listdept);
        hospitals_bookong b = booking(depts, depts.listdept, 1);
        // The spinner holds two entries: "-Select-" and Dr Shetty, the renamed department's only
        // doctor.
        assertEquals(2, b.doctorspn.getCount());
        pickDate(b.chooser_1, 2030, 0, 15);
        pickTime(b.time2, 15, 45);
        b.doctorspn.setSelection(1);
        click(b, R.id.add_appoint);
        follow(b, hospital_main_screen.class);
        toast("Appointment Requested Sucessfully");

        hospital_pay_reg reg = open(hospital_pay_reg.class);
        click(reg, R.id.rlt23);
        hosp_booking2 b2 = follow(reg, hosp_booking2.class);
        waitFor("doctors", () -> b2.doctorNames.size() > 1);
        assertEquals(2, b2.doctorspn.getCount());
        pickDate(b2.chooser_1, 2030, 1, 3);
        // hosp_booking2 checks the doctor before the time. With a date but neither of the others,
        // the doctor message comes first; with a doctor but no time, the time message follows.
        click(b2, R.id.button1);
        toast("Please Select the fltor");
        b2.doctorspn.setSelection(1);
        click(b2, R.id.button1);
        toast("Please Select Time properly ");
        // 12:05 is stored as "12:5:PM": minutes get no leading zero, and noon counts as PM.
        pickTime(b2.time1, 12, 5);
        click(b2, R.id.button1);
        follow(b2, hospital_main_screen.class);
        toast("Appointment Requested Sucessfully");
        assertEquals(Arrays.asList(Arrays.asList("2030-01-15", "Children's", "3:45:PM", "D'Souza"), Arrays.asList("2030-02-03", "Children's", "12:5:PM", "D'Souza")),
                rows("select visitdate, dept, requestedtime, fname from trueguide.tpatienttbl join trueguide.tpatientinformationtbl using (patientid) order by 1"));
        assertEquals(Arrays.asList(Arrays.asList("2030-01-15", "D'Souza"), Arrays.asList("2030-02-03", null)),
                rows("select appointmentdate, patientname from trueguide.tappointmenttbl order by 1"));

        sql("revoke insert on trueguide.tpatienttbl from current_user");   // the server refuses the patient
        // The same hospital_pay_reg screen opens a fresh hosp_booking2.
        click(reg, R.id.rlt23);
        hosp_booking2 b3 = follow(reg, hosp_booking2.class);
        waitFor("doctors", () -> b3.doctorNames.size() > 1);
        pickDate(b3.chooser_1, 2030, 2, 4);
        pickTime(b3.time1, 10, 30);
        b3.doctorspn.setSelection(1);
        click(b3, R.id.button1);
        // The refused patient insert stops the booking before its other inserts, so both other
        // tables still hold just the two earlier rows.
        toast("something went wrong");
        assertEquals(2, rows("select * from trueguide.tpatientinformationtbl").size());
        assertEquals(2, rows("select * from trueguide.tappointmenttbl").size());
    }

    @Test
    public void feesArePaidOnlineBeforeTheAppointmentIsStored() throws Exception {
        hospitals();
        hospitals_list list = cityList();
        hospitals_dept depts = departments(list, 1);
        rows(depts.listdept);
        hospitals_bookong b = booking(depts, depts.listdept, 0);
        pickDate(b.chooser_1, 2030, 2, 1);
        pickTime(b.time2, 9, 15);
        b.doctorspn.setSelection(1);
        // online goes to payment first, and nothing is stored until the payment succeeds.
        click(b, R.id.online);
        PaymentActivity pay = follow(b, PaymentActivity.class);
        // (100 + 50) × 1.03 = 154.5, which the amount field shows as 155.
        assertEquals("155", amount(pay));   // 100 + 50 + 3 %
        click(pay, R.id.startpayment);
        // Starting the payment ends in a BAD REQUEST toast, and neither a payment record nor an
        // appointment is written.
        toast("BAD REQUEST");
        assertEquals(0, rows("select * from trueguide.hosponlinepayrec").size() + rows("select * from trueguide.tappointmenttbl").size());

        // Calling the success callback with a payment id runs the storing path, and the screen
        // returns to the hospital menu.
        pay.onPaymentSuccess("pay_T8");
        follow(pay, hospital_main_screen.class);
        toast("Fees paid placed Successfully....");
        // The payment record holds the customer as pid, today's date, the registration fee of 100
        // rather than the 155 charged, and the hospital.
        assertEquals(Collections.singletonList(Arrays.asList("" + usr, TODAY, "100", "" + hospA)),
                rows("select pid, date, amount, hid from trueguide.hosponlinepayrec"));
        // The patient is found by the date, doctor and time the booking chose; then its
        // information row and appointment row are each checked.
        String pid = rows("select patientid from trueguide.tpatienttbl where visitdate = '2030-03-01' and doctorid = ? and requestedtime = '9:15:AM'", drRao).get(0).get(0);
        assertEquals(1, rows("select * from trueguide.tpatientinformationtbl where patientid = ?", Long.parseLong(pid)).size());
        assertEquals(1, rows("select * from trueguide.tappointmenttbl where appointmentdate = '2030-03-01' and doctorid = ?", drRao).size());

        hospital_pay_reg reg = open(hospital_pay_reg.class);
        // Both fee screens open the payment with the same 155 for the hospital still selected.
        click(reg, R.id.rlt13);
        assertEquals("155", amount(follow(reg, PaymentActivity.class)));
        hosp_pay_reg2 reg2 = open(hosp_pay_reg2.class);
        click(reg2, R.id.rlt14);
        assertEquals("155", amount(follow(reg2, PaymentActivity.class)));
    }

    /** Follow-up from hospitals_2_main, its row tapped. */
    hospitals_followup followup() throws Exception {
        hospitals();
        // Only Sanjeevini has a tpatienttbl row, and only Sanjeevini is listed, although Life Care
        // also has an accepted appointment with a follow-up date.
        sql("insert into trueguide.tpatienttbl(patientusrid, status, hospid, visitdate, dept, doctorid) values (?, 1, ?, '2030-01-02', 'Cardiology', ?)",
                usr, hospA, drRao);
        // Accepted and given a follow-up date, so it gets hospstatus 1; the Dr Iyer one on the
        // next line is only requested.
        appointment(hospA, drRao, "2030-01-02", 1, "10:0:AM", "10:30:am", "2030-01-20");
        appointment(hospA, drIyer, "2030-01-05", 0, "11:0:AM", null, null);
        appointment(hospB, drRao, "2030-01-06", 1, "11:0:AM", "11:15:am", "2030-01-30");
        hospitals_2_main second = newAppointment();
        click(second, R.id.rlt21);
        hospitals_followup f = follow(second, hospitals_followup.class);
        assertEquals(Collections.singletonList(Arrays.asList("Sanjeevini", "Type: Multi speciality", "Specialization: Cardiology",
                "Address: Gokul Road")), rows(f.listView1));
        // Tapping the row opens a choice dialog, which details() or the test then answers.
        tap(f.listView1, 0);
        return f;
    }

    hospital_appointmentdetails details(hospitals_followup f) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog offers exactly these two items: item 0 opens the details and item 1 a fresh
        // appointment.
        assertEquals(Arrays.asList("View details", "Make Fresh Appointment"), Arrays.asList(shadowOf(dialog).getItems()));
        shadowOf(dialog).clickOnItem(0);
        return follow(f, hospital_appointmentdetails.class);
    }

    @Test
    public void followUpShowsAcceptedAppointmentsOrAFreshOne() throws Exception {
        hospitals_followup f = followup();
        assertEquals(String.valueOf(hospA), fl.glbObj.patient_hospid_cur);
        hospital_appointmentdetails d = details(f);
        // Only the accepted Dr Rao appointment appears; the requested Dr Iyer one is absent.
        assertEquals(Collections.singletonList(Arrays.asList("HOSPITAL: Sanjeevini", "Patient Name: Asha", "Doctor Name: Dr Rao",
                "Patientid: " + usr, "last Visit Date: 2030-01-20", "Followup Date: 2030-01-02")), rows(d.listappoin));
        // A one-byte file is written where the list looks for the hospital's image, under the
        // hospital's id. The reloaded row's "img" entry must then point at that path.
        File img = new File(Environment.getExternalStorageDirectory(), "TrueGuide/.Dcity/Bid/10/" + hospA + "/img.anth");
        img.getParentFile().mkdirs();
        Files.write(img.toPath(), new byte[]{1});
        d.onBackPressed();
        f = follow(d, hospitals_followup.class);
        rows(f.listView1);
        assertEquals(img.getPath(), ((Map<?, ?>) f.listView1.getAdapter().getItem(0)).get("img"));
        tap(f.listView1, 0);
        // Item 1 starts a fresh appointment at the tapped row's hospital and opens its departments
        // directly.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        hospitals_dept depts = follow(f, hospitals_dept.class);
        assertEquals(Arrays.asList(Collections.singletonList("Cardiology"), Collections.singletonList("Orthopaedics")), rows(depts.listdept));
        depts.onBackPressed();
        follow(depts, hospitals_followup.class);
    }

    @Test
    public void medicinesOfTheFollowUpDate() throws Exception {
        hospitals_followup f = followup();
        // Only medicines for this customer, this hospital and the follow-up date 2030-01-20 may
        // show: Old has another date and Other belongs to Life Care.
        sql("insert into trueguide.tmedicinetbl(patientusrid, hospid, followupdate, medname, dosage) values (?, ?, '2030-01-20', 'Aspirin', '1-0-1')", usr, hospA);
        sql("insert into trueguide.tmedicinetbl(patientusrid, hospid, followupdate, medname, dosage) values (?, ?, '2030-01-20', 'Atorva', '0-0-1')", usr, hospA);
        sql("insert into trueguide.tmedicinetbl(patientusrid, hospid, followupdate, medname, dosage) values (?, ?, '2030-01-02', 'Old', '1-1-1')", usr, hospA);
        sql("insert into trueguide.tmedicinetbl(patientusrid, hospid, followupdate, medname, dosage) values (?, ?, '2030-01-20', 'Other', '1-1-1')", usr, hospB);
        hospital_appointmentdetails d = details(f);
        rows(d.listappoin);
        // Tapping the appointment row opens its medicines.
        tap(d.listappoin, 0);
        hospitals_medicine m = follow(d, hospitals_medicine.class);
        assertEquals(Arrays.asList(Arrays.asList("Medicine: Aspirin", "Dosage: 1-0-1"), Arrays.asList("Medicine: Atorva", "Dosage: 0-0-1")),
                rows(m.listmedicine));
        m.onBackPressed();
        d = follow(m, hospital_appointmentdetails.class);
        rows(d.listappoin);

        // With the matching medicines gone, the screen toasts and never sets an adapter.
        sql("delete from trueguide.tmedicinetbl where followupdate = '2030-01-20'");
        tap(d.listappoin, 0);
        m = follow(d, hospitals_medicine.class);
        toast("No Data Found:");
        assertEquals(null, m.listmedicine.getAdapter());
    }

    @Test
    public void appointmentsShowRequestedAndAccepted() throws Exception {
        hospitals();
        appointment(hospA, drRao, "2030-01-02", 1, "10:0:AM", "10:30:am", "2030-01-20");
        appointment(hospB, drIyer, "2030-01-05", 0, "11:0:AM", null, null);
        // Status 2 is neither requested nor accepted, and this appointment must not be listed.
        appointment(hospA, drIyer, "2029-12-01", 2, "9:0:AM", "9:0:am", "2029-12-20");
        hospital_main_screen main = menu();
        click(main, R.id.rlt2);
        View_appoinments v = follow(main, View_appoinments.class);
        List<List<String>> rows = rows(v.listpatientappoin);
        // Rows are sorted by their visiting-date text, so the check does not depend on the order
        // the screen uses.
        Collections.sort(rows, (a, b) -> a.get(3).compareTo(b.get(3)));
        // A null allocated time shows as None, and status 1 and status 0 get the accepted and
        // requested texts. Unlike the follow-up list, Life Care's appointment appears here.
        assertEquals(Arrays.asList(
                Arrays.asList("HOSPITAL: Sanjeevini", "Patient Name: Asha", "Patientid: " + usr, "Visiting Date: 2030-01-02",
                        "Requested Time: 10:0:AM", "Allocated Time: 10:30:am", "Doctor Name: Dr Rao", "Status: Your Appointment Is Accepted"),
                Arrays.asList("HOSPITAL: Life Care", "Patient Name: Asha", "Patientid: " + usr, "Visiting Date: 2030-01-05",
                        "Requested Time: 11:0:AM", "Allocated Time: None", "Doctor Name: Dr Iyer",
                        "Status: Your Appointment Is Requested Please Be Connected With Us")), rows);
    }
}
