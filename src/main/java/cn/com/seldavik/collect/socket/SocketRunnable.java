/*
 * Runs a listening loop on a given port that starts a new FileReceiver thread for each accepted
 * socket. It turns each receiver's outcome into an android.os.Message posted on the default
 * EventBus. Every message has what 0 and arg2 0; arg1 carries TYPE_SOCKET_TRUE, TYPE_SOCKET_ERROR
 * or TYPE_SOCKET_OVERTIME, and obj carries the decoded text on success. socket, fileReceiver and
 * receiverThread hold only the latest connection, so pause, resume and close act on that one.
 * close ends the loop by closing the server socket, which makes the blocked accept throw.
 */
package cn.com.seldavik.collect.socket;

import android.os.Message;
import android.text.TextUtils;

import cn.com.seldavik.base.BaseActivity;
import cn.com.seldavik.common.AppConstant;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import org.greenrobot.eventbus.EventBus;

public class SocketRunnable implements Runnable {

    /**
     * Same codes as FileReceiver's failure constants; onFailure below matches on them.
     */
    private static final int INIT_ERROE = 1;//连接建立失败

    private static final int PARSE_ERROE = 2;//解析数据失败

    private static final int FINISH_ERROE = 3;//数据接受完成错误

    private static final int OVERTIME_ERROE = 4;//数据接收超时

    private int port;

    ServerSocket serverSocket;

    Socket socket;

    private BaseActivity.WeakHandler handler;

    private FileReceiver fileReceiver;

    private Thread receiverThread;

    private int overTime;

    public SocketRunnable(int port, BaseActivity.WeakHandler handler,int overTime) {
        this.port = port;
        this.handler = handler;
        this.overTime=overTime;
    }

    @Override
    public void run() {
        try {
            serverSocket = new ServerSocket(port);
            for (; ; ) {
                // Interruption is seen only between connections, because accept blocks until a
                // client connects or the server socket is closed.
                if (Thread.currentThread().isInterrupted()){
                    break;
                }else {
                    socket = serverSocket.accept();
                    // Each connection gets its own receiver and thread, so transfers can overlap.
                    // A new connection replaces the previous references without stopping the
                    // earlier transfer.
                    fileReceiver = new FileReceiver(socket,overTime);
                    fileReceiver.setOnReceiveListener(new FileReceiver.OnReceiveListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onProgress(long progress, long total) {

                            int i = (int) (progress/ total);
                        }

                        @Override
                        public void onSuccess(StringBuilder response) {
                            // An empty body or the literal text ERROR is posted as
                            // TYPE_SOCKET_ERROR with no obj.
                            if (!TextUtils.isEmpty(response)&&!TextUtils.equals(response,"ERROR")) {
                                Message message = new Message();
                                message.what = 0;
                                message.arg1 = AppConstant.TYPE_SOCKET_TRUE;
                                message.arg2 = 0;
                                message.obj=response;
                                EventBus.getDefault().post(message);//通过EventBus提交数据
                            } else {
                                Message message = new Message();
                                message.what = 0;
                                message.arg1 = AppConstant.TYPE_SOCKET_ERROR;
                                message.arg2 = 0;
                                EventBus.getDefault().post(message);//通过EventBus提交数据
                            }
                        }

                        @Override
                        public void onFailure(int receiverFailure) {
                            // A timeout maps to TYPE_SOCKET_OVERTIME and FINISH_ERROE posts
                            // nothing; INIT_ERROE and PARSE_ERROE map to TYPE_SOCKET_ERROR.
                            if (receiverFailure==OVERTIME_ERROE){
                                Message message = new Message();
                                message.what = 0;
                                message.arg1 = AppConstant.TYPE_SOCKET_OVERTIME;
                                message.arg2 = 0;
                                EventBus.getDefault().post(message);//通过EventBus提交数据
                            }else {
                                if (receiverFailure!=FINISH_ERROE){
                                    Message message = new Message();
                                    message.what = 0;
                                    message.arg1 = AppConstant.TYPE_SOCKET_ERROR;
                                    message.arg2 = 0;
                                    EventBus.getDefault().post(message);//通过EventBus提交数据
                                }
                            }
                        }

                    });
                    receiverThread = new Thread(fileReceiver);
                    receiverThread.start();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing before the first connection.
     */
    public void pause() {
        if (fileReceiver != null)
            fileReceiver.pause();
    }

    public void resume() {
        if (fileReceiver != null)
            fileReceiver.resume();
    }

    public void close() {
        if (serverSocket != null) {
            try {
                serverSocket.close();
                serverSocket = null;
            } catch (IOException e) {
            }
        }
        // Shuts down both directions before closing; if any step throws, socket keeps its
        // reference.
        if (socket != null && !socket.isClosed()) {
            try {
                socket.shutdownOutput();
                socket.shutdownInput();
                socket.close();
                socket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            socket = null;
        }
        if (receiverThread != null && receiverThread.isAlive()) {
            try {
                // Waits half a second before interrupting the latest receiver thread, and clears
                // the reference either way.
                Thread.sleep(500);
                receiverThread.interrupt();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                receiverThread = null;
            }
        }
    }
}
