/*
 * Wraps one shared Gson instance: fromJson maps JSON text to a single object, and json2List maps a
 * JSON array to a fresh ArrayList.
 */
package com.velmeza.le.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson in one place: an object from JSON, and a list from a JSON array.
 */
public class GsonUtils {
	private static final Gson gson = new Gson();

	public static <T> T fromJson(String json, Class<T> cls) {
		// Gson returns null for a null string, which Utils relies on to detect a value that was
		// never stored.
		return gson.fromJson(json, cls);
	}

	/** The list is a mutable ArrayList; callers add to it. */
	@SuppressWarnings("unchecked")
	public static <T> T json2List(String json, TypeToken<T> type) {
		List<Object> list = gson.fromJson(json, type.getType());
		// A null parse becomes an empty list; the unchecked cast means T must be a List type.
		return (T) (list == null ? new ArrayList<Object>() : new ArrayList<Object>(list));
	}
}
