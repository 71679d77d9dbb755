/*
 * Keeps one transfer status in private shared preferences and serves it as a one-row, one-column
 * cursor. Update and insert store a new status and delete clears it, and each change notifies
 * observers of CONTENT_URI so that they query again. The URI, projection and selection passed in
 * are ignored.
 */
package com.velnenor.gettoknowit.debug.apps;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.velnenor.gettoknowit.dependency.dependencies.XtmContract;

/**
 * Fakes the transfer app's content provider for testers: one row with the transfer status,
 * which the fake transfer activity updates. Delete resets it.
 */
public class XperiaTransferFakeApp extends ContentProvider {

    public static final String AUTHORITY = "com.velnenor.gettoknowit.debug.xperiatransfer";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    private static final String PREFS_NAME = "xperia_transfer_fake_app";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(
                new String[] {XtmContract.ReceiverValues.TRANSFER_STATUS});
        // When nothing is stored, as after a delete, the row holds TRANSFER_STATUS_NONE.
        cursor.addRow(new Object[] {prefs().getInt(XtmContract.ReceiverValues.TRANSFER_STATUS,
                XtmContract.ReceiverValues.TRANSFER_STATUS_NONE)});
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // commit writes synchronously, so an observer woken by the notification below already
        // reads the new value.
        prefs().edit().putInt(XtmContract.ReceiverValues.TRANSFER_STATUS,
                values.getAsInteger(XtmContract.ReceiverValues.TRANSFER_STATUS)).commit();
        notifyChange();
        // Reports one row changed whatever was passed.
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Clears the whole preference file; the status is the only key written here, so query then
        // falls back to TRANSFER_STATUS_NONE.
        prefs().edit().clear().commit();
        notifyChange();
        return 1;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // An insert is handled as an update and answers with the provider's own URI.
        update(uri, values, null, null);
        return CONTENT_URI;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private void notifyChange() {
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
    }
}
