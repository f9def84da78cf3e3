package com.fenlenia.guncamera;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * Main Activity of application (first opens and handles user actions in all elements on the activity)
 */
public class MainActivity extends BaseActivity implements ConfirmDialog.Listener {
    /**
     * This is static so it is kept across pager pages. onConfirm reads it to build the preference
     * key for the chosen level.
     */
    public static int selectedLevel = 1; // will save selected level across slide pages. Needed in dialog
    private static String logTag = ""; // default log tag
    private boolean hasFocused = false; // used to recognize that user focused on application for the first time
    private MediaPlayer mediaPlayer; // media player for playing click sound

    /**
     * Called when MainActivity is created in memory
     * @param savedInstanceState - Activity's state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppSession.init(this);

        logTag = getString(R.string.log_tag) + getClass().getSimpleName();

        // initialize media player for playing click sound
        mediaPlayer = MediaPlayer.create(this, R.raw.button_click);

        // starting 1st (main menu) fragment
        showFragment(0, false);
    }

    /**
     * Method for playing click sound
     */
    private void playClickSound() {
        // Pausing and rewinding restarts the sound on every tap, even when the previous click is
        // still playing.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }

        // move pointer to the beginning and start play
        mediaPlayer.seekTo(0);
        mediaPlayer.start();
    }

    /**
     * Global onClick implementation called when user touches on view,
     * @param v - the touched view
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose1: // for choice of level number 1
            case R.id.choose2: // 2
            case R.id.choose3: // 3
            case R.id.choose4: // 4
            case R.id.choose5: // 5
            case R.id.choose6: // 6
            case R.id.choose7: // 7
            case R.id.choose8: // 8
            case R.id.choose9: // 9
            case R.id.choose10: // 10
            case R.id.choose11: // 11
            case R.id.choose12: // 12
            case R.id.choose13: // 13
            case R.id.choose14: // 14
            case R.id.choose15: // 15
            case R.id.choose16: // 16
                try {
                    // The level comes from the resource entry name, e.g. "choose12" becomes "12"
                    // and then 12. If parsing fails, selectedLevel keeps its previous value.
                    selectedLevel = Integer.parseInt(getResources()
                            .getResourceEntryName(v.getId()).replace("choose", ""));
                } catch (NumberFormatException nfe) {
                    System.out.println("Could not parse " + nfe);
                }

                // calls our custom method to play sound
                playClickSound();

                // This is called only after selectedLevel has been updated and the sound has
                // started.
                SlidePager.onLevelChosen();
                break;

            case R.id.right_choose: // handles right arrow onClick for choosing levels
                // calls our custom method to play sound
                playClickSound();
                // The pager wraps around. With 4 pages, pressing right on index 3 goes back to index
                // 0. The bound is the adapter's page count, as the pager holds only loaded pages.
                if (SlidePager.viewPager.getCurrentItem() < SlidePager.viewPager.getAdapter().getCount() - 1) {
                    SlidePager.viewPager.setCurrentItem(SlidePager.viewPager.getCurrentItem() + 1);
                } else {
                    SlidePager.viewPager.setCurrentItem(0);
                }
                break;

            case R.id.left_choose: // handles left arrow onClick for choosing levels
                // calls our custom method to play sound
                playClickSound();
                // Pressing left on the first page wraps to the last one, at index getCount() - 1.
                if (SlidePager.viewPager.getCurrentItem() > 0) {
                    SlidePager.viewPager.setCurrentItem(SlidePager.viewPager.getCurrentItem() - 1);
                } else {
                    SlidePager.viewPager.setCurrentItem(SlidePager.viewPager.getAdapter().getCount() - 1);
                }
                break;

            case R.id.button1_start: // "Start" button in main menu to start game
                // starting second (game choosing) fragment
                showFragment(1, true);

                // calls our custom method to play sound
                playClickSound();
                break;

            case R.id.button2_more: // "More" button in main menu view to show developer store
                // calls our custom method to play sound
                playClickSound();
                try {
                    // The market: scheme opens the store app. If no activity handles it, the same
                    // developer page is opened in a browser instead.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://developer?id=ExampleDev")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/developer?id=ExampleDev")));
                }
                break;

            case R.id.popup_close: // popup window cancel pressed
                // hidding dialog
                findViewById(R.id.popup).setVisibility(View.INVISIBLE);
                // calls our custom method to play sound
                playClickSound();
                break;
            // The application exit is requested before the click sound is played.
            case R.id.popup_ok: // popup window ok pressed
                // hidding dialog
                findViewById(R.id.popup).setVisibility(View.INVISIBLE);
                // exitting from application
                AppSession.exit();
                // calls our custom method to play sound
                playClickSound();
                break;

            case R.id.vibro: // vibro button pressed
                // write the new value into data
                if (Preferences.get("vibro").equals("")) {
                    Preferences.set("vibro", "1");
                } else {
                    Preferences.set("vibro", "");
                }
                // calling method to update vibro state
                CameraControls.updateVibro();
                // calls our custom method to play sound
                playClickSound();
                break;

            case R.id.save:
                // saving photo
                CameraControls.exportPhoto(true);
                // calls our custom method to play sound
                playClickSound();
                break;

            case R.id.share:
                // sharing photo
                CameraControls.exportPhoto(false);
                // calls our custom method to play sound
                playClickSound();
                break;

            // Zoom and night vision do not play the click sound.
            case R.id.zoom:
                // calling zoom method
                CameraControls.zoom();
                break;

            case R.id.nightvision:
                // calling nightVision method
                CameraControls.toggleNightVision();
                break;

            // Both back buttons lead to the same main menu screen.
            case R.id.back:
            case R.id.back2:
                // calling method which leads user to the main menu activity
                returnToStart();
                break;
        }
    }

    /**
     * Used to return to main menu window activity from other fragments
     */
    private void returnToStart() {
        // calls our custom method to play sound
        playClickSound();

        // starting 1st (main menu) fragment
        showFragment(0, false);
    }

    /**
     * Called when window focus changes
     * @param hasFocus - flag which tells if window has focus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // remember the first focus of Activity
        if (hasFocus && !hasFocused) {
            hasFocused = true;
        }
    }

    /**
     * Called when back button pressed
     * We need to override it in order to handle cases: when the user is in fragments and presses back
     * button. Usually user expects to go to the main menu screen, instead of destroying activity
     * by default implementation
     */
    @Override
    public void onBackPressed() {
        // if there is fragment in the stack, this means we need to return to main menu
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            // With entries on the back stack, the default pop is replaced, so back from any deeper
            // screen goes straight to the main menu and plays the click sound.
            returnToStart();
        } else {
            // else it's called on main menu, BaseActivity's implementation shows the exit popup
            super.onBackPressed();
        }
    }

    /**
     * Called when activity becomes visible to user
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Called when activity becomes invisible to user
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Called when MainActivity's window is not focused
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Called when MainActivity's window is focused,
     * it is called before user can interact with activity
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called just before the MainActivity is destroyed in memory by system
     */
    @Override
    protected void onDestroy() {
        // release the click sound's player made in onCreate
        mediaPlayer.release();
        super.onDestroy();
    }

    /**
     * Called when an activity started for result returns to this activity
     * @param requestCode - request code the other activity was started with
     * @param resultCode - result code returned by the other activity
     * @param data - data returned by the other activity
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dialog call back method for success event which marks the selected level as chosen
     * and refreshes the level pager when the game choosing fragment is active
     */
    @Override
    public void onConfirm() {
        // This marks the level under a key like "choose3" for level 3. The pager is refreshed only
        // while the level choosing fragment (index 1) is shown.
        Preferences.set("choose" + selectedLevel, "1");
        if (activeFragment == 1) {
            SlidePager.refresh();
        }
    }
}
