/*
 * Binds PieceLayoutListener to MainActivity's bottom-right slot, which joins the shared slot list
 * after its first layout.
 */
package app.core.main;

import android.view.View;

import com.lormerio.app.MainActivity;

import java.util.ArrayList;

public class BottomRightPieceLayoutListener extends PieceLayoutListener {

    public BottomRightPieceLayoutListener(MainActivity activity, ArrayList<View> views) {
        super(activity.ivBottomRightPuzzle, views);
    }
}
