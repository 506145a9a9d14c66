/*
 * Runs both payment screens end to end against a local game server. Unity's pay command opens the
 * screen, the billing and PayPal classes answer unpaid until answerPaid gives them a token or
 * payment id, and the status Unity receives is 0 for failure and 1 for success.
 */
package com.cyvario.blackjack;

import static com.cyvario.UnityStage.lastStatus;
import static com.cyvario.UnityStage.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.android.vending.billing.GooglePlayBilling;
import com.cyvario.UnityStage;
import com.paypal.android.PayPal;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final UnityStage unity = new UnityStage();
    private GameServer server;
    private String payUrl;

    @Before
    public void startServer() throws Exception {
        server = new GameServer(0, folder.getRoot());
        server.start();
        // Built from the port the server reports after starting, not from the 0 passed in.
        payUrl = "http://127.0.0.1:" + server.getPort() + "/pay";
    }

    @After
    public void stop() {
        server.stop();
        // Resetting both to null puts them back to unpaid, so each test starts from a failed
        // payment.
        GooglePlayBilling.answerPaid(null);
        PayPal.answerPaid(null);
    }

    private int pay(String data) throws Exception {
        // Clearing the log first keeps lastStatus from reading an earlier call's message.
        ShadowLog.clear();
        unity.externalCall.unityCall(7, 107, data);
        Activity screen = unity.startScreen();
        waitFor(screen::isFinishing);
        return lastStatus();
    }

    private String googlePlay() {
        return "{\"PayWay\":\"googleplay\",\"ProductID\":\"chips_100\",\"uid\":42,"
                + "\"url\":\"" + payUrl + "\",\"Price\":\"0.99\"}";
    }

    @Test
    public void googlePlayReportsPaidPurchasesOnce() throws Exception {
        assertEquals(0, pay(googlePlay()));
        GooglePlayBilling.answerPaid("token-1");
        assertEquals(1, pay(googlePlay()));
        assertEquals(0, pay(googlePlay())); // the server refuses a token it has seen
    }

    @Test
    public void payPalReportsPaidPayments() throws Exception {
        String data = "{\"PayWay\":\"PayPal\",\"ProductID\":\"chips_100\",\"uid\":42,"
                + "\"url\":\"" + payUrl + "\",\"Price\":\"0.99\"}";
        assertEquals(0, pay(data));
        PayPal.answerPaid("PAY-1");
        assertEquals(1, pay(data));
        // With the key renamed, PayPalActivity's JSON parse fails and Error goes to Unity before
        // PayPal is asked to pay.
        assertEquals(0, pay(data.replace("\"url\"", "\"link\"")));
    }
}
