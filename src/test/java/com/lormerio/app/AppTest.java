/*
 * Base for the app's Robolectric tests: before each test it starts GameServer on a free loopback
 * port and calls pointAt, and after each it stops the server. pointAt aims AppConfig at one base
 * URL, clears the RewardAdState flags and writes the session user that SessionManager.getUser
 * reads back. waitFor polls a condition while running queued main-looper work, and launch builds
 * MainActivity through its lifecycle and waits for the first level.
 */
package com.lormerio.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import app.config.global.AppConfig;
import app.core.ad.RewardAdState;
import server.GameServer;

/**
 * Starts the server stand-in on a free loopback port, points the app at it and puts a user in the
 * session as a login leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Stays null when a subclass overrides startServer without starting one, which is why
     * stopServer checks for null.
     */
    public HttpServer server;
    public String url;
    public ActivityController<MainActivity> controller;

    @Before
    public void startServer() throws Exception {
        server = GameServer.start(0);
        pointAt("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    public void pointAt(String url) {
        this.url = url;
        // Base URL, image host and reward page all derive from one URL, so avatar images and
        // reward.html come from the same server.
        AppConfig.baseUrl = url;
        AppConfig.imageHost = url;
        AppConfig.rewardEntry = url + "reward.html";
        // These flags are static, so values left by an earlier test are cleared here.
        RewardAdState.loading = RewardAdState.loaded = RewardAdState.shown = false;
        // commit() writes synchronously, so the user is stored before MainActivity starts; its id
        // 1001 is what the tests expect as UID:1001.
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).edit()
                .putString("user", "{\"id\":1001,\"nickname\":\"小明\",\"avatar\":\"" + url + "avatar.png\"}").commit();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten-second limit; past it the assertion fails the test with "timed out".
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Runs work posted to the main looper, such as ad load callbacks, which would
            // otherwise stay queued while this thread sleeps.
            shadowOf(Looper.getMainLooper()).idle();
            // Gives other threads, such as the server's, time between checks.
            Thread.sleep(20);
        }
    }

    /**
     * MainActivity as the launcher starts it, once its first puzzle is shown.
     */
    public MainActivity launch() throws InterruptedException {
        // setup() runs create, start, postCreate, resume and visible, as the launcher would.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The first level counts as shown only when its title is set and the top-left slot is
        // filled.
        waitFor(() -> "第一关".equals(activity.levelTitle.getText().toString()) && activity.filledTopLeft);
        return activity;
    }
}
