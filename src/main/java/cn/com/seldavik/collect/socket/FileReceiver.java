/*
 * Reads one base64-encoded payload from an accepted socket on its own thread and reports start,
 * progress, success or a numbered failure to an OnReceiveListener. run starts a timeout timer,
 * then calls init, parseBody and finish in that order. parseBody reads a length header, keeps
 * reading until that many chars have arrived, then decodes the text as UTF-8 and passes it to
 * onSuccess. isOverTime is shared with the timer thread and is set once decoding completes; a
 * timeout before that reports failure 4 once and closes the socket to end a blocked read.
 */
package cn.com.seldavik.collect.socket;

import cn.com.seldavik.collect.socket.listen.Transferable;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;

import kernal.sun.misc.BASE64Decoder;

public class FileReceiver implements Transferable,Runnable {

    /**
     * Failure codes 1 to 4 are passed to onFailure. SocketRunnable compares against the same
     * values, so the two sets must stay the same.
     */
    private static final int INIT_ERROE = 1;//连接建立失败

    private static final int PARSE_ERROE = 2;//解析数据失败

    private static final int FINISH_ERROE = 3;//数据接受完成错误

    private static final int OVERTIME_ERROE = 4;//数据接收超时

    private final Object LOCK = new Object();
    private Socket mSocket;
    private BufferedInputStream in;
    private BufferedReader mReader;
    OnReceiveListener mOnReceiveListener;
    boolean mIsPaused = false;
    private Timer timer;
    private int overTime;
    private boolean isOverTime;

    public FileReceiver(Socket socket,int overTime) {
        mSocket = socket;
        this.overTime=overTime;
        isOverTime=false;
    }

    public void setOnReceiveListener(OnReceiveListener onReceiveListener) {
        mOnReceiveListener = onReceiveListener;
    }

    @Override
    public void run() {
        cancelSelfWhenTimeOut(overTime);
        try {
            if (mOnReceiveListener != null) {
                mOnReceiveListener.onStart();
            }
            init();
        } catch (Exception e) {
            e.printStackTrace();
            if (mOnReceiveListener != null) {
                mOnReceiveListener.onFailure(INIT_ERROE);
            }
            // Releases the socket and cancels the timer before returning, because parseBody's own
            // cleanup is not reached on this path.
            finish();
            return;
        }

        try {
            parseBody();
        } catch (Exception e) {
            e.printStackTrace();
            if (mOnReceiveListener != null) {
                mOnReceiveListener.onFailure(PARSE_ERROE);
            }
        }

        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            if (mOnReceiveListener != null) {
                mOnReceiveListener.onFailure(FINISH_ERROE);
            }
        }
    }

    @Override
    public void init() throws Exception {
        if (mSocket != null) {
            in = new BufferedInputStream(mSocket.getInputStream());
            mReader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        }
    }

    @Override
    public void parseBody() throws Exception {

        StringBuilder response = null;
        long fileLength = 0;
        long totalLength = 0;
        BASE64Decoder base64Decoder = new BASE64Decoder();
        try {
            char[] buffer = new char[1024];
            int readLength = 0;
            // The first chunk holds a decimal length, then the marker ANDROID or IPHONE, then the
            // start of the payload. The declared length is compared with a count of chars read,
            // not with bytes.
            int len = mReader.read(buffer);//先用一个包含文件大小的头
            response = new StringBuilder();
            //读到流末尾说明对方未发送数据就断开了
            if (len == -1) {
                throw new EOFException();
            }
            String lenStr = new String(buffer, 0, len);
            if (lenStr.contains("ANDROID")){
                fileLength = Long.parseLong(lenStr.split("ANDROID")[0]);
                int typeIndex=lenStr.indexOf("ANDROID");
                // For example, a first chunk of 20 chars, "300ANDROID" plus 10 payload chars,
                // gives fileLength 300, typeIndex 3 and readLength 20-3-7 = 10. IPHONE uses 6 for
                // its shorter marker.
                readLength += lenStr.length()-typeIndex-7;
                response.append(lenStr.substring(typeIndex+7, lenStr.length()));
            }else if (lenStr.contains("IPHONE")){
                fileLength = Long.parseLong(lenStr.split("IPHONE")[0]);
                int typeIndex=lenStr.indexOf("IPHONE");
                readLength += lenStr.length()-typeIndex-6;
                response.append(lenStr.substring(typeIndex+6, lenStr.length()));
            }else{
                // With no marker, fileLength stays 0, so the loop below exits at once and only
                // this first chunk is decoded.
                CrashReport.postCatchedException(new RuntimeException("no type"));
                response.append(lenStr);
            }
            totalLength = readLength;
            long sTime = System.currentTimeMillis();
            while (true) {
                synchronized (LOCK) {
                    // If paused, wait until resume() is called
                    if (mIsPaused) {
                        try {
                            LOCK.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Stops as soon as the count reaches the declared length; any chars beyond it in
                // the last chunk are kept and decoded too.
                if (totalLength >= fileLength) {
                    break;
                } else {
                    readLength = mReader.read(buffer);
                    if (readLength == -1) {
                        throw new EOFException();
                    }
                    response.append(new String(buffer, 0, readLength));
                    totalLength += readLength;
                    long eTime = System.currentTimeMillis();
                    // Progress goes out at most once per 500 ms, so a fast transfer may report
                    // none before finishing.
                    if (eTime - sTime > 500) {
                        sTime = eTime;
                        if (mOnReceiveListener != null) {
                            mOnReceiveListener.onProgress(totalLength, fileLength);
                        }
                    }
                }
            }
            response = new StringBuilder(new String(base64Decoder.decodeBuffer(response.toString()),"utf-8"));
            // From here on, the timer no longer reports a timeout. A later exception, such as an
            // interrupted sleep, is swallowed, so onSuccess still runs.
            isOverTime=true;
            //延迟1秒
            Thread.sleep(1*1000);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            // A rethrown failure reaches run, which reports PARSE_ERROE unless a timeout has
            // already cleared the listener.
            if (!isOverTime) {//数据未接收解码完成，按失败处理
                throw e;
            }
        } finally {
            // Runs on every path, so run's later finish call finds the streams closed and the
            // timer already null.
            finish();
        }

        if (mOnReceiveListener != null) {
            mOnReceiveListener.onSuccess(response);
        }
    }

    @Override
    public void finish() {
        if (mReader != null) {
            try {
                mReader.close();
            } catch (IOException ignored) { }
        }
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {

            }
        }
        if (mSocket != null && mSocket.isConnected()) {
            try {
                mSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (timer!=null){
            timer.cancel();
            timer=null;
        }
    }

    public void pause() {
        synchronized (LOCK) {
            mIsPaused = true;
            LOCK.notifyAll();
        }
    }

    public void resume() {
        synchronized (LOCK) {
            mIsPaused = false;
            LOCK.notifyAll();
        }
    }

    private void cancelSelfWhenTimeOut(int timeOut) {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!isOverTime) {
                    if (mOnReceiveListener != null) {
                        mOnReceiveListener.onFailure(OVERTIME_ERROE);
                    }
                    // Clearing the listener means the read failure caused by closing the socket
                    // goes unreported.
                    mOnReceiveListener = null;//超时只报告一次
                    try {
                        mSocket.close();//中断仍在进行的读取
                    } catch (IOException ignored) { }
                }
            }
        }, timeOut);
    }


    public interface OnReceiveListener {
        void onStart();

        void onProgress(long progress, long total);

        void onSuccess(StringBuilder response);

        void onFailure(int receiverFailure);
    }

}
