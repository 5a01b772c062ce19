/*
 * Android activity that hosts a GameMIDlet and serves as its Toolkit. onCreate records the main
 * thread and handler, collects device info, redirects System.out and System.err, starts push,
 * shows the splash view and queues SDK init through a message handler. onResume starts a thread
 * that waits until the splash view has a width, then creates and starts the MIDlet. A shared lock
 * hands over an early options menu and also backs invokeAndWait, which runs work on the UI thread.
 * onDestroy destroys the MIDlet and kills the process.
 */
package j2ab.android.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.DK.t4game.R;
import com.igexin.sdk.PushManager;
import com.evvevia.GameMIDlet;
import com.evvevia.SDKBaidu;

import dalvik.system.VMRuntime;

import j2ab.android.io.LogOutputStream;
import j2ab.android.lcdui.Toolkit;

import java.io.IOException;
import java.io.PrintStream;

import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class J2ABMIDletActivity extends Activity implements Toolkit {
	/**
	 * Indexes into devicesInfo, which has exactly six slots, 0 to 5, all filled by setDeviceInfo.
	 */
	public static final byte INFO_IMEI = 0;
	public static final byte INFO_PHONE_NUM = 1;
	public static final byte INFO_NETWORK_OPERATOR = 2;
	public static final byte INFO_CPU = 3;
	public static final byte INFO_MODEL = 4;
	public static final byte INFO_VERSION_RELEASE = 5;

	/**
	 * Set by PushReceiver when the push broadcast carries a client id; null until then.
	 */
	public static String clientId; // 个推ID

	/**
	 * In this class only initScreen writes these, and only onConfigurationChanged calls it, so
	 * they stay 0 until the first configuration change.
	 */
	public static int displayWidth;
	public static int displayHeight;
	public static int orientation;

	private static final String JAD_PROPERTIES = "jad.properties";
	private static final String MIDLET_PROPERTY = "midlet";
	private static final String SYSTEM_OUT = "System.out";
	private static final String SYSTEM_ERR = "System.err";
	private final static float TARGET_HEAP_UTILIZATION = 0.80f; // 堆利用率目标
	/**
	 * Shared static array handed out by getDeviceInfo; every entry is null until onCreate runs.
	 */
	private static String[] devicesInfo = new String[6];

	private Handler handler;
	private Thread eventThread;
	private MIDlet midlet;
	private Thread starter;
	private View defaultView;

	/**
	 * Guards the midlet and menu handoff and is the monitor for invokeAndWait's wait and notify.
	 */
	private Object lock = new Object();
	/**
	 * Holds a menu created before the MIDlet exists, until createMIDlet passes it on and clears
	 * it.
	 */
	private Menu menu;

	/**
	 * Text shown by the toast for SDK handler message 1.
	 */
	public String alert;
	
	public static J2ABMIDletActivity DEFAULT_ACTIVITY;
	/**
	 * Publishes each new instance statically; the most recently constructed activity wins.
	 */
	public J2ABMIDletActivity(){
		DEFAULT_ACTIVITY = this;
	}
	
	/**
	 * The statics are set before constructing GameMIDlet so its constructor can reach this
	 * activity. Under the lock it takes any pending menu and publishes the MIDlet, so
	 * onCreateOptionsMenu either sees the MIDlet or stores the menu for this step.
	 */
	private MIDlet createMIDlet() {
		MIDlet.DEFAULT_ACTIVITY = this;
		MIDlet.DEFAULT_TOOLKIT = this;
		MIDlet midlet = new GameMIDlet();
		synchronized (lock) {
			if (menu != null) {
				midlet.setMenu(menu);
				menu = null;
			}
			this.midlet = midlet;
		}
		return midlet;
	}

	public static String[] getDeviceInfo() {
		return devicesInfo;
	}

	private void initScreen() {
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		displayWidth = display.getWidth();
		displayHeight = display.getHeight();
		orientation = display.getOrientation();
	}

	private void list(String path, AssetManager assetManager) throws IOException { // 递归记录路径中的资源
		String[] list = assetManager.list(path);
		Log.v(getClass().getName(), "found " + list.length + " assets for " + path);
		for (int i = 0; i < list.length; i++) {
			String asset = list[i];
			Log.v(getClass().getName(), "asset " + i + "=" + asset);
			list(path + asset, assetManager);
		}
	}

	/**
	 * Entries are stored as returned; only a null phone number is replaced with a mask string.
	 */
	private void setDeviceInfo() {
		TelephonyManager phoneMgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		devicesInfo[INFO_IMEI] = phoneMgr.getDeviceId();
		devicesInfo[INFO_PHONE_NUM] = phoneMgr.getLine1Number();
		if (devicesInfo[INFO_PHONE_NUM] == null)
			devicesInfo[INFO_PHONE_NUM] = "*******";
		devicesInfo[INFO_NETWORK_OPERATOR] = phoneMgr.getNetworkOperatorName();
		devicesInfo[INFO_CPU] = Build.CPU_ABI;
		devicesInfo[INFO_MODEL] = Build.MODEL;
		devicesInfo[INFO_VERSION_RELEASE] = Build.VERSION.RELEASE;
	}

	public View getDefaultView() {
		return defaultView;
	}

	public Handler getHandler() {
		return handler;
	}

	public MIDlet getMIDlet() {
		return midlet;
	}

	/**
	 * Measured from the splash view, which reports 0 until laid out; the starter thread waits for
	 * that.
	 */
	public int getScreenHeight() {
		return defaultView.getHeight(); // 适应panel view
	}

	public int getScreenWidth() {
		return defaultView.getWidth(); // 适应panel view
	}

	public View inflate(int layoutID) {
		return getLayoutInflater().inflate(layoutID, null, false);
	}

	/**
	 * On the event thread the runnable runs inline, since waiting there would block the very
	 * thread meant to run it. Otherwise the caller holds the lock while posting, so the posted
	 * wrapper cannot take the lock and notify until wait() has released it, and the notify cannot
	 * be missed. An interrupt is only printed, and the caller may return before the runnable has
	 * run.
	 */
	public void invokeAndWait(final Runnable runnable) {
		if (Thread.currentThread() == eventThread) {
			runnable.run();
		} else {
			Runnable r = new Runnable() {
				public void run() {
					synchronized (lock) { // 锁被取得
						runnable.run(); // 做完事
						lock.notify(); // 通知
					}
				}
			}; // 同步
			synchronized (lock) { // 取得锁
				handler.post(r); // 把事件放入队列
				try {
					lock.wait(); // 锁被交出
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.d("", "********this is a portrait");
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.d("", "this is a landscape *************");
		}
		// Refreshes the static width, height and orientation for the new configuration.
		initScreen();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.gc();
		// The handler binds to the main looper here, and eventThread records this thread so
		// invokeAndWait can recognise it.
		handler = new Handler();
		eventThread = Thread.currentThread();
		setDeviceInfo();

		// From here on, printStackTrace and println output goes to LogOutputStream instances named
		// after each stream.
		System.setErr(new PrintStream(new LogOutputStream(SYSTEM_ERR))); // 重定向
																			// System.err
		System.setOut(new PrintStream(new LogOutputStream(SYSTEM_OUT))); // 重定向
																			// System.out

		PushManager.getInstance().initialize(this.getApplicationContext());
		
		setTheme(R.style.MyTheme);
		View view = getLayoutInflater().inflate(R.layout.splash, null, false);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Android requires window features to be requested before content is set, which happens at
		// the end of onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		VMRuntime.getRuntime().setTargetHeapUtilization(TARGET_HEAP_UTILIZATION);

		
		// Created on the main thread, so SDK calls run there: 0 pays, 1 shows alert, 2 logs in, 3
		// logs out, 4 inits; any other code is ignored.
		SDKBaidu.getInstance().sdkHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					SDKBaidu.getInstance().pay();
					break;
				case 1:
					Toast.makeText(DEFAULT_ACTIVITY, alert, Toast.LENGTH_LONG).show();
					break;
				case 2:
					SDKBaidu.getInstance().login();
					break;
				case 3:
					SDKBaidu.getInstance().loginOut();
					break;
				case 4:
					SDKBaidu.getInstance().init();
					break;
				}
			}
		};
		// Init is queued, so it runs after onCreate returns and the main looper reaches the
		// message.
		SDKBaidu.getInstance().sdkHandler.sendEmptyMessage(4);
		
		// getScreenWidth, getScreenHeight and the starter thread all depend on this view.
		defaultView = view;
		setContentView(view);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Under the lock, the menu goes to a live MIDlet or is stored for createMIDlet.
		synchronized (lock) {
			if (midlet != null) {
				midlet.setMenu(menu);
			} else {
				this.menu = menu;
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Killing the process after destroying the MIDlet keeps static state from carrying into a
	 * later launch.
	 */
	protected void onDestroy() {
		try {
			if (midlet != null) {
				midlet.doDestroyApp(true);
				midlet = null;
			}
			Process.killProcess(Process.myPid());
		} catch (Exception e) {
			throw new RuntimeException("unable to destroy", e);
		}
		super.onDestroy();
	}

	/**
	 * Back is consumed (true) unless the current Displayable's onCancel returns false; with no
	 * MIDlet or no current Displayable it is still consumed. Other keys go to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Debug.stopMethodTracing();
			MIDlet m = midlet;
			if (m != null) {
				javax.microedition.lcdui.Display d = javax.microedition.lcdui.Display.getDisplay(m);
				Displayable current = d.getCurrent();
				if (current != null) {
					handled = current.onCancel();
				}
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * A pause failure is rethrown, so super.onPause is skipped in that case.
	 */
	protected void onPause() {
		try {
			if (midlet != null) {
				midlet.doPauseApp();
			}
			Log.d("javalzy", "Debug.stopMethodTracing()");
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("unable to freeze app", e);
		}
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
		// A second MIDlet is not created on repeated resumes while one exists or its starter is
		// still running.
		if (midlet == null && (starter == null || !starter.isAlive())) {
			starter = new Thread() {
				public void run() {
					// Polls every 500 ms until layout gives the splash view a width, so the MIDlet
					// starts with real screen sizes.
					while (defaultView.getWidth() == 0) {
						try {
							Thread.sleep(500);
							System.out.println("W:" + defaultView.getWidth() + ",H:" + defaultView.getHeight() + ",MW:" + defaultView.getMeasuredWidth() + ",MH:" + defaultView.getMeasuredHeight());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					MIDlet m = createMIDlet();
					midlet = m;
					if (m != null) {
						try {
							// Starts the app on this background thread rather than the UI thread;
							// failures are only printed.
							m.doStartApp();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			};
			starter.start();
		}
	}

	public void sendBackKeyDown() {

	}

	public void setContentView(View view) { // 覆盖
		super.setContentView(view);
	}

	/**
	 * Android requires view changes on the UI thread; from another thread, invokeAndWait can run
	 * this there.
	 */
	public void setCurrentDisplay(Displayable displayable) {
		setContentView(displayable.getView()); // 呼叫覆盖的
											// setContentView(View view)
	}

	public void setDefualTypeface(TextView view) {

	}
}
