/*
 * Holds the cards of one checklist set and forwards their change notices to one set listener.
 * Subclasses fill the list during construction, and onDestroy detaches the listener and destroys
 * each card.
 */
package com.velnenor.gettoknowit.checklist;

import android.content.Context;

import com.velnenor.gettoknowit.cards.CardItem;
import com.velnenor.gettoknowit.cards.CardItemListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of cards displayed in the checklist.
 */

public abstract class CardSet implements CardItemListener {

    private volatile CardSetListener mCardSetListener;
    private final List<CardItem> mCardItems = new ArrayList<>();

    /**
     * loadCards runs inside this constructor before subclass field initializers, so overrides must
     * not use subclass fields; mCardItems is ready because this class's initializers run first.
     */
    CardSet(Context context, boolean publishNotifications) {
        CardFactory.CardItemCreatedCallback callback = new CardFactory.CardItemCreatedCallback() {

            @Override
            public void onCardCreated(CardItem cardItem) {
                mCardItems.add(cardItem);
            }
        };
        loadCards(context, callback, publishNotifications);
    }

    public void setCardSetListener(CardSetListener listener) {
        mCardSetListener = listener;
    }

    public void onDestroy() {
        mCardSetListener = null;

        for (CardItem cardItem : mCardItems) {
            cardItem.onDestroy();
        }
    }

    public List<CardItem> getCardItems() {
        return mCardItems;
    }

    @Override
    public void onCardItemChanged() {
        // Reads the volatile field once, so a concurrent onDestroy cannot null it between the
        // check and the call.
        CardSetListener listener = mCardSetListener;
        if (listener != null) {
            listener.onCardSetChanged();
        }
    }

    abstract void loadCards(Context context,
                            CardFactory.CardItemCreatedCallback callback,
                            boolean publishNotifications);

}
