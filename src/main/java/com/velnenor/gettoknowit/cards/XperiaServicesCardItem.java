/*
 * Builds the Xperia Services checklist card and resolves its status once in the constructor. A
 * stored card status is used as is; while it is NOT_STARTED, a non-empty "account-name" string in
 * the same default preferences counts as completion and is written back as COMPLETED. The intent
 * opens XperiaServicesActivity directly, and setCardStatus persists a changed status and posts it
 * to the listener, analytics and tips.
 */
package com.velnenor.gettoknowit.cards;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.velnenor.gettoknowit.R;
import com.velnenor.gettoknowit.xperiaservices.ui.XperiaServicesActivity;

/**
 * A UI card item for Xperia Services.
 */
public class XperiaServicesCardItem extends CardItem {

    static final String PREFERENCE_KEY = "card_xperia_services";
    private static final String ANALYTICS_NAME = "Xperia services";
    private final Intent mIntent;
    private final int mCardStatus;

    public XperiaServicesCardItem(Context context,
            CardItemListener cardItemListener) {
        super(R.string.checklist_card_header_xperia_services,
                R.string.checklist_card_description_xperia_services_apps,
                R.drawable.xperia_services,
                R.string.checklist_card_button_show_me,
                R.string.checklist_card_button_negative,
                context.getResources().getColor(R.color.xperia_services_card_title_color),
                R.string.widget_xperia_services,
                true, cardItemListener, PREFERENCE_KEY, ANALYTICS_NAME);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int cardStatus = sharedPreferences.getInt(PREFERENCE_KEY, CardStatus.NOT_STARTED);

        // Example: no stored status and an empty or missing account name gives NOT_STARTED with no
        // write; a non-empty account name gives COMPLETED, which is stored so the next
        // construction reads it from PREFERENCE_KEY and skips this check.
        if (cardStatus == CardStatus.NOT_STARTED) {
            // A stored account name marks the card as done.
            String accountName = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("account-name", "");
            cardStatus = TextUtils.isEmpty(accountName)
                    ? CardStatus.NOT_STARTED : CardStatus.COMPLETED;
            if (cardStatus == CardStatus.COMPLETED) {
                // Called while mCardStatus still holds the int default of zero, so
                // hasStatusChanged compares COMPLETED against zero.
                setCardStatus(context, cardStatus);
            }
        }

        mCardStatus = cardStatus;
        mIntent = new Intent(context, XperiaServicesActivity.class);
    }

    @Override
    public int getCardStatus() {
        return mCardStatus;
    }

    @Override
    public boolean isCompleted() {
        return isCardStatusCompleted(mCardStatus);
    }

    @Override
    public Intent getIntent() {
        return mIntent;
    }

    @Override
    public void setCardStatus(Context context, int cardStatus) {
        // Nothing is persisted or posted when hasStatusChanged reports no change.
        if (hasStatusChanged(mCardStatus, cardStatus)) {
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit().putInt(PREFERENCE_KEY, cardStatus).apply();
            notifyCardItemListener();
            postAnalyticsStatus(cardStatus);
            postCompletedToXperiaTips(context, cardStatus);
        }
    }

    /**
     * Returns true, as PersonalizationCardItem does.
     */
    @Override
    public boolean requireExternalCompleteStatus() {
        return true;
    }

}
