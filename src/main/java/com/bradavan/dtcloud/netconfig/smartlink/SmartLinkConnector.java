/*
 * Runs SmartLink provisioning through SmartLinkManipulator as a single shared instance. setConfig
 * stores the context, SSID, password and user for start to use. start configures the manipulator
 * and starts it with the callBack field. That callback's onConnect restarts a 45-second watcher
 * thread and starts a DeviceLinker once per session; found devices come back through
 * onDeviceFound. stop is reached when the listener accepts a device, the watcher expires, or the
 * manipulator reports onConnectTimeOut.
 */
package com.bradavan.dtcloud.netconfig.smartlink;

import android.content.Context;
import android.util.Log;

import com.bradavan.dtcloud.core.netconfig.ConnectorBase;
import com.bradavan.dtcloud.core.netconfig.DeviceLinker;
import com.bradavan.dtcloud.core.model.DeviceBasicInfo;
import com.example.smartlinklib.ModuleInfo;
import com.example.smartlinklib.SmartLinkManipulator;

import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * Smartlink配网的智能连接器
 */

public class SmartLinkConnector extends ConnectorBase  {
	// 日志输出使用的TAG
	private final String tag = SmartLinkConnector.class.getSimpleName();

	private Context context;
	private String ssid;
	private String cmdUser;
	private String password;

	// 设备连接器
	private DeviceLinker deviceLinker = null;

	// 连接是否已经开始
	private boolean running = false;
	
	// 超时时间（45秒）
	private final long timeoutMillis = 45000;

	// 单一实例
	private static SmartLinkConnector instance = null;
	
	private SmartLinkManipulator manipulator;
	
	private SmartLinkTimeoutThread timeoutThread = null;
	
	public static SmartLinkConnector getInstance() {
		// Lazily created; the second check inside the class lock prevents a duplicate on racing
		// first calls.
		if (instance == null) {
			synchronized (SmartLinkConnector.class) {
				if (instance == null)
					instance = new SmartLinkConnector();
			}
		}
		return instance;
	}

	// 私有化构造函数
	private SmartLinkConnector() {
		
	}

	/**
	 * 启动智能连接器
	 */
	@Override
	public void start() {
		super.start();
		running = true;
		manipulator = SmartLinkManipulator.getInstence();
		
		// If setConfig throws, the exception is only printed, and Startconnection below still runs
		// with no timeout reported to the listener.
		try {
			manipulator.setConnection(ssid, password, context);
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		// callBack is a field initialiser, so it already exists when start runs.
		manipulator.Startconnection(callBack);
	}

	@Override
	public void setConfig(Context context, String ssid,
			String password, String userId, String deviceType) {
		this.context = context;
		this.ssid = ssid;
		this.password = password;
		this.cmdUser = userId;
	}


	
	/**
	 * 디바이스가 스캔되면 호출
	 * 
	 * @param deviceBasicInfo 发现的设备对象
	 */
	@Override
	public void onDeviceFound(DeviceBasicInfo deviceBasicInfo) {
		// A listener returning true stops the session; without a listener the session continues
		// until a timeout.
		if (running) {
			boolean connectFlag = false;
			
			if (this.listener != null)
				connectFlag = this.listener.onDeviceFound(deviceBasicInfo);

			if (connectFlag) {
				stop();
			}
		}
	}

	/**
	 * 停止智能连接器
	 */
	@Override
	public void stop() {
		super.stop();
		
		// manipulator is null until start has run, so stop before any start only resets state.
		if (manipulator != null)
			manipulator.StopConnection();

		running = false;

		if (this.deviceLinker != null) {
			this.deviceLinker.stop();
			this.deviceLinker = null;
		}
		
		if (timeoutThread != null) {
			this.timeoutThread.cancelled = true;
			// Cancelling by flag lets the watcher return at its next 3 s wake-up without
			// reporting.
			timeoutThread = null;
		}
	}

	/**
	 * smartlink 超时确认线程
	 */
	class SmartLinkTimeoutThread extends Thread {
		public boolean cancelled = false;

		@Override
		public void run() {
			long beginTime = System.currentTimeMillis();
			long costTime = 0;

			// The loop wakes every 3000 ms, so expiry comes about 45 s after the newest watcher
			// started, up to one step late.
			while (costTime < timeoutMillis) {
				try {
					if (cancelled)
						return;

					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();

					break;
				}

				costTime = System.currentTimeMillis() - beginTime;
			}

			 if (!cancelled)
	            {
	                // 如果不是被cancelled，那就是超时了
	                Log.d(tag,"connect time out");
	                // After stop, running is false, so a watcher that was not cancelled still
	                // reports nothing.
	                if (running)
	                {
	                    if (listener != null)
	                    {
	                        listener.onTimeOut();
	                    }
	                    stop();
	                }
	            }
		}
	}
	
	/**
	 * The anonymous callback reads and replaces the outer instance's fields, so it acts on the
	 * single shared connector.
	 */
	SmartLinkManipulator.ConnectCallBack callBack = new SmartLinkManipulator.ConnectCallBack() {
		@Override
		public void onConnectTimeOut() {
			// The session is stopped before the listener hears of the timeout.
			stop();
			if (listener != null) {
                listener.onTimeOut();
            }
		}
		
		// A successful connection changes nothing here; progress is driven by onConnect.
		@Override
		public void onConnectOk() {
			
		}
		
		@Override
		public void onConnect(ModuleInfo mi) {
			Log.d( tag, "onConnect");
			// 创建并启动SmartLink超时线程
			if (timeoutThread != null)
				timeoutThread.cancelled = true;
			// Any earlier watcher is cancelled above so that only this one can time the session
			// out.
			timeoutThread = new SmartLinkTimeoutThread();
			// The 45-second window starts when the latest module reports a connection, not when
			// start() is called.
			timeoutThread.start();
			// 创建并通知DeviceLinker启动
			if (deviceLinker == null) {
				// Created only if absent, so repeated onConnect calls in one session share a
				// single DeviceLinker.
				deviceLinker = new DeviceLinker(cmdUser);
				deviceLinker.setConnector(SmartLinkConnector.this);
				deviceLinker.start();
			}
		}
	};

	
}
