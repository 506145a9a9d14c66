package com.cyvario.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.android.vending.billing.GooglePlayBilling;
import com.appsflyer.AppsFlyerLib;
import com.cyvario.blackjack.R;
import com.cyvario.tools.ExternalCall;
import com.paypal.android.PayPal;
import com.unity3d.player.UnityPlayer;

import cn.jpush.android.api.JPushInterface;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

/**
 * Plays Unity's part under Robolectric: starts a plain Activity as the game's activity, creates
 * ExternalCall with it and calls the methods that a commands file names, one call a line (the
 * method's name, its whole numbers, then the rest of the line as its last string). It prints what
 * each call returns, what Unity and the other stand-ins receive, and each screen that the call
 * starts, running the project's own screens. Settings: -Dcommands=FILE, -Dpicture=FILE (what the
 * gallery answers with), -Dport=N (the game-server stand-in's port on 127.0.0.1) and
 * -Dapps=PACKAGE,PACKAGE (the phone's other installed apps). It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Only log lines under these tags are printed; whatever else the code logs is dropped.
     */
    private static final List<String> SHOWN_TAGS = Arrays.asList(UnityPlayer.TAG,
            AppsFlyerLib.TAG, JPushInterface.TAG, GooglePlayBilling.TAG, PayPal.TAG);
    /**
     * How long one of the project's screens may stay open before the example closes it itself.
     */
    private static final long SCREEN_MILLIS = 3000;

    private Activity game;
    private File picture;

    @Test
    public void run() throws Exception {
        String commands = System.getProperty("commands", "example/commands.txt");
        picture = new File(System.getProperty("picture", "example/picture.png"));
        int port = Integer.parseInt(System.getProperty("port", "8787"));
        GameServer server = new GameServer(port, new File("target/gameserver"));
        server.start();
        try {
            game = Robolectric.buildActivity(Activity.class).setup().get();
            // Set before ExternalCall is created and before any command runs, as UnityStage does.
            UnityPlayer.currentActivity = game;
            // Each name is trimmed, so "a, b" installs "a" and "b".
            for (String app : System.getProperty("apps", "com.example.poker").split(",")) {
                install(app.trim());
            }
            ExternalCall externalCall = new ExternalCall(game);
            // Drops what setup and the installs logged, so the first command prints only its own
            // messages.
            ShadowLog.clear();
            for (String line : Files.readAllLines(Paths.get(commands))) {
                // A comment needs '#' in the first column; an indented '#' line is trimmed and run
                // as a command.
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                call(externalCall, line.trim());
                printReceived();
                // Pops every screen the command started, in order; screens that are not the game's
                // own are only printed.
                for (Intent started; (started = shadowOf(game).getNextStartedActivity()) != null; ) {
                    runScreen(started);
                }
            }
        } finally {
            server.stop();
        }
    }

    /** Installs the package with a launcher activity, as the phone's other apps are. */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        ShadowPackageManager packages = shadowOf(game.getPackageManager());
        packages.installPackage(info);
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        packages.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, filter);
    }

    /** Calls the named method as Unity would, private ones too, and prints what it returns. */
    private void call(ExternalCall externalCall, String line) throws Exception {
        // "unityCall 7 107 {}" gives the name "unityCall" and the rest "7 107 {}".
        String[] nameAndRest = line.split("\\s+", 2);
        String rest = nameAndRest.length > 1 ? nameAndRest[1] : "";
        // The first declared method with the name wins; with overloads, which one that is depends
        // on reflection's order, which is unspecified.
        for (Method method : ExternalCall.class.getDeclaredMethods()) {
            if (!method.getName().equals(nameAndRest[0])) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                // Each int parameter takes the next word, so a word that is not a number throws
                // NumberFormatException. Every other parameter, not only the last, gets the whole
                // remaining text.
                if (types[i] == int.class) {
                    String[] numberAndRest = rest.split("\\s+", 2);
                    args[i] = Integer.parseInt(numberAndRest[0]);
                    rest = numberAndRest.length > 1 ? numberAndRest[1] : "";
                } else if (types[i] == Context.class) {
                    args[i] = game;
                } else {
                    args[i] = rest;
                }
            }
            // Lets private methods be called, as the commands file may name them.
            method.setAccessible(true);
            Object result = method.invoke(externalCall, args);
            // A void method prints nothing; a null result prints "returns null".
            if (method.getReturnType() != void.class) {
                System.out.println("  returns " + result);
            }
            return;
        }
        System.out.println("  ExternalCall has no method " + nameAndRest[0]);
    }

    /** Prints what Unity and the other stand-ins received since the last time, and any toast. */
    private void printReceived() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (SHOWN_TAGS.contains(item.tag)) {
                System.out.println("  " + item.tag + " receives " + item.msg);
            }
        }
        // Cleared so the next print shows only what arrives after this one.
        ShadowLog.clear();
        // Only the latest toast is printed; earlier toasts from the same step are not. Resetting
        // keeps it from being printed again.
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
    }

    /** Prints the started screen; one of the project's own runs until it closes, or a while. */
    private void runScreen(Intent intent) throws Exception {
        System.out.println("  starts " + intent + " " + intent.getExtras());
        ComponentName component = intent.getComponent();
        // Implicit intents and other packages' screens are only printed, not run.
        if (component == null || !component.getPackageName().equals(game.getPackageName())) {
            return;
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(component.getClassName()).asSubclass(Activity.class), intent);
        Activity screen = controller.setup().get();
        long end = System.currentTimeMillis() + SCREEN_MILLIS;
        // Each pass runs posted main-thread work and answers a gallery request, until the screen
        // finishes or SCREEN_MILLIS pass.
        while (!screen.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
            if (asked != null && Intent.ACTION_PICK.equals(asked.intent.getAction())) {
                System.out.println("  asks the gallery for a picture; it answers with " + picture);
                // The request also shows up among the screen's started activities; it is taken off
                // there so it is not seen again.
                shadowOf(screen).getNextStartedActivity(); // the same request, answered here
                shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK,
                        new Intent().setData(Uri.fromFile(picture)));
            }
            Thread.sleep(10);
        }
        // Only screens whose layout has a webView print a URL.
        View webView = screen.findViewById(R.id.webView);
        if (webView instanceof WebView) {
            System.out.println("  web view loads " + shadowOf((WebView) webView).getLastLoadedUrl());
        }
        if (!screen.isFinishing()) {
            System.out.println("  " + component.getShortClassName() + " still open after "
                    + SCREEN_MILLIS + " ms; the example closes it");
        }
        // Every run screen is destroyed, finished or not; printReceived then shows what it logged
        // while closing.
        controller.pause().stop().destroy();
        printReceived();
    }
}
