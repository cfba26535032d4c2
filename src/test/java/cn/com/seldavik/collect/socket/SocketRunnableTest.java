package cn.com.seldavik.collect.socket;

import static org.junit.Assert.assertEquals;

import android.os.Message;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SocketRunnableTest {
    private final BlockingQueue<Integer> codes = new LinkedBlockingQueue<>();

    @Subscribe
    public void onMessageEvent(Message message) {
        codes.add(message.arg1);
    }

    @Test
    public void payloadShorterThanItsLengthTimesOut() throws Exception {
        int port;
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        SocketRunnable receiver = new SocketRunnable(port, null, 300);
        new Thread(receiver).start();
        EventBus.getDefault().register(this);
        Socket peer = null;
        for (int i = 0; peer == null; i++) {
            try {
                peer = new Socket("127.0.0.1", port);
            } catch (java.net.ConnectException e) {
                if (i > 50) throw e;
                Thread.sleep(100);
            }
        }
        try {
            OutputStream out = peer.getOutputStream();
            out.write("100ANDROIDeyJJTUVJIjoiMSJ9".getBytes("US-ASCII")); // says 100 chars, sends 16
            out.flush();
            assertEquals(Integer.valueOf(104), codes.poll(5, TimeUnit.SECONDS));
        } finally {
            EventBus.getDefault().unregister(this);
            peer.close();
            receiver.close();
        }
    }
}
