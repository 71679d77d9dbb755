package com.velnenor.gettoknowit.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

/**
 * LinearLayout that will evenly space child elements with
 * empty padding elements (Space).
 */
public class EvenlySpacedLinearLayout extends LinearLayout {

    public EvenlySpacedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds a view to the layout.
     *
     * When the current number of children is odd, a Space is added before the child.
     */
    @Override
    public void addView(View child) {
        // A space goes in after every view but before the next one, so three views give view,
        // space, view, space, view. Only this overload inserts spaces.
        if(getChildCount() % 2 > 0) {
            // The indexed overload doesn't come back into this method.
            addView(getSpace(), getChildCount());
        }
        super.addView(child);
    }

    /**
     * Returns a Space to fill the layout space when needed.
     *
     * @return Space
     */
    private Space getSpace() {
        Space space = new Space(getContext());
        // Zero width with weight 1 makes all spaces share the leftover width equally.
        space.setLayoutParams(new LinearLayout.LayoutParams(
                0, LayoutParams.WRAP_CONTENT, 1.0f));
        return space;
    }

}
