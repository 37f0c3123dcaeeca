/*
 * Called by PuzzleSplitTarget with the four cut pieces in index order; the array must hold at
 * least four.
 */
package app.core.main;

import android.view.View;

import com.example.jigsaw.TouchImageView;
import com.lormerio.app.MainActivity;

import app.puzzle.util.PuzzlePiece;

/**
 * Hands the cut pieces to the screen: pieces 0 to 2 go on their touch views, shown again at their
 * start; piece 3 has no touch view and goes straight into its slot.
 */
public class PuzzleImageCallback {

    public final MainActivity activity;

    public PuzzleImageCallback(MainActivity activity) {
        this.activity = activity;
    }

    public void onPieces(PuzzlePiece[] pieces) {
        // The array order matches piece indices 0 to 2. Each view therefore gets the piece whose
        // index names its slot, and keeps it as the tag that PieceTouchUpCallback reads.
        TouchImageView[] touchViews = {activity.tpBottomRightPuzzle, activity.tpBottomLeftPuzzle, activity.tpTopRightPuzzle};
        for (int i = 0; i < touchViews.length; i++) {
            touchViews[i].setImageBitmap(pieces[i].bitmap);
            touchViews[i].setTag(pieces[i]);
            // Zeroing the translation undoes any drag from the previous round before the view is
            // shown again.
            touchViews[i].setTranslationX(0);
            touchViews[i].setTranslationY(0);
            touchViews[i].setVisibility(View.VISIBLE);
        }
        activity.setPieceBitmap(3, pieces[3]);
    }
}
