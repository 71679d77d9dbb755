package com.velnenor.gettoknowit.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.velnenor.getmore.api.TipsManager;
import com.velnenor.gettoknowit.dependency.Dependency;
import com.velnenor.gettoknowit.dependency.DependencyManager;

/**
 * Wrapper class for the TipsManager class.
 */
public final class TipsManagerWrapper {

    /**
     * The value stored for a card to mark it completed.
     */
    public static final String COMPLETED = "1";
    public static final String STATE_PREVIOUS_PHONE = "previousPhone";

    private TipsManagerWrapper() { }

    /**
     * Sets the previousPhone tip state.
     * @param context A context to use, should be of application scope.
     * @param previousPhone The previous phone.
     */
    public static void setPreviousPhone(final Context context, final PreviousPhone previousPhone) {
        // Silently does nothing when the tips manager is unavailable. The write runs on a shared
        // pool, so it lands after this returns and in no guaranteed order. The context is held by
        // the task, hence application scope.
        if (DependencyManager.isAvailable(context, Dependency.TIPS_MANAGER)) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    TipsManager.setState(context, STATE_PREVIOUS_PHONE, previousPhone.getName());
                }
            });
        }
    }

    /**
     * Sets the state for the provided card.
     * @param context A context to use, should be of application scope.
     * @param card A string identifying the card.
     */
    public static void setCardState(final Context context, final String card) {
        // Same rules as setPreviousPhone. card names the state key.
        if (DependencyManager.isAvailable(context, Dependency.TIPS_MANAGER)) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    TipsManager.setState(context, card, COMPLETED);
                }
            });
        }
    }

}
