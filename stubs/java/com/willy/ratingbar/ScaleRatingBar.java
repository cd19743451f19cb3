/*
 * Stand-in for com.willy.ratingbar.ScaleRatingBar (not served by any registry), written from this project's
 * callers (RateFragment, FragmentRateBinding, fragment_rate): Android's RatingBar under that name.
 */
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * The library's bar extends LinearLayout, not RatingBar; its listener type differs.
 */
public class ScaleRatingBar extends RatingBar {
    public ScaleRatingBar(Context context) {
        super(context);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
