package com.kt.catholicwallpaper.custom_component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Height is sixteen ninths of the measured width, rounded down: 360 px wide gives 640 px, and 100
 * gives 177.
 */
public class Rec916ImageView extends ImageView {
    public Rec916ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int originalWidth = getMeasuredWidth();
        setMeasuredDimension(originalWidth, originalWidth*16/9);
    }
}
