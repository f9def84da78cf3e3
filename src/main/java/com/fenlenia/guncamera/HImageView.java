package com.fenlenia.guncamera;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * This class is an extended version of android ImageView which illuminates when image clicked
 * it is useful when we need custom onClickListener for each view and not necessarily the activity one
 */
public class HImageView extends ImageView implements View.OnTouchListener {

    /**
     * A simple constructor that supplies the current context
     * @param context - the current application context
     */
    public HImageView(Context context) {
        super(context);

        // Call our touch listener setup method
        setupTouchListener(null, 0);
    }

    /**
     * This constructor receives the custom values from XML and initializes the view
     * @param context - the current application context
     * @param attrs - custom XML values
     */
    public HImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Call our touch listener setup method
        setupTouchListener(attrs, 0);
    }

    /**
     * This constructor receives the custom values and style from XML and initializes the view
     * @param context - the current application context
     * @param attrs - custom XML values
     * @param defStyle - custom style
     */
    public HImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Call our touch listener setup method
        setupTouchListener(attrs, defStyle);
    }

    /**
     * This method sets the onTouchListener
     * @param attrs - custom XML values
     * @param defStyle - custom style
     */
    private void setupTouchListener(AttributeSet attrs, int defStyle) {
        // The view registers itself as its own touch listener, so any later setOnTouchListener
        // call replaces it and the press highlight stops working.
        setOnTouchListener(this);
    }

    /**
     * This method implements onTouch method of onTouchListener which illuminates ImageView Filter
     * after each press and turns it off on touch up or cancel. The event is not consumed, so
     * the regular click handling is also executed.
     * @param v - the current ImageView
     * @param event - the touched event
     * @return false - the event is not consumed, so the view's onClick is also executed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getAction() is compared directly, so only these plain actions match; moves are ignored,
        // and the highlight stays on while the finger is down, even if it drags off the view.
        switch (event.getAction()) {
            // The filter is half-transparent white (alpha 0x80 = 128 of 255, about 50%). SRC_ATOP
            // paints it only over the drawable's non-transparent pixels, so the image's shape is
            // kept.
            case MotionEvent.ACTION_DOWN: {
                ((HImageView) v).getDrawable().setColorFilter(0x80ffffff, PorterDuff.Mode.SRC_ATOP);
                // The drawable changed, so a redraw is requested to show it.
                v.invalidate();
                break;
            }
            case MotionEvent.ACTION_UP:
            // CANCEL must clear the filter too, or the image stays lit when a parent takes over
            // the gesture.
            case MotionEvent.ACTION_CANCEL: {
                ((HImageView) v).getDrawable().clearColorFilter();
                v.invalidate();
                break;
            }
        }

        return false;
    }
}
