/*
 * Tests the socket receiver by running a SocketRunnable on a free local port in its own thread and
 * connecting a plain Socket to it. The peer writes an ASCII frame made of a decimal length, the
 * text ANDROID and a payload. The test object subscribes to the default EventBus and queues the
 * arg1 of each Message it gets, so the tests assert on the code the receiver posts: 104 when the
 * payload is still short at the timeout, and 103 for a payload that isn't Base64 or a peer that
 * closes early. The last test runs FileReceiver directly on a closed socket and records which
 * listener callbacks fire.
 */
package cn.com.seldavik.collect.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Message;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SocketRunnableTest {
    /**
     * Filled on whichever thread posts the Message and drained by the test thread; a blocking
     * queue lets each test wait with a timeout and get null when no code arrives.
     */
    private final BlockingQueue<Integer> codes = new LinkedBlockingQueue<>();
    private SocketRunnable receiver;
    private Socket peer;

    @Subscribe
    public void onMessageEvent(Message message) {
        // Only arg1 is kept, because the tests compare nothing but the receiver's result code.
        codes.add(message.arg1);
    }

    /** Starts a receiver with the given timeout, connects a peer to it and sends it text. */
    private void send(int overTime, String text) throws Exception {
        int port;
        // Binding port 0 makes the system pick a free port; the probe is closed again at once so
        // SocketRunnable can bind that same port.
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        // Tests give 300 as overTime where they expect the timeout code, and 5000 where another
        // failure should come first.
        receiver = new SocketRunnable(port, null, overTime);
        new Thread(receiver).start();
        // Registering before the peer connects means no code posted after the connection is
        // missed.
        EventBus.getDefault().register(this);
        // Retries because the receiver thread may not have bound the port yet; the 52nd refusal is
        // rethrown, after about 5 s of 100 ms sleeps.
        for (int i = 0; peer == null; i++) {
            try {
                peer = new Socket("127.0.0.1", port);
            } catch (java.net.ConnectException e) {
                if (i > 50) throw e;
                Thread.sleep(100);
            }
        }
        OutputStream out = peer.getOutputStream();
        // US-ASCII puts every character on the wire as exactly one byte.
        out.write(text.getBytes("US-ASCII"));
        out.flush();
    }

    @After
    public void close() throws Exception {
        EventBus.getDefault().unregister(this);
        peer.close();
        // closedSocketReportsOnlyItsInitFailure never calls send, so receiver can still be null
        // here, while peer is always set.
        if (receiver != null) receiver.close();
    }

    @Test
    public void payloadShorterThanItsLengthTimesOut() throws Exception {
        send(300, "100ANDROIDeyJJTUVJIjoiMSJ9"); // says 100 chars, sends 16
        // The 5 s poll is far longer than the 300 timeout; a null result, meaning no code was
        // posted, fails the assertEquals.
        assertEquals(Integer.valueOf(104), codes.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void restArrivingAfterTheTimeoutIsNoSuccess() throws Exception {
        // The frame announces 16 characters but carries only 8, so the timeout fires first.
        send(300, "16ANDROIDeyJJTUVJ");
        assertEquals(Integer.valueOf(104), codes.poll(5, TimeUnit.SECONDS));
        peer.getOutputStream().write("IjoiMSJ9".getBytes("US-ASCII"));
        // The late 8 characters complete the announced 16, yet no second code may appear within 2
        // s after the timeout code.
        assertNull(codes.poll(2, TimeUnit.SECONDS));
    }

    @Test
    public void payloadThatIsNotBase64Fails() throws Exception {
        // Four characters match the length 4, so the failure comes from decoding and not from a
        // short read.
        send(5000, "4ANDROID!!!!");
        assertEquals(Integer.valueOf(103), codes.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void peerClosingBeforeTheLengthFails() throws Exception {
        send(5000, "100ANDROIDeyJJTUVJIjoiMSJ9");
        // With the 5000 timeout far off, the end of stream, not the timeout, is what stops the
        // read of the announced 100 characters.
        peer.close();
        assertEquals(Integer.valueOf(103), codes.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void peerClosingWithoutDataFails() throws Exception {
        // Nothing is written, not even a length, before the close.
        send(5000, "");
        peer.close();
        assertEquals(Integer.valueOf(103), codes.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void closedSocketReportsOnlyItsInitFailure() throws Exception {
        // An unconnected socket, closed at once, so FileReceiver fails before any data could be
        // read.
        peer = new Socket();
        peer.close();
        List<String> calls = new ArrayList<>();
        FileReceiver fileReceiver = new FileReceiver(peer, 5000);
        fileReceiver.setOnReceiveListener(new FileReceiver.OnReceiveListener() {
            public void onStart() { }
            public void onProgress(long progress, long total) { }
            public void onSuccess(StringBuilder response) { calls.add("success"); }
            public void onFailure(int receiverFailure) { calls.add("failure " + receiverFailure); }
        });
        // run is called on the test thread, so every callback has fired by the time calls is
        // checked.
        fileReceiver.run();
        // Exactly one failure with code 1 and no success call.
        assertEquals(Collections.singletonList("failure 1"), calls);
    }
}
