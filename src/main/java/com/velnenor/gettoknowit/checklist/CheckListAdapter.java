/*
 * Shows a list of checklist cards followed by an optional rating footer in a RecyclerView, with at
 * most one row expanded at a time. The footer sits at the position equal to the card count and
 * exists only while mFooterVisibility is set. mCurrentExpandedCard is shared by the bind and
 * expand or collapse methods: a change updates that index and calls notifyItemChanged, and
 * onBindViewHolder then shows either the header or the details of each row. setCards must be
 * called before anything reads the cards. Clicks in a row are ignored while the item animator
 * runs; otherwise they change expansion and report to the ViewListener.
 */
package com.velnenor.gettoknowit.checklist;

import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenor.gettoknowit.R;
import com.velnenor.gettoknowit.cards.CardItem;
import com.velnenor.gettoknowit.cards.CardStatus;

import java.util.List;

/**
 * Adapter handling the RecyclerView of cards and the rating footer.
 */
public class CheckListAdapter extends RecyclerView.Adapter<CheckListAdapter.CheckListViewHolder> {

    /**
     * View type returned by getItemViewType for every position except the footer's;
     * onCreateViewHolder and the holder constructor switch on it.
     */
    private static final int VIEW_TYPE_CARD = 1;

    private static final int VIEW_TYPE_FOOTER = 2;

    /**
     * Sentinel for "no row expanded"; the private getNonCompletedCard also returns it when no card
     * is found.
     */
    private static final int COLLAPSED = -1;


    /**
     * Holds the same -1 value that getNonCompletedCard returns when no card qualifies.
     */
    public static final int NO_CARD_INDEX = -1;

    /**
     * Size of the last list given to setCards, and so also the footer's adapter position.
     */
    private volatile int mCardCount;

    /**
     * Adds one row to getItemCount; setCards clears it when the list becomes empty.
     */
    private boolean mFooterVisibility;

    /**
     * Set by the footer's submit button; later binds of the footer then show the thank-you title
     * and the done icon.
     */
    private boolean mRatingSubmitted;

    private final LayoutInflater mInflater;

    private final ViewListener mListener;

    /**
     * Every click listener checks isRunning and drops the click while an animation plays.
     */
    private final RecyclerView.ItemAnimator mAnimator;

    /**
     * Null until setCards runs, so getCardItem, binding and getNumberOfCompletedCards must not be
     * called before it.
     */
    private List<CardItem> mCardItems = null;

    /**
     * Adapter position of the single expanded row (the footer counts), or COLLAPSED.
     */
    private int mCurrentExpandedCard = COLLAPSED;

    public CheckListAdapter(LayoutInflater inflater, ViewListener listener, RecyclerView.ItemAnimator animator) {
        mListener = listener;
        mInflater = inflater;
        mAnimator = animator;
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself; an unknown
     * type throws.
     */
    @Override
    public CheckListViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View cardItem = null;
        switch(viewType) {
        case VIEW_TYPE_CARD : {
            cardItem = mInflater.inflate(R.layout.checklist_card, viewGroup, false);
            break;
        }
        case VIEW_TYPE_FOOTER : {
            cardItem = mInflater.inflate(R.layout.checklist_footer, viewGroup, false);
            break;
        }
        default:
            throw new IllegalArgumentException("Unknown view type: " + viewType);
        }
        return new CheckListViewHolder(cardItem, viewType);
    }

    /**
     * Footer rows only get a title here, while card rows are filled from their CardItem, with the
     * label colour applied to the expanded title and both buttons.
     */
    @Override
    public void onBindViewHolder(CheckListViewHolder viewHolder, int position) {
        if (isFooterPosition(position)) {
            // After submission the footer header shows the done icon, as a COMPLETED card
            // would.
            if (mRatingSubmitted) {
                viewHolder.collapsedTitle.setText(R.string.checklist_card_header_thank_you);
                updateDetailsHeader(viewHolder, CardStatus.COMPLETED);
            } else {
                viewHolder.collapsedTitle.setText(R.string.checklist_card_header_rating);
            }
        } else {
            CardItem cardItem = mCardItems.get(position);
            viewHolder.collapsedTitle.setText(cardItem.getTitleResId());
            viewHolder.expandedTitle.setText(cardItem.getTitleResId());
            viewHolder.expandedTitle.setTextColor(cardItem.getLabelColor());
            updateDetailsHeader(viewHolder, cardItem.getCardStatus());
            viewHolder.descriptionText.setText(cardItem.getDescriptionResId());
            viewHolder.illustration.setImageResource(cardItem.getImageResId());
            viewHolder.positiveButton.setText(cardItem.getPositiveButtonResId());
            viewHolder.positiveButton.setTextColor(cardItem.getLabelColor());
            viewHolder.negativeButton.setText(cardItem.getNegativeButtonResId());
            viewHolder.negativeButton.setTextColor(cardItem.getLabelColor());
        }

        // Recomputed on every bind because holders are recycled; a stale flag would show details
        // on a row that is not the expanded one.
        viewHolder.expanded = mCurrentExpandedCard == position;

        // Details and header are shown exclusively: an expanded row hides its collapsed header.
        viewHolder.details.setVisibility(viewHolder.expanded ? View.VISIBLE : View.GONE);
        viewHolder.header.setVisibility(viewHolder.expanded ? View.GONE : View.VISIBLE);

    }

    /**
     * For example 4 cards with the footer shown gives 5 rows, the footer at position 4.
     */
    @Override
    public int getItemCount() {
        return mFooterVisibility ? getCardCount() + 1 : getCardCount();
    }

    public int getCardCount(){
        return mCardCount;
    }

    /**
     * Only the position equal to the card count is the footer; every other position is a card.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = VIEW_TYPE_CARD;
        if (isFooterPosition(position)) {
            viewType = VIEW_TYPE_FOOTER;
        }
        return viewType;
    }

    /**
     * Stores the given list and notifies RecyclerView with the narrowest change it can find.
     */
    public void setCards(List<CardItem> cardItems) {
        List<CardItem> oldItems = mCardItems;

        mCardCount = cardItems.size();
        mCardItems = cardItems;

        // if the list becomes empty, footer must be removed
        if(mCardCount == 0) {
            mFooterVisibility = false;
        }
        // if index becomes greater than the last item's (the footer's while shown), collapse it
        if (mCurrentExpandedCard > getItemCount() - 1) {
            mCurrentExpandedCard = COLLAPSED;
        }

        // If the size is unchanged, compare old and new data item by item
        // and update only the changed items; a changed title refreshes all.
        // Otherwise, refresh all items
        if (oldItems == null || oldItems.size() != mCardCount) {
            notifyDataSetChanged();
        } else {
            boolean shouldRefresh = false;
            // The loop stops at the first changed title, since that case refreshes everything
            // anyway.
            for (int index = 0; index < mCardCount && !shouldRefresh; index++) {
                CardItem oldCard = oldItems.get(index);
                CardItem newCard = mCardItems.get(index);
                shouldRefresh = (oldCard.getTitleResId() != newCard.getTitleResId());
                // Other differences depend on CardItem.equals; equal items are not rebound.
                if (!shouldRefresh && !oldCard.equals(newCard)) {
                    notifyItemChanged(index);
                }
            }
            if (shouldRefresh) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * When nothing is expanded, COLLAPSED (-1) fails collapseCard's range check, so this does
     * nothing.
     */
    public void collapseAllCards() {
        collapseCard(mCurrentExpandedCard);
    }

    /**
     * Clears the expanded index whatever row is passed, and rebinds only that row so it hides its
     * details.
     */
    public void collapseCard(int index) {
        if (index < 0 || index >= getItemCount())
            return;

        mCurrentExpandedCard = COLLAPSED;
        notifyItemChanged(index);
    }

    /**
     * The listener hears of the request before the range check, so expandCard(COLLAPSED) still
     * reports -1 and just closes the open row.
     */
    public void expandCard(int index) {
        if (index == mCurrentExpandedCard)
            return;

        mListener.onCardExpanded(index);

        // Example: row 2 open, expandCard(4): row 2 is rebound collapsed, then row 4 rebound
        // expanded.
        int oldIndex = mCurrentExpandedCard;
        // collapse
        if (mCurrentExpandedCard != COLLAPSED) {
            mCurrentExpandedCard = COLLAPSED;
            notifyItemChanged(oldIndex);
        }

        // expand selected card
        if (index >= 0 && index < getItemCount()) {
            mCurrentExpandedCard = index;
            notifyItemChanged(index);
        }
    }

    /**
     * Valid only for card positions; the footer's position is one past the list.
     */
    public CardItem getCardItem(int index) {
        return mCardItems.get(index);
    }

    /**
     * Get the next card that is waiting for completion,
     * the pattern will go from the current
     * card to the last card and circulate over to the first
     * again.
     * @param startCardIndex
     * @return card that is not completed, -1 if all are completed
     */
    public int getNonCompletedCard(int startCardIndex) {
        int nonCompletedIndex = getNonCompletedCard(startCardIndex, getCardCount());
        if (nonCompletedIndex == COLLAPSED) {
            nonCompletedIndex = getNonCompletedCard(0, startCardIndex);
        }
        return nonCompletedIndex;
    }

    /**
     * Counts by CardItem.isCompleted over the card list only; the footer is never counted.
     */
    public int getNumberOfCompletedCards() {
        int nbrOfCompletedCards = 0;
        for (CardItem cardItem : mCardItems) {
            if (cardItem.isCompleted()) {
                nbrOfCompletedCards++;
            }
        }
        return nbrOfCompletedCards;
    }

    /**
     * The guard keeps the footer from being inserted twice. Example: 3 cards, so the count becomes
     * 4 and the insert is at position 3.
     */
    public void showFooter() {
        if(!mFooterVisibility) {
            mFooterVisibility = true;
            notifyItemInserted(getItemCount() - 1);
        }
    }

    /**
     * Once the flag is cleared getItemCount equals the card count, which is the position the
     * footer occupied.
     */
    public void removeFooter() {
        mFooterVisibility = false;
        notifyItemRemoved(getItemCount());
    }

    /**
     * Ids equal adapter positions, so an item's id changes whenever items shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the views of one row; views a layout does not have are null, so code must check the
     * view type before touching them.
     */
    class CheckListViewHolder extends RecyclerView.ViewHolder {

        final TextView collapsedTitle;

        final TextView expandedTitle;

        final ViewGroup card;

        final ViewGroup header;

        final TextView descriptionText;

        final RelativeLayout details;

        /**
         * Null in both view types.
         */
        final RelativeLayout cardBackground;

        final Button positiveButton;

        final Button negativeButton;

        final ImageView illustration;

        final ImageView checkedView;

        final ProgressBar progressBar;

        final ImageView illustration2;

        final ImageView illustration3;

        final ImageView illustration4;

        final ImageView illustration5;

        final RatingBar ratingBar;

        /**
         * Mirrors whether this row's position equals mCurrentExpandedCard at the last bind.
         */
        boolean expanded;

        /**
         * Looks up the views for the given type and attaches click listeners that read the adapter
         * position when clicked, not when built.
         */
        public CheckListViewHolder(View itemView, int viewType) {
            super(itemView);

            switch (viewType) {
            case VIEW_TYPE_CARD: {
                cardBackground = null;
                header = (LinearLayout) itemView.findViewById(R.id.header);
                collapsedTitle = (TextView) itemView.findViewById(R.id.collapsed_header_text);
                expandedTitle = (TextView) itemView.findViewById(R.id.expanded_header_text);
                checkedView = (ImageView) itemView.findViewById(R.id.checkedView);
                progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
                details = (RelativeLayout) itemView.findViewById(R.id.details);
                descriptionText = (TextView) details.findViewById(R.id.description_text);
                illustration = (ImageView) details.findViewById(R.id.illustration);
                illustration2 = null;
                illustration3 = null;
                illustration4 = null;
                illustration5 = null;
                positiveButton = (Button) details.findViewById(R.id.positive_button);
                negativeButton = (Button) details.findViewById(R.id.negative_button);
                card = (ViewGroup) itemView.findViewById(R.id.header_card);
                ratingBar = null;

                // Shared by both buttons; it reports the click, then a negative click also changes
                // which card is open.
                View.OnClickListener actionListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mAnimator.isRunning()) {
                            //Do nothing
                        } else {
                            int position = getAdapterPosition();
                            // Tells the buttons apart by identity, since one listener serves both.
                            boolean positiveClicked = view == positiveButton;
                            mListener.onButtonClicked(position, positiveClicked);
                            // A negative click on a completed card moves on to the next card with
                            // status NOT_STARTED. Otherwise, or if none is found, nextCard stays
                            // COLLAPSED and the open card just closes.
                            if(!positiveClicked) {
                                CardItem item = mCardItems.get(position);
                                int nextCard = COLLAPSED;
                                if(item.isCompleted()) {
                                    nextCard = getNonCompletedCard(position);
                                }
                                expandCard(nextCard);
                            }
                        }
                    }
                };
                negativeButton.setOnClickListener(actionListener);
                positiveButton.setOnClickListener(actionListener);

                // Decides from the current visibility of details rather than mCurrentExpandedCard,
                // so the toggle matches what the user sees.
                View.OnClickListener headerListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mAnimator.isRunning()) {
                            //Do nothing
                        } else {
                            boolean expanding = details.getVisibility() == View.GONE;
                            int position = getAdapterPosition();
                            if (expanding) {
                                expandCard(position);
                            } else {
                                collapseCard(position);
                            }
                            // Called after the expansion state has changed, so the listener sees
                            // the new index.
                            mListener.onHeaderClicked(position);
                        }
                    }
                };
                // Both the collapsed header and the expanded title toggle the row.
                header.setOnClickListener(headerListener);
                expandedTitle.setOnClickListener(headerListener);
                break;
            }
            // Footer rows have extra illustrations and a rating bar but no negative button; their
            // single button submits the rating.
            case VIEW_TYPE_FOOTER: {
                cardBackground = null;
                header = (ViewGroup) itemView.findViewById(R.id.header);
                collapsedTitle = (TextView) itemView.findViewById(R.id.collapsed_header_text);
                expandedTitle = (TextView) itemView.findViewById(R.id.expanded_header_text);
                checkedView = (ImageView) itemView.findViewById(R.id.checkedView);
                progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
                details = (RelativeLayout) itemView.findViewById(R.id.details);
                descriptionText = (TextView) details.findViewById(R.id.description_text);
                illustration = (ImageView) details.findViewById(R.id.illustration);
                illustration2 = (ImageView) details.findViewById(R.id.illustration2);
                illustration3 = (ImageView) details.findViewById(R.id.illustration3);
                illustration4 = (ImageView) details.findViewById(R.id.illustration4);
                illustration5 = (ImageView) details.findViewById(R.id.illustration5);
                positiveButton = (Button) details.findViewById(R.id.positive_button);
                negativeButton = null;
                card = (ViewGroup) itemView.findViewById(R.id.header_card);

                // Same toggle as a card's header.
                View.OnClickListener footerHeaderListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mAnimator.isRunning()) {
                            //Do nothing
                        } else {
                            boolean expanding = details.getVisibility() == View.GONE;
                            int position = getAdapterPosition();
                            if (expanding) {
                                expandCard(position);
                            } else {
                                collapseCard(position);
                            }
                            mListener.onHeaderClicked(position);
                        }
                    }
                };
                header.setOnClickListener(footerHeaderListener);
                expandedTitle.setOnClickListener(footerHeaderListener);
                ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
                // A positive rating enables submit and shows its text; a rating of 0 disables
                // submit and clears the text.
                ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                        if(rating > 0) {
                            // Example: 3.5 rounds to 4 and selects the rate_4 text; a result of -1
                            // leaves the text unchanged.
                            int ratingTextRes = getRatingTextResource(rating);
                            if(ratingTextRes > -1) {
                                descriptionText.setText(ratingTextRes);
                            }
                            positiveButton.setEnabled(true);
                        } else {
                            positiveButton.setEnabled(false);
                            descriptionText.setText(null);
                        }
                    }
                });
                // Marks the rating as submitted, shows the check mark, starts the five
                // illustration animations and disables submit before reporting the rounded rating.
                View.OnClickListener submitListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mAnimator.isRunning()) {
                            //Do nothing
                        } else {
                            mRatingSubmitted = true;
                            checkedView.setVisibility(View.VISIBLE);
                            ((AnimationDrawable) illustration.getDrawable()).start();
                            ((AnimationDrawable) illustration2.getDrawable()).start();
                            ((AnimationDrawable) illustration3.getDrawable()).start();
                            ((AnimationDrawable) illustration4.getDrawable()).start();
                            ((AnimationDrawable) illustration5.getDrawable()).start();
                            positiveButton.setEnabled(false);
                            mListener.onSubmitClicked(getAdapterPosition(), Math.round(ratingBar.getRating()));
                        }
                    }
                };
                positiveButton.setOnClickListener(submitListener);
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown view type: " + viewType);
            }

        }
    }

    /**
     * Receives user actions; every position passed is an adapter position, so the footer's equals
     * the card count.
     */
    interface ViewListener {

        void onCardExpanded(int position);

        void onHeaderClicked(int position);

        void onButtonClicked(int position, boolean positiveButtonClicked);

        void onSubmitClicked(int position, int rating);
    }

    /**
     * Get the first card from currentCard (inclusive) up to
     * cardCount (exclusive) that is waiting for completion.
     * @param currentCard
     * @param cardCount
     * @return card that is not completed, -1 if none is found
     */
    private int getNonCompletedCard(int currentCard, int cardCount) {
        boolean anyIncompletedCard = false;
        int i = currentCard;
        for (; i < cardCount; i++) {
            CardItem card = getCardItem(i);
            if (card.getCardStatus() == CardStatus.NOT_STARTED) {
                anyIncompletedCard = true;
                break;
            }
        }
        if (!anyIncompletedCard) {
            return COLLAPSED;
        }
        // i still holds the index where the loop broke.
        return i;
    }

    /**
     * The footer comes directly after the last card; while it is hidden, no valid position equals
     * mCardCount.
     */
    private boolean isFooterPosition(int position) {
        return position == mCardCount;
    }

    /**
     * COMPLETED and SKIPPED both show the check mark, ONGOING shows the progress bar; any other
     * status throws.
     */
    private void updateDetailsHeader(CheckListViewHolder viewHolder, final int cardStatus) {
        switch (cardStatus) {
            case CardStatus.NOT_STARTED : {
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.checkedView.setVisibility(View.GONE);
                break;
            }
            case CardStatus.ONGOING : {
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.checkedView.setVisibility(View.GONE);
                break;
            }
            case CardStatus.COMPLETED :
            case CardStatus.SKIPPED : {
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.checkedView.setVisibility(View.VISIBLE);
                break;
            }
            default:
                throw new RuntimeException("Card status is not handled here! " + cardStatus);
        }
    }

    /**
     * Maps rounded ratings 1 to 5 to their description strings and anything else to -1.
     */
    private int getRatingTextResource(float rating) {
        int ratingTextRes;
        switch (Math.round(rating)) {
            case 1: {
                ratingTextRes = R.string.checklist_card_description_feedback_rate_1;
                break;
            }
            case 2: {
                ratingTextRes = R.string.checklist_card_description_feedback_rate_2;
                break;
            }
            case 3: {
                ratingTextRes = R.string.checklist_card_description_feedback_rate_3;
                break;
            }
            case 4: {
                ratingTextRes = R.string.checklist_card_description_feedback_rate_4;
                break;
            }
            case 5: {
                ratingTextRes = R.string.checklist_card_description_feedback_rate_5;
                break;
            }
            default: {
                ratingTextRes = -1;
                break;
            }
        }
        return ratingTextRes;
    }
}
