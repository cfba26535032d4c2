/*
 * Bound Android service that, once created, listens on AppConstant.PORT_CONNECT on a background
 * thread and hands the first accepted socket to a listener. Clients bind, get the service through
 * DataEnteringBinder and set the listener; onDestroy closes the server socket to end the wait.
 */
package cn.com.seldavik.collect.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import cn.com.seldavik.common.AppConstant;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class DataEnteringService extends Service{

	private ServerSocket server;
	private final DataEnteringBinder binder = new DataEnteringBinder();
	private Socket socket = null;
	/**
	 * Called on the listening thread, not on the main thread.
	 */
	public interface SocketConnectListenter{
		void SocketConnect(Socket socket);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public class DataEnteringBinder extends Binder {
		public DataEnteringService getService(){
			return DataEnteringService.this;
		}
	}

	private SocketThread socketThread = null;
	@Override
	public void onCreate() {
		socketThread = new SocketThread();
		socketThread.start();

	}

	@Override
	public void onDestroy() {
		if (server != null){
			try {
				server.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (socketThread != null && socketThread.isAlive()) {
			try {
				// Gives the thread half a second after the server socket is closed before
				// interrupting it.
				Thread.sleep(500);
				socketThread.interrupt();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}finally {
				socketThread = null;
			}
		}
		super.onDestroy();
	}


	private class SocketThread extends Thread{
		@Override
		public void run() {
			try {
				server = new ServerSocket(AppConstant.PORT_CONNECT);
				// Accepts a single connection only; if no listener is set at that moment, the
				// socket is not handed anywhere.
				socket = server.accept();
				if (mSocketConnectListenter != null){
					mSocketConnectListenter.SocketConnect(socket);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public SocketConnectListenter getmSocketConnectListenter() {
		return mSocketConnectListenter;
	}

	public void setmSocketConnectListenter(SocketConnectListenter mSocketConnectListenter) {
		this.mSocketConnectListenter = mSocketConnectListenter;
	}

	private SocketConnectListenter mSocketConnectListenter;
}
