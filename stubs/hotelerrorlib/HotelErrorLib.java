// Stands in for the outside library class hotelerrorlib.HotelErrorLib (shows the library's pending message).
package hotelerrorlib;

import android.content.Context;
import android.widget.Toast;

import trueguidelibrary.TrueGuideLibrary;

public class HotelErrorLib {
    private final TrueGuideLibrary log;

    public HotelErrorLib(TrueGuideLibrary log) {
        this.log = log;
    }

    // shows log.toastMsg when log.toastBox asks for it, then clears the request
    public void handleError(Context context) {
        if (log.toastBox) {
            Toast.makeText(context, log.toastMsg, Toast.LENGTH_LONG).show();
            log.toastBox = false;
        }
    }
}
