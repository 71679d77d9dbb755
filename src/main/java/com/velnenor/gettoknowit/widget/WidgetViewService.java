package com.velnenor.gettoknowit.widget;

import android.content.Intent;
import android.support.annotation.AnyRes;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.velnenor.gettoknowit.R;
import com.velnenor.gettoknowit.cards.CardItem;
import com.velnenor.gettoknowit.checklist.CardSetFactory;
import com.velnenor.gettoknowit.utils.PreviousPhone;

import java.util.ArrayList;
import java.util.List;

/**
 * Widget view service.
 */
public class WidgetViewService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidgetViewFactory();
    }

    /**
     * Texts are built when the factory is created and rebuilt on each onDataSetChanged.
     */
    private class WidgetViewFactory implements RemoteViewsFactory {
        private static final int NO_POSITION = -1;
        /**
         * Guards mTextIds and mShowWelcome together, since getTextIds writes both.
         */
        private final Object mLock = new Object();
        /**
         * Must be declared before mTextIds. Its initializer runs first, so the value getTextIds
         * sets during construction is not reset to false.
         */
        private boolean mShowWelcome = false;
        private volatile int[] mTextIds = getTextIds();

        WidgetViewFactory() {
        }

        @Override
        public void onCreate() {
            // NO OP
        }

        @Override
        public void onDataSetChanged() {
            synchronized (mLock) {
                mTextIds = getTextIds();
            }
        }

        @Override
        public void onDestroy() {
            // NO OP
        }

        @Override
        public int getCount() {
            synchronized (mLock) {
                // Never zero: getTextIds always returns one welcome text, two completion texts, or
                // one per open card.
                return mTextIds.length;
            }
        }

        @Override
        public RemoteViews getViewAt(int position) {
            RemoteViews rowView;
            int textId;

            synchronized (mLock) {
                if (mShowWelcome) {
                    // First time usage / reset all the things, just pick the welcome message
                    rowView = new RemoteViews(getPackageName(), R.layout.widget_card_welcome);
                    // The welcome row carries NO_POSITION, meaning there is no text id.
                    setFilterIntent(rowView, NO_POSITION, R.id.widget_welcome_layout);

                } else {
                    // Reorganize the position index if it is out of bounds
                    if (position < 0) {
                        position = 0;
                    } else if (position >= mTextIds.length) {
                        position = mTextIds.length - 1;
                    }

                    // Get the proper text and add it to the RemoteViews
                    textId = mTextIds[position];
                    rowView = new RemoteViews(getPackageName(), R.layout.widget_card);
                    rowView.setTextViewText(R.id.info_text, getResources().getText(textId));
                    setFilterIntent(rowView, textId, R.id.info_text);
                }
            }

            return rowView;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Tell the user that the data is being retrieved
            RemoteViews loadingView = new RemoteViews(getPackageName(), R.layout.widget_card);
            loadingView.setTextViewText(R.id.info_text,
                    getResources().getText(R.string.widget_loading));
            return loadingView;
        }

        @Override
        public int getViewTypeCount() {
            // For UI purposes all cards are the same, but the layouts have different ids
            return 2;
        }

        @Override
        public long getItemId(int position) {
            // Everything is static, no id needed
            return 0;
        }

        /**
         * Must stay false, because getItemId returns 0 for every row.
         */
        @Override
        public boolean hasStableIds() {
            // We have no ids
            return false;
        }

        private int[] getTextIds() {
            PreviousPhone previousPhone = PreviousPhone.getPreviousPhone(WidgetViewService.this);

            // Set previous phone to OTHER if the inactivity flag has been set
            if (previousPhone == null && IntroductionWidget.isInactivityFlagSet(
                    WidgetViewService.this)) {
                previousPhone = PreviousPhone.OTHER;
            }

            int[] textIds;

            if (previousPhone == null) {
                mShowWelcome = true;

                // Initial state, show a welcome message
                textIds = new int[1];
                textIds[0] = R.string.widget_start;

            } else {
                mShowWelcome = false;
                List<CardItem> cardItems = CardSetFactory
                        .getCardSet(WidgetViewService.this, previousPhone, false).getCardItems();
                List<CardItem> uncompletedCardItems = new ArrayList<>(cardItems.size());

                // Extract all the items that are not completed
                while (!cardItems.isEmpty()) {
                    CardItem cardItem = cardItems.remove(0);
                    if (!cardItem.isCompleted()) {
                        uncompletedCardItems.add(cardItem);
                    }
                }

                // With nothing left open, two closing texts are shown instead of an empty list.
                if (uncompletedCardItems.isEmpty()) {
                    // All tasks have been completed, let the user know
                    textIds = new int[2];
                    textIds[0] = R.string.widget_ready;
                    textIds[1] = R.string.widget_close;
                } else {
                    // Store the IDs of any items that are not completed yet
                    textIds = new int[uncompletedCardItems.size()];
                    for (int i = 0, size = textIds.length; i < size; i++) {
                        textIds[i] = uncompletedCardItems.get(i).getWidgetTextResId();
                    }
                }
            }

            return textIds;
        }

        private void setFilterIntent(RemoteViews rowView, int textId, @AnyRes int layoutId) {
            Intent fillInIntent = new Intent();
            // Read by the launch template as the tapped row's text id, or NO_POSITION.
            fillInIntent.putExtra(IntroductionWidget.EXTRA_CURRENT_WIDGET_RES_ID, textId);
            rowView.setOnClickFillInIntent(layoutId, fillInIntent);
        }
    }
}
