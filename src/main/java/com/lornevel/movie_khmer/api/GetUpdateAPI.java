package com.lornevel.movie_khmer.api;

import android.app.Activity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lornevel.movie_khmer.utils.DebugUtil;

import org.json.JSONObject;

/**
 * Fetches JSON from the server through a Volley queue.
 */
public class GetUpdateAPI {

	private final RequestQueue requestQueue;

	public GetUpdateAPI(Activity activity) {
		// The application context keeps the queue from holding the activity. Each instance starts
		// its own queue.
		requestQueue = Volley.newRequestQueue(activity.getApplicationContext());
	}

	/**
	 * GETs url as a JSON object; on the main thread the listener gets it, or null when the request
	 * fails.
	 */
	public void mRequestJSONObject(String url, final Response.Listener<JSONObject> listener) {
		// The null request body makes this a plain GET.
		requestQueue.add(new JsonObjectRequest(Request.Method.GET, url, null, listener, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				DebugUtil.logInfo(new Exception(), "test onErrorResponse=" + error);
				// Failures reach the same listener as null, so the listener must check for null
				// before reading the response.
				listener.onResponse(null);
			}
		}));
	}
}
