package com.velnenor.gettoknowit.xperiaservices.google;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.velnenor.gettoknowit.xperiaservices.PromotedApp;
import com.velnenor.gettoknowit.xperiaservices.utils.ServicesUtils;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Async task to get a OAUTH2 token from Google.
 */
public class GoogleTokenTask extends AsyncTask<Void, Void, GoogleTokenTask.Result> {

    /**
     * Always requested, so the scope string is valid even when no app declares a Google scope.
     */
    private static final String EMAIL_SCOPE = "email";

    /**
     * Each app scope has this prefix removed, so the combined string carries it only once.
     */
    private static final String GOOGLE_OAUTH2_PREFIX = "oauth2:";

    /**
     * Indication that no connection resolution code could be obtained for the task.
     */
    public static final int NO_CODE = -1;

    /**
     * The result from execution of this AsyncTask.
     */
    public enum Result {
        /**
         * Token was acquired.
         */
        GOT_TOKEN,
        /**
         * An unrecoverable network failure happened during task invocation. This can be caused by
         * the network not being ready, that SSL connection(s) failed or similar.
         */
        FAILED_ON_NETWORK,
        /**
         * An unrecoverable failure happened during task invocation, that requires user
         * intervention.
         */
        FAILED_PERMANENTLY,
        /**
         * The AsyncTask must be run again from a foreground activity to provide runtime user
         * interface (e.g. consent page, confirm dialog, or account picker).
         */
        NEED_FG_UI,
        /**
         * The AsyncTask must be run again from a foreground activity, since GMS needs the user
         * to manually do something to solve a runtime problem.
         */
        NEED_GMS_ACTION;
    }

    private final Context mContext;
    private final String mAccountName;
    private final String mScopesString;
    private final IAuthUtilsWrapper mAuthUtilsWrapper;

    private String mAccessToken = null;
    private Intent mRecoveryIntent = null;
    /**
     * Written by doInBackground on the worker thread and read by showGmsDialog on the UI thread.
     * It stays NO_CODE unless the result was NEED_GMS_ACTION.
     */
    private volatile int mConnectionStatusCode = NO_CODE;

    /**
     * Creates a new instance of an async task.
     * @param applicationContext The application context.
     * @param accountName The account name used to get a Google token for.
     * @param appsToActivate The apps to activate, which this method requests
     * token auth scopes for.
     */
    public GoogleTokenTask(Context applicationContext, String accountName,
            List<PromotedApp> appsToActivate, IAuthUtilsWrapper authUtilsWrapper) {
        mContext = applicationContext;
        mAccountName = accountName;
        mAuthUtilsWrapper = authUtilsWrapper;

        // The set removes duplicates, so a scope declared by two apps is requested once. Its
        // iteration order is not fixed, so the scope order in the string can vary.
        Set<String> authScopes = new HashSet<>();
        authScopes.add(EMAIL_SCOPE);
        for (PromotedApp app : appsToActivate) {
            for (String scope : app.getAuthScopes(Constants.GOOGLE_ACCOUNT_TYPE)) {
                String scopeToAdd = scope;
                // Scopes may be declared with or without the "oauth2:" prefix. Both forms end up
                // as the same bare entry.
                if (scope.startsWith(GOOGLE_OAUTH2_PREFIX)) {
                    scopeToAdd = scope.substring(GOOGLE_OAUTH2_PREFIX.length());
                }
                authScopes.add(scopeToAdd);
            }
        }
        // For example, app scopes "oauth2:a" and "b" give "oauth2: email a b", with the scopes in
        // set order.
        mScopesString = GOOGLE_OAUTH2_PREFIX + " " + TextUtils.join(" ", authScopes);
    }

    /**
     * Uses GoogleAuthUtil.getToken directly. The four-argument constructor lets another token
     * source be supplied.
     */
    public GoogleTokenTask(Context applicationContext, String accountName,
            List<PromotedApp> appsToActivate) {
        this(applicationContext, accountName, appsToActivate, new IAuthUtilsWrapper() {

            @Override
            public String getToken(Context context, String accountName, String scopesString)
                    throws GoogleAuthException, IOException {
                return GoogleAuthUtil.getToken(context, accountName, scopesString);
            }
        });
    }

    /**
     * Runs on the worker thread and returns exactly one Result. Only the field matching that
     * result is set.
     */
    @Override
    protected GoogleTokenTask.Result doInBackground(Void... params) {
        // NOTE: We could parse assigned/activate packages and
        // ensure that the calling package is among them...

        Result result;
        // UserRecoverableAuthException must be caught before GoogleAuthException because it is a
        // subclass. If the order is swapped, the recoverable cases would be reported as
        // FAILED_PERMANENTLY.
        try {
            mAccessToken = mAuthUtilsWrapper.getToken(mContext, mAccountName, mScopesString);
            result = Result.GOT_TOKEN;
        } catch (IOException e) {
            result = Result.FAILED_ON_NETWORK;
        } catch (UserRecoverableAuthException e) {
            // Need the user to consent, bring up runtime UI or fix GMS
            if (e instanceof GooglePlayServicesAvailabilityException) {
                // GooglePlayServicesAvailabilityException is itself a
                // UserRecoverableAuthException. It is told apart here so it gets a status code for
                // a GMS dialog instead of a recovery intent.
                GooglePlayServicesAvailabilityException exception
                        = (GooglePlayServicesAvailabilityException) e;
                mConnectionStatusCode = exception.getConnectionStatusCode();
                result = Result.NEED_GMS_ACTION;
            } else {
                mRecoveryIntent = e.getIntent();
                result = Result.NEED_FG_UI;
            }
        } catch (GoogleAuthException e) {
            result = Result.FAILED_PERMANENTLY;
        }
        return result;
    }

    /**
     * Gets the acquired access token for {@link #mAccountName}.
     * This will only return a non null reference if
     * the {@link Result#GOT_TOKEN} is the result from this task.
     * @return The access token or null.
     */
    protected String getAccessToken() {
        return mAccessToken;
    }

    /**
     * Gets the intent that is needed for recovering when receiving
     * the {@link Result#NEED_FG_UI} result.
     * @return The recovery intent or null.
     */
    protected Intent getRecoveryIntent() {
        return mRecoveryIntent;
    }

    /**
     * Shows the relevant GMS dialog, deduced by the connection status code
     * obtained when the task resulted in {@link Result#NEED_GMS_ACTION}.
     * @param activity The activity to show the dialog in.
     */
    protected void showGmsDialog(Activity activity) {
        // Shows nothing unless a status code was captured and
        // ServicesUtils.isFragmentTransactionAllowed accepts the activity.
        if (mConnectionStatusCode != NO_CODE
                && ServicesUtils.isFragmentTransactionAllowed(activity)) {
            // The request code passed is 0. A null dialog is skipped.
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(
                    mConnectionStatusCode, activity, 0);
            if (dialog != null) {
                dialog.show();
            }
        }
    }

}
