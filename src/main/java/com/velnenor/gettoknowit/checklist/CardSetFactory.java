package com.velnenor.gettoknowit.checklist;

import android.content.Context;

import com.velnenor.gettoknowit.utils.PreviousPhone;

/**
 * Simple factory that creates appropriate CardSet object, depending on the previousPhone argument.
 * Note that its the previous phone which is dependant on the returned type, not the current one.
 */

public final class CardSetFactory {

    private CardSetFactory() {
        // Empty as this is a utility class
    }

    /**
     * Building a set creates its cards, so all availability checks run here. A null previousPhone
     * throws NullPointerException from the switch.
     */
    public static CardSet getCardSet(Context context,
                                                 PreviousPhone previousPhone,
                                                 boolean publishNotifications) {
        CardSet cardSet;

        switch (previousPhone) {
            case IOS:
                cardSet = new IOSCardSet(context, publishNotifications);
                break;
            case ANDROID:
                // Deliberate fallthrough
            case XPERIA:
                cardSet = new AndroidCardSet(context, publishNotifications);
                break;
            case OTHER:
                cardSet = new OtherCardSet(context, publishNotifications);
                break;
            default:
                throw new IllegalArgumentException("The requested type does not exist");
        }

        return cardSet;
    }
}
