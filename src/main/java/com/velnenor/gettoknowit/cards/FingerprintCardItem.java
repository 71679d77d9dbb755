/*
 * A checklist card for fingerprint enrollment, keyed "card_fingerprint". Its status comes from
 * default shared preferences. When none is stored, an existing fingerprint setup marks the card
 * COMPLETED and stores that; otherwise it stays NOT_STARTED and nothing is written. The launch
 * intent uses the ENROL_FINGER_PRINT_GTKI action when ResourceFactory reports an activity for it
 * as VALID, falls back to ENROL_FINGER_PRINT otherwise, and carries FLAG_ACTIVITY_NEW_TASK.
 */
package com.velnenor.gettoknowit.cards;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.velnenor.gettoknowit.R;
import com.velnenor.gettoknowit.dependency.ResourceFactory;
import com.velnenor.gettoknowit.dependency.ValidationResult;
import com.velnenor.gettoknowit.dependency.dependencies.FingerPrintDependency;
import com.velnenor.gettoknowit.utils.FingerprintUtil;

public class FingerprintCardItem extends CardItem {
    private static final String ANALYTICS_NAME = "Fingerprint";
    static final String PREFERENCE_KEY = "card_fingerprint";
    private final int mCardStatus;
    private final Intent mIntent;

    public FingerprintCardItem(Context context, CardItemListener cardItemListener) {
        super(R.string.checklist_card_header_setup_fingerprint, R.string.checklist_card_description_setup_fingerprint, R.drawable.fingerprint, R.string.checklist_card_button_setup, R.string.checklist_card_button_later, context.getResources().getColor(R.color.fingerprint_card_title_color), R.string.widget_fingerprint, false, cardItemListener, PREFERENCE_KEY, ANALYTICS_NAME);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int status = sharedPreferences.getInt(PREFERENCE_KEY, CardStatus.NOT_STARTED);
        if (status == CardStatus.NOT_STARTED) {
            // Unlike the learn cards, only two outcomes are possible here: COMPLETED if a
            // fingerprint is already set up, else NOT_STARTED.
            status = FingerprintUtil.hasFingerPrintSetup(context) ? CardStatus.COMPLETED : CardStatus.NOT_STARTED;
            if (status == CardStatus.COMPLETED) {
                // Only COMPLETED is written, so an unset device is checked again on every
                // construction. mCardStatus is still 0, so hasStatusChanged lets this write
                // through.
                setCardStatus(context, status);
            }
        }
        this.mCardStatus = status;
        this.mIntent = getFingerPrintIntent(context);
        // The flag lets the intent be started from a context that is not an Activity.
        this.mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    public int getCardStatus() {
        return this.mCardStatus;
    }

    @Override
    public boolean isCompleted() {
        return isCardStatusCompleted(this.mCardStatus);
    }

    @Override
    public Intent getIntent() {
        return this.mIntent;
    }

    @Override
    public void setCardStatus(Context context, int status) {
        // Switching between COMPLETED and SKIPPED is not a change, so nothing is stored or
        // reported.
        if (hasStatusChanged(this.mCardStatus, status)) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(PREFERENCE_KEY, status).apply();
            notifyCardItemListener();
            postAnalyticsStatus(status);
            postCompletedToXperiaTips(context, status);
        }
    }

    @Override
    public boolean requireExternalCompleteStatus() {
        return true;
    }

    private Intent getFingerPrintIntent(Context context) {
        Intent intent = new Intent(FingerPrintDependency.ENROL_FINGER_PRINT_GTKI);
        ResourceFactory.Resource resource = ResourceFactory.createActivityResource(intent);
        // Any result other than VALID falls back to the plain enrollment action, which is not
        // checked itself.
        if (resource.isAvailable(context) != ValidationResult.VALID) {
            intent = new Intent(FingerPrintDependency.ENROL_FINGER_PRINT);
        }
        return intent;
    }
}
