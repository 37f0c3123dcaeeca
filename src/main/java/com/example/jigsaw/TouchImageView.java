/*
 * Moves an ImageView with the finger by changing its translation rather than its layout position.
 * ACTION_DOWN records the raw finger position and the current translation, each ACTION_MOVE adds
 * the finger's raw offset to that start, and ACTION_UP or ACTION_CANCEL hands the view to
 * touchUpCallback, which may call moveBack. Raw screen coordinates are used so the offset is not
 * skewed by the view moving under the finger.
 */
package com.example.jigsaw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image that follows the finger while it is dragged and reports where it was let go.
 */
public class TouchImageView extends ImageView {

    public interface TouchUpCallback {
        void onTouchUp(TouchImageView view);
    }

    public TouchUpCallback touchUpCallback;
    private float downX;
    private float downY;
    private float startTranslationX;
    private float startTranslationY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchUpCallback(TouchUpCallback touchUpCallback) {
        this.touchUpCallback = touchUpCallback;
    }

    /**
     * Puts the view back where its drag began.
     */
    public void moveBack() {
        // Before any ACTION_DOWN both start values are 0, so this returns the view to no
        // translation.
        setTranslationX(startTranslationX);
        setTranslationY(startTranslationY);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startTranslationX = getTranslationX();
                startTranslationY = getTranslationY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: start translation 10, finger down at raw x 100 and now at 130, so the
                // translation becomes 10 + 130 - 100 = 40.
                setTranslationX(startTranslationX + event.getRawX() - downX);
                setTranslationY(startTranslationY + event.getRawY() - downY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchUpCallback != null) {
                    touchUpCallback.onTouchUp(this);
                }
                break;
        }
        // Returning true for every action keeps the rest of the gesture coming to this view after
        // ACTION_DOWN.
        return true;
    }
}
