-- Schema trueguide: every table and column the app's SQL and FoodyTlv requests name (loaded by scripts/db-ready.sh).
drop schema if exists trueguide cascade;
create schema trueguide;

create table trueguide.pdscitytbl (cityid serial primary key, cityname text, redirectip text);

create table trueguide.tusertbl (usrid serial primary key, usrname text, contactno text, password text, city text,
    cityid integer, street text, landmark text, houseno text, area text, phint text, status integer, mobno text, adhar text);

create table trueguide.otptabel (usrid integer, otp text, mobno text, otpdatetime text);

create table trueguide.credtbl (key text, pass text, status integer);

create table trueguide.tversionctrltbl (version text, link text, usage text, module text, role text);

create table trueguide.tfoodytbl (fid serial primary key, usrid integer, vtype integer, status integer default 0);

create table trueguide.tuserpaymenttbl (usrid integer, role text, suite text, rechargedate text, validtill text);

create table trueguide.hproftbl (userid integer, hid integer, plantype text, offer text, availvc text);

-- hlat/hlong: the shop's position in radians, as the shop's software stores it; the shop queries take sin/cos of them.
create table trueguide.photeltbl (type text, contact text, cityid integer, city text, ip1 text, mindist numeric,
    hid serial primary key, hname text, area text, hlat double precision, hlong double precision, vtype integer,
    status integer, mincost numeric, delchrgs numeric, opay integer, acntdesc text, acntholdername text, acntno text,
    ipredirect text, img integer, regamnt numeric, seramnt numeric, starttime text, endtime text, holidays text);

create table trueguide.thmtbl (hmid serial primary key, usrid integer, hid integer, status integer, hmname text, deptid integer);

create table trueguide.photeltypetbl (typeid serial primary key, type text);

create table trueguide.pfoodcategorytbl (categoryid serial primary key, vtype integer, img integer);

create table trueguide.thotelcategorytbl (categoryid integer, category text, hid integer);

create table trueguide.pitemtbl (itemid serial primary key, catid integer, img integer);

create table trueguide.titemtbl (itemid serial primary key, pitemid integer, itemname text, itemcost numeric, rating text,
    categoryid integer, hid integer, status integer);

create table trueguide.titempackagetbl (pkgid serial primary key, hid integer, pitemid integer, itemcost numeric,
    descrption text, status integer);

create table trueguide.titmovrtbl (itemid integer, hid integer, exdate text);

create table trueguide.pcitytbl (cityid serial primary key, cityname text);

create table trueguide.pdeliveryverticles (verid serial primary key, verticle text, type text);

create table trueguide.tplanstbl (planid serial primary key, hid integer, amt numeric, offer text, plantype text,
    duration text, status integer, subs text);

create table trueguide.dtypetbl (dtid serial primary key, dname text);

create table trueguide.tdotbl (doid serial primary key, hid integer, fid integer, docost numeric, dodate text, dotime text,
    status integer, usrid integer, name text, contact text, pstreet text, plandmark text, parea text, dhno text,
    dstreet text, dlandmark text, darea text, lat text, long text, reqvc text, hotelname text, harea text, hcontact text,
    hcity text, adhar text, vtype integer, dcity text, dcityid integer, hmusrid integer, hmid integer, delchrg numeric,
    dtype text, fchef text, fdboy text);

create table trueguide.tdoitemtbl (doid integer, itemid integer, quantity numeric, itemname text, pkgid integer,
    descrption text, itemcost numeric);

create table trueguide.hospdetailstbl (hospid integer, type text, expert text);

create table trueguide.thospdpttbl (hdid serial primary key, hospid integer, dept text, type text);

create table trueguide.tpatienttbl (patientid serial primary key, patientusrid integer, status integer, hospid integer,
    visitdate text, dept text, doctorid integer, requestedtime text, apptmode text, rout text, vistedtime text,
    allocatedtime text);

create table trueguide.tpatientinformationtbl (patientid integer, patientusrid integer, fname text, hospid integer);

create table trueguide.tappointmenttbl (patientusrid integer, hospid integer, appointmentdate text, status integer,
    doctorid integer, requestedtime text, allocatedtime text, patientname text, followupdate text, hospstatus integer);

create table trueguide.hosponlinepayrec (pid integer, date text, amount numeric, hid integer);

create table trueguide.tmedicinetbl (medid serial primary key, patientusrid bigint, hospid bigint, followupdate text,
    medname text, dosage text);
