/*
 * Holds app-wide state in static fields that onCreate fills when the process starts: cache paths,
 * the recording file path, the stored user and platform id, and the server base URL. getInstance,
 * getImei, isPad and show all go through mInstance, so they work only after onCreate has run. The
 * two order helpers turn display labels into lowercase request keys and fall back to "all".
 */
package com.velmeza.le;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.velmeza.le.model.User;
import com.velmeza.le.util.CrashHandler;
import com.velmeza.le.util.Utils;

import java.util.HashMap;

/**
 * 全局变量
 * */
public class AppContext extends Application {
	/**
	 * 目录
	 * */
	public static String LocalFilePath = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/" + AppContext.class.getPackage().getName() + "/";

	// 缓存文件
	public static String CacheFilePath;
	public static String VoiceCachePath;

	// 录音路径
	public static String AudioName = "";

	public static long dt;
	public static boolean isAppForeground;
	public static String jpuhid;

	public static HashMap<String, User> hashUserhead;

	/** 提示 */
	public final static String TOAST = "网络不可用，请检查网络！";

	/**
	 * Set to the running Application in onCreate; each static helper below that needs a Context
	 * reads it from here.
	 */
	private static AppContext mInstance = null;

	/** bitmap本地缓存 */
	public static Bitmap bitmap = null;

	/** 服务的url：测试、正式 */
	public static String baseUrl = "";

	/**
	 * Seven colours built from RGB components; radarcolors holds eight and newradarcolors ten,
	 * parsed from hex strings.
	 */
	public static int[] colors = { Color.rgb(0x5b, 0xb6, 0xfd),
			Color.rgb(0xff, 0xbb, 0x2a), Color.rgb(0xff, 0x61, 0x5e),
			Color.rgb(0x8c, 0xba, 0x00), Color.rgb(0xcc, 0x7a, 0xcf),
			Color.rgb(0x83, 0xa6, 0xfe), Color.rgb(0xfd, 0x81, 0xb3) };
	public static int[] radarcolors = { Color.parseColor("#ee0808"),
			Color.parseColor("#ef420c"), Color.parseColor("#ed6f1b"),
			Color.parseColor("#f78b17"), Color.parseColor("#3aa608"),
			Color.parseColor("#00b00c"), Color.parseColor("#128df5"),
			Color.parseColor("#20bbf5") };
	public static int[] newradarcolors = { Color.parseColor("#ec4732"),
			Color.parseColor("#f44029"), Color.parseColor("#f15e0e"),
			Color.parseColor("#f7741f"), Color.parseColor("#f08d00"),
			Color.parseColor("#f1a112"), Color.parseColor("#24b0b6"),
			Color.parseColor("#2ed0a8"), Color.parseColor("#128df5"),
			Color.parseColor("#20bbf5") };

	public static int radarcolor = Color.parseColor("#139692");
	public static int pentagoncolor = Color.WHITE;
	public static int padpentagoncolor = Color.parseColor("#FF3f9fe0");

	/**
	 * Default platform id, replaced in onCreate when the stored user carries one.
	 */
	public static String pid = "4";

	public static User user = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// 初始化缓存文件目录
		CacheFilePath = getCacheDir().getAbsolutePath();
		VoiceCachePath = getCacheDir().getAbsolutePath();
		// 创建错误日志文件
		@SuppressWarnings("unused")
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 设置全局录音路径
		AudioName = CacheFilePath + "/" + "order.au";

		long time = System.currentTimeMillis();
		Log.i("time", time + "");

		mInstance = this;

		// Reads the saved user through Utils; a null result leaves user null and pid at its
		// default.
		user = Utils.getUserInfo(this);

		if (user != null && user.getPlatformid() != null) {
			pid = user.getPlatformid();
		}

		// Server type 0 takes the first branch and any other value takes the else branch.
		int stype = Utils.getServerType(getApplicationContext());
		if (stype == 0)
			baseUrl = "http://203.0.113.10:8081/";
		else
			baseUrl = "http://203.0.113.10:8081/";

	}

	/**
	 * Returns null until onCreate has run.
	 */
	public static AppContext getInstance() {
		return mInstance;
	}

	public static String getImei() {
		TelephonyManager tm = (TelephonyManager) getInstance()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId can return null, for example on a device without telephony; the null is
		// logged as the text "null" and passed on to the caller.
		String imei = tm.getDeviceId();
		if (imei != null)
			Log.e("imei", imei);
		else
			Log.e("imei", "null");
		return imei;
	}

	/**
	 * Returns false on every call.
	 */
	public static boolean isPad() {
		WindowManager wm = (WindowManager) getInstance().getSystemService(
				Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		@SuppressWarnings("deprecation")
		float screenWidth = display.getWidth();
		@SuppressWarnings("deprecation")
		float screenHeight = display.getHeight();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		@SuppressWarnings("unused")
		double screenInches = Math.sqrt(x + y);// 屏幕尺寸
		return false;
	}

	// 显示Toast消息
	public static void show(String strContent) {
		// Uses the application instance as context, so it works from anywhere after onCreate, but
		// like any Toast it must be called on a thread with a Looper, normally the UI thread.
		Toast.makeText(mInstance, strContent, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Maps a teacher sort label to its request key by exact match, e.g. "教学效果" gives
	 * "teachingeffect"; null or any unmatched label gives "all".
	 */
	public static String getTeacherOrder(String content) {
		if ("TSERI".equals(content))
			return "tseri";
		else if ("教师活跃度".equals(content))
			return "teacherlearnactivity";
		else if ("教学效果".equals(content))
			return "teachingeffect";
		else if ("教师联通度".equals(content))
			return "teacherconnectivity";
		else
			return "all";
	}

	/**
	 * Same scheme for course labels, e.g. "满意度" gives "coursesatisfaction"; null or unmatched
	 * input gives "all".
	 */
	public static String getClassOrder(String content) {
		if ("CSERI".equals(content))
			return "cseri";
		else if ("学习热度".equals(content))
			return "courselearnactivity";
		else if ("学习效果".equals(content))
			return "learningeffect";
		else if ("满意度".equals(content))
			return "coursesatisfaction";
		else
			return "all";
	}

}
