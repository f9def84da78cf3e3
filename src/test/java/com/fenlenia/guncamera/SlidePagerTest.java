/*
 * Checks the level chooser after opening it from the main menu: the arrows step one page and wrap
 * between pages 0 and 3, swipes leave the page as it is, locked levels open only after OK in
 * ConfirmDialog and keep their state in a new chooser, and a pressed arrow shows a colour filter
 * until released.
 */
package com.fenlenia.guncamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.Scroller;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

/**
 * The level chooser: its arrows, locked levels and pressed buttons, as a user meets them
 */
public class SlidePagerTest extends LaunchedTest {

    @Override
    public void launch() {
        super.launch();
        click(R.id.button1_start);
    }

    @Test
    public void arrowsMoveOnePageAndWrapRoundWhileSwipesDoNothing() throws Exception {
        for (int page = 1; page <= 3; page++) {
            click(R.id.right_choose);
            assertEquals(page, SlidePager.viewPager.getCurrentItem());
        }
        click(R.id.right_choose);
        assertEquals(0, SlidePager.viewPager.getCurrentItem());
        click(R.id.left_choose);
        assertEquals(3, SlidePager.viewPager.getCurrentItem());

        // mScroller is declared by ViewPager, the superclass of the pager class used here, so it
        // is read by reflection to check the 350 ms page scroll.
        Field scroller = SlidePager.viewPager.getClass().getSuperclass().getDeclaredField("mScroller");
        scroller.setAccessible(true);
        assertEquals(350, ((Scroller) scroller.get(SlidePager.viewPager)).getDuration());

        // Dragging from x 300 to 150 and lifting at 0 would turn a plain ViewPager's page; here it
        // stays on page 3.
        SlidePager.viewPager.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 300));
        SlidePager.viewPager.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 150));
        SlidePager.viewPager.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 0));
        assertEquals(3, SlidePager.viewPager.getCurrentItem());
    }

    void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idles the looper so the dialog's response to the button has run before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lockedLevelOpensOnlyOnConfirm() {
        // Level 3 is locked at the start, so the tap opens ConfirmDialog, whose message carries
        // the level number.
        click(R.id.choose3);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("3"));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1", Preferences.get("choose3"));
        // The shown tile takes its new state without the chooser being rebuilt.
        assertEquals(1f, activity.findViewById(R.id.choose3).getAlpha(), 0);

        click(R.id.choose4);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("", Preferences.get("choose4"));

        // the chooser made anew shows the kept states
        click(R.id.back);
        click(R.id.button1_start);
        assertEquals(1f, activity.findViewById(R.id.choose3).getAlpha(), 0);
        assertEquals(0.3f, activity.findViewById(R.id.choose4).getAlpha(), 0);

        click(R.id.choose3);
        // Level 3 is now open, so the tap shows the camera screen, index 2.
        assertEquals(2, activity.activeFragment);
    }

    @Test
    public void pressedButtonLightsUpUntilUpOrCancel() {
        ImageView arrow = activity.findViewById(R.id.right_choose);
        for (int end : new int[]{MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL}) {
            // Each run checks one way a press can end, UP then CANCEL, starting from the same
            // unpressed state.
            arrow.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0));
            assertNotNull(arrow.getDrawable().getColorFilter());
            arrow.dispatchTouchEvent(touch(end, 0));
            assertNull(arrow.getDrawable().getColorFilter());
        }
    }
}
