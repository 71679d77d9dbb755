/*
 * Builds the recommended-apps checklist card from fixed resources and fixes its status at
 * construction from the card's preference alone, with no fallback source. The card opens the
 * RECOMMENDED_APPS_URI_ENTRANCE URI through an ACTION_VIEW intent, so the system picks the
 * handler. setCardStatus persists a changed status under PREFERENCE_KEY and fires the listener,
 * analytics and tips posts, but leaves mCardStatus as read.
 */
package com.velnenor.gettoknowit.cards;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.velnenor.gettoknowit.R;
import com.velnenor.gettoknowit.dependency.dependencies.RecommendedAppsDependency;

/**
 * A UI card item for recommended apps.
 */
public class RecommendedAppsCardItem extends CardItem {

    static final String PREFERENCE_KEY = "card_recommended_apps";
    private static final String ANALYTICS_NAME = "Recommended apps";
    private final Intent mIntent;
    private final int mCardStatus;

    public RecommendedAppsCardItem(Context context, CardItemListener cardItemListener) {
        super(R.string.checklist_card_header_recommended_apps,
                R.string.checklist_card_description_recommended_apps,
                R.drawable.selected_apps,
                R.string.checklist_card_button_show_me, R.string.checklist_card_button_negative,
                context.getResources().getColor(R.color.recommended_apps_card_title_color),
                R.string.widget_app_starter_pack,
                true, cardItemListener, PREFERENCE_KEY, ANALYTICS_NAME);

        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key reads as NOT_STARTED; the stored int is used unchecked, unlike the
        // filtering done in LearnUtils.getPagesStatus.
        mCardStatus = sharedPreferences.getInt(PREFERENCE_KEY, CardStatus.NOT_STARTED);
        mIntent = new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse(RecommendedAppsDependency.RECOMMENDED_APPS_URI_ENTRANCE));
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
        // Nothing is written or posted unless hasStatusChanged sees a difference from mCardStatus,
        // the value read at construction.
        if (hasStatusChanged(mCardStatus, cardStatus)) {
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit().putInt(PREFERENCE_KEY, cardStatus).apply();
            notifyCardItemListener();
            postAnalyticsStatus(cardStatus);
            postCompletedToXperiaTips(context, cardStatus);
        }
    }

    /**
     * False here, while the personalization and services cards return true.
     */
    @Override
    public boolean requireExternalCompleteStatus() {
        return false;
    }

}
