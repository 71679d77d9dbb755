/*
 * Saves the account type, the account name and the set of activated packages into the default
 * shared preferences when the service activation broadcast arrives with a package list, then
 * writes a debug log line with the outcome. Intents with any other action are ignored and change
 * nothing.
 */
package com.velnenor.gettoknowit.xperiaservices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.velnenor.gettoknowit.debug.log.LogCat;
import com.velnenor.gettoknowit.debug.log.Logger;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Receiver for the service activation notification broadcast. Stores the activated packages
 * together with the account used.
 *
 * {@hide}
 */
public class ActivationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extras are read before the action check and may be null. A null account type or
        // account name is stored as is by putString.
        String accountType = intent.getStringExtra("account-type");
        String accountName = intent.getStringExtra("account-name");
        ArrayList<String> packagesActivated = intent.getStringArrayListExtra(
                "pkgs-activated");

        String result;
        if ("com.velnenor.xperiaservices.intent.action.ACTION_NOTIFY_SERVICE_ACTIVATION"
                .equals(intent.getAction())) {
            // Without a package list nothing is written, so any values saved earlier stay in place
            // and only the log line reports the problem.
            if (packagesActivated != null) {
                SharedPreferences prefs =
                        PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("account-type", accountType);
                editor.putString("account-name", accountName);
                // putStringSet needs a Set, so duplicates collapse and order is lost: a list of a,
                // b, a is stored as the set a, b.
                HashSet<String> pkgsActivated = new HashSet<String>(packagesActivated);
                editor.putStringSet("pkgs-activated", pkgsActivated);
                // apply returns at once and commits to disk in the background, so onReceive does
                // not wait for the write.
                editor.apply();
                result = String.format("Xperia Services was activated in setup wizard with "
                        + "%s=%s, %s=%s, %s=%s",
                        "account-type", accountType,
                        "account-name", accountName,
                        "pkgs-activated", packagesActivated.toString());
            } else {
                result = "Xperia Services ServicePromotion.EXTRA_PKGS_ACTIVATED was null.";
            }
            Logger.d(LogCat.DEFAULT, result);
        }
    }
}
