/*
 * Checks ScalableLayout, which places children in a fixed design space and scales them to the
 * measured size. Also checks StoveSingleClickListener, which drops a second click that comes too
 * soon. The layout test traces a 660 by 330 design into a 165-pixel height, and the click test
 * moves the Robolectric clock on to let a later click through.
 */
package com.fenvozo.stovesdkcore.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** The start screen's layout rules: design units scaled to the real size, one click of a double click. */
@RunWith(RobolectricTestRunner.class)
public class ScalableLayoutTest {

    @Test
    public void childrenAndTextScaleToTheGivenSize() {
        ScalableLayout layout = new ScalableLayout(RuntimeEnvironment.getApplication(), 660, 330);
        TextView text = new TextView(RuntimeEnvironment.getApplication());
        // The child is given in design units: left 330, top 66, width 100, height 40. At scale 0.5
        // these become 165, 33, 50 and 20, as asserted below.
        layout.addView(text, 330, 66, 100, 40);
        layout.setScale_TextSize(text, 30);

        // the height bounds it: 165 / 330 = 0.5
        layout.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(165, MeasureSpec.EXACTLY));
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
        // The width follows the same scale, 660 × 0.5 = 330, within the 1000 allowed.
        assertEquals(330, layout.getMeasuredWidth());
        assertEquals(165, text.getLeft());
        assertEquals(33, text.getTop());
        assertEquals(50, text.getWidth());
        assertEquals(20, text.getHeight());
        // Text size 30 scales the same way, to 15.
        assertEquals(15f, text.getTextSize(), 0.01f);
    }

    @Test
    public void aQuickSecondClickIsDropped() {
        final int[] clicks = {0};
        View view = new View(RuntimeEnvironment.getApplication());
        view.setOnClickListener(new StoveSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                clicks[0]++;
            }
        });
        view.performClick();
        // This click comes at the same clock time as the first and is dropped.
        view.performClick();
        assertEquals(1, clicks[0]);
        // One second later, a click counts again.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        assertEquals(2, clicks[0]);
    }
}
