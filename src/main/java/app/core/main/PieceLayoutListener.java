/*
 * Base for the four slot listeners: each subclass only picks which MainActivity slot view to pass
 * in, and all of them fill one shared list.
 */
package app.core.main;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

/**
 * Adds its slot view to the shared list once the slot is laid out, then stops listening.
 */
public abstract class PieceLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final View slot;
    public final ArrayList<View> views;

    public PieceLayoutListener(View slot, ArrayList<View> views) {
        this.slot = slot;
        this.views = views;
    }

    @Override
    public void onGlobalLayout() {
        // Global layout fires on every layout pass; removing the listener first means each slot is
        // added only once.
        slot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        views.add(slot);
    }
}
