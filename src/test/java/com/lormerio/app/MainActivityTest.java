/*
 * Checks MainActivity against GameServer: the first screen's gold, user and ads, dragging pieces
 * onto slots through to the next level, the double back press that finishes the app's tasks, and
 * copying the UID. Each test starts from launch(), and drag() sends real touch events so the
 * piece's TouchImageView handling and its up callback run as they would for a finger.
 */
package com.lormerio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

public class MainActivityTest extends AppTest {

    @Test
    public void startShowsLevelGoldUserAndAds() throws Exception {
        MainActivity activity = launch();
        // The gold comes from the server's reply; nickname and UID come from the session user
        // pointAt writes.
        assertEquals("100", ((TextView) activity.findViewById(R.id.tv_gold)).getText().toString());
        assertEquals("小明", ((TextView) activity.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("UID:1001", ((TextView) activity.findViewById(R.id.tv_uid)).getText().toString());
        // Only the top-left slot starts filled; the other three are empty.
        assertFalse(activity.filledBottomRight || activity.filledBottomLeft || activity.filledTopRight);
        ImageView avatar = activity.findViewById(R.id.user_avatar);
        waitFor(() -> avatar.getDrawable() != null);
        FrameLayout banner = activity.findViewById(R.id.v_ad);
        // Banner and feed ads arrive through posted load callbacks, so the test waits until each
        // container holds one view.
        waitFor(() -> banner.getChildCount() == 1 && ((ViewGroup) activity.findViewById(R.id.feed_main)).getChildCount() == 1);
        // Tapping the banner view reports a close, and the activity then hides the banner
        // container.
        banner.getChildAt(0).performClick();
        assertEquals(View.GONE, banner.getVisibility());
    }

    static void drag(View piece, View slot) {
        int[] from = new int[2];
        int[] to = new int[2];
        piece.getLocationOnScreen(from);
        slot.getLocationOnScreen(to);
        // Offset between the two centres. Example: piece at x 0 width 100, slot at x 300 width
        // 200: dx = 300 + 100 - 0 - 50 = 350.
        float dx = to[0] + slot.getWidth() / 2f - from[0] - piece.getWidth() / 2f;
        float dy = to[1] + slot.getHeight() / 2f - from[1] - piece.getHeight() / 2f;
        // The gesture starts at 0,0, so the finger's raw offset, and with it the piece's change in
        // translation, is exactly dx,dy.
        piece.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        piece.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, dx, dy, 0));
        // ACTION_UP runs the piece's touchUpCallback, where the drop is judged.
        piece.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, dx, dy, 0));
    }

    @Test
    public void piecesDroppedOnTheirSlotsPassTheLevel() throws Exception {
        MainActivity activity = launch();
        // Dropped on a wrong slot, the piece must stay unfilled and move back to translation 0.
        drag(activity.tpBottomRightPuzzle, activity.ivTopLeftPuzzle);
        assertFalse(activity.filledBottomRight);
        assertEquals(0f, activity.tpBottomRightPuzzle.getTranslationY(), 0f);

        drag(activity.tpBottomRightPuzzle, activity.ivBottomRightPuzzle);
        drag(activity.tpBottomLeftPuzzle, activity.ivBottomLeftPuzzle);
        assertTrue(activity.filledBottomRight && activity.filledBottomLeft && !activity.filledTopRight);
        // A placed piece becomes INVISIBLE, which keeps its space in the layout.
        assertEquals(View.INVISIBLE, activity.tpBottomRightPuzzle.getVisibility());
        drag(activity.tpTopRightPuzzle, activity.ivTopRightPuzzle);
        // Filling the last empty slot opens the pass dialog with the video reward button.
        waitFor(() -> activity.dialog != null && activity.dialog.isShowing());
        assertEquals("看视频领奖励", ((TextView) activity.dialog.findViewById(R.id.btn_play)).getText().toString());

        // Closing the pass dialog without watching moves on to the second level.
        activity.dialog.findViewById(R.id.btn_close).performClick();
        waitFor(() -> "第二关".equals(activity.levelTitle.getText().toString()));
    }

    @Test
    public void backTwiceFinishesTheTasksAndInfoCopiesUid() throws Exception {
        MainActivity activity = launch();
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        // Gives the ActivityManager one app task, so finishing it can be observed.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setAppTasks(Collections.singletonList(task));
        // Passing a null KeyEvent works only because onKeyDown does not read the event for the
        // back key.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(task).isFinishedAndRemoved());
        // A second press soon after the first finishes and removes the task.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(shadowOf(task).isFinishedAndRemoved());

        // Tapping the personal info area copies the bare id, without the UID: prefix.
        activity.findViewById(R.id.flexbox_layout_personal_info).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("1001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
