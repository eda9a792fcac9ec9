/*
 * A TextView that swaps its typeface for a Roboto font loaded from the app's assets each time one
 * is inflated from layout XML.
 */
package com.kt.catholicwallpaper.custom_component;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewRobotoRegular extends TextView {
    public TextViewRobotoRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
    }
}
