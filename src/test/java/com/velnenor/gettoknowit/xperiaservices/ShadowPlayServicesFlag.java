package com.velnenor.gettoknowit.xperiaservices;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test-only stand-in for the Play services app being present: the library's own availability
 * flag answers yes, as on a phone with Play services, so GoogleAuthUtil goes on to the token
 * service.
 */
@Implements(className = "com.google.android.gms.common.internal.zzd")
public class ShadowPlayServicesFlag {

    @Implementation
    protected static boolean zzkr() {
        return true;
    }
}
