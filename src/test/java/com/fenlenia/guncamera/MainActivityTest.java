/*
 * Checks MainActivity's main menu as a user meets it: start opens the level chooser, more opens a
 * store link or else a browser, and the back key returns from the chooser and then opens the exit
 * popup.
 */
package com.fenlenia.guncamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The main menu, its store link, the back key and the exit popup, as a user meets them
 */
public class MainActivityTest extends LaunchedTest {

    @Test
    public void startOpensLevelChooserOnBackStack() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button2_more).getVisibility());
        click(R.id.button1_start);
        assertEquals(1, activity.activeFragment);
        assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());
        assertNotNull(activity.findViewById(R.id.choose1));
    }

    @Test
    public void moreOpensStoreOrElseBrowser() {
        // By default Robolectric starts an intent even when nothing handles it, so the market link
        // is started.
        click(R.id.button2_more);
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());

        // From here, starting an intent that no activity resolves fails; only an http VIEW handler
        // is registered, so the second click has to fall back to the browser.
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
    public void backKeyReturnsToMainMenuThenAsksToExit() {
        click(R.id.button1_start);
        // The first back key pops the chooser off the stack and shows the main menu again.
        activity.onBackPressed();
        assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());
        assertNotNull(activity.findViewById(R.id.button1_start));

        View popup = activity.findViewById(R.id.popup);
        activity.onBackPressed();
        assertEquals(View.VISIBLE, popup.getVisibility());
        click(R.id.popup_close);
        // Closing hides the popup as INVISIBLE and leaves the activity running, while OK below
        // also finishes it.
        assertEquals(View.INVISIBLE, popup.getVisibility());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        click(R.id.popup_ok);
        assertEquals(View.INVISIBLE, popup.getVisibility());
        assertTrue(activity.isFinishing());
    }
}
