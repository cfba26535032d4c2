/*
 * Handles one accepted socket as a minimal HTTP exchange. After reading the request line and
 * headers, it either reads a body of Content-Length characters or, when there is no body, replies
 * with the receive port and device type. Success reaches the handler in onPostExecute. A failure
 * is posted to EventBus from doInBackground, and the socket is closed on every path.
 */
package cn.com.seldavik.collect.asyncTask;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import cn.com.seldavik.base.BaseAsyncTask;
import cn.com.seldavik.common.AppConstant;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;

import org.greenrobot.eventbus.EventBus;

/**
 * 读取扫码手机在8888端口发来的请求（二维码中的 http://…:8888/android）：
 * 请求带有数据时直接交给handler（105），否则回复回传端口和类型，由handler启动8877端口的接收（1001）；
 * 读取失败时通过EventBus通知（1002）
 */
public class ReadMsgAsync extends BaseAsyncTask<Void, Void, Message, Activity> {
    private Handler handler;
    private Socket socket;
    /**
     * Chooses the type written in the reply: IPHONE when true, ANDROID when false.
     */
    private boolean isIphone;

    public ReadMsgAsync(Activity target, Handler handler, Socket socket, boolean isIphone) {
        super(target);
        this.handler = handler;
        this.socket = socket;
        this.isIphone = isIphone;
    }

    @Override
    protected Message doInBackground(Activity target, Void... params) {
        Message message = new Message();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            String line = reader.readLine();
            // A request line without "/", or a stream that closes at once, goes to the failure
            // path through the catch block.
            if (line == null || !line.contains("/")) {
                throw new IllegalStateException("no request: " + line);
            }
            int contentLength = 0;
            // Headers end at the first empty line, and the header name is matched without regard
            // to case.
            while ((line = reader.readLine()) != null && line.length() > 0) {
                if (line.toLowerCase().startsWith("content-length:")) {
                    // "content-length:" is 15 characters long. For "Content-Length: 42",
                    // substring(15) gives " 42" and trim gives 42; a bad number throws and takes
                    // the failure path.
                    contentLength = Integer.parseInt(line.substring(15).trim());
                }
            }
            String body;
            if (contentLength > 0) {
                char[] buffer = new char[contentLength];
                int read = 0;
                // read may return fewer characters than asked for, so the loop continues until the
                // count is reached or the stream ends. Only the characters actually read go into
                // the message.
                while (read < contentLength) {
                    int len = reader.read(buffer, read, contentLength - read);
                    if (len == -1) {
                        break;
                    }
                    read += len;
                }
                message.arg1 = AppConstant.TYPE_SOCKET_TRUE;
                message.obj = new StringBuilder(new String(buffer, 0, read));
                body = "OK";
            } else {
                message.arg1 = AppConstant.TYPE_FIRST_TRUE;
                body = "{\"port\":" + AppConstant.PORT_RECEIVE + ",\"type\":\"" + (isIphone ? "IPHONE" : "ANDROID") + "\"}";
            }
            // The Content-Length header is the UTF-8 byte count of the reply body, which is 2 for
            // "OK".
            byte[] bytes = body.getBytes("UTF-8");
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + bytes.length
                    + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
            out.write(bytes);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            message.arg1 = AppConstant.TYPE_FIRST_ERROE;
            EventBus.getDefault().post(message);
            // A null result tells onPostExecute to skip the handler, so a failure is reported
            // once, through EventBus only.
            message = null;
        } finally {
            try {
                socket.close();
            } catch (Exception ignored) {
            }
        }
        return message;
    }

    @Override
    protected void onPostExecute(Activity target, Message message) {
        if (message != null) {
            handler.sendMessage(message);
        }
    }
}
