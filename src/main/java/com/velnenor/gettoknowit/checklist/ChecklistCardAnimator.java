package com.velnenor.gettoknowit.checklist;

import android.content.res.Resources;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

/**
 * Item animator of the checklist. While removes are suppressed (the list being emptied in
 * onPause), removed cards finish at once instead of animating.
 */
class ChecklistCardAnimator extends DefaultItemAnimator {

    private boolean mSuppressRemoveAnimations;

    ChecklistCardAnimator(Resources resources) {
        super();
    }

    void suppressRemoveAnimaions(boolean suppress) {
        mSuppressRemoveAnimations = suppress;
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        if (mSuppressRemoveAnimations) {
            dispatchRemoveFinished(holder);
            return false;
        }
        return super.animateRemove(holder);
    }
}
