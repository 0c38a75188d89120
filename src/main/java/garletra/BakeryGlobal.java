/*
 * Holds a req_type and a tlvStr, both reachable only inside package garletra.
 */
package garletra;

public class BakeryGlobal {
    int req_type;
    String tlvStr = "";
}
