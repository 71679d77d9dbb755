/*
 * Card set starting with the BASICS_OTHER card, followed by the same five cards as IOSCardSet.
 * loadCards asks CardFactory for six items in fixed order, each reported through the callback.
 */
package com.velnenor.gettoknowit.checklist;

import android.content.Context;

class OtherCardSet extends CardSet {

    OtherCardSet(Context context, boolean shouldSetupNotifications) {
        super(context, shouldSetupNotifications);
    }

    @Override
    void loadCards(Context appContext, CardFactory.CardItemCreatedCallback callback,
            boolean shouldSetupNotifications) {
        // This set is passed to CardFactory for notification setup only when the flag is true;
        // otherwise null is passed.
        CardSet notification = shouldSetupNotifications ? this : null;
        CardFactory.createItem(appContext, callback,
                CardFactory.CardType.BASICS_OTHER, notification);
        CardFactory.createItem(appContext, callback,
                CardFactory.CardType.XPERIA_TRANSFER, notification);
        CardFactory.createItem(appContext, callback,
                CardFactory.CardType.FINGER_PRINT, notification);
        CardFactory.createItem(appContext, callback,
                CardFactory.CardType.PERSONALIZATION, notification);
        CardFactory.createItem(appContext, callback,
                CardFactory.CardType.XPERIA_SERVICES, notification);
        CardFactory.createItem(appContext, callback,
                CardFactory.CardType.RECOMMENDED_APPS, notification);
    }
}
