/*
 * Glide target that first lets its parent show the full picture in the view, then cuts four
 * quarter bitmaps and passes them to PuzzleImageCallback in index order.
 */
package app.puzzle.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import app.core.main.PuzzleImageCallback;

/**
 * Shows the loaded picture and cuts it into four pieces by slot index.
 */
public class PuzzleSplitTarget extends BitmapImageViewTarget {

    public final PuzzleImageCallback callback;

    public PuzzleSplitTarget(ImageView view, PuzzleImageCallback callback) {
        super(view);
        this.callback = callback;
    }

    @Override
    public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        super.onResourceReady(resource, transition);
        // The halves use integer division, so an odd size drops its last pixel row or column: a
        // 301-by-200 picture gives four 150-by-100 pieces.
        int w = resource.getWidth() / 2;
        int h = resource.getHeight() / 2;
        // Index 0 is cut at (w, h) and index 3 at (0, 0), matching the slot order PuzzlePiece
        // documents.
        PuzzlePiece[] pieces = {
                new PuzzlePiece(0, Bitmap.createBitmap(resource, w, h, w, h)),
                new PuzzlePiece(1, Bitmap.createBitmap(resource, 0, h, w, h)),
                new PuzzlePiece(2, Bitmap.createBitmap(resource, w, 0, w, h)),
                new PuzzlePiece(3, Bitmap.createBitmap(resource, 0, 0, w, h))
        };
        callback.onPieces(pieces);
    }
}
