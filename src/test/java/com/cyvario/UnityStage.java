package com.cyvario;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cyvario.tools.ExternalCall;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Plays Unity's part in the tests: the game's activity, ExternalCall, and what Unity receives. */
public final class UnityStage {
    /**
     * Built when the stage is made. UnityPlayer.currentActivity is static, so the stage made last
     * is the one in force.
     */
    public final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    public final ExternalCall externalCall;

    public UnityStage() {
        UnityPlayer.currentActivity = game;
        externalCall = new ExternalCall(game);
    }

    /** The data of the last message that Unity received. */
    public static String lastData() throws Exception {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(UnityPlayer.TAG);
        assertTrue("Unity received nothing", !logs.isEmpty());
        // The text after the first space is parsed as JSON. With no space, indexOf gives -1 and
        // the whole message is parsed.
        String message = logs.get(logs.size() - 1).msg;
        return new JSONObject(message.substring(message.indexOf(' ') + 1)).getString("data");
    }

    public static int lastStatus() throws Exception {
        // The data must itself be JSON with an int status.
        return new JSONObject(lastData()).getInt("status");
    }

    /** Starts the screen that the last call opened, the way Android would. */
    public Activity startScreen() throws Exception {
        // Takes the oldest screen not yet taken, and throws if nothing was started.
        Intent intent = shadowOf(game).getNextStartedActivity();
        Class<? extends Activity> screen =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, for 10 seconds at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Fails the test after 10 seconds instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs main-thread work such as async callbacks; the sleep gives background
            // threads time.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
