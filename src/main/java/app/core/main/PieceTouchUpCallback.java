/*
 * When a draggable piece is released, compares its centre with the slot views collected by the
 * layout listeners, then either snaps it back or hands it to MainActivity. It reads but never sets
 * the activity's four filled flags.
 */
package app.core.main;

import android.graphics.Rect;
import android.view.View;

import com.example.jigsaw.TouchImageView;
import com.lormerio.app.MainActivity;

import java.util.ArrayList;

import app.puzzle.util.PuzzlePiece;

/**
 * Finds the slot under the centre of a released piece. The piece's own slot takes it; anywhere
 * else sends it back. A fourth filled slot passes the level.
 */
public class PieceTouchUpCallback implements TouchImageView.TouchUpCallback {

    public final MainActivity activity;
    public final ArrayList<View> views;

    public PieceTouchUpCallback(MainActivity activity, ArrayList<View> views) {
        this.activity = activity;
        this.views = views;
    }

    @Override
    public void onTouchUp(TouchImageView view) {
        PuzzlePiece piece = (PuzzlePiece) view.getTag();
        // Indices 0, 1 and 2 map to bottom-right, bottom-left and top-right, matching the cut in
        // PuzzleSplitTarget; any other index falls to top-right.
        View ownSlot = piece.index == 0 ? activity.ivBottomRightPuzzle : piece.index == 1 ? activity.ivBottomLeftPuzzle : activity.ivTopRightPuzzle;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The centre is the on-screen origin plus half the size: a 200-by-200 piece at (100, 300)
        // drops at (200, 400).
        int x = location[0] + view.getWidth() / 2;
        int y = location[1] + view.getHeight() / 2;
        View target = null;
        // Every slot is tested, and a later hit overwrites an earlier one. A slot not yet laid out
        // is absent from the list and cannot match, so the piece goes back.
        for (View slot : views) {
            slot.getLocationOnScreen(location);
            if (new Rect(location[0], location[1], location[0] + slot.getWidth(), location[1] + slot.getHeight()).contains(x, y)) {
                target = slot;
            }
        }
        if (target != ownSlot) {
            view.moveBack();
            return;
        }
        activity.setPieceBitmap(piece.index, piece);
        view.setVisibility(View.INVISIBLE);
        if (activity.filledBottomRight && activity.filledBottomLeft && activity.filledTopRight && activity.filledTopLeft) {
            activity.preCheckReward(MainActivity.CHANNEL_PASS);
        }
    }
}
