package com.fenlenia.guncamera;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * This class extends ViewPager (which supports slide mode by default) and makes it
 * not-swipeable, allowing only right and left arrow buttons to slide
 */
public class NonSwipeableViewPager extends ViewPager {

    /**
     * Constructor which supplies the context and initializes Scroller
     * @param context - the current context
     */
    public NonSwipeableViewPager(Context context) {
        super(context);
        initScroller();
    }

    /**
     * Constructor which supplies context and attrs and initializes Scroller
     * @param context - the current context
     * @param attrs - custom XML values
     */
    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    /**
     * Override our onInterceptTouchEvent to return false which makes unable ViewPager slide by
     * touch
     * @param e - the touch event
     * @return false - touches are never intercepted
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return false;
    }

    /**
     * This is also necessary, because above method to intercept touches continues listening to touch
     * and making slide. In order to prevent it, we need to override this method which handles touch
     * move events
     * @param e - the touch event
     * @return false - touches are never handled
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning false here, together with not intercepting, leaves taps to the child views, so
        // buttons inside the pages still receive clicks.
        return false;
    }

    /**
     * This method replaces the ViewPager's Scroller to set the slide speed. It is used for smooth scroll of
     * previous and next pages when user press back/forth buttons in this ViewPager instance
     */
    private void initScroller() {
        try
        {
            // The scroller is swapped through reflection on ViewPager's private "mScroller" field.
            // If that field is missing or inaccessible, the exception is caught and printed, and
            // the pager keeps its default scroller and speed.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            // This runs after the superclass constructor, so the pager is fully built before its
            // scroller is replaced.
            scroller.set(this, new FixedDurationScroller(getContext()));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * This class extends Scroller to scroll with a fixed duration of our choice
     */
    public class FixedDurationScroller extends Scroller {
        /**
         * Constructor that initializes Scroller with a decelerate interpolator and context
         * @param context - the current context
         */
        public FixedDurationScroller(Context context) {
            // DecelerateInterpolator starts the slide fast and slows it down as the page settles.
            super(context, new DecelerateInterpolator());
        }

        /**
         * Overriding startScroll will fix the duration to be our predefined '350' time
         * @param startX - starting horizontal scroll offset
         * @param startY - starting vertical scroll offset
         * @param dx - horizontal distance to travel
         * @param dy - vertical distance to travel
         * @param duration - requested duration, ignored
         */
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The requested duration is always replaced by 350 ms, whatever the distance. A wrap
            // from the last page to index 0 crosses several pages in the same 350 ms. Only this
            // five-argument overload is overridden.
            super.startScroll(startX, startY, dx, dy, 350);
        }
    }
}
