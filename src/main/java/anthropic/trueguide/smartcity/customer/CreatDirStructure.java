package anthropic.trueguide.smartcity.customer;

import android.os.Environment;

import java.io.File;
import java.util.List;

// Creates the listed folders (e.g. "11th/A/Physics") under the app's TrueGuide folder of external storage
public class CreatDirStructure {

    public void CreateDirStruct(List<String> Folders) {
        File base = new File(Environment.getExternalStorageDirectory(), "TrueGuide");
        for (int i = 0; i < Folders.size(); i++) {
            File dir = new File(base, Folders.get(i));
            if (!dir.exists())
                dir.mkdirs();
        }
    }
}
