package com.fenlenia.guncamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The main menu, its store link, the back key and the exit popup, as a user meets them
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity activity;

    @Before
    public void launch() {
        // Robolectric's media player creates nothing until it is told what the media holds
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startOpensLevelChooserOnBackStack() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button2_more).getVisibility());
        click(R.id.button1_start);
        assertEquals(1, activity.activeFragment);
        assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());
        assertNotNull(activity.findViewById(R.id.choose16));
    }

    @Test
    public void moreOpensStoreOrElseBrowser() {
        click(R.id.button2_more);
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());

        shadowOf(activity.getApplication()).checkActivities(true);
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        ComponentName browser = new ComponentName("browser", "browser.Browser");
        packageManager.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        packageManager.addIntentFilterForActivity(browser, filter);
        click(R.id.button2_more);
        assertEquals("http", shadowOf(activity).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void backKeyReturnsToMainMenuThenAsksToExit() throws Exception {
        click(R.id.button1_start);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());
        assertNotNull(activity.findViewById(R.id.button1_start));

        View popup = activity.findViewById(R.id.popup);
        activity.onBackPressed();
        assertEquals(View.VISIBLE, popup.getVisibility());
        click(R.id.popup_close);
        assertEquals(View.INVISIBLE, popup.getVisibility());
        assertTrue(!activity.isFinishing());

        activity.onBackPressed();
        click(R.id.popup_ok);
        assertEquals(View.INVISIBLE, popup.getVisibility());
        assertTrue(activity.isFinishing());
    }
}
