/*
 * Builds the level chooser: a ViewPager whose adapter makes four pages of four tiles for levels 1
 * to 16, each tile dimmed while its level is locked. Tiles take the resource ids "choose1" to
 * "choose16", so clicks reach MainActivity.onClick and refresh can find them, and their state is
 * read from Preferences whenever a tile is made. onLevelChosen then opens the camera screen or
 * ConfirmDialog.
 */
package com.fenlenia.guncamera;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The level choosing screen: 4 pages of 4 level tiles, moved by the arrow buttons
 */
public class SlidePager extends Fragment {
    public static ViewPager viewPager; // the pager of the shown level chooser

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.slide_pager, container, false);
        // Static so the static methods and the tests reach the chooser last created; each new
        // chooser replaces it.
        viewPager = view.findViewById(R.id.pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 4;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so matching is by
                // identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup pager, int position) {
                LinearLayout page = new LinearLayout(pager.getContext());
                page.setGravity(Gravity.CENTER_VERTICAL);
                // Page p holds levels 4p+1 to 4p+4, e.g. page 2 holds 9 to 12.
                for (int level = position * 4 + 1; level <= position * 4 + 4; level++) {
                    // Width 0 with weight 1 gives each of the four tiles an equal share of the
                    // row.
                    page.addView(tile(pager.getContext(), level),
                            new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                }
                pager.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup pager, int position, Object object) {
                // Removing the page drops its tiles, so refresh no longer finds them until the
                // page is made again.
                pager.removeView((View) object);
            }
        });
        return view;
    }

    /**
     * Makes a level's tile: its gun's picture, which is clicked, over its number
     */
    private View tile(Context context, int level) {
        HImageView image = new HImageView(context);
        // The id comes from the app's resources, so tests and refresh find the tile as
        // R.id.choose5 and so on; getIdentifier gives 0 for a name with no resource.
        image.setId(resource("choose" + level, "id"));
        image.setImageResource(resource("gun" + level, "drawable"));
        // The cast requires MainActivity as the host activity.
        image.setOnClickListener(((MainActivity) getActivity())::onClick);
        showState(image, level);

        TextView number = new TextView(context);
        number.setText(String.valueOf(level));
        number.setGravity(Gravity.CENTER);

        LinearLayout tile = new LinearLayout(context);
        tile.setOrientation(LinearLayout.VERTICAL);
        tile.addView(image);
        tile.addView(number);
        return tile;
    }

    /**
     * @return the id of the application's resource of that name and type, e.g. "gun3", "drawable"
     */
    static int resource(String name, String type) {
        Activity activity = AppSession.getActivity();
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }

    /**
     * Shows an open level's tile plain and a locked one dimmed
     */
    private static void showState(View image, int level) {
        // Only "1" counts as open; an absent key reads "" and gives alpha 0.3.
        image.setAlpha(Preferences.get("choose" + level).equals("1") ? 1f : 0.3f);
    }

    /**
     * Shows the state of every loaded level's tile again; the others show it when they load
     */
    public static void refresh() {
        for (int level = 1; level <= 16; level++) {
            // ViewPager keeps only pages near the current one, so tiles of unloaded pages are null
            // and skipped; showState in tile covers them when they are made.
            View image = viewPager.findViewById(resource("choose" + level, "id"));
            if (image != null) {
                showState(image, level);
            }
        }
    }

    /**
     * Called when the level in MainActivity.selectedLevel is tapped: an open level opens the camera
     * screen, a locked one asks in ConfirmDialog whether to open it
     */
    public static void onLevelChosen() {
        BaseActivity activity = (BaseActivity) AppSession.getActivity();
        if (Preferences.get("choose" + MainActivity.selectedLevel).equals("1")) {
            // Added to the back stack, so popping it returns to the chooser.
            activity.showFragment(2, true);
        } else {
            new ConfirmDialog().show(activity.getFragmentManager(), "confirm");
        }
    }
}
