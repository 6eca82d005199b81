/*
 * Keeps app state in the private SharedPreferences file "le", one key per value. The user and the
 * platform summary are stored as Gson JSON, the server type as an int, and the search history as
 * one string. The object readers never return null, because a missing key yields null JSON and so
 * an empty object. The remaining methods are small helpers for e-mail checks, URL coding, dp-to-px
 * conversion and hiding the keyboard.
 */
package com.velmeza.le.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.velmeza.le.model.PlatformInfo;
import com.velmeza.le.model.User;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Local storage of the app: the logged-in user and the chosen server, in SharedPreferences.
 */
public class Utils {
	private static final String PREFS = "le";
	private static final String USER = "user";
	private static final String SERVER_TYPE = "servertype";
	private static final String MAIN_INFO = "maininfo";
	private static final String HISTORY = "history";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** The stored user; an empty User when none is stored, never null. */
	public static User getUserInfo(Context context) {
		User user = GsonUtils.fromJson(prefs(context).getString(USER, null), User.class);
		return user == null ? new User() : user;
	}

	/** Stores the user; storing an empty User logs out. */
	public static void saveUserInfo(Context context, User user) {
		// apply writes to disk in the background, but the new value is visible to getUserInfo at
		// once.
		prefs(context).edit().putString(USER, new Gson().toJson(user)).apply();
	}

	/** 0 = test server, anything else = the formal one. */
	public static int getServerType(Context context) {
		// When nothing is stored, the result is 1, the formal server.
		return prefs(context).getInt(SERVER_TYPE, 1);
	}

	public static void saveServerType(Context context, int type) {
		prefs(context).edit().putInt(SERVER_TYPE, type).apply();
	}

	/** The last platform summary saved; an empty PlatformInfo when none, never null. */
	public static PlatformInfo getMainInfo(Context context) {
		PlatformInfo info = GsonUtils.fromJson(prefs(context).getString(MAIN_INFO, null), PlatformInfo.class);
		return info == null ? new PlatformInfo() : info;
	}

	public static void saveMainInfo(Context context, PlatformInfo info) {
		prefs(context).edit().putString(MAIN_INFO, new Gson().toJson(info)).apply();
	}

	/** Search history, comma-joined, newest first; "" when empty. */
	public static String getHisInfo(Context context) {
		return prefs(context).getString(HISTORY, "");
	}

	public static void saveHisInfo(Context context, String info) {
		prefs(context).edit().putString(HISTORY, info).apply();
	}

	public static boolean isEmail(String text) {
		return text != null && text.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/** URL-encodes a query value (UTF-8). */
	public static String Encode(String text) {
		try {
			// URLEncoder turns a space into "+" and non-ASCII text into UTF-8 percent escapes.
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	public static String Decode(String text) {
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// which gives 5 rather than 4.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static void hideInputMethod(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// The view only supplies its window token, so any attached view in the same window
			// works.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
