/*
 * Runs PickTimeActivity, a date picker started with a type extra. It checks that confirming
 * returns the picked date together with that type, and that cancelling or tapping outside returns
 * no result. turn() reaches the year, month and day wheels by their position inside the
 * framelayout. It also calls their value-change listener by hand, since NumberPicker.setValue
 * alone does not notify it.
 */
package com.solnefen.daishu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.R;
import java.util.ArrayList;
import org.junit.Test;

public class PickTimeActivityTest extends Harness {

    private static PickTimeActivity open() {
        // The type extra is expected back unchanged in the result.
        return launch(PickTimeActivity.class, new Intent().putExtra("type", 2));
    }

    private static View button(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.findViewById(R.id.framelayout).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // found.get(0) throws if no view in the framelayout carries the text.
        return found.get(0);
    }

    /** The user turns wheel `i` (year, month, day) to `value`. */
    private static void turn(Activity a, int i, int value) {
        // The panel is the framelayout's first child's first child, and its second child holds the
        // three wheels in order. Any change to this nesting breaks these casts.
        ViewGroup panel = (ViewGroup) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.framelayout)).getChildAt(0)).getChildAt(0);
        NumberPicker wheel = (NumberPicker) ((ViewGroup) panel.getChildAt(1)).getChildAt(i);
        int old = wheel.getValue();
        wheel.setValue(value);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }

    @Test
    public void chosenDateGoesBackWithTheCallersType() {
        PickTimeActivity a = open();
        turn(a, 0, 2023);
        // The month wheel is zero-based: turning the wheels to 2023, 1 and 28 yields "2023-02-28".
        turn(a, 1, 1);
        turn(a, 2, 28);
        click(button(a, "确定"));
        assertTrue(a.isFinishing());
        // 8192 is 0x2000, the same result code PublishActivity returns on success.
        assertEquals(8192, shadowOf(a).getResultCode());
        Intent back = shadowOf(a).getResultIntent();
        assertEquals(2, back.getIntExtra("type", 0));
        assertEquals("2023-02-28", back.getStringExtra("time"));
    }

    @Test
    public void cancelOrTapOutsideReturnsNothing() {
        for (int i = 0; i < 2; i++) {
            PickTimeActivity a = open();
            // Pass 0 taps 取消 and pass 1 taps R.id.view, the area outside the picker.
            click(i == 0 ? button(a, "取消") : a.findViewById(R.id.view));
            assertTrue(a.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
            assertNull(shadowOf(a).getResultIntent());
        }
    }
}
