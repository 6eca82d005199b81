/*
 * Sends asynchronous HTTP GET and POST requests through one shared AsyncHttpClient and hands
 * responses to the caller's handler. The get and post methods that take a relative path prefix it
 * with BASE_URL, while normalGet, normalPost and the entity post use the URL as given. BASE_URL,
 * PLATE_URL and DOWNLOAD_URL are set once in the static block from the IP and port constants.
 */
package com.velmeza.le.util;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.velmeza.le.AppContext;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

public class HttpRestClient {

    public static String BASE_URL;
    public static String PLATE_URL;
    public static String DOWNLOAD_URL;
    public static final String IP="";
    public static final String PORT="8011";
    public static final String UPDATEIP="";
    public static final String UPDATEPORT="80";

    static {
        BASE_URL = "http://" + IP + ":" + PORT;
        DOWNLOAD_URL = "http://" + UPDATEIP + ":" + UPDATEPORT ;
        PLATE_URL =  "http://" + IP + ":8011";
    }

    private static AsyncHttpClient client = new AsyncHttpClient();
    public static void get(Context context, String url, RequestParams params, AsyncHttpResponseHandler responstHandler) {

        Log.e("url", getAbsoluteUrl(context, url)+"?"+params.toString());
        // The 10000 ms timeout is set on the shared client, so it stays in effect for every later
        // request, including those sent through the other methods.
        client.setTimeout(10000);
        client.get(getAbsoluteUrl(context, url), params, responstHandler);
    }

    /**
     * Sends three fixed headers: an empty key, the device IMEI from AppContext and the host IP
     * from ConnectionDetector.
     */
    public static void get(Context context, String url, RequestParams params, Header[] headers, AsyncHttpResponseHandler responseHandler) {
        Header headerkey = new BasicHeader("key", "");
        Header headerimei = new BasicHeader("imei", AppContext.getImei());
        Header headerip = new BasicHeader("ip", ConnectionDetector.GetHostIp());
        Header[] headers1 = new Header[] { headerkey, headerimei, headerip };
        client.get(context, getAbsoluteUrl(context, url), headers1, params, responseHandler);
    }

    public static void post(Context context,String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {

        Log.e("url", getAbsoluteUrl(context, url)+"?"+params.toString());
        client.post(getAbsoluteUrl(context, url), params, responseHandler);
    }
    public static void normalPost(Context context,String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {

        client.post(url, params, responseHandler);
    }


    public static void normalGet(Context context,String url,RequestParams params, AsyncHttpResponseHandler responstHandler) {

        Log.e("url", url+"?"+params.toString());
        client.get(url, params, responstHandler);
    }

    public static void post(Context context, String url, HttpEntity entity, String contentType, AsyncHttpResponseHandler responseHandler) {

        client.post(context, url, entity, contentType, responseHandler);

    }

    /**
     * This is plain concatenation with no separator, so relativeUrl must start with "/":
     * "/SubmitLogin" yields BASE_URL + "/SubmitLogin".
     */
    private static String getAbsoluteUrl(Context context, String relativeUrl) {

        return BASE_URL + relativeUrl;
    }
}
