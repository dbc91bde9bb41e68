package com.android.gallery.activities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Measures normally, then sets the height from the measured width and ignores heightMeasureSpec.
 */
public class SquareTextView extends TextView {
    public SquareTextView(Context context) {
        super(context);
    }

    public SquareTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareTextView(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call must come first, because getMeasuredWidth is valid only after it runs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Height equals the width.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
