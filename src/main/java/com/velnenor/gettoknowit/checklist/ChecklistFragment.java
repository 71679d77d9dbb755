/*
 * Shows the setup checklist as a RecyclerView of expandable cards backed by a CardSet from
 * CardSetLoader. onResume starts loader 0; onLoadFinished stores the set, fills the adapter and
 * runs initList, which picks the card to expand from a widget launch extra or the saved position
 * in default SharedPreferences. onPause releases the set, empties the adapter and destroys the
 * loader, so each resume builds a fresh set. Adapter callbacks update card status, launch card
 * intents, save the position and refresh the widget. A rating submission schedules Timer tasks
 * that hop back to the UI thread to collapse the card and then remove the footer.
 */
package com.velnenor.gettoknowit.checklist;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toolbar;

import com.velnenor.gettoknowit.R;
import com.velnenor.gettoknowit.cards.CardItem;
import com.velnenor.gettoknowit.cards.CardStatus;
import com.velnenor.gettoknowit.tagmanager.Analytics;
import com.velnenor.gettoknowit.tagmanager.AnalyticsStore;
import com.velnenor.gettoknowit.tagmanager.Funnel;
import com.velnenor.gettoknowit.tagmanager.TagManager;
import com.velnenor.gettoknowit.utils.NetworkUtils;
import com.velnenor.gettoknowit.utils.PreviousPhone;
import com.velnenor.gettoknowit.widget.IntroductionWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment class for the checklist.
 */
public class ChecklistFragment extends Fragment implements CheckListAdapter.ViewListener,
        LoaderManager.LoaderCallbacks<CardSet> {

    /** Fragment tag */
    public static final String FRAGMENT_TAG = ChecklistFragment.class.getSimpleName();

    /**
     * SharedPreferences key for the last card position the user acted on; read by
     * getCurrentPosition and written by setCurrentPosition, so it survives restarts.
     */
    private static final String CURRENT_POSITION = "current_position";

    /**
     * Sentinel for mCurrentWidgetResId meaning no widget card was requested.
     */
    private static final int NO_POSITION  = -1;
    /**
     * Completed-card count that reveals the footer; with 1, the footer appears once any card is
     * completed, provided the user has not rated yet.
     */
    private static final int LIMIT_TO_SEE_FOOTER = 1;
    /**
     * Wait before the rated card collapses; RemoveFooterTask fires REMOVE_FOOTER_DELAY after that,
     * so the footer goes about 2200 + 1500 = 3700 ms after submit.
     */
    private static final long STARS_EXPLODE_DURATION = 2200L;
    private static final long REMOVE_FOOTER_DELAY = 1500L;

    private CardSet mCardSet;
    private PreviousPhone mPreviousPhone;
    /**
     * volatile because CollapseCardTask and RemoveFooterTask read it on Timer threads, not the UI
     * thread.
     */
    private volatile CheckListAdapter mAdapter;
    private ChecklistCardAnimator mAnimator;
    private RecyclerView mList;
    /**
     * Widget text resource id taken from a widget launch; initList consumes it once and resets it,
     * so later reloads fall back to the saved position.
     */
    private int mCurrentWidgetResId = NO_POSITION;

    /**
     * Creates a new instance of ChecklistFragment.
     * @return The ChecklistFragment instance.
     */
    public static ChecklistFragment newInstance() {
        ChecklistFragment fragment = new ChecklistFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Only intents with the widget start action carry a card id; any other launch leaves
        // NO_POSITION.
        Intent intent = getActivity().getIntent();
        if (intent != null
                && IntroductionWidget.START_FROM_WIDGET_INTENT_ACTION.equals(
                        intent.getAction())) {
            mCurrentWidgetResId = intent.getIntExtra(
                    IntroductionWidget.EXTRA_CURRENT_WIDGET_RES_ID, NO_POSITION);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        TagManager.pushAppView(Analytics.AppView.TASK_LIST);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        animateColors();
        View root = inflater.inflate(R.layout.checklist, container, false);

        Toolbar toolbar = (Toolbar) root.findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.text_color_white));
        toolbar.setBackgroundColor(getResources().getColor(R.color.blue_light));

        Activity activity = getActivity();
        activity.setActionBar(toolbar);

        // Must be set before onResume, because onCreateLoader hands it to CardSetLoader.
        mPreviousPhone = PreviousPhone.getPreviousPhone(
                activity.getApplicationContext());
        mList = (RecyclerView) root.findViewById(R.id.list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mList.setLayoutManager(linearLayoutManager);

        // One duration serves change and move animations, another serves add and remove.
        final int moveAndChangeDuration = getResources()
                .getInteger(R.integer.checklist_change_and_move_duration);
        final int addAndRemoveDuration = getResources()
                .getInteger(R.integer.checklist_add_and_remove_duration);

        mAnimator = new ChecklistCardAnimator(getResources());
        mAnimator.setSupportsChangeAnimations(true);
        mAnimator.setChangeDuration(moveAndChangeDuration);
        mAnimator.setMoveDuration(moveAndChangeDuration);
        mAnimator.setAddDuration(addAndRemoveDuration);
        mAnimator.setRemoveDuration(addAndRemoveDuration);

        mAdapter = new CheckListAdapter((LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE), this, mAnimator);

        // Stable ids let RecyclerView and the animator match the same card across setCards and
        // collapse/expand updates.
        mAdapter.setHasStableIds(true);
        mList.setAdapter(mAdapter);
        mList.setItemAnimator(mAnimator);

        return root;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.options, menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the remove animations muted in onPause; initLoader then ends in
        // onLoadFinished.
        mAnimator.suppressRemoveAnimaions(false);
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Teardown order: release the set, mute remove animations so clearing the adapter does not
        // animate every card out, empty the list, then drop the loader so the next onResume loads
        // anew.
        if (mCardSet != null) {
            mCardSet.onDestroy();
        }
        mAnimator.suppressRemoveAnimaions(true);
        mAdapter.setCards(new ArrayList<CardItem>());
        getLoaderManager().destroyLoader(0);
    }

    @Override
    public void onSubmitClicked(int position, int rating) {
        // The Timer runs CollapseCardTask on its own thread after the star animation; the task
        // switches to the UI thread itself.
        Timer timer = new Timer();
        timer.schedule(new CollapseCardTask(position), STARS_EXPLODE_DURATION);

        AnalyticsStore.saveRating(getActivity().getApplicationContext(), rating);
        TagManager.pushCustomEvent(Analytics.CustomEvent.Category.RATING,
                Analytics.CustomEvent.Action.USER_APP_RATING,
                String.valueOf(rating), rating);

        // The rating is forwarded to each loaded card's analytics, not just the rated one.
        int size = mAdapter.getCardCount();
        for (int i = 0; i < size; i++) {
            mAdapter.getCardItem(i).postAnalyticsUserRating(rating);
        }
    }

    @Override
    public void onButtonClicked(int position, boolean isPositive) {
        // Clicks are ignored while the animator runs, so position still refers to the card the
        // user saw.
        if (!mAnimator.isRunning()) {
            CardItem cardItem = mAdapter.getCardItem(position);
            Context appContext = getActivity().getApplicationContext();
            if (isPositive) {
                // Offline with a network-bound card, only the dialog shows: the card is neither
                // launched nor collapsed, yet the analytics and funnel step below are still
                // pushed.
                if (cardItem.isNetworkConnectionRequired()
                        && !NetworkUtils.isConnected(appContext)) {
                    showNoInternetConnectionDialog();
                } else {
                    launchActivity(cardItem);
                    // Cards whose completion is reported elsewhere keep their status; all others
                    // are marked completed at once.
                    if (!cardItem.requireExternalCompleteStatus()) {
                        cardItem.setCardStatus(appContext, CardStatus.COMPLETED);
                    }
                    mAdapter.collapseCard(position);
                }
                cardItem.postAnalyticsPositiveAction(appContext);

                Funnel.doStepAndPushData(appContext, Funnel.Step.N4_STARTED_FIRST_TASK);
            } else {
                // Skipping changes status only; the card is not collapsed here.
                cardItem.setCardStatus(appContext, CardStatus.SKIPPED);
            }
            // Both paths save the position so the next initList searches from this card.
            setCurrentPosition(position);
            IntroductionWidget.notifyWidgetDataChanged(appContext);
        }
    }

    @Override
    public void onHeaderClicked(int position) {
        setCurrentPosition(position);
    }

    @Override
    public void onCardExpanded(int position) {
        // Positions outside the adapter's item range are ignored rather than scrolled to.
        if (position >= 0 && position < mAdapter.getItemCount()) {
            mList.smoothScrollToPosition(position);
        }
    }

    @Override
    public Loader<CardSet> onCreateLoader(int id, Bundle args) {
        return new CardSetLoader(getActivity().getApplicationContext(), mPreviousPhone);
    }

    @Override
    public void onLoadFinished(Loader<CardSet> loader, CardSet cardSet) {
        // Kept so onPause and onLoaderReset can call onDestroy on it.
        mCardSet = cardSet;
        mAdapter.setCards(cardSet.getCardItems());
        initList();

        IntroductionWidget.notifyWidgetDataChanged(getActivity().getApplicationContext());
    }

    @Override
    public void onLoaderReset(Loader<CardSet> loader) {
        // Clearing the field makes later onPause calls skip the set.
        if (mCardSet != null) {
            mCardSet.onDestroy();
            mCardSet = null;
        }
    }

    /**
     * Starts two ValueAnimators with default duration, from the window's current colors to black
     * for the navigation bar and blue_dark for the status bar; each update writes the interpolated
     * ARGB value to the window.
     */
    private void animateColors() {
        final Activity activity = getActivity();
        final Window window = activity.getWindow();

        int from = window.getNavigationBarColor();
        int to = Color.BLACK;
        ValueAnimator navigationAnimation = ValueAnimator.ofArgb(from, to);
        navigationAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                window.setNavigationBarColor((int) valueAnimator.getAnimatedValue());
            }
        });

        navigationAnimation.start();

        from = window.getStatusBarColor();
        to = getResources().getColor(R.color.blue_dark);
        ValueAnimator statusBarAnimation = ValueAnimator.ofArgb(from, to);
        statusBarAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                window.setStatusBarColor((int) valueAnimator.getAnimatedValue());
            }
        });

        statusBarAnimation.start();
    }

    /**
     * Decides which card is expanded after a load. Example: 5 cards, 2 completed, not rated: the
     * footer shows and, since 2 != 5, the first non-completed card from the start position
     * expands. With all 5 completed: every card collapses, the last item expands if the user has
     * not rated, and the N5 funnel step is pushed.
     */
    private void initList() {
        boolean shouldExpand;
        int position;
        if (mCurrentWidgetResId == NO_POSITION) {
            position = getCurrentPosition();
        } else {
            position = findWidgetCardPosition(mCurrentWidgetResId);
            setCurrentPosition(position);
            mCurrentWidgetResId = NO_POSITION;
        }
        // A stored position beyond the card count falls back to the first card.
        if (position > mAdapter.getCardCount()) {
            position = 0;
        }
        int nextPosition = mAdapter.getNonCompletedCard(position);

        boolean shouldShowEndCard = !AnalyticsStore.hasUserRated(
                getActivity().getApplicationContext());

        // shouldExpand is reused below for the all-completed test.
        shouldExpand = mAdapter.getNumberOfCompletedCards() >= LIMIT_TO_SEE_FOOTER;
        if (shouldExpand && shouldShowEndCard) {
            mAdapter.showFooter();
        }

        shouldExpand = mAdapter.getNumberOfCompletedCards() == mAdapter.getCardCount();

        if (shouldExpand) {
            mAdapter.collapseAllCards();
            if (shouldShowEndCard) {
                mAdapter.expandCard(mAdapter.getItemCount() - 1);
            }

            pushAnalyticsData();
        } else {
            mAdapter.expandCard(nextPosition);
        }
    }

    /**
     * Linear scan returning the first card with the given widget text id; returns 0 when none
     * matches.
     */
    private int findWidgetCardPosition(int widgetTextResId) {
        int position = 0;
        List<CardItem> items = mCardSet.getCardItems();
        int size = items.size();
        for (int index = 0; index < size; index++) {
            CardItem item = items.get(index);
            if (item.getWidgetTextResId() == widgetTextResId) {
                position = index;
                break;
            }
        }
        return position;
    }

    /**
     * Cards without an intent only have their status changed by the caller.
     */
    private void launchActivity(CardItem cardItem) {
        Intent intent = cardItem.getIntent();
        if (intent != null) {
            startActivity(intent);
        }
    }

    private int getCurrentPosition() {
        return PreferenceManager.getDefaultSharedPreferences(
                getActivity().getApplicationContext()).getInt(CURRENT_POSITION, 0);
    }

    private void setCurrentPosition(int position) {
        // commit writes synchronously, so the next getCurrentPosition sees the value.
        PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).edit()
                .putInt(CURRENT_POSITION, position).commit();
    }

    /**
     * Positive button opens Wi-Fi settings; negative just dismisses.
     */
    private void showNoInternetConnectionDialog() {
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
        .setTitle(R.string.checklist_no_internet_connection_dialog_title)
        .setMessage(R.string.checklist_no_internet_connection_dialog_message)
        .setPositiveButton(R.string.checklist_no_internet_connection_dialog_positive,
                new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int whichButton) {
                     startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                   }
                 })
        .setNegativeButton(R.string.checklist_no_internet_connection_dialog_negative,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                      dialog.dismiss();
                    }
                })
        .create();

        dialog.show();
    }

    /**
     * Pushed every time initList finds all cards completed.
     */
    private void pushAnalyticsData() {
        Funnel.doStepAndPushData(getActivity().getApplicationContext(),
                Funnel.Step.N5_COMPLETED_ALL_TASKS);
    }

    /**
     * Runs on a Timer thread. It skips work when the fragment has no activity or the adapter holds
     * no cards, e.g. after onPause cleared it; otherwise it collapses on the UI thread and
     * schedules RemoveFooterTask from there.
     */
    class CollapseCardTask extends TimerTask {
        private final int mPosition;

        CollapseCardTask(int position) {
            this.mPosition = position;
        }

        @Override
        public void run() {
            final CheckListAdapter adapter = mAdapter;
            final Activity activity = getActivity();
            if (adapter != null && adapter.getCardCount() > 0 && activity != null) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        adapter.collapseCard(mPosition);
                        Timer timer = new Timer();
                        timer.schedule(new RemoveFooterTask(), REMOVE_FOOTER_DELAY);
                    }
                });
            }
        }
    }

    /**
     * Same guards as CollapseCardTask; removes the footer on the UI thread.
     */
    class RemoveFooterTask extends TimerTask {

        @Override
        public void run() {
            final CheckListAdapter adapter = mAdapter;
            final Activity activity = getActivity();
            if (adapter != null && adapter.getCardCount() > 0 && activity != null) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        adapter.removeFooter();
                    }
                });
            }
        }
    }
}
