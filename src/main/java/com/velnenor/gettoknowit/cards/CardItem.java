/*
 * The base class for checklist cards. It holds each card's display resources, label color, network
 * flag, listener, preference key and analytics name, while subclasses own the status, how it is
 * stored and the launch intent. Cards such as EssentialsCardItem first check hasStatusChanged
 * before storing a status, then call notifyCardItemListener, postAnalyticsStatus and
 * postCompletedToXperiaTips, which this class builds on TagManager and TipsManagerWrapper.
 * COMPLETED and SKIPPED both count as finished. That also switches the negative button to a close
 * label.
 */
package com.velnenor.gettoknowit.cards;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.velnenor.gettoknowit.R;
import com.velnenor.gettoknowit.tagmanager.Analytics;
import com.velnenor.gettoknowit.tagmanager.AnalyticsStore;
import com.velnenor.gettoknowit.tagmanager.TagManager;
import com.velnenor.gettoknowit.utils.TipsManagerWrapper;

public abstract class CardItem {
    private static final String ANALYTICS_SKIPPED_SUFFIX = " - Skipped";
    private static final String ANALYTICS_COMPLETED_SUFFIX = " - Completed";
    private final int mTitleResId;
    private final int mDescriptionResId;
    private final int mImageResId;
    private final int mPositiveButtonResId;
    private final int mNegativeButtonResId;
    private final int mWidgetTextId;
    private final boolean mIsNetworkConnectionRequired;
    /**
     * Cleared by onDestroy; volatile so a thread that later notifies sees the cleared value.
     */
    private volatile CardItemListener mCardItemListener;
    private final int mLabelColor;
    /**
     * The same string subclasses use as their shared-preferences key, and the name sent to
     * TipsManagerWrapper.setCardState once the card is finished.
     */
    private final String mPrefsName;
    private final String mAnalyticsName;

    protected CardItem(@StringRes int titleResId, @StringRes int descriptionResId, @DrawableRes int imageResId, @StringRes int positiveButtonResId, @StringRes int negativeButtonResId, @ColorInt int labelColor, @StringRes int widgetTextId, boolean isNetworkConnectionRequired, CardItemListener cardItemListener, String prefsName, String analyticsName) {
        this.mTitleResId = titleResId;
        this.mDescriptionResId = descriptionResId;
        this.mImageResId = imageResId;
        this.mPositiveButtonResId = positiveButtonResId;
        this.mNegativeButtonResId = negativeButtonResId;
        this.mWidgetTextId = widgetTextId;
        this.mIsNetworkConnectionRequired = isNetworkConnectionRequired;
        this.mCardItemListener = cardItemListener;
        this.mLabelColor = labelColor;
        this.mPrefsName = prefsName;
        this.mAnalyticsName = analyticsName;
    }

    public abstract Intent getIntent();

    /**
     * Base methods read the status only through this call, so the negative button, ratings and
     * equality follow whatever the subclass returns.
     */
    public abstract int getCardStatus();

    public abstract void setCardStatus(Context context, @CardStatus int cardStatus);

    public abstract boolean requireExternalCompleteStatus();

    public abstract boolean isCompleted();

    final String getAnalyticsName() {
        return this.mAnalyticsName;
    }

    final String getPrefsName() {
        return this.mPrefsName;
    }

    public int getTitleResId() {
        return this.mTitleResId;
    }

    public int getDescriptionResId() {
        return this.mDescriptionResId;
    }

    public int getImageResId() {
        return this.mImageResId;
    }

    /**
     * For example, a SKIPPED fingerprint card shows learn_button_close instead of
     * checklist_card_button_later.
     */
    public int getNegativeButtonResId() {
        if (isCardStatusCompleted(getCardStatus())) {
            return R.string.learn_button_close;
        }
        return this.mNegativeButtonResId;
    }

    public int getPositiveButtonResId() {
        return this.mPositiveButtonResId;
    }

    public int getWidgetTextResId() {
        return this.mWidgetTextId;
    }

    public int getLabelColor() {
        return this.mLabelColor;
    }

    public boolean isNetworkConnectionRequired() {
        return this.mIsNetworkConnectionRequired;
    }

    /**
     * After this, status changes are still stored and sent to analytics, but no listener is told.
     */
    public void onDestroy() {
        this.mCardItemListener = null;
    }

    /**
     * NOT_STARTED and ONGOING send nothing; COMPLETED and SKIPPED both report the card under its
     * preference key.
     */
    public final void postCompletedToXperiaTips(Context context, @CardStatus int status) {
        if (isCardStatusCompleted(status)) {
            TipsManagerWrapper.setCardState(context, getPrefsName());
        }
    }

    /**
     * COMPLETED and SKIPPED count as one state: one to the other is no change, so a skipped card
     * later completed is neither stored nor reported again. NOT_STARTED to ONGOING is a change.
     */
    protected boolean hasStatusChanged(@CardStatus int currentStatus, @CardStatus int newStatus) {
        return currentStatus != newStatus && !((currentStatus == CardStatus.COMPLETED || currentStatus == CardStatus.SKIPPED) && (newStatus == CardStatus.COMPLETED || newStatus == CardStatus.SKIPPED));
    }

    /**
     * SKIPPED counts as completed here, so isCompleted, the close button and tips reporting treat
     * a skipped card as done.
     */
    boolean isCardStatusCompleted(@CardStatus int cardStatus) {
        return cardStatus == CardStatus.SKIPPED || cardStatus == CardStatus.COMPLETED;
    }

    /**
     * Runs when the user starts a card: it logs an app view and a started-task event, then raises
     * the stored start count for this analytics name and sends the returned count as a timing
     * value.
     */
    public final void postAnalyticsPositiveAction(Context context) {
        String analyticsTag = getAnalyticsName();
        TagManager.pushAppView(analyticsTag);
        TagManager.pushEvent(Analytics.Event.Category.TASKS, Analytics.Event.Action.STARTED_TASK, analyticsTag, 0L);
        long numberOfTaskStarts = AnalyticsStore.increaseAndGetNumberOfTaskStarts(context, analyticsTag);
        TagManager.pushTiming(Analytics.Timing.Category.TASKS, numberOfTaskStarts, Analytics.Timing.Variable.NUMBER_OF_TASK_STARTS, analyticsTag);
    }

    /**
     * ONGOING and NOT_STARTED produce no event.
     */
    final void postAnalyticsStatus(@CardStatus int status) {
        if (status == CardStatus.COMPLETED) {
            TagManager.pushEvent(Analytics.Event.Category.TASKS, Analytics.Event.Action.COMPLETED_TASK, getAnalyticsName(), 0L);
        } else if (status == CardStatus.SKIPPED) {
            TagManager.pushEvent(Analytics.Event.Category.TASKS, Analytics.Event.Action.SKIPPED_TASK, getAnalyticsName(), 0L);
        }
    }

    /**
     * Only COMPLETED or SKIPPED cards send a rating; any other status sends nothing.
     */
    public final void postAnalyticsUserRating(int positiveRating) {
        int cardStatus = getCardStatus();
        if (cardStatus == CardStatus.COMPLETED) {
            // For "Essentials" with a rating of 1, the event name is "Essentials - Completed", the
            // label is "1" and the value is 1.
            TagManager.pushCustomEvent(Analytics.CustomEvent.Category.RATING, getAnalyticsName() + ANALYTICS_COMPLETED_SUFFIX, String.valueOf(positiveRating), positiveRating);
        } else if (cardStatus == CardStatus.SKIPPED) {
            TagManager.pushCustomEvent(Analytics.CustomEvent.Category.RATING, getAnalyticsName() + ANALYTICS_SKIPPED_SUFFIX, String.valueOf(positiveRating), positiveRating);
        }
    }

    void notifyCardItemListener() {
        // The field is read once into a local, so an onDestroy between the null check and the call
        // cannot cause a call on null.
        CardItemListener cardItemListener = this.mCardItemListener;
        if (cardItemListener != null) {
            cardItemListener.onCardItemChanged();
        }
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof CardItem) {
            CardItem other = (CardItem) obj;
            // The preference key and analytics name are not compared, so BasicsIOSCardItem and
            // BasicsOtherCardItem, which pass identical resources, are equal whenever their
            // statuses match.
            return this.mTitleResId == other.mTitleResId && this.mDescriptionResId == other.mDescriptionResId && this.mImageResId == other.mImageResId && this.mPositiveButtonResId == other.mPositiveButtonResId && this.mNegativeButtonResId == other.mNegativeButtonResId && this.mWidgetTextId == other.mWidgetTextId && this.mIsNetworkConnectionRequired == other.mIsNetworkConnectionRequired && this.mLabelColor == other.mLabelColor && getCardStatus() == other.getCardStatus() && equals(getIntent(), getIntent());
        }
        return false;
    }

    public final int hashCode() {
        // Uses the fields equals compares, minus the status, so equal cards always have the same
        // hash; each step multiplies by 31 and adds the next field.
        int result = this.mTitleResId;
        result = 31 * result + this.mDescriptionResId;
        result = 31 * result + this.mImageResId;
        result = 31 * result + this.mPositiveButtonResId;
        result = 31 * result + this.mNegativeButtonResId;
        result = 31 * result + this.mWidgetTextId;
        result = 31 * result + this.mLabelColor;
        return 31 * result + (this.mIsNetworkConnectionRequired ? 1 : 0);
    }

    /**
     * Null-tolerant equality: two nulls are equal, and a null never equals a non-null.
     */
    private static boolean equals(Object lhs, Object rhs) {
        return lhs == null ? rhs == null : lhs.equals(rhs);
    }
}
