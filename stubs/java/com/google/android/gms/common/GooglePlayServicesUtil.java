// Stand-in for Google Play services' GooglePlayServicesUtil: there is no Play services app here.
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class GooglePlayServicesUtil {

    /** 0 = success, 1 = service missing (the values of ConnectionResult). */
    private static final int SUCCESS = 0;
    private static final int SERVICE_MISSING = 1;

    public static int isGooglePlayServicesAvailable(Context context) {
        try {
            // Only presence counts; the real check also tests version and signature.
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return SERVICE_MISSING;
        }
    }
}
