/*
 * Holds a req_type and a tlvStr, reachable only inside package garletra.
 */
package garletra;

public class BookStallGlobal {
    int req_type;
    String tlvStr = "";
}
