/*
 * A TextView that makes several ranges of one text clickable. setMultipleClickableTexts wraps the
 * text in a SpannableStringBuilder, attaches each Span's ClickableSpan over its range, sets the
 * result as the text and installs LinkMovementMethod so that taps reach the spans.
 */
package com.velnenor.gettoknowit.xperiaservices;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class UnderlinedClickableTextView extends TextView {
    public UnderlinedClickableTextView(Context context) {
        super(context);
    }

    public UnderlinedClickableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnderlinedClickableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each range must lie within the text with start not after end, or setSpan throws. Overlapping
     * ranges are all attached.
     */
    public void setMultipleClickableTexts(CharSequence text, Span[] spans) {
        SpannableStringBuilder spannableSB = new SpannableStringBuilder(text);

        for (Span span : spans) {
            spannableSB.setSpan(span.getListener(), span.getStart(), span.getEnd(), 0);
        }

        setText(spannableSB);
        // Without this movement method, taps on the ClickableSpans are not dispatched to their
        // onClick.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Pairs a character range with its listener. The end is exclusive: in "Terms and Privacy",
     * Span(0, 5, listener) covers "Terms".
     */
    public static class Span {

        private final int mStart;
        private final int mEnd;
        private final ClickableSpan mListener;

        public Span(int start, int end, ClickableSpan listener) {
            mStart = start;
            mEnd = end;
            mListener = listener;
        }


        public int getStart() {
            return mStart;
        }


        public int getEnd() {
            return mEnd;
        }


        public ClickableSpan getListener() {
            return mListener;
        }

    }

}
