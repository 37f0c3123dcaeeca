/*
 * Immutable pair of a slot index and its bitmap, built by PuzzleSplitTarget and carried as a touch
 * view's tag.
 */
package app.puzzle.util;

import android.graphics.Bitmap;

/**
 * One quarter of the puzzle picture; index is its slot (0 bottom-right, 1 bottom-left, 2 top-right,
 * 3 top-left).
 */
public class PuzzlePiece {

    public final int index;
    public final Bitmap bitmap;

    public PuzzlePiece(int index, Bitmap bitmap) {
        this.index = index;
        this.bitmap = bitmap;
    }
}
