// Stands in for the outside library class gpslocationlib.GPSLocationLib (the phone's position through Android's LocationManager).
package gpslocationlib;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

public class GPSLocationLib {
    public double latitude = 0;
    public double longitude = 0;
    private final Context context;

    public GPSLocationLib(Context context) {
        this.context = context;
    }

    public double getLatitude() {
        readFix();
        return latitude;
    }

    public double getLongitude() {
        readFix();
        return longitude;
    }

    public boolean isGPSOn() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    // last known fix of the GPS provider, else of the network provider; none (0, 0) without permission or fix
    private void readFix() {
        Location fix = null;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean allowed = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (lm != null && allowed) {
            try {
                fix = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (fix == null) {
                    fix = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            } catch (SecurityException | IllegalArgumentException e) {
                fix = null;
            }
        }
        latitude = fix == null ? 0 : fix.getLatitude();
        longitude = fix == null ? 0 : fix.getLongitude();
    }
}
