/*
 * Binds PieceLayoutListener to MainActivity's bottom-left slot, which joins the shared slot list
 * after its first layout.
 */
package app.core.main;

import android.view.View;

import com.lormerio.app.MainActivity;

import java.util.ArrayList;

public class BottomLeftPieceLayoutListener extends PieceLayoutListener {

    public BottomLeftPieceLayoutListener(MainActivity activity, ArrayList<View> views) {
        super(activity.ivBottomLeftPuzzle, views);
    }
}
