package com.velnenor.gettoknowit.xperiaservices.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.velnenor.gettoknowit.R;
import com.velnenor.gettoknowit.debug.log.LogCat;
import com.velnenor.gettoknowit.debug.log.Logger;
import com.velnenor.gettoknowit.xperiaservices.PromotedApp;
import com.velnenor.gettoknowit.xperiaservices.UnderlinedClickableTextView;
import com.velnenor.gettoknowit.xperiaservices.crm.CustomerRegThread;
import com.velnenor.gettoknowit.xperiaservices.google.GoogleTokenTask;
import com.velnenor.gettoknowit.xperiaservices.utils.ServicesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This activity displays the Privacy Policy and takes care of the sign-in/authorizing the app to be able to fetch
 * tokens and finally if Privacy Policy is accepted sending the activation broadcast to the apps chosen to be
 * activated so that any desired post activation can be performed.
 * The received tokens will also be used for the purpose of customer registration.
 */
public class PrivacyPolicyActivity extends Activity {

    /**
     * Result code specifying a non-recoverable error
     */
    public static final int RESULT_PERMANENT_ERROR = 2;
    /**
     * Result code specifying a recoverable error, for example error due to network connectivity problem
     */
    public static final int RESULT_RECOVERABLE_ERROR = 1;

    /**
     * String extra specifying the account type used in this activity
     */
    public static final String EXTRA_ACCOUNT_TYPE = "account-type";

    /**
     * String extra specifying the account name of account used in this activity
     */
    public static final String EXTRA_ACCOUNT_NAME = "account-name";

    /**
     * ArrayList extra holding the {@link PromotedApp}s to be activated
     */
    public static final String EXTRA_APPS_TO_ACTIVATE = "apps-to-activate";

    /**
     * Needed in {@link #onActivityResult} when resuming this activity after recovering from an authorization problem
     */
    private static final int REQUEST_CODE_RECOVER_FROM_AUTH_ERROR = 1;

    /**
     * Opened through an ACTION_VIEW intent in whatever app handles the link.
     */
    private static final String SOMC_PRIVACY_POLICY_URL = "http://www.vendor.example/privacy";

    /**
     * Placeholders the explanation string resource must contain. Their lengths are used to shift
     * the link offsets after formatting, so each must occur exactly once in that string.
     */
    private static final String FORMAT_STR_1 = "%1$s";
    private static final String FORMAT_STR_2 = "%2$s";

    private String mAccountType = null;
    private String mAccountName = null;
    private ArrayList<PromotedApp> mAppsToActivate = null;
    /**
     * Holds the checkbox state captured at accept, so that a retry after auth recovery in
     * onActivityResult uses the same choice.
     */
    private boolean mOptInComm = false;
    /** Set while a dialog dismiss is pending; the dismiss is retried in onResume */
    private boolean mWasDismissingDialog;
    /** Set while a dismiss-and-finish is pending; it is retried in onResume */
    private boolean mWasFinishing;
    /**
     * Kept so a new token request can cancel the previous one, and so onDestroy can stop it.
     */
    private AsyncTask<?,?,?> mExecutingTask = null;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xp_privacy_policy);
        // Set first so that every finish() without a later setResult, including the missing-extras
        // path and the back key, reports a cancel.
        setResult(RESULT_CANCELED);

        // fetch parameters from intent
        mAccountType = getIntent().getStringExtra(EXTRA_ACCOUNT_TYPE);
        mAccountName = getIntent().getStringExtra(EXTRA_ACCOUNT_NAME);
        mAppsToActivate = getIntent().getParcelableArrayListExtra(EXTRA_APPS_TO_ACTIVATE);
        // All three extras are required. Without them there is no account to fetch a token for and
        // no apps to activate.
        if (mAccountType == null || mAccountName == null || mAppsToActivate == null) {
            if (Logger.isEnabled(LogCat.DEFAULT)) {
                Logger.d("Activity started without required extras, giving up");
            }
            finish();
            return;
        }

        setupViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // If we previously were doing a "force-close" during a dialog-showing, we now need to handle dismissing of this
        // after re-creation of the activity
        if (mWasDismissingDialog) {
            dismissDlg();
        }
        // dismissDlgAndFinish never clears this flag, so the retry runs on each resume until
        // finish() goes through.
        if (mWasFinishing) {
            dismissDlgAndFinish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelPreviousTaskIfRunning();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_RECOVER_FROM_AUTH_ERROR:
                switch (resultCode) {
                    case RESULT_OK:
                        // user successfully answered, retry it
                        cancelPreviousTaskIfRunning();
                        // Restarts the whole token request. The recovery activity only lets the
                        // next request succeed; it returns no token.
                        mExecutingTask = fetchGoogleAccessToken(mOptInComm);
                        break;
                    case RESULT_CANCELED:
                        // user didn't accept Google permission, give up totally
                        setResult(RESULT_CANCELED);
                        finish();
                        break;
                    default:
                        // non-handled result
                        setResult(RESULT_PERMANENT_ERROR);
                        finish();
                }
                break;
            default:
                break;

        }

    }

    private void cancelPreviousTaskIfRunning() {
        // if previous task still running, cancel it.
        // (will be the case if the activity is re-created while it's running)
        if (mExecutingTask != null && mExecutingTask.getStatus() == AsyncTask.Status.RUNNING) {
            mExecutingTask.cancel(true);
        }
    }

    private void setupViews() {
        final CheckBox optInCommCheckbox = (CheckBox)findViewById(R.id.xperia_services_opt_in_comm_checkbox);
        final Button acceptButton = (Button)findViewById(R.id.xperia_services_accept_pp_button);
        final Button declineButton = (Button)findViewById(R.id.xperia_services_decline_pp_button);
        final UnderlinedClickableTextView explanation =
                (UnderlinedClickableTextView)findViewById(R.id.xperia_services_privacy_policy_explanation);

        acceptButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                mOptInComm = optInCommCheckbox.isChecked();
                acceptPrivacyPolicy(mOptInComm);
            }
        });

        declineButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                declinePrivacyPolicy();
            }
        });

        // Seeds the value from the checkbox's initial state. The accept click reads it again.
        mOptInComm = optInCommCheckbox.isChecked();

        setupClickableLinks(explanation);
    }

    private void setupClickableLinks(final UnderlinedClickableTextView explanation) {
        final String personalDataWord = getResources().getString(R.string.xperia_services_personal_data_wording);
        final String privacyPolicyWord = getResources().getString(R.string.xperia_services_privacy_policy_wording);
        final String expTxtWithPlaceHolders =
                getResources().getString(R.string.xperia_services_privacy_policy_explination_txt);

        // The shifts below assume each placeholder is found. If one is missing, indexOf gives -1
        // and the spans no longer line up with the text.
        final int index1 = expTxtWithPlaceHolders.indexOf(FORMAT_STR_1);
        final int index2 = expTxtWithPlaceHolders.indexOf(FORMAT_STR_2);
        // find which "text item" occurs first in the format string, so that translations may order the words
        // freely while the params are always given in the same order
        final boolean personalDataOccursBeforePrivacyPolicy = index1 < index2;

        // The first placeholder's span starts where it stood. The second is shifted by the first
        // word's length minus the 4 placeholder characters it replaced. Example: "See %1$s and
        // %2$s." with "personal data" (13) gives index2 13, so the second link starts at 13 + 13 -
        // 4 = 22.
        final int personalDataLinkStart;
        final int personalDataLinkEnd;
        final int privacyPolicyLinkStart;
        final int privacyPolicyLinkEnd;

        if (personalDataOccursBeforePrivacyPolicy) {
            personalDataLinkStart = index1;
            personalDataLinkEnd = index1 + personalDataWord.length();
            // The placeholder FORMAT_STR_2 will be replaced by the word privacyPolicyWord on which we create a link;
            // its start is moved by the inserted personalDataWord and by the removed format string FORMAT_STR_1
            privacyPolicyLinkStart = index2 + personalDataWord.length() - FORMAT_STR_1.length();
            privacyPolicyLinkEnd = privacyPolicyLinkStart + privacyPolicyWord.length();
        } else {
            privacyPolicyLinkStart = index2;
            privacyPolicyLinkEnd = index2 + privacyPolicyWord.length();
            // the same reasoning applies here with the implications that the start-end positions are swapped
            personalDataLinkStart = index1 + privacyPolicyWord.length() - FORMAT_STR_2.length();
            personalDataLinkEnd = personalDataLinkStart + personalDataWord.length();
        }

        // Arguments always go in the same order, so %1$s is always the personal data word and %2$s
        // the privacy policy word.
        final String expTxt = String.format(expTxtWithPlaceHolders, personalDataWord, privacyPolicyWord);
        explanation.setText(expTxt);

        final UnderlinedClickableTextView.Span personalDataSpan =
                new UnderlinedClickableTextView.Span(
                        personalDataLinkStart,
                        personalDataLinkEnd,
                        new ClickableSpan() {
                            @Override
                            public void onClick(final View view) {
                                showPersonalDataDialog();
                            }
                        }
                );
        final UnderlinedClickableTextView.Span privacyPolicySpan =
                new UnderlinedClickableTextView.Span(
                        privacyPolicyLinkStart,
                        privacyPolicyLinkEnd,
                        new ClickableSpan() {
                            @Override
                            public void onClick(final View view) {
                                browseToPrivacyPolicy();
                            }
                        }
                );

        final UnderlinedClickableTextView.Span[] explanationSpans =
                { personalDataSpan, privacyPolicySpan };

        // The spans index into expTxt, so the same formatted text must be passed here as was used
        // to compute them.
        explanation.setMultipleClickableTexts(expTxt, explanationSpans);
    }

    private void browseToPrivacyPolicy() {
        final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(SOMC_PRIVACY_POLICY_URL));
        startActivity(i);
    }

    private void showPersonalDataDialog() {
        final Set<String> nonSharedPersonalData = new HashSet<String>();
        final Set<String> sharedPersonalData = new HashSet<String>();
        // We always use device-id
        nonSharedPersonalData.add("device-id");

        // Predefined data items have localized labels. Apps can also declare other data items; for those the label
        // provided by the app is looked up in this map, after the localized labels have been tried.
        final Map<String, String> personalDataItemNamesLablesMap = new HashMap<String, String>();

        for (final PromotedApp app : mAppsToActivate) {
            final int nbrPersonalDataUsed = app.getPersonalDataUsed().size();
            final List<String> personalDataUsed = app.getPersonalDataUsed();
            final List<String> personalDataShared = app.getPersonalDataShared();
            final List<String> personalDataLabels = app.getPersonalDataLabels();

            // we collect all used and shared personalData from all the apps
            nonSharedPersonalData.addAll(personalDataUsed);
            sharedPersonalData.addAll(personalDataShared);
            // match the name of each used data item with the label provided by the app, needed when the item is
            // not one of the predefined items with localized labels
            for (int i = 0; i < nbrPersonalDataUsed; i++) {
                final String dataItem = personalDataUsed.get(i);
                final String labelProvidedByApp = personalDataLabels.get(i);
                personalDataItemNamesLablesMap.put(dataItem, labelProvidedByApp);
            }
        }
        // remove shared personal data from the used, so that an item is only listed once, as shared
        nonSharedPersonalData.removeAll(sharedPersonalData);

        final List<String> nonSharedPersonalDataLabels = new ArrayList<String>();
        // HashSet iteration, so the bullet order is not defined.
        for (final String personalDataItem : nonSharedPersonalData) {
            // find corresponding labels for the above items
            final String label = findLocalizedLabelForDataItem(personalDataItem);
            if (label != null) {
                nonSharedPersonalDataLabels.add(label);
            } else {
                if (personalDataItemNamesLablesMap.containsKey(personalDataItem)) {
                    nonSharedPersonalDataLabels.add(personalDataItemNamesLablesMap.get(personalDataItem));
                } else {
                    if (Logger.isEnabled(LogCat.DEFAULT)) {
                        Logger.d("Can't find label for data item used " + personalDataItem);
                    }
                }
            }
        }

        final int sharedPersonalDataLabelsId;

        List<String> sharedPersonalDataLabels = new ArrayList<String>();
        for (final String personalDataItem : sharedPersonalData) {
            // find corresponding labels for the above items
            final String label = findLocalizedLabelForDataItem(personalDataItem);
            if (label != null) {
                sharedPersonalDataLabels.add(label);
            } else {
                if (personalDataItemNamesLablesMap.containsKey(personalDataItem)) {
                    sharedPersonalDataLabels.add(personalDataItemNamesLablesMap.get(personalDataItem));
                } else {
                    if (Logger.isEnabled(LogCat.DEFAULT)) {
                        Logger.d("Can't find label for data item shared " + personalDataItem);
                    }
                }
            }
        }

        // No shared labels means no shared section. -1 and null are passed instead of a header and
        // an empty list.
        if (sharedPersonalDataLabels.isEmpty()) {
            sharedPersonalDataLabelsId = -1;
            sharedPersonalDataLabels = null;
        } else {
            sharedPersonalDataLabelsId = R.string.xperia_services_personal_data_popup_dlg_header_shared_txt;
        }

            DialogUtils.showAlertDlgWithBulletList(this,
            R.string.xperia_services_personal_data_popup_dlg_title_txt,
            sharedPersonalDataLabelsId,
            sharedPersonalDataLabels,
            nonSharedPersonalDataLabels,
            R.string.xperia_services_personal_data_popup_dlg_dismiss_btn_txt,
                new DialogInterface.OnDismissListener() {
                    public void onDismiss(final DialogInterface dialogInterface) {
                        // Flag set first, so a dismiss that cannot happen now is retried in
                        // onResume.
                        mWasDismissingDialog = true;
                        dismissDlg();
                    }
                }
            );
    }

    /**
     * Returns null for any item without a predefined localized string. The caller then falls back
     * to the app's label.
     */
    private String findLocalizedLabelForDataItem(final String dataItem) {
        final Resources rsrc = getResources();

        if ("device-id".equals(dataItem)) {
            return rsrc.getString(R.string.xperia_services_personal_data_popup_data_device_id_txt);
        } else if ("email-address".equals(dataItem)) {
            return rsrc.getString(R.string.xperia_services_personal_data_popup_data_email_txt);
        } else if ("account-details".equals(dataItem)) {
            return rsrc.getString(R.string.xperia_services_personal_data_popup_account_details_txt);
        } else if ("wifi".equals(dataItem)) {
            return rsrc.getString(R.string.xperia_services_personal_data_popup_wifi_txt);
        } else if ("location".equals(dataItem)) {
            return rsrc.getString(R.string.xperia_services_personal_data_popup_location_txt);
        } else if ("storage".equals(dataItem)) {
            return rsrc.getString(R.string.xperia_services_personal_data_popup_storage_txt);
        } else if ("battery".equals(dataItem)) {
            return rsrc.getString(R.string.xperia_services_personal_data_popup_battery_txt);
        } else if ("advertising-id".equals(dataItem)) {
            return rsrc.getString(R.string.xperia_services_personal_data_popup_ads_id_txt);
        } else if ("app-usage".equals(dataItem)) {
            return rsrc.getString(R.string.xperia_services_personal_data_popup_apps_usage_txt);
        }
        return null;
    }

    private void acceptPrivacyPolicy(final boolean marketingCommunicationOptIn) {
        cancelPreviousTaskIfRunning();
        mExecutingTask = fetchGoogleAccessToken(marketingCommunicationOptIn);
    }

    private AsyncTask<?,?,?> fetchGoogleAccessToken(final boolean marketingCommunicationOptIn) {
        // fetch a Google Access token. If a token is received, the PromotedApps selected by the user get an
        // activation broadcast, and the apps will themselves handle activation of their app.
        final GoogleTokenTask tokenTask = new GoogleTokenTask(
                getApplicationContext(), // we need a context that does not die when this activity is dying
                mAccountName,
                mAppsToActivate) {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // ask Google authorization, and display progress dialog since interaction with google-services may
                    // take a while
                    final String msg = getResources()
                            .getString(R.string.xperia_services_getting_token_progress_spinner_dlg_message_txt);
                    final GoogleTokenTask currentTaskRef = this;
                    DialogUtils.showProgressDlg(getFragmentManager(),
                            msg,
                            new DialogInterface.OnCancelListener() {
                                public void onCancel(final DialogInterface dialog) {
                                    // cancel is caused by the progress dialog being cancelled, interrupt the Google
                                    // token request
                                    currentTaskRef.cancel(true);
                                    mWasDismissingDialog = true;
                                    dismissDlg();
                                }
                            },
                            null);
                }

                @Override
                protected void onPostExecute(final Result googleAuthResult) {
                    super.onPostExecute(googleAuthResult);

                    switch (googleAuthResult) {
                        case GOT_TOKEN:
                            // send the activation broadcast to the selected apps
                            activateServices(marketingCommunicationOptIn);

                            // start the customer registration in the background
                            final CustomerRegThread thread = new CustomerRegThread(getApplicationContext(),
                                    getAccessToken(), mOptInComm);
                            thread.start();

                            // indicate done with success, dismiss progress and close this activity
                            final Intent i = new Intent();
                            // Echoes the input extras back so the caller can tell which account
                            // and apps were activated.
                            i.putExtra(EXTRA_ACCOUNT_TYPE, mAccountType);
                            i.putExtra(EXTRA_ACCOUNT_NAME, mAccountName);
                            i.putExtra(EXTRA_APPS_TO_ACTIVATE, mAppsToActivate);
                            setResult(RESULT_OK, i);
                            // Set before the attempt, so if fragment transactions are not allowed
                            // now, onResume finishes later.
                            mWasFinishing = true;
                            dismissDlgAndFinish();
                            break;
                        case NEED_FG_UI:
                            // need to recover, start recovery; the token request is retried in onActivityResult
                            final Intent recoveryIntent = getRecoveryIntent();
                            // The progress dialog stays up while recovery runs.
                            startActivityForResult(recoveryIntent, REQUEST_CODE_RECOVER_FROM_AUTH_ERROR);
                            // continue waiting for recovery to complete..
                            break;
                        case NEED_GMS_ACTION:
                            // Only the progress dialog is dismissed. The activity stays open so
                            // the user can accept again.
                            showGmsDialog(PrivacyPolicyActivity.this);
                            mWasDismissingDialog = true;
                            dismissDlg();
                            break;
                        case FAILED_ON_NETWORK:
                            // a recoverable error, notify caller
                            setResult(RESULT_RECOVERABLE_ERROR);
                            mWasFinishing = true;
                            dismissDlgAndFinish();
                            break;
                        case FAILED_PERMANENTLY:
                            // final error, notify caller
                            setResult(RESULT_PERMANENT_ERROR);
                            mWasFinishing = true;
                            dismissDlgAndFinish();
                            break;
                        default:
                            break;
                    }
                }

                @Override
                protected void onCancelled() {
                    super.onCancelled();
                    // this is when this activity is being destroyed while this task is still in progress, since we
                    // don't want to leave the user in a "dead" state we hereby assume an cancel-result instead.
                    // We can't restore this task after restart
                    setResult(RESULT_CANCELED);
                    finish();
                }
            };
        // The thread pool runs this in parallel with other AsyncTasks instead of queueing on the
        // serial executor. The task is returned so it can be cancelled.
        return tokenTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void activateServices(final boolean marketingCommunicationOptIn) {
        for (final PromotedApp pa : mAppsToActivate) {
            // One broadcast per app, each limited to that app's package by setPackage. A package
            // listed twice receives it twice.
            final Intent i = new Intent("com.velnenor.xperiaservices.intent.action.ACTION_ACTIVATE_SERVICE");
            i.putExtra(EXTRA_ACCOUNT_TYPE, mAccountType);
            i.putExtra(EXTRA_ACCOUNT_NAME, mAccountName);
            i.putExtra("marketing-comm-optin", marketingCommunicationOptIn);
            i.setPackage(pa.getPackageName());
            sendBroadcast(i);
        }
    }

    private void declinePrivacyPolicy() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void dismissDlgAndFinish() {
        // When transactions are not allowed, neither dismiss nor finish happens here.
        // mWasFinishing set by callers makes onResume retry.
        if (ServicesUtils.isFragmentTransactionAllowed(this)) {
            DialogUtils.dismissDlg(getFragmentManager());
            finish();
        }
    }

    private void dismissDlg() {
        if (ServicesUtils.isFragmentTransactionAllowed(this)) {
            DialogUtils.dismissDlg(getFragmentManager());
            // Cleared only on success, so a blocked dismiss stays pending for onResume.
            mWasDismissingDialog = false;
        }
    }

}
