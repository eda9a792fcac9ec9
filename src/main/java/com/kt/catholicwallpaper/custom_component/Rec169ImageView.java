package com.kt.catholicwallpaper.custom_component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Height is nine sixteenths of the measured width, rounded down: 360 px wide gives 202 px.
 */
public class Rec169ImageView extends ImageView {
    public Rec169ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int originalWidth = getMeasuredWidth();
        setMeasuredDimension(originalWidth, originalWidth*9/16);
    }
}
