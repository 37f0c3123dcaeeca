/*
 * Binds the piece layout listener to the activity's top-right puzzle view and the given views.
 */
package app.core.main;

import android.view.View;

import com.lormerio.app.MainActivity;

import java.util.ArrayList;

public class TopRightPieceLayoutListener extends PieceLayoutListener {

    public TopRightPieceLayoutListener(MainActivity activity, ArrayList<View> views) {
        // The field is read once, here, so it must already be set.
        super(activity.ivTopRightPuzzle, views);
    }
}
