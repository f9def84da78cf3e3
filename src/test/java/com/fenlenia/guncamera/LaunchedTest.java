/*
 * Gives each test a MainActivity that Robolectric has created, started and resumed, plus helpers
 * to click a view and make a touch event. Subclasses extend launch by overriding it and calling
 * super first.
 */
package com.fenlenia.guncamera;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Launches MainActivity as Android does, for tests that use it as a user would
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LaunchedTest {
    MainActivity activity;

    @Before
    public void launch() {
        // Robolectric's media player creates nothing until it is told what the media holds
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted, so the assertions see its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MotionEvent touch(int action, float x) {
        // Times and meta state are 0; only x varies and y is fixed at 100.
        return MotionEvent.obtain(0, 0, action, x, 100, 0);
    }
}
