/*
 * Creates one checklist card of a requested type and hands it to the caller's callback. Basics,
 * essentials and personalization cards are built unconditionally, while fingerprint, recommended
 * apps, transfer and services cards are built only when their device checks pass. When a check
 * fails, nothing is created and the callback is not called. Card sets call createItem once per
 * type and collect the results through the callback.
 */
package com.velnenor.gettoknowit.checklist;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.velnenor.gettoknowit.cards.BasicsIOSCardItem;
import com.velnenor.gettoknowit.cards.BasicsOtherCardItem;
import com.velnenor.gettoknowit.cards.CardItem;
import com.velnenor.gettoknowit.cards.CardItemListener;
import com.velnenor.gettoknowit.cards.EssentialsCardItem;
import com.velnenor.gettoknowit.cards.FingerprintCardItem;
import com.velnenor.gettoknowit.cards.PersonalizationCardItem;
import com.velnenor.gettoknowit.cards.RecommendedAppsCardItem;
import com.velnenor.gettoknowit.cards.XperiaServicesCardItem;
import com.velnenor.gettoknowit.cards.XperiaTransferCardItem;
import com.velnenor.gettoknowit.dependency.Dependency;
import com.velnenor.gettoknowit.dependency.DependencyManager;
import com.velnenor.gettoknowit.utils.UserManagerWrapper;
import com.velnenor.gettoknowit.xperiaservices.utils.ServicesUtils;

/**
 * Simple factory that create the different CardItem objects.
 */

final class CardFactory {

    private CardFactory() {
        // Empty as this is a utility class
    }

    /**
     * The listener is passed unchanged to the card constructor and may be null; the callback must
     * be non-null whenever a card is created.
     */
    static void createItem(Context context,
                                  CardItemCreatedCallback callback,
                                  CardType cardType,
                                  CardItemListener cardItemListener) {
        CardItem item = null;

        switch (cardType) {
            case BASICS_IOS:
                item = new BasicsIOSCardItem(context, cardItemListener);
                break;
            case BASICS_OTHER:
                item = new BasicsOtherCardItem(context, cardItemListener);
                break;
            case ESSENTIALS:
                item = new EssentialsCardItem(context, cardItemListener);
                break;
            case FINGER_PRINT:
                if (DependencyManager.isAvailable(context, Dependency.FINGER_PRINT)) {
                    item = new FingerprintCardItem(context, cardItemListener);
                }
                break;
            case PERSONALIZATION:
                item = new PersonalizationCardItem(context, cardItemListener);
                break;
            case RECOMMENDED_APPS:
                if (DependencyManager.isAvailable(context, Dependency.RECOMMENDED_APPS)) {
                    item = new RecommendedAppsCardItem(context, cardItemListener);
                }
                break;
            case XPERIA_TRANSFER:
                // Transfer needs the device owner and at least one of three transfer dependencies,
                // so a non-owner user with XPERIA_TRANSFER_V2 available still gets no card.
                if (UserManagerWrapper.isOwner(context)
                        && (DependencyManager.isAvailable(context, Dependency.XPERIA_TRANSFER)
                        || DependencyManager.isAvailable(context, Dependency.XPERIA_TRANSFER_MARKET)
                        || DependencyManager.isAvailable(context, Dependency.XPERIA_TRANSFER_V2))) {
                    item = new XperiaTransferCardItem(context, cardItemListener);
                }
                break;
            case XPERIA_SERVICES:
                // Services require the owner, Play Services not reported as SERVICE_MISSING (other
                // statuses such as update required still pass), a non-empty promoted app list and
                // no CHINA_TYPE_APPROVAL dependency; the && chain short-circuits, so later checks,
                // including getPromotedApps, run only when the earlier ones pass.
                if (UserManagerWrapper.isOwner(context)
                        && ConnectionResult.SERVICE_MISSING !=
                        GooglePlayServicesUtil.isGooglePlayServicesAvailable(context)
                        && !ServicesUtils.getPromotedApps(context).isEmpty()
                        && !DependencyManager.isAvailable(context,
                        Dependency.CHINA_TYPE_APPROVAL)) {
                    item = new XperiaServicesCardItem(context, cardItemListener);
                }
                break;
            // Reached only for a value not handled above; every current CardType has a case.
            default:
                throw new IllegalArgumentException("The requested type does not exist");
        }

        // A null item means a gated check failed, so the callback is skipped rather than being
        // given null.
        if (item != null) {
            callback.onCardCreated(item);
        }
    }

    enum CardType {
        BASICS_OTHER,
        BASICS_IOS,
        ESSENTIALS,
        FINGER_PRINT,
        PERSONALIZATION,
        RECOMMENDED_APPS,
        XPERIA_TRANSFER,
        XPERIA_SERVICES
    }

    interface CardItemCreatedCallback {
        void onCardCreated(CardItem cardItem);
    }

}
