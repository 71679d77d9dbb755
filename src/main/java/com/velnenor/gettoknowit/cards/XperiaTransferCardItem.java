/*
 * Builds the Xperia Transfer checklist card, choosing its launch intent and status source from
 * what is available: a debug fake app, a transfer app with a content provider, the plain transfer
 * app, or the market listing. When a provider, real or fake, is usable and the stored status is
 * not yet completed, the constructor queries the provider's transfer status and, given a listener,
 * watches the provider URI so changes reach that listener. setCardStatus persists a status only
 * when it counts as completed, and onDestroy unregisters the observer and drops the resolver.
 */
package com.velnenor.gettoknowit.cards;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.velnenor.gettoknowit.R;
import com.velnenor.gettoknowit.debug.apps.FakeAppFragment;
import com.velnenor.gettoknowit.debug.apps.XperiaTransferFakeActivity;
import com.velnenor.gettoknowit.debug.apps.XperiaTransferFakeApp;
import com.velnenor.gettoknowit.dependency.Dependency;
import com.velnenor.gettoknowit.dependency.DependencyManager;
import com.velnenor.gettoknowit.dependency.dependencies.XperiaTransferDependency;
import com.velnenor.gettoknowit.dependency.dependencies.XperiaTransferMarketDependency;
import com.velnenor.gettoknowit.dependency.dependencies.XtmContract;

/**
 * A UI card item for Xperia Transfer.
 */
public class XperiaTransferCardItem extends CardItem {

    static final String PREFERENCE_KEY = "card_xperia_transfer";
    private static final String ANALYTICS_NAME = "Xperia transfer";
    /**
     * The provider query asks only for the transfer status column, which is read from the first
     * row.
     */
    private static final String[] XTM_PROJECTION =
            new String[] {XtmContract.ReceiverValues.TRANSFER_STATUS};

    private final int mCardStatus;
    private final Intent mIntent;
    /**
     * True when the chosen intent carries XtmContract.ACTION_LAUNCH or is the ACTION_VIEW market
     * link.
     */
    private final boolean mRequireExternalCompleteStatus;
    private final boolean mDebugModeEnabled;

    private ContentObserver mContentObserver;
    private ContentResolver mContentResolver;

    private XperiaTransferFakeApp mFakeApp;

    public XperiaTransferCardItem(Context context, CardItemListener cardItemListener) {
        super(R.string.checklist_card_header_transfer_content,
                R.string.checklist_card_description_transfer_content,
                R.drawable.file_transfer,
                R.string.checklist_card_button_go, R.string.checklist_card_button_negative,
                context.getResources().getColor(R.color.xperia_transfer_card_title_color),
                R.string.widget_transfer,
                false, cardItemListener, PREFERENCE_KEY, ANALYTICS_NAME);

        mContentResolver = context.getContentResolver();
        mDebugModeEnabled = FakeAppFragment.isFakeTransferAppUsed(context);

        boolean hasContentProviderSupport =
                DependencyManager.isAvailable(context, Dependency.XPERIA_TRANSFER_V2);

        mIntent = getXperiaTransferIntent(context, hasContentProviderSupport);
        String action = mIntent.getAction();
        mRequireExternalCompleteStatus =
                XtmContract.ACTION_LAUNCH.equals(action) ||
                Intent.ACTION_VIEW.equals(action);

        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        int cardStatus = sharedPreferences.getInt(PREFERENCE_KEY, CardStatus.NOT_STARTED);

        // A completed stored status is kept; otherwise, with a provider available, the live
        // transfer status replaces it.
        if ((hasContentProviderSupport || isDebugModeEnabled()) &&
                !isCardStatusCompleted(cardStatus)) {
            // Without a listener there is nobody to notify, so no observer is registered.
            if (cardItemListener != null) {
                registerContentObserver();
            }

            cardStatus = getTransferStatus();
            // A transfer that already reads as complete needs no further watching, so the observer
            // is unregistered at once.
            if (mContentObserver != null && isCardStatusCompleted(cardStatus)) {
                mContentResolver.unregisterContentObserver(mContentObserver);
            }

            // Runs before mCardStatus is assigned, so the comparison in setCardStatus is against
            // the int default of zero.
            setCardStatus(context, cardStatus);
        }

        mCardStatus = cardStatus;
    }

    @Override
    public int getCardStatus() {
        return mCardStatus;
    }

    @Override
    public boolean isCompleted() {
        return isCardStatusCompleted(mCardStatus);
    }

    @Override
    public Intent getIntent() {
        return mIntent;
    }

    @Override
    public void setCardStatus(Context context, int cardStatus) {
        // Only a status that isCardStatusCompleted accepts is stored; any other status from the
        // provider stays in mCardStatus for this instance but is never written.
        if (mCardStatus != cardStatus && isCardStatusCompleted(cardStatus)) {
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit().putInt(PREFERENCE_KEY, cardStatus).apply();
            notifyCardItemListener();
            postAnalyticsStatus(cardStatus);
            postCompletedToXperiaTips(context, cardStatus);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering stops the resolver from calling this observer after the card is torn down.
        if (mContentObserver != null) {
            mContentResolver.unregisterContentObserver(mContentObserver);
            mContentObserver = null;
        }
        mContentResolver = null;
        super.onDestroy();
    }

    @Override
    public boolean requireExternalCompleteStatus() {
        // In debug mode the fake app always needs an external status, whatever intent was chosen.
        return isDebugModeEnabled() || mRequireExternalCompleteStatus;
    }

    private void registerContentObserver() {
        // The main-looper handler delivers onChange on the UI thread; it only notifies the
        // listener and does not query the status again.
        mContentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                notifyCardItemListener();
            }
        };
        // notifyForDescendants is false, so only changes reported for this exact URI reach the
        // observer.
        mContentResolver.registerContentObserver(getContentUri(), false, mContentObserver);
    }

    /**
     * Precedence: debug fake activity, then the provider-backed app's intent in a new task, then
     * the installed app's launch intent, then the market page.
     */
    private Intent getXperiaTransferIntent(Context context, boolean hasContentProviderSupport) {
        if (isDebugModeEnabled()) {
            return new Intent(context, XperiaTransferFakeActivity.class);
        } else if (hasContentProviderSupport) {
            Intent intent = XtmContract.getIntent(context);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        } else if (DependencyManager.isAvailable(context, Dependency.XPERIA_TRANSFER)) {
            return context.getPackageManager()
                    .getLaunchIntentForPackage(XperiaTransferDependency.XPERIA_TRANSFER_PACKAGE);
        } else {
            return new Intent(Intent.ACTION_VIEW)
                    .setData(Uri.parse(XperiaTransferMarketDependency.MARKET_DETAILS_ID));
        }
    }

    private Uri getContentUri() {
        return isDebugModeEnabled() ? XperiaTransferFakeApp.CONTENT_URI : XtmContract.CONTENT_URI;
    }

    /**
     * Returns the mapped status of the first row; a null cursor or an empty result gives
     * NOT_STARTED, and the finally block closes the cursor even on the early return.
     */
    private int getTransferStatus() {
        Cursor cursor = mContentResolver.query(getContentUri(), XTM_PROJECTION, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int phoneStatus = cursor.getInt(cursor
                            .getColumnIndex(XtmContract.ReceiverValues.TRANSFER_STATUS));
                    return XtmContract.phoneStatusToCardStatus(phoneStatus);
                }
            } finally {
                cursor.close();
            }
        }

        return CardStatus.NOT_STARTED;
    }

    private boolean isDebugModeEnabled() {
        return mDebugModeEnabled;
    }

}
