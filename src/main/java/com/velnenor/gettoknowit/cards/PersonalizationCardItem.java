/*
 * Builds the personalization checklist card and settles its status once, in the constructor. The
 * card's own preference is read first; while it is still NOT_STARTED, the status LearnUtils keeps
 * for the same pages name is used instead and copied into that preference. The result is fixed in
 * mCardStatus, so a later setCardStatus updates stored state and listeners but not this instance's
 * getCardStatus. The intent opens PersonalizationActivity with PREFERENCE_KEY as its pages name.
 */
package com.velnenor.gettoknowit.cards;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.velnenor.gettoknowit.R;
import com.velnenor.gettoknowit.learn.LearnActivity;
import com.velnenor.gettoknowit.learn.PersonalizationActivity;

/**
 * A UI card item for personalization.
 */
public class PersonalizationCardItem extends CardItem {

    /**
     * Doubles as the pages name given to LearnUtils, so the learn status is read from
     * "card_personalization" + "_learning_complete".
     */
    static final String PREFERENCE_KEY = "card_personalization";
    private static final String ANALYTICS_NAME = "Personalization";
    private final Intent mIntent;
    private final int mCardStatus;

    public PersonalizationCardItem(Context context, CardItemListener cardItemListener) {
        super(R.string.checklist_card_header_personalization,
                R.string.checklist_card_description_personalization,
                R.drawable.personalization,
                R.string.checklist_card_button_show_me, R.string.checklist_card_button_negative,
                context.getResources().getColor(R.color.personalization_card_title_color),
                R.string.widget_personalization,
                false, cardItemListener, PREFERENCE_KEY, ANALYTICS_NAME);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int cardStatus = sharedPreferences.getInt(PREFERENCE_KEY, CardStatus.NOT_STARTED);

        if (cardStatus == CardStatus.NOT_STARTED) {
            cardStatus = LearnUtils.getPagesStatus(context, PREFERENCE_KEY);
            // Runs before mCardStatus is assigned, so hasStatusChanged gets the int field's
            // default of zero as the old status.
            setCardStatus(context, cardStatus);
        }
        mCardStatus = cardStatus;
        mIntent = new Intent(context, PersonalizationActivity.class)
                .putExtra(LearnActivity.EXTRA_PAGES, PREFERENCE_KEY);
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

    /**
     * Writes, notifies and posts only when hasStatusChanged reports a change from mCardStatus;
     * otherwise the call does nothing.
     */
    @Override
    public void setCardStatus(Context context, int cardStatus) {
        if (hasStatusChanged(mCardStatus, cardStatus)) {
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit().putInt(PREFERENCE_KEY, cardStatus).apply();
            notifyCardItemListener();
            postAnalyticsStatus(cardStatus);
            postCompletedToXperiaTips(context, cardStatus);
        }
    }

    @Override
    public boolean requireExternalCompleteStatus() {
        return true;
    }

}
