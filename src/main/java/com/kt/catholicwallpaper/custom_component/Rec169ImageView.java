package com.kt.catholicwallpaper.custom_component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Height is always half the measured width: 360 px wide gives 180 px, and 361 also gives 180.
 */
public class Rec169ImageView extends ImageView {
    public Rec169ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int originalWidth = getMeasuredWidth();
        setMeasuredDimension(originalWidth, originalWidth/2);
    }
}
