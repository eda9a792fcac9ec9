/*
 * Measures the custom image views at fixed widths to check the heights they derive, and checks
 * that the Roboto text view ends up with a loaded typeface other than the default.
 */
package com.kt.catholicwallpaper.custom_component;

import android.app.Application;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static int heightFor(ImageView view, int width) {
        // An exact width with an unspecified height leaves the view free to pick its height from
        // the width alone.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(width, view.getMeasuredWidth());
        return view.getMeasuredHeight();
    }

    @Test
    public void imageViewsSizeThemselvesFromTheirWidth() {
        // 360 times 9 / 16 is 202.5, 360 times 16 / 9 is 640, and 100 times 16 / 9 is 177.7; the
        // expected heights are these values rounded down.
        assertEquals(202, heightFor(new Rec169ImageView(app, null), 360));
        assertEquals(640, heightFor(new Rec916ImageView(app, null), 360));
        assertEquals(177, heightFor(new Rec916ImageView(app, null), 100));
    }

    @Test
    public void textViewRobotoRegularUsesTheRobotoFont() {
        Typeface typeface = new TextViewRobotoRegular(app, null).getTypeface();
        assertNotNull(typeface);
        assertNotEquals(Typeface.DEFAULT, typeface);
    }
}
