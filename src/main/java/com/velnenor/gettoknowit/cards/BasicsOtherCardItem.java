/*
 * A checklist card for the basics walkthrough, keyed "card_basics_other". It reads its status from
 * default shared preferences and, when none is stored, derives it from the learn pages and runs it
 * through setCardStatus. Its intent opens LearnActivity with that same key as the page set.
 * Because mCardStatus is final, setCardStatus only stores, notifies and reports; this instance
 * keeps the status from its construction.
 */
package com.velnenor.gettoknowit.cards;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.velnenor.gettoknowit.R;
import com.velnenor.gettoknowit.learn.LearnActivity;

public class BasicsOtherCardItem extends CardItem {
    private static final String ANALYTICS_NAME = "Basics Other";
    static final String PREFERENCE_KEY = "card_basics_other";
    private final Intent mIntent;
    private final int mCardStatus;

    public BasicsOtherCardItem(Context context, CardItemListener cardItemListener) {
        super(R.string.checklist_card_header_learn_the_basics, R.string.checklist_card_description_learn_the_basics, R.drawable.learn_the_basics, R.string.checklist_card_button_show_me, R.string.checklist_card_button_negative, context.getResources().getColor(R.color.basics_card_title_color), R.string.widget_basics, false, cardItemListener, PREFERENCE_KEY, ANALYTICS_NAME);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int status = sharedPreferences.getInt(PREFERENCE_KEY, CardStatus.NOT_STARTED);
        // A missing key reads as NOT_STARTED, so any card not yet stored is recomputed from the
        // pages on every construction.
        if (status == CardStatus.NOT_STARTED) {
            status = LearnUtils.getPagesStatus(context, PREFERENCE_KEY);
            // Before the assignment below, mCardStatus reads 0, so every derived status,
            // NOT_STARTED included, counts as changed and is persisted and reported.
            setCardStatus(context, status);
        }
        this.mCardStatus = status;
        // LearnActivity receives the preference key as the page set to show.
        this.mIntent = new Intent(context, LearnActivity.class).putExtra(LearnActivity.EXTRA_PAGES, PREFERENCE_KEY);
    }

    @Override
    public Intent getIntent() {
        return this.mIntent;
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
    public void setCardStatus(Context context, int status) {
        // A switch between COMPLETED and SKIPPED counts as no change and is dropped.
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
}
