/*
 * Builds the checklist cards for users coming from an Android or Xperia phone by asking
 * CardFactory for six card types in a fixed order; types whose conditions fail are skipped, so the
 * set may hold fewer than six cards.
 */
package com.velnenor.gettoknowit.checklist;

import android.content.Context;

import com.velnenor.gettoknowit.cards.CardItemListener;

/**
 * CardSet for Android phones. Displayed when installed application
 * PreviousPhone is either ANDROID or XPERIA.
 */

class AndroidCardSet extends CardSet {

    AndroidCardSet(Context context, boolean publishNotifications) {
        super(context, publishNotifications);
    }

    @Override
    void loadCards(Context context,
                   CardFactory.CardItemCreatedCallback callback,
                   boolean publishNotifications) {
        // Only when notifications are published does this set become each card's listener and
        // receive their changes through onCardItemChanged.
        CardItemListener listener = (publishNotifications) ? this : null;

        // The callback appends each created card, so the list order follows these calls, with
        // transfer first and recommended apps last.
        CardFactory.createItem(context,
                callback,
                CardFactory.CardType.XPERIA_TRANSFER,
                listener);
        CardFactory.createItem(context,
                callback,
                CardFactory.CardType.ESSENTIALS,
                listener);
        CardFactory.createItem(context,
                callback,
                CardFactory.CardType.FINGER_PRINT,
                listener);
        CardFactory.createItem(context,
                callback,
                CardFactory.CardType.PERSONALIZATION,
                listener);
        CardFactory.createItem(context,
                callback,
                CardFactory.CardType.XPERIA_SERVICES,
                listener);
        CardFactory.createItem(context,
                callback,
                CardFactory.CardType.RECOMMENDED_APPS,
                listener);
    }
}
