/*
 * Base for the Robolectric tests. Before each test the recorded native calls are cleared and setup
 * takes the game activity through create, start and resume. After each test the activity is
 * destroyed unless the test already did so, Firebase is signed out, and the EEA setting is reset.
 */
package com.ralledor.s1945ii_gg;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The game as the engine runs it: the activity started in full before each test, destroyed after. */
public abstract class GameRun {
    ActivityController<Strikers1945ii> controller;
    Strikers1945ii activity;

    @Before
    public void startGame() {
        NativeCalls.calls.clear();
        start();
    }

    @After
    public void endGame() {
        if (!activity.isDestroyed())
            controller.pause().stop().destroy();
        FirebaseAuth.getInstance().signOut();
        UserMessagingPlatform.setUserInEea(false);
    }

    void start() {
        controller = Robolectric.buildActivity(Strikers1945ii.class).setup();
        activity = controller.get();
    }

    void restart() {
        controller.pause().stop().destroy();
        start();
    }

    static void idle() {
        // Runs every task queued on the main looper, so handler work and the callbacks it posts
        // finish before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> calls() {
        return NativeCalls.calls;
    }
}
