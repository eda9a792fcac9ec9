package com.kt.catholicwallpaper.custom_component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Division runs before multiplication: 360 px wide gives 40*16 = 640 px, 100 gives 176, and any
 * width under 9 gives 0.
 */
public class Rec916ImageView extends ImageView {
    public Rec916ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int originalWidth = getMeasuredWidth();
        setMeasuredDimension(originalWidth, originalWidth/9*16);
    }
}
