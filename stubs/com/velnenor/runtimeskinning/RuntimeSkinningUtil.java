/*
 * Stand-in for the device's runtime skinning library: builds the intent that asks the skinning
 * service (absent on this machine) to switch to a skin package.
 */
package com.velnenor.runtimeskinning;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.RemoteException;

public final class RuntimeSkinningUtil {

    private RuntimeSkinningUtil() {
    }

    public static Intent newChangeCurrentSkinAndResourcesIntent(Activity activity,
            PackageInfo skin, int type) throws RemoteException {
        return new Intent("com.velnenor.runtimeskinning.intent.action.CHANGE_SKIN")
                .putExtra("package", skin.packageName)
                .putExtra("type", type);
    }
}
