/*
 * Stands in for the transfer app: the start action writes an ongoing status to the fake provider,
 * then a finished-with-success status two seconds later, both through the content resolver.
 */
package com.velnenor.gettoknowit.debug.apps;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.velnenor.gettoknowit.R;
import com.velnenor.gettoknowit.dependency.dependencies.XtmContract;

/**
 * Activity that emulates the Xperia Transfer App.
 */
public class XperiaTransferFakeActivity extends Activity {

    /** How long the fake transfer stays ongoing. */
    private static final long TRANSFER_DURATION_MS = 2000L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xperia_transfer_debug);
    }

    /**
     * Moves the fake provider's transfer status to ongoing, then to finished with success.
     */
    public void onStartTransferClicked(View button) {
        // Disabled so the sequence cannot be started twice; nothing here enables it again.
        button.setEnabled(false);
        setStatus(XtmContract.ReceiverValues.TRANSFER_STATUS_ONGOING);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The finished and success flags are combined with bitwise OR into a single status
                // value.
                setStatus(XtmContract.ReceiverValues.TRANSFER_STATUS_FINISHED
                        | XtmContract.ReceiverValues.TRANSFER_STATUS_RESULT_SUCCESS);
            }
        }, TRANSFER_DURATION_MS);
    }

    private void setStatus(int status) {
        ContentValues values = new ContentValues();
        values.put(XtmContract.ReceiverValues.TRANSFER_STATUS, status);
        // Null selection and arguments leave the choice of rows to the provider.
        getContentResolver().update(XperiaTransferFakeApp.CONTENT_URI, values, null, null);
    }

}
