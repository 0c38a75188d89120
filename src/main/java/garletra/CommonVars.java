/*
 * Public request and user state that the Tlv classes write into; req_type and vertype start at -1,
 * and sysDate and sysTime start null.
 */
package garletra;

public class CommonVars {
    public int req_type = -1;
    public int vertype = -1;
    public String tlvStr = "";
    public String sysDate;
    public String sysTime;
    public String sys_date_year_ahead;
    public String userid = "";
    public String status = "";
    public String role = "";
    public String username = "";
    public boolean app_free = false;
    public CommonVars(){
    }
}
