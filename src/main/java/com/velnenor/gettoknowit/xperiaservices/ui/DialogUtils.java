package com.velnenor.gettoknowit.xperiaservices.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenor.gettoknowit.R;

import java.util.List;

/**
 * Helper class displaying and dismissing prompt and progress dialogs.
 *
 */
public class DialogUtils {
    /**
     * All dialogs share this tag, so showing any dialog replaces the one currently shown, and
     * dismissDlg closes whichever is up.
     */
    private static final String FRAGMENT_ID = "xperia_services_dialog";

    /**
     * Displays a prompt dialog, i.e. a dialog whose buttons request user input (ok, cancel, ...).
     * @param fm the FragmentManager for this activity
     * @param title the title to display on the dialog
     * @param msg the actual message to be displayed
     * @param dismissStrId the id of the string for the text that should be displayed for confirmation
     *        button
     * @param onPositiveClickListener the listener for positive button
     * @param cancelStrId the id of the string for the text that should be displayed for the decline button
     * @param onNegativeClickListener the listener for negative button
     * @param onDismissListener the listener for dismiss
     */
    public static void showPromptDlg(final FragmentManager fm, final String title, final String msg,
            final int dismissStrId, final OnClickListener onPositiveClickListener,
            final int cancelStrId, final OnClickListener onNegativeClickListener, final OnDismissListener onDismissListener) {

        final DialogFragment newFragment = new DialogFragment() {

            @Override
            public Dialog onCreateDialog(final Bundle savedInstanceState) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                        .setTitle(title)
                        .setMessage(msg);
                if (onPositiveClickListener != null) {
                    builder.setPositiveButton(dismissStrId,
                            onPositiveClickListener);
                } else {
                    // A no-op listener still produces the positive button; clicking it dismisses
                    // the dialog by default.
                    builder.setPositiveButton(dismissStrId, new OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            //No need to do anything
                        }
                    });
                }
                // Without a negative listener the dialog has no cancel button at all.
                if (onNegativeClickListener != null) {
                    builder.setNegativeButton(cancelStrId, onNegativeClickListener);
                }
                return builder.create();
            }

            @Override
            public void onDismiss(final DialogInterface dialog) {
                // Callers must pass a non-null onDismissListener; it is invoked without a check.
                onDismissListener.onDismiss(dialog);
            }
        };
        // Not cancelable: back and outside touches do not close it, so the always-present positive
        // button is the way out.
        newFragment.setCancelable(false);
        showDlg(fm, newFragment, FRAGMENT_ID);
    }

    /**
     * Displays an alert dialog, i.e. a dialog which only has an OK button that dismisses the dialog.
     * The dialog displays the provided user data in bullet points.
     * @param activity the Activity for this FragmentManager
     * @param title the title to display on the dialog
     * @param dataLabel an optional label to display before shared data
     * @param sharedUserDataBulletPoints the items to be displayed as shared data
     * @param personalUserDataBulletPoints the items to be displayed as personal data
     * @param buttonText the text to display on the OK button (usually OK)
     * @param dismissListener the listener for dismiss.
     */
    @SuppressLint("InflateParams")
    public static void showAlertDlgWithBulletList(final Activity activity, final int title, final int dataLabel,
            final List<String> sharedUserDataBulletPoints,
            final List<String> personalUserDataBulletPoints,
            final int buttonText, final OnDismissListener dismissListener) {

        final DialogFragment newFragment = new DialogFragment() {

            @Override
            public Dialog onCreateDialog(final Bundle savedInstanceState) {
                // The themed context makes the inflated bullet views use ThemeXperiaServices
                // instead of the activity theme.
                final ContextThemeWrapper contextThemeWrapper
                        = new ContextThemeWrapper(activity, R.style.ThemeXperiaServices);
                // Get an inflater for the themed context
                final LayoutInflater localInflater
                        = LayoutInflater.from(contextThemeWrapper);

                // Null parent because the view becomes the dialog content; its layout params come
                // from the dialog.
                final View rootView = localInflater.inflate(R.layout.xp_list_dialog_with_bullets, null);
                final TextView headerTextView = (TextView) rootView.findViewById(R.id.xperia_services_dlg_shared_data_header);
                final LinearLayout sharedItemContainer = (LinearLayout) rootView.findViewById(R.id.xperia_services_dlg_shared_data_item_container);
                final LinearLayout personalItemContainer = (LinearLayout) rootView.findViewById(R.id.xperia_services_dlg_personal_data_item_container);


                // -1 means no label; any other value must be a valid string resource id.
                if (dataLabel != -1) {
                    headerTextView.setText(dataLabel);
                // Hide if no label is specified for bullets item list
                } else {
                    headerTextView.setVisibility(View.GONE);
                }

                // A null list hides its section, whereas an empty list leaves the section visible
                // with no items.
                if (sharedUserDataBulletPoints != null) {
                    for (String sharedItem : sharedUserDataBulletPoints) {
                        final TextView sharedDataItem = (TextView) localInflater.inflate(R.layout.xp_list_item_dialog_with_bullets, null);
                        sharedDataItem.setText(sharedItem);
                        sharedItemContainer.addView(sharedDataItem);
                    }
                } else {
                    sharedItemContainer.setVisibility(View.GONE);
                }

                if (personalUserDataBulletPoints != null) {
                    for (String personalItem : personalUserDataBulletPoints) {
                        final TextView personalDataItem = (TextView) localInflater.inflate(R.layout.xp_list_item_dialog_with_bullets, null);
                        personalDataItem.setText(personalItem);
                        personalItemContainer.addView(personalDataItem);
                    }
                } else {
                    personalItemContainer.setVisibility(View.GONE);
                }
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                        AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                final AlertDialog dialog = builder.setTitle(title)
                .setView(rootView)
                .setPositiveButton(buttonText, new OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            //Needed only for the enclosing show to dismiss the dialog;
                        }
                    })
                    .create();
                return dialog;
            }

            @Override
            public void onDismiss(final DialogInterface dialog) {
                // dismissListener must be non-null; it is invoked without a check.
                dismissListener.onDismiss(dialog);
            }
        };
        // Not cancelable, so only the OK button closes it.
        newFragment.setCancelable(false);
        showDlg(activity.getFragmentManager(), newFragment, FRAGMENT_ID);
    }

    /**
     * Shows an indeterminate progress dialog.
     * @param fm an instance of FragmentManager.
     * @param msg the message to display on the dialog.
     * @param onCancelListener to be notified in case the dialog was cancelled.
     * @param onDismissListener to be notified when dismissing the dialog
     */
    public static void showProgressDlg(final FragmentManager fm, final String msg,
            final OnCancelListener onCancelListener, final OnDismissListener onDismissListener) {

        final DialogFragment newFragment = new DialogFragment() {

            @Override
            public Dialog onCreateDialog(final Bundle savedInstanceState) {
                final ProgressDialog dlg = new ProgressDialog(getActivity(),
                        AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                dlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // Back cancels it; onCancel runs and the dialog then dismisses, so both listeners
                // fire.
                dlg.setCancelable(true);
                dlg.setMessage(msg);
                return dlg;
            }

            @Override
            public void onCancel(final DialogInterface dialog) {
                super.onCancel(dialog);
                if (onCancelListener != null) {
                    onCancelListener.onCancel(dialog);
                }
            }

            @Override
            public void onDismiss(final DialogInterface dialog) {
                // Both listeners are optional here, unlike in the other two dialogs.
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(dialog);
                }
            }
        };
        showDlg(fm, newFragment, FRAGMENT_ID);
    }

    /**
     * Dismisses a previously displayed dialog.
     * @param fm the FragmentManager for the running Activity instance.
     */
    public static void dismissDlg(final FragmentManager fm) {
        // Finds only a dialog shown through showDlg, since all of them use FRAGMENT_ID.
        final Fragment prev = fm.findFragmentByTag(FRAGMENT_ID);

        if (prev != null) {
            // The cast assumes nothing but a DialogFragment is added under this tag.
            DialogFragment dialogFragment = (DialogFragment) prev;
            dialogFragment.dismiss();
        }
    }

    private static void showDlg(final FragmentManager fragmentManager, final DialogFragment dialogFragment,
            final String fragmentId) {
        // Removing the old dialog and showing the new one happen in one transaction, so at most
        // one dialog with this tag exists.
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        final Fragment prev = fragmentManager.findFragmentByTag(fragmentId);
        if (prev != null) {
            ft.remove(prev);
        }
        // Recorded on the back stack, so dismissing pops this transaction rather than only
        // removing the fragment.
        ft.addToBackStack(fragmentId);
        // Show the created dialog on the UI.
        dialogFragment.show(ft, fragmentId);
    }
}
