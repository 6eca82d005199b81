/*
 * Each loadImg call records the URL a view now wants and queues an ImageRequest on the shared
 * queue. When the bitmap arrives, it is set only if the view still wants that same URL.
 */
package com.velmeza.le.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads network images into ImageViews with Volley. A null or empty URL leaves the view as it is.
 */
public class VolleyLoadImg {
	// One queue serves every loader: a loader is made per screen, header or list, and a queue of
	// its own each would start threads that nothing stops.
	private static RequestQueue queue;
	// The URL each view waits for, so a late reply never overwrites a newer image (recycled rows).
	private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();

	public VolleyLoadImg(Context context) {
		if (queue == null)
			queue = Volley.newRequestQueue(context.getApplicationContext());
	}

	public void loadImg(final ImageView view, final String url) {
		if (view == null) {
			return;
		}
		if (url == null || url.equals("")) {
			// Clearing the entry also drops any reply still in flight for this view, since its URL
			// never equals null.
			pending.remove(view);
			return;
		}
		pending.put(view, url);
		queue.add(new ImageRequest(url, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				if (url.equals(pending.get(view))) {
					view.setImageBitmap(bitmap);
				}
			}
		}, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.RGB_565, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A failed load is only printed and leaves the view unchanged.
				System.out.println("VolleyError err:" + error);
			}
		}));
	}
}
