package com.velnenor.gettoknowit.checklist;

/**
 * Interface for listeners of CardSet objects.
 */

interface CardSetListener {

    /**
     * Callback for when the CardSet has changed.
     */
    void onCardSetChanged();

}
