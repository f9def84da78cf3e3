/*
 * Hosts every screen in one container, swapping fragments by index through showFragment and
 * keeping the shown index in activeFragment, which the tests read to check navigation. The back
 * key is taken over so it shows the exit popup.
 */
package com.fenlenia.guncamera;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base Activity which shows the screens (fragments) of the application and the exit popup
 */
public class BaseActivity extends Activity {
    protected int activeFragment = 0; // the shown screen: 0 main menu, 1 level chooser, 2 camera

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base);
    }

    /**
     * Shows a screen
     * @param index - 0 the main menu, 1 the level chooser, 2 the camera screen
     * @param addToBackStack - true keeps the screen on the back stack, false first empties the stack
     */
    public void showFragment(int index, boolean addToBackStack) {
        FragmentManager fragmentManager = getFragmentManager();
        if (!addToBackStack) {
            // A null name with the inclusive flag pops every entry, so the screen shown next sits
            // alone at the bottom of an empty stack.
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // Any index other than 0 or 1 gives the camera screen, e.g. 2 or 5, while activeFragment
        // keeps the index as given.
        Fragment fragment = index == 0 ? new MainMenu() : index == 1 ? new SlidePager() : new CameraControls();
        FragmentTransaction transaction = fragmentManager.beginTransaction().replace(R.id.container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
        // Runs the commit now, so the new screen's views and the static fields its onCreateView
        // sets exist as soon as this returns.
        fragmentManager.executePendingTransactions();
        activeFragment = index;
    }

    /**
     * Called when back button pressed on the main menu, shows the exit popup
     */
    @Override
    public void onBackPressed() {
        // No call to super, so the back key here never finishes the activity by itself.
        findViewById(R.id.popup).setVisibility(View.VISIBLE);
    }

    /**
     * The main menu screen
     */
    public static class MainMenu extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.main_menu, container, false);
        }
    }
}
