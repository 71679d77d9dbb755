package com.velnenor.gettoknowit.debug.apps;

import android.app.Activity;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;

/**
 * Activity that emulates the Xperia Transfer App.
 */
public class XperiaTransferFakeActivity extends Activity {

    /**
     * Only the persistent-state onCreate overload is overridden. It and the click handler always
     * throw RuntimeException.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        throw new RuntimeException("Stub!");
    }

    public void onStartTransferClicked(View button) {
        throw new RuntimeException("Stub!");
    }

}
