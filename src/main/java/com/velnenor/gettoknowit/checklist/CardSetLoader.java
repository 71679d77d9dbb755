/*
 * Loads a card set for the previous phone in the background and reloads it whenever one of its
 * cards changes. Each load builds a new set with notifications on and this loader as its listener,
 * and deliverResult replaces the cached set and destroys the old one.
 */
package com.velnenor.gettoknowit.checklist;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.velnenor.gettoknowit.utils.PreviousPhone;

/**
 * Loader for loading the CardSet.
 */
public class CardSetLoader extends AsyncTaskLoader<CardSet>
        implements CardSetListener {

    private final Context mContext;
    private final PreviousPhone mPreviousPhone;
    private CardSet mCardSet;

    public CardSetLoader(Context context, PreviousPhone previousPhone) {
        super(context);
        mContext = context;
        mPreviousPhone = previousPhone;
    }

    @Override
    public CardSet loadInBackground() {
        CardSet cardSet = CardSetFactory.getCardSet(mContext, mPreviousPhone, true);
        cardSet.setCardSetListener(this);
        return cardSet;
    }

    @Override
    public void deliverResult(CardSet data) {
        // After a reset no one wants the result, so the fresh set is destroyed instead of kept.
        if (isReset()) {
            releaseResources(data);
            return;
        }

        CardSet old = mCardSet;
        mCardSet = data;

        if (isStarted()) {
            super.deliverResult(data);
        }

        // onStartLoading can redeliver the cached set, so the old set is released only when it
        // differs from the new one.
        if (old != null && old != data) {
            releaseResources(old);
        }
    }

    @Override
    public void onCardSetChanged() {
        forceLoad();
    }

    @Override
    protected void onStartLoading() {
        if (mCardSet != null) {
            deliverResult(mCardSet);
        }
        else {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(CardSet data) {
        releaseResources(data);
    }

    @Override
    protected void onReset() {
        stopLoading();

        releaseResources(mCardSet);
        mCardSet = null;
    }

    /**
     * Clearing the listener before destroying stops a released set from forcing further reloads.
     */
    private static void releaseResources(CardSet cardSet) {
        if (cardSet != null) {
            cardSet.setCardSetListener(null);
            cardSet.onDestroy();
        }
    }
}
