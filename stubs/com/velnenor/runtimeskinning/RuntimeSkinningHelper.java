/*
 * Stand-in for the device's runtime skinning service, which this machine lacks. The current skin
 * is the package named by the secure setting "runtime_skin_package"; a package counts as a skin
 * when its application meta-data holds "com.velnenor.runtimeskinning.SKIN".
 */
package com.velnenor.runtimeskinning;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.provider.Settings;

public class RuntimeSkinningHelper {

    static final String CURRENT_SKIN_SETTING = "runtime_skin_package";

    public boolean isSkin(Context context, PackageInfo packageInfo) throws RemoteException {
        return packageInfo.applicationInfo != null && packageInfo.applicationInfo.metaData != null
                && packageInfo.applicationInfo.metaData.containsKey(
                        "com.velnenor.runtimeskinning.SKIN");
    }

    public PackageInfo getCurrentSkin(Context context) throws RemoteException {
        String packageName = Settings.Secure.getString(context.getContentResolver(),
                CURRENT_SKIN_SETTING);
        if (packageName == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
