/*
 * Calls ExternalCall the way Unity does and checks what Unity receives or what Android is asked to
 * do: the language codes for the locale, the app list with installed apps marked, launching
 * another app, AppsFlyer events, the device name, the SHA-1 helper, the device ids and the package
 * name. Each test gets a fresh UnityStage, and answers are read back from the log through
 * lastData.
 */
package com.cyvario.tools;

import static com.cyvario.UnityStage.lastData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import com.appsflyer.AppsFlyerLib;
import com.cyvario.UnityStage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Locale;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ExternalCallTest {
    /**
     * Saved when the test instance is made and put back after each test, because Locale.setDefault
     * changes the whole JVM and the language test changes it.
     */
    private final Locale locale = Locale.getDefault();
    private final UnityStage unity = new UnityStage();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void languageFollowsTheLocale() throws Exception {
        // Each row is language, country, expected langareacode and expected appleLang; Hong Kong
        // gives the same codes as Taiwan, and French falls back to en_US and en.
        String[][] cases = {{"zh", "CN", "zh_CN", "zh-Hans"}, {"zh", "TW", "zh_TW", "zh-Hant"},
                {"zh", "HK", "zh_TW", "zh-Hant"}, {"fr", "FR", "en_US", "en"}};
        for (String[] c : cases) {
            Locale.setDefault(new Locale(c[0], c[1]));
            unity.externalCall.unityCall(14, 101, "{}");
            JSONObject answer = new JSONObject(lastData());
            assertEquals(c[2], answer.getString("langareacode"));
            assertEquals(c[3], answer.getString("appleLang"));
        }
    }

    @Test
    public void appCenterMarksInstalledAppsAndDropsThisOne() throws Exception {
        install("com.example.poker");
        // Four entries go in: the game's own package twice, one installed app and one that isn't
        // installed.
        unity.externalCall.unityCall(17, 102, "[{\"appurl\":\"com.cyvario.blackjack\"},"
                + "{\"appurl\":\"com.cyvario.blackjack\"},{\"appurl\":\"com.example.poker\"},"
                + "{\"appurl\":\"com.example.none\"}]");
        JSONArray apps = new JSONArray(lastData());
        // Both entries for the game's own package are dropped, and the other two keep their order.
        assertEquals(2, apps.length());
        assertEquals("com.example.poker", apps.getJSONObject(0).getString("appurl"));
        // isInstalled is the string 1 or 0, not a number.
        assertEquals("1", apps.getJSONObject(0).getString("isInstalled"));
        assertEquals("com.example.none", apps.getJSONObject(1).getString("appurl"));
        assertEquals("0", apps.getJSONObject(1).getString("isInstalled"));
    }

    @Test
    public void runAppStartsAnInstalledAppAndNothingElse() {
        ShadowPackageManager packages = install("com.example.poker");
        ComponentName launcher = new ComponentName("com.example.poker", "com.example.poker.Main");
        // The launcher activity with its MAIN and LAUNCHER filter is the component the test
        // expects to be started; an app that isn't installed starts nothing.
        packages.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, filter);

        unity.externalCall.unityCall(18, 103, "com.example.none");
        assertNull(shadowOf(unity.game).getNextStartedActivity());
        unity.externalCall.unityCall(18, 103, "com.example.poker");
        assertEquals(launcher, shadowOf(unity.game).getNextStartedActivity().getComponent());
    }

    @Test
    public void appsFlyerEventsAreTracked() {
        unity.externalCall.unityCall(47, 0, "{\"user\":\"42\"}");
        unity.externalCall.unityCall(48, 0, "{\"price\":\"0.99\"}");
        unity.externalCall.unityCall(49, 0, "7");
        // The three commands log, in call order, the event name followed by the data that Unity
        // passed.
        assertEquals("[registration {\"user\":\"42\"}, purchase {\"price\":\"0.99\"}, rounds 7]",
                ShadowLog.getLogsForTag(AppsFlyerLib.TAG).stream().map(l -> l.msg)
                        .collect(Collectors.toList()).toString());
    }

    @Test
    public void deviceNameReachesUnity() throws Exception {
        unity.externalCall.getDName(104, "");
        JSONObject answer = new JSONObject(lastData());
        assertEquals(104, answer.getInt("cmd"));
        assertEquals(Build.MODEL, answer.getString("name"));
    }

    @Test
    public void encryptShaGivesTheSha1HexAndLogsNoPlaintext() {
        // The expected value is the SHA-1 of abc as 40 lower-case hex digits.
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", ExternalCall.encryptSHA("abc"));
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains("abc")));
    }

    @Test
    public void deviceIdsAreTheAndroidId() {
        Settings.Secure.putString(unity.game.getContentResolver(), Settings.Secure.ANDROID_ID,
                "9774d56d682e549c");
        // Both calls return the ANDROID_ID written just before.
        assertEquals("9774d56d682e549c", ExternalCall.getNewId());
        assertEquals("9774d56d682e549c", ExternalCall.getDeviceID());
    }

    @Test
    public void packageNameIsTheGames() {
        assertEquals("com.cyvario.blackjack", ExternalCall.getPackageName());
    }

    /**
     * Installs only a PackageInfo, with no activities; runAppStartsAnInstalledAppAndNothingElse
     * adds its own launcher on the returned shadow.
     */
    private ShadowPackageManager install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        ShadowPackageManager packages = shadowOf(unity.game.getPackageManager());
        packages.installPackage(info);
        return packages;
    }
}
