/*
 * Drives the profile upload through Unity's command, the gallery pick and a local game server.
 * upload starts the screen, checks that it asked for an image pick, hands it the gallery's answer
 * and waits until it closes. The tests then read what Unity received: the server's reply on
 * success, or status 0 on a cancelled pick or a stopped server.
 */
package com.cyvario.blackjack.fpanel;

import static com.cyvario.UnityStage.lastData;
import static com.cyvario.UnityStage.lastStatus;
import static com.cyvario.UnityStage.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.cyvario.UnityStage;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpdateProfileTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final UnityStage unity = new UnityStage();
    private GameServer server;
    private File picture;

    @Before
    public void setUp() throws Exception {
        // The first test looks for the stored upload under this folder.
        server = new GameServer(0, folder.newFolder("server"));
        server.start();
        picture = folder.newFile("me.png");
        // Seven bytes, so a correct upload makes the server report size 7.
        Files.write(picture.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Uploads to uploadUrl, the gallery answering with resultCode and data. */
    private void upload(String uploadUrl, int resultCode, Intent data) throws Exception {
        ShadowLog.clear();
        // Clearing first keeps lastData and lastStatus on this upload's message.
        unity.externalCall.unityCall(5, 106, "{\"uploadurl\":\"" + uploadUrl + "\"}");
        Activity screen = unity.startScreen();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // Delivers the gallery's answer to the screen's onActivityResult, as Android would after a
        // pick.
        shadowOf(screen).receiveResult(pick.intent, resultCode, data);
        waitFor(screen::isFinishing);
    }

    @Test
    public void pictureIsUploadedAndTheReplyReachesUnity() throws Exception {
        upload("http://127.0.0.1:" + server.getPort() + "/upload", Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        JSONObject reply = new JSONObject(lastData());
        assertEquals(7, reply.getInt("size"));
        // The file named in the reply must equal the picture byte for byte.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(
                new File(folder.getRoot(), "server/" + reply.getString("file")).toPath()));
    }

    @Test
    public void cancelledPickOrUnreachableServerGivesError() throws Exception {
        String url = "http://127.0.0.1:" + server.getPort() + "/upload";
        // A cancelled pick with no data never reaches the server.
        upload(url, Activity.RESULT_CANCELED, null);
        assertEquals(0, lastStatus());
        // With the server stopped the POST fails, and the screen reports Error rather than a
        // reply.
        server.stop();
        upload(url, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(0, lastStatus());
    }
}
