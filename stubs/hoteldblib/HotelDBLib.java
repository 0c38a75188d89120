// Stands in for the outside library class hoteldblib.HotelDBLib (a cache of server replies keyed by request text).
package hoteldblib;

import java.util.HashMap;
import java.util.Map;

import trueguidelibrary.TrueGuideLibrary;

public class HotelDBLib {
    // set before a request whose reply must not come from (or go into) the cache
    public boolean skip_db_exec = false;
    private final TrueGuideLibrary log;
    private final Map<String, String> replies = new HashMap<>();
    private String lastKey = null;

    public HotelDBLib(TrueGuideLibrary log) {
        this.log = log;
    }

    // true when a reply for this request is cached; it is then put back into the library
    public boolean get_from_db(String key) {
        lastKey = skip_db_exec ? null : key;
        skip_db_exec = false;
        String reply = lastKey == null ? null : replies.get(lastKey);
        if (reply == null) {
            return false;
        }
        log.rcv_buff = reply;
        log.error_code = 0;
        return true;
    }

    // keeps the reply under the request last asked for
    public void PostDBExec(String reply) {
        if (lastKey != null) {
            replies.put(lastKey, reply);
        }
    }
}
