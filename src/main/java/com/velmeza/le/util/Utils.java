package com.velmeza.le.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.velmeza.le.model.User;

/**
 * Local storage of the app: the logged-in user and the chosen server, in SharedPreferences.
 */
public class Utils {
	private static final String PREFS = "le";
	private static final String USER = "user";
	private static final String SERVER_TYPE = "servertype";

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
		prefs(context).edit().putString(USER, new Gson().toJson(user)).apply();
	}

	/** 0 = test server, anything else = the formal one. */
	public static int getServerType(Context context) {
		return prefs(context).getInt(SERVER_TYPE, 1);
	}

	public static void saveServerType(Context context, int type) {
		prefs(context).edit().putInt(SERVER_TYPE, type).apply();
	}
}
