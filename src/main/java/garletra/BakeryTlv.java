/*
 * setTlv stores the request type in the shared CommonVars, then sets its tlvStr through getTlvStr,
 * which returns an empty string for every type.
 */
package garletra;

public class BakeryTlv {
    BakeryGlobal bakery_glbObj = null;
    CommonVars comm;
    BakeryTlv(BakeryGlobal glbObj, CommonVars commObj)
    {
        bakery_glbObj = glbObj;
        comm = commObj;
    }
    public void setTlvString() {
        comm.tlvStr = getTlvStr(comm.req_type);
    }

    public void setTlv(int rqt){
        comm.req_type = rqt;
        setTlvString();
    }

    public String getTlvStr(int rqt){
        return "";
    }
}
