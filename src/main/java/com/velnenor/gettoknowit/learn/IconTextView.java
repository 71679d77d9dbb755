/*
 * Replaces the first "%1$s" in the shown text with an inline image whose drawable comes from the
 * texticon1 attribute. Both the constructor and every setText call send the text through
 * createAndSetSpannable; without the token or the attribute, the text reaches TextView unchanged.
 */
package com.velnenor.gettoknowit.learn;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velnenor.gettoknowit.R;

public class IconTextView extends TextView {

    private static final String FORMAT_STRING = "%1$s";
    private static final String NON_BREAKING_SPACE = "\u00A0";

    private static final int FORMAT_STRING_LENGTH = FORMAT_STRING.length();
    private int mTextIcon1ResourceId = 0;

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconTextView);
        mTextIcon1ResourceId = a
                .getResourceId(R.styleable.IconTextView_texticon1, 0);
        a.recycle();

        // Needed because super() already set the XML text before the attribute was read, while the
        // id was still 0.
        String str = getText().toString();
        createAndSetSpannable(str);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        String str = text.toString();
        if (!createAndSetSpannable(str)) {
            super.setText(text, type);
        }
    }

    private boolean createAndSetSpannable(String str) {
        boolean isSpannableCreated = false;
        int strPos = str.indexOf(FORMAT_STRING);

        if (mTextIcon1ResourceId != 0 && strPos >= 0) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            if (strPos > 0) {
                ssb.append(str.substring(0, strPos));
            }
            ssb.append(NON_BREAKING_SPACE);

            // Example: "Tap %1$s now" becomes "Tap " plus an image-covered non-breaking space plus
            // " now"; with one token in the input, setText(ssb) re-enters the override, finds no
            // token left and hands the result to TextView.
            ssb.setSpan(new ImageSpan(getContext(), mTextIcon1ResourceId,
                    DynamicDrawableSpan.ALIGN_BOTTOM), ssb.length() - 1, ssb.length(), 0);
            if ((strPos + FORMAT_STRING_LENGTH) < str.length()) {
                ssb.append(str.substring(strPos + FORMAT_STRING_LENGTH));
            }
            setText(ssb);
            isSpannableCreated = true;
        }
        return isSpannableCreated;
    }
}
