/*
 * Binds the piece layout listener to the activity's top-left puzzle view and the given views.
 */
package app.core.main;

import android.view.View;

import com.lormerio.app.MainActivity;

import java.util.ArrayList;

public class TopLeftPieceLayoutListener extends PieceLayoutListener {

    public TopLeftPieceLayoutListener(MainActivity activity, ArrayList<View> views) {
        // The field is read once, here, so it must already be set.
        super(activity.ivTopLeftPuzzle, views);
    }
}
