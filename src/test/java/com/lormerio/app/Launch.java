/*
 * Overriding startServer skips GameServer, so server stays null and stopServer leaves the outside
 * server running. pointAt still sets AppConfig and the session user, and launch waits for the
 * first level before anything is printed.
 */
package com.lormerio.app;

import android.widget.TextView;

import org.junit.Test;

/**
 * The README's start: MainActivity as the launcher starts it, against the server stand-in at the
 * "server" property, printing what the main screen shows once the first puzzle has loaded.
 */
public class Launch extends AppTest {

    @Override
    public void startServer() {
        // Without -Dserver this is port 8080 on loopback.
        pointAt(System.getProperty("server", "http://127.0.0.1:8080/"));
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = launch();
        System.out.println("关卡: " + activity.levelTitle.getText());
        System.out.println("金币: " + ((TextView) activity.findViewById(R.id.tv_gold)).getText());
        System.out.println("昵称: " + ((TextView) activity.findViewById(R.id.tv_nickname)).getText());
        // Printed bare, as this view's text already carries its UID: prefix.
        System.out.println(((TextView) activity.findViewById(R.id.tv_uid)).getText());
        System.out.println("slots filled: bottom-right " + activity.filledBottomRight + ", bottom-left " + activity.filledBottomLeft
                + ", top-right " + activity.filledTopRight + ", top-left " + activity.filledTopLeft);
    }
}
