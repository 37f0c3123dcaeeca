package com.lormerio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    @Test
    public void startShowsLevelGoldAndUser() throws Exception {
        MainActivity activity = launch();
        assertEquals("100", ((TextView) activity.findViewById(R.id.tv_gold)).getText().toString());
        assertEquals("小明", ((TextView) activity.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("UID:1001", ((TextView) activity.findViewById(R.id.tv_uid)).getText().toString());
        assertFalse(activity.filledBottomRight || activity.filledBottomLeft || activity.filledTopRight);
    }
}
