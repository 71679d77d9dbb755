/*
 * Called by a card after its new status has been stored, through CardItem.notifyCardItemListener,
 * and not called after the card's onDestroy.
 */
package com.velnenor.gettoknowit.cards;

public interface CardItemListener {
    void onCardItemChanged();
}
