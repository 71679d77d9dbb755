/*
 * Lists promoted apps sorted by declared priority, pre-checks those not yet activated, and walks
 * the user from the sign-in button to PrivacyPolicyActivity. A click checks internet access and
 * the Wi-Fi status that WifiReceiver reports through mHandler. It may then show a reminder dialog,
 * picks a Google account directly or through AccountPicker, and starts the privacy policy screen
 * for the checked apps. The successful result is merged into default SharedPreferences, and the
 * screen switches to its activated layout. mGoogleSignInBtnLocked blocks a second flow until each
 * path releases it. Dialog dismissals go through mHandler and are retried in onResume when they
 * cannot be committed yet.
 */
package com.velnenor.gettoknowit.xperiaservices.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.AccountPicker;
import com.velnenor.gettoknowit.R;
import com.velnenor.gettoknowit.debug.log.LogCat;
import com.velnenor.gettoknowit.debug.log.Logger;
import com.velnenor.gettoknowit.xperiaservices.PromotedApp;
import com.velnenor.gettoknowit.xperiaservices.google.Constants;
import com.velnenor.gettoknowit.xperiaservices.metadata.MetaDataException;
import com.velnenor.gettoknowit.xperiaservices.metadata.MetaDataParser;
import com.velnenor.gettoknowit.xperiaservices.utils.ServicesUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This Activity lists applications that offer additional features in a cloud
 * service. When a user has chosen to activate features in a cloud service it
 * picks the user's Google account and starts a privacy policy activity for
 * the chosen applications.
 */
public class XperiaServicesActivity extends Activity implements Handler.Callback {

    /**
     * The first four are request codes told apart in onActivityResult; DISMISS_DIALOG is a Handler
     * message code handled in the same handleMessage switch as WifiReceiver's messages.
     */
    private static final int REQUEST_CODE_PICK_ACCOUNT = 1;
    private static final int REQUEST_CODE_PRIVACY_POLICY = 2;
    private static final int REQUEST_CODE_ADD_ACCOUNT = 3;
    private static final int REQUEST_CODE_SETUP_WIFI_NETWORK = 4;
    private static final int DISMISS_DIALOG = 5;

    /**
     * Set to true after a successful privacy policy result; onCreate reads it to decide whether to
     * open in the activated layout.
     */
    private static final String SERVICES_ACTIVATION_DONE =
            "XperiaServicesActivationDone";

    /**
     * Written as true when the user presses the skip button of the dismiss reminder dialog in
     * handleClickSignInWithGoogle.
     */
    private static final String SHARED_PREFS_KEY_REMINDER_CONFIRMED =
            "XperiaServicesReminderConfirmed";

    private Button mSignInWithGoogle;
    private Button mSkipBtn;
    private Button mCloseButton;
    private PromotedAppAdapter mAdapter;
    private Context mContext;
    private ProgressBar mProgressBar;
    private WifiReceiver mWifiReceiver;
    private TextView mSignedInAccountLabel;
    private TextView mSignInDescr;
    private RelativeLayout mSignedInAccountGroup;

    /**
     * Set when setupServices parks a sign-in because the Wi-Fi check is still running;
     * handleMessage resumes and clears it on the next settled status.
     */
    private boolean mGoogleSignInBtnClicked;
    /**
     * Set on the first click and released on every exit path: dialog cancel, non-proceeding Wi-Fi
     * statuses, and any onActivityResult.
     */
    private boolean mGoogleSignInBtnLocked;
    /**
     * Remembers a dismissal that could not be committed, so onResume retries it.
     */
    private boolean mWasDismissingDialog;

    /**
     * Sorted copy kept apart from the adapter's list; findAppWithHighestDismissPrio walks it.
     */
    private List<PromotedApp> mPromotedApps;
    private List<PromotedApp> mAlreadyActivatedApps;

    /**
     * Bound to the main looper with this activity as callback, so receiver messages and dismiss
     * requests run on the UI thread; nulled in onDestroy.
     */
    private Handler mHandler;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xp_services_main);

        // The handler must exist before the receiver, which posts its status messages to it.
        mHandler = new Handler(Looper.getMainLooper(), this);
        mWifiReceiver = new WifiReceiver(mHandler);

        mContext = getApplicationContext();
        mGoogleSignInBtnClicked = false;
        mGoogleSignInBtnLocked = false;

        ListView listView = (ListView) findViewById(R.id.xperia_services_promoted_apps);
        mSignInDescr = (TextView) findViewById(R.id.xperia_services_google_sign_in_description);
        mSignedInAccountLabel = (TextView) findViewById(R.id.xperia_services_google_signed_in_account);
        mSignInWithGoogle = (Button) findViewById(R.id.xperia_services_google_sign_in_button);
        mSkipBtn = (Button) findViewById(R.id.xperia_services_skip_button);
        mCloseButton = (Button) findViewById(R.id.xperia_services_close_button);
        mProgressBar = (ProgressBar) findViewById(R.id.xperia_services_button_progress);
        mSignedInAccountGroup = (RelativeLayout) findViewById(R.id.xperia_services_google_signed_in_account_group);
        // Registered here and unregistered in onDestroy through unRegisterWifiReceiver.
        registerWifiReceiver();

        // Apps restored from stored package names; the contains checks below compare them with
        // PromotedApp.equals.
        mAlreadyActivatedApps = new ArrayList<>(getActivatedPackages());

        List<PromotedApp> promotedApps = new ArrayList<>(ServicesUtils.getPromotedApps(getApplicationContext()));
        // Sorts in descending declare priority, e.g. priorities 3, 10, 5 end up as 10, 5, 3.
        Collections.sort(promotedApps, new Comparator<PromotedApp>() {
            @Override
            public int compare(PromotedApp app1, PromotedApp app2) {
                return app2.getDeclarePrio() - app1.getDeclarePrio();
            }
        });

        // Collects the positions of apps not yet activated, so they start checked. With sorted
        // list [A, B, C] and only B activated, positions 0 and 2 are checked.
        List<Integer> checkedPositions = new ArrayList<>();
        int p = 0;
        for (PromotedApp app : promotedApps) {
            if (!mAlreadyActivatedApps.contains(app)) {
                checkedPositions.add(p);
            }
            p++;
        }
        mPromotedApps = new ArrayList<>(promotedApps);

        // The sign-in button is enabled only while at least one app is checked.
        mAdapter = new PromotedAppAdapter(getLayoutInflater(), promotedApps,
                checkedPositions, new PromotedAppAdapter.OnCheckedChangedListener() {
                    @Override
                    public void onCheckedChanged() {
                        mSignInWithGoogle.setEnabled(!mAdapter.getCheckedApps().isEmpty());
                    }
                });
        listView.setAdapter(mAdapter);

        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        mSkipBtn.setOnClickListener(closeListener);
        mCloseButton.setOnClickListener(closeListener);

        mSignInWithGoogle.setEnabled(false);
        mSignInWithGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores repeated clicks while a sign-in flow is already running.
                if (!mGoogleSignInBtnLocked) {
                    mGoogleSignInBtnLocked = true;
                    if (ServicesUtils.isConnectedToInternet(mContext)) {
                        setupServices(mContext);
                    } else {
                        String titleString = getResources().getString(R.string.xperia_services_v5_not_connected_title_txt);
                        String messageString = getResources().getString(R.string.xperia_services_v5_not_connected_message_txt);
                        DialogUtils.showPromptDlg(
                                getFragmentManager(),
                                titleString,
                                messageString,
                                R.string.xperia_services_v5_not_connected_wifi_txt,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Turns Wi-Fi on if it is off, then opens Wi-Fi settings.
                                        // The lock is released when that screen returns, because
                                        // onActivityResult clears it for every request code.
                                        final WifiManager wiFiManager =
                                                (WifiManager) getSystemService(WIFI_SERVICE);
                                        if (!wiFiManager.isWifiEnabled()) {
                                            wiFiManager.setWifiEnabled(true);
                                        }
                                        startActivityForResult(
                                                ServicesUtils.getWiFiLaunchIntent(),
                                                REQUEST_CODE_SETUP_WIFI_NETWORK);
                                    }
                                },
                                R.string.xperia_services_v5_not_connected_cancel_txt,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancelling releases the lock so the button works again.
                                        mGoogleSignInBtnLocked = false;
                                    }
                                },
                                new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        // The dismissal is posted to the handler and not done
                                        // inside the dialog callback.
                                        mHandler.sendEmptyMessage(DISMISS_DIALOG);
                                    }
                                });
                    }
                }
            }
        });

        // Treats activation as done when the stored flag is set or nothing is left to check. If
        // every promoted app is already activated, checkedPositions is empty and the activated
        // layout is shown even without the flag.
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        boolean serviceActivationDone = sharedPrefs
                .getBoolean(SERVICES_ACTIVATION_DONE, false) || checkedPositions.isEmpty();
        // An empty name when none was stored leaves the account label blank.
        String accountUsed = sharedPrefs.getString("account-name", "");
        updateSignInBtnAndAppList(serviceActivationDone, null, accountUsed);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Retries a dismissal that dismissDlg could not commit while the activity was not ready.
        if (mWasDismissingDialog) {
            dismissDlg();
        }
    }

    @Override
    public void onDestroy() {
        // Drops pending retry and dismiss messages so none run after destruction; a null handler
        // also turns refreshWiFiConnectionStatus into a no-op.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        unRegisterWifiReceiver();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Released first for every request code, including REQUEST_CODE_SETUP_WIFI_NETWORK, which
        // has no case of its own.
        mGoogleSignInBtnLocked = false;
        switch (requestCode) {
            case REQUEST_CODE_PICK_ACCOUNT: {
                if (resultCode == Activity.RESULT_OK) {
                    // A missing account name only logs; the flow then ends with the lock already
                    // released.
                    String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    if (accountName != null) {
                        startPrivacyPolicyActivity(mContext, accountName);
                    } else if (Logger.isEnabled(LogCat.DEFAULT)) {
                        Logger.d("Account picker didn't return account name");
                    }
                }
                break;
            }
            case REQUEST_CODE_PRIVACY_POLICY: {
                switch (resultCode) {
                    case RESULT_OK: {
                        // On success the returned account and activated apps are persisted and
                        // shown.
                        String accountName = data.getStringExtra(PrivacyPolicyActivity.EXTRA_ACCOUNT_NAME);
                        String accountType = data.getStringExtra(PrivacyPolicyActivity.EXTRA_ACCOUNT_TYPE);
                        ArrayList<PromotedApp> appsActivated = data.getParcelableArrayListExtra(PrivacyPolicyActivity.EXTRA_APPS_TO_ACTIVATE);

                        // A missing list counts as empty, so the done flag and account are still
                        // stored.
                        if (appsActivated == null) {
                            appsActivated = new ArrayList<>();
                        }
                        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
                        Set<String> serviceActivatedPkgs = sharedPrefs.getStringSet("pkgs-activated", null);
                        // A copy, as the stored set must not be changed in place.
                        if (serviceActivatedPkgs == null) {
                            serviceActivatedPkgs = new HashSet<>();
                        } else {
                            serviceActivatedPkgs = new HashSet<>(serviceActivatedPkgs);
                        }
                        // Union of earlier and new packages; a package activated twice is stored
                        // once.
                        for (PromotedApp app : appsActivated) {
                            serviceActivatedPkgs.add(app.getPackageName());
                        }
                        SharedPreferences.Editor editor = sharedPrefs.edit();
                        // The stored account type later filters which stored packages
                        // getActivatedPackages accepts.
                        editor.putString("account-type", accountType);
                        editor.putString("account-name", accountName);
                        editor.putStringSet("pkgs-activated", serviceActivatedPkgs);
                        editor.putBoolean(SERVICES_ACTIVATION_DONE, true);
                        editor.apply();
                        // Switches to the activated layout and ticks the checkboxes of every
                        // stored package.
                        updateSignInBtnAndAppList(true, serviceActivatedPkgs, accountName);
                        break;
                    }
                    // Activation failed, but can be retried
                    case PrivacyPolicyActivity.RESULT_RECOVERABLE_ERROR: {
                        // Only a dismiss button is passed. The lock is already released, so the
                        // user can press sign-in again.
                        String title = getResources().getString((R.string.xperia_services_activation_failed_dlg_title_txt));
                        String message = getResources().getString(R.string.xperia_services_activation_failed_recoverable_dlg_message_txt);
                        DialogUtils.showPromptDlg(
                                getFragmentManager(),
                                title,
                                message,
                                R.string.xperia_services_activation_failed_dlg_dismiss_btn_txt,
                                null,
                                -1,
                                null,
                                new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        mHandler.sendEmptyMessage(DISMISS_DIALOG);
                                    }
                                });
                        break;
                    }
                    // Activation failed permanently
                    case PrivacyPolicyActivity.RESULT_PERMANENT_ERROR: {
                        // Same dialog as the recoverable case, with the permanent-failure message.
                        // Other result codes, such as a cancel, fall through the inner switch and
                        // do nothing.
                        String title = getResources().getString(R.string.xperia_services_activation_failed_dlg_title_txt);
                        String message = getResources().getString(R.string.xperia_services_activation_failed_permamnent_dlg_message_txt);
                        DialogUtils.showPromptDlg(
                                getFragmentManager(),
                                title,
                                message,
                                R.string.xperia_services_activation_failed_dlg_dismiss_btn_txt,
                                null,
                                -1,
                                null,
                                new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        mHandler.sendEmptyMessage(DISMISS_DIALOG);
                                    }
                                });
                        break;
                    }
                }
                break;
            }
            case REQUEST_CODE_ADD_ACCOUNT: {
                if (resultCode == RESULT_OK) {
                    // Uses the first Google account on the device. If none exists, nothing is
                    // started.
                    AccountManager accountManager = AccountManager.get(mContext);
                    if (accountManager != null) {
                        Account[] googleAccounts = accountManager.getAccountsByType(Constants.GOOGLE_ACCOUNT_TYPE);
                        if (googleAccounts.length > 0) {
                            startPrivacyPolicyActivity(mContext, googleAccounts[0].name);
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case DISMISS_DIALOG:
                // The flag is set before the attempt, so onResume retries it if dismissDlg cannot
                // commit now. This case breaks out and returns false.
                mWasDismissingDialog = true;
                dismissDlg();
                break;
            // Re-check the network status
            case WifiReceiver.MSG_RETRY_WIFI_CHECK:
                // Runs the receiver again with RETRY_ACTION to re-evaluate the connection; this is
                // skipped once unRegisterWifiReceiver has nulled the receiver.
                if (mWifiReceiver != null) {
                    mWifiReceiver.onReceive(this, new Intent(WifiReceiver.RETRY_ACTION));
                    return true;
                }
                break;
            // Wi-Fi status update
            case WifiReceiver.MSG_WIFI_CONNECTION_STATE_CHANGED:
                int status = msg.getData().getInt(WifiReceiver.WIFI_STATUS);
                // This resumes the sign-in that setupServices parked while the Wi-Fi status was
                // WIFI_CHECKING_CONNECTION.
                // The flag is cleared first, so any later status updates do not start setup again.
                if (mGoogleSignInBtnClicked && status != WifiReceiver.WIFI_CHECKING_CONNECTION) {
                    mGoogleSignInBtnClicked = false;
                    // Hides the progress bar that setupServices showed while parking the sign-in.
                    mProgressBar.setVisibility(View.GONE);
                    setupServices(this);
                }
                // Status updates count as handled even when no sign-in is waiting.
                return true;
        }
        return false;
    }

    private void registerWifiReceiver() {
        // The receiver hears only network state change broadcasts, besides the retries
        // handleMessage feeds it directly.
        IntentFilter intentFilter = new IntentFilter(
                WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(mWifiReceiver, intentFilter);
    }

    private void unRegisterWifiReceiver() {
        if (mWifiReceiver != null) {
            // The receiver's running task is cleared before unregistering. Nulling the field makes
            // a second call a no-op and stops retry messages reaching it.
            mWifiReceiver.clearRunningTask();
            unregisterReceiver(mWifiReceiver);
            mWifiReceiver = null;
        }
    }

    private int getWiFiConnectionStatus() {
        // Returns the status last computed by the receiver; setupServices routes on it.
        return mWifiReceiver.getWiFiConnectionStatus();
    }


    /**
     * This routes on the status reported by WifiReceiver. Sign-in proceeds only when there is
     * internet access and the status is WIFI_NOT_CONNECTED or WIFI_INTERNET_CONNECTED.
     */
    private void setupServices(final Context context) {
        int wiFiStatus = getWiFiConnectionStatus();
        // Both conditions are needed: a device online through a captive portal or a Wi-Fi network
        // without internet does not reach sign-in.
        if (ServicesUtils.isConnectedToInternet(context)
                && (wiFiStatus == WifiReceiver.WIFI_INTERNET_CONNECTED
                || wiFiStatus == WifiReceiver.WIFI_NOT_CONNECTED)) {
            handleClickSignInWithGoogle();
        } else if (wiFiStatus == WifiReceiver.WIFI_CAPTIVE_PORTAL) {
            // Asks the user to log in to the named network; no toast is shown when the name is
            // empty. The lock is released either way.
            String networkName = ServicesUtils.getNameOfNetwork(context);
            if (!networkName.isEmpty()) {
                String text = String
                        .format((String) getText(R.string.xperia_services_v5_login_to_connect_txt),
                                networkName);
                Toast.makeText(context, text, Toast.LENGTH_LONG).show();
            }
            mGoogleSignInBtnLocked = false;
        } else if (wiFiStatus == WifiReceiver.WIFI_NO_INTERNET) {
            // Reports no connection, releases the lock and queues a re-check of the Wi-Fi status.
            CharSequence text = getString(R.string.xperia_services_v5_not_connected_title_txt);
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
            mGoogleSignInBtnLocked = false;
            refreshWiFiConnectionStatus();
        } else if (wiFiStatus == WifiReceiver.WIFI_CHECKING_CONNECTION) {
            // Keeps the lock, shows progress and parks the sign-in. handleMessage calls
            // setupServices again once a settled status arrives, and any other status releases the
            // lock.
            mProgressBar.setVisibility(View.VISIBLE);
            mGoogleSignInBtnClicked = true;
            return;
        } else mGoogleSignInBtnLocked = false;
    }

    private void handleClickSignInWithGoogle() {
        // The reminder dialog appears only if the app with the highest dismiss priority is neither
        // already activated nor checked. If C has the top dismiss priority and the user unchecked
        // it, the dialog shows; if C is checked, account picking starts at once.
        List<PromotedApp> checkedApps = mAdapter.getCheckedApps();

        PromotedApp highestDismissPrioApp = findAppWithHighestDismissPrio();
        boolean showFinalDlg = highestDismissPrioApp != null
                && !mAlreadyActivatedApps.contains(highestDismissPrioApp)
                && !checkedApps.contains(highestDismissPrioApp);
        if (showFinalDlg) {
            DialogUtils.showPromptDlg(
                    getFragmentManager(),
                    highestDismissPrioApp.getDismissTitle(),
                    highestDismissPrioApp.getDismissMessage(),
                    R.string.xperia_services_protection_skip_button,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dlg, int sumthin) {
                            SharedPreferences sharedPrefs = PreferenceManager
                                    .getDefaultSharedPreferences(mContext);
                            // Records that the reminder was confirmed, then continues to account
                            // picking.
                            sharedPrefs
                                    .edit()
                                    .putBoolean(
                                            SHARED_PREFS_KEY_REMINDER_CONFIRMED,
                                            true)
                                    .apply();
                            pickAccount(mContext);
                        }
                    },
                    R.string.xperia_services_protection_go_back_button,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dlg, int sumthin) {
                            // Going back releases the lock and leaves the user on the list.
                            mGoogleSignInBtnLocked = false;
                        }
                    },
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mHandler.sendEmptyMessage(DISMISS_DIALOG);
                        }

                    });
        } else {
            pickAccount(mContext);
        }
    }

    private void updateSignInBtnAndAppList(boolean serviceActivated,
                                           Set<String> activatedPkgs, String accountUsed) {
        // Checkboxes are locked once activation is done.
        mAdapter.setCheckboxesEnabled(!serviceActivated);
        if (activatedPkgs != null) {
            // Ticks the apps whose packages are in the stored set; passing null leaves the checked
            // state untouched.
            mAdapter.checkApps(activatedPkgs);
        }

        // Makes the list rebuild its rows so the enabled and checked state is redrawn.
        mAdapter.notifyDataSetInvalidated();
        // The sign-in controls and the signed-in account group swap visibility on the same flag.
        mSignInDescr.setVisibility(serviceActivated ? View.INVISIBLE
                : View.VISIBLE);
        mSignInWithGoogle.setVisibility(serviceActivated ? View.INVISIBLE
                : View.VISIBLE);
        mSignedInAccountGroup
                .setVisibility(serviceActivated ? View.VISIBLE
                        : View.INVISIBLE);
        mSignedInAccountLabel.setText(accountUsed);
        // Close replaces skip only on the activated path; nothing here switches back.
        if (serviceActivated) {

            mCloseButton.setVisibility(View.VISIBLE);
            mSkipBtn.setVisibility(View.GONE);

        }
    }

    private void refreshWiFiConnectionStatus() {
        if (mHandler != null) {
            // hasMessages keeps at most one retry queued, so repeated no-internet results do not
            // pile up checks.
            if (!mHandler.hasMessages(WifiReceiver.MSG_RETRY_WIFI_CHECK)) {
                mHandler.sendEmptyMessage(WifiReceiver.MSG_RETRY_WIFI_CHECK);
            }
        }
    }

    private void pickAccount(Context context) {
        // Check to see if we have an account set up on the device
        AccountManager accountManager = AccountManager.get(context);
        if (accountManager != null) {
            Account[] googleAccounts = accountManager.getAccountsByType(Constants.GOOGLE_ACCOUNT_TYPE);
            // Exactly one Google account is used directly. With zero or several, AccountPicker is
            // shown and its choice comes back as REQUEST_CODE_PICK_ACCOUNT.
            if (googleAccounts.length == 1) {
                startPrivacyPolicyActivity(context, googleAccounts[0].name);
            } else {
                String[] acceptableAccounts = new String[]{Constants.GOOGLE_ACCOUNT_TYPE};
                // Only the Google account type is accepted; the false argument is
                // alwaysPromptForAccount.
                Intent i = AccountPicker.newChooseAccountIntent(null, null, acceptableAccounts, false, null, null, null, null);
                startActivityForResult(i, REQUEST_CODE_PICK_ACCOUNT);
            }
        }
    }

    private void startPrivacyPolicyActivity(Context context, String accountName) {
        // Sends the currently checked apps; putParcelableArrayListExtra needs an ArrayList, hence
        // the copy.
        List<PromotedApp> checkedApps = mAdapter.getCheckedApps();
        Intent i = new Intent(context, PrivacyPolicyActivity.class);
        i.putExtra(PrivacyPolicyActivity.EXTRA_ACCOUNT_TYPE, Constants.GOOGLE_ACCOUNT_TYPE);
        i.putExtra(PrivacyPolicyActivity.EXTRA_ACCOUNT_NAME, accountName);
        i.putParcelableArrayListExtra(PrivacyPolicyActivity.EXTRA_APPS_TO_ACTIVATE,
                new ArrayList<>(checkedApps));
        startActivityForResult(i, REQUEST_CODE_PRIVACY_POLICY);
    }

    /**
     * Keeps the app with the largest dismiss priority among those with dismiss keys. The strict
     * comparison keeps the earlier app on ties: with A(2), B(no keys), C(5), D(5) the result is C.
     * It returns null when no app has dismiss keys.
     */
    private PromotedApp findAppWithHighestDismissPrio() {
        PromotedApp app = null;
        for (PromotedApp appToCheck : mPromotedApps) {
            if (appToCheck.hasDismissKeys()) {
                if (app == null) {
                    app = appToCheck;
                } else {
                    if (appToCheck.getDismissPrio() > app.getDismissPrio()) {
                        app = appToCheck;
                    }
                }
            }
        }
        return app;
    }

    /**
     * Rebuilds PromotedApp objects for the stored package names and keeps those whose account
     * types include the stored account type. A missing set or an empty type yields an empty
     * collection.
     */
    private Collection<PromotedApp> getActivatedPackages() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        String usedAccountType = sharedPrefs.getString("account-type", "");
        Set<String> packageNames = sharedPrefs.getStringSet("pkgs-activated", null);

        List<PromotedApp> activatedApps = new ArrayList<>();
        MetaDataParser parser = new MetaDataParser(mContext);

        if (packageNames != null && !usedAccountType.isEmpty()) {
            PackageManager packageManager = mContext.getPackageManager();

            for (String packageName : packageNames) {
                try {
                    // Packages no longer installed or with unreadable metadata are printed and
                    // skipped.
                    PackageInfo pi = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
                    PromotedApp app = parser.getMetaDataForApp(pi);
                    if (app.getAccountTypes().contains(usedAccountType)) {
                        activatedApps.add(app);
                    }
                } catch (MetaDataException | PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        // Read-only result; onCreate copies it into its own list.
        return Collections.unmodifiableCollection(activatedApps);
    }

    private void dismissDlg() {
        // When the transaction is not allowed, mWasDismissingDialog stays true and onResume calls
        // this again.
        if (ServicesUtils.isFragmentTransactionAllowed(this)) {
            DialogUtils.dismissDlg(getFragmentManager());
            mWasDismissingDialog = false;
        }
    }

}
