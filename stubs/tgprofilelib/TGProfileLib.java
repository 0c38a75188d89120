// Stands in for the outside library class tgprofilelib.TGProfileLib (where the user's profile pictures are kept).
package tgprofilelib;

import android.os.Environment;

import trueguidelibrary.TrueGuideLibrary;

public class TGProfileLib {
    // folder of the server's image store, and the phone's own copy
    public String serverimagepath = "/opt/tg/dcimgs/profile";
    public String localimagePath = Environment.getExternalStorageDirectory() + "/TrueGuide/.Dcity/profile";

    public TGProfileLib(TrueGuideLibrary log) {
    }
}
