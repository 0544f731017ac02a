/*
 * Runs StartActivity under Robolectric, waits for it to start its next screen, and then builds
 * that screen, so a run can print where start-up landed and which toast it showed last.
 */
package com.zenmeto.liuliang.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

// The app's start (see README), not a test.
@RunWith(RobolectricTestRunner.class)
public class Launch {

    // Starts the app and opens the screen it starts in 5 s.
    static Activity open() throws Exception {
        Activity activity = Robolectric.setupActivity(StartActivity.class);
        Intent intent = null;
        // Each round sleeps 50 ms of real time, which lets background threads progress, and
        // advances the paused main looper by 50 ms, so 100 rounds cap the wait at 5 s.
        for (int i = 0; i < 100 && intent == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            intent = shadowOf(activity).getNextStartedActivity();
        }
        // Passing the captured intent keeps its extras, so the built screen's getIntent() sees the
        // same "url"; null means nothing was started within the wait.
        return intent == null ? null : Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        Activity screen = open();
        if (screen != null) {
            System.out.println("opened " + screen.getClass().getName() + ", url: " + screen.getIntent().getStringExtra("url"));
        }
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }
}
