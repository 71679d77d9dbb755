package com.velnenor.gettoknowit.cards;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.velnenor.gettoknowit.R;
import com.velnenor.gettoknowit.dependency.ResourceFactory;
import com.velnenor.gettoknowit.dependency.ValidationResult;
import com.velnenor.gettoknowit.utils.FingerprintUtil;

/**
 * Card that is completed by enrolling a fingerprint; its intent opens the enrolment screen rather
 * than LearnActivity.
 */
public class FingerprintCardItem extends CardItem {
    private static final String ANALYTICS_NAME = "Fingerprint";
    static final String PREFERENCE_KEY = "card_fingerprint";
    private final int mCardStatus;
    private final Intent mIntent;

    public FingerprintCardItem(Context context, CardItemListener cardItemListener) {
        super(R.string.checklist_card_header_setup_fingerprint, R.string.checklist_card_description_setup_fingerprint, R.drawable.fingerprint, R.string.checklist_card_button_setup, R.string.checklist_card_button_later, context.getResources().getColor(R.color.fingerprint_card_title_color), R.string.widget_fingerprint, false, cardItemListener, "card_fingerprint", "Fingerprint");
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int status = sharedPreferences.getInt("card_fingerprint", 1);
        // NOT_STARTED is never stored here. Only an existing enrolment is saved, as COMPLETED, so
        // the check repeats on each construction until then.
        if (status == 1) {
            status = FingerprintUtil.hasFingerPrintSetup(context) ? 3 : 1;
            if (status == 3) {
                // mCardStatus is still 0 at this point, so the change check passes and COMPLETED
                // is stored and reported.
                setCardStatus(context, status);
            }
        }
        this.mCardStatus = status;
        this.mIntent = getFingerPrintIntent(context);
        this.mIntent.addFlags(268435456);
    }

    @Override // com.velnenor.gettoknowit.cards.CardItem
    public int getCardStatus() {
        return this.mCardStatus;
    }

    @Override // com.velnenor.gettoknowit.cards.CardItem
    public boolean isCompleted() {
        return isCardStatusCompleted(this.mCardStatus);
    }

    @Override // com.velnenor.gettoknowit.cards.CardItem
    public Intent getIntent() {
        return this.mIntent;
    }

    @Override // com.velnenor.gettoknowit.cards.CardItem
    public void setCardStatus(Context context, int status) {
        if (hasStatusChanged(this.mCardStatus, status)) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("card_fingerprint", status).apply();
            notifyCardItemListener();
            postAnalyticsStatus(status);
            postCompletedToXperiaTips(context, status);
        }
    }

    @Override // com.velnenor.gettoknowit.cards.CardItem
    public boolean requireExternalCompleteStatus() {
        return true;
    }

    /**
     * Prefers the GET_TO_KNOW_IT enrol action when its activity resource validates as VALID;
     * otherwise it falls back to the plain enrol action.
     */
    private Intent getFingerPrintIntent(Context context) {
        Intent intent = new Intent("com.velnenor.intent.action.fingerprint.enrol.GET_TO_KNOW_IT");
        ResourceFactory.Resource resource = ResourceFactory.createActivityResource(intent);
        if (resource.isAvailable(context) != ValidationResult.VALID) {
            intent = new Intent("com.velnenor.intent.action.fingerprint.enrol");
        }
        return intent;
    }
}
