/*
 * Uploads a local file's bytes in a background AsyncTask and reports success or failure to a
 * callback on the UI thread. fileUpload stores the path, type and callback in fields, then starts
 * the task. The task reads the whole file, posts it to the server's upload URL with the current
 * user's code and the type as query parameters, and parses the JSON reply. Because these fields
 * are shared, a second fileUpload call can overwrite them while an earlier task still runs.
 */
package com.velmeza.le.base;

import android.os.AsyncTask;
import android.util.Log;

import com.velmeza.le.AppContext;
import com.velmeza.le.util.HttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUploadService {
    ServiceCallback mCallback;
    String mFileName;
    int mFiletype;

    String filecode = "";
    File file;

    /**
     * 文件上传业务
     * 
     * @param filen
     *            文件名
     * @param fType
     *            类型
     * @param callback
     *            响应
     */
    public void fileUpload(String filen, int fType, ServiceCallback callback) {
	mCallback = callback;
	mFileName = filen;
	mFiletype = fType;
	new UploadFileTask().execute();
    }

    /**
     * Reads the whole file into memory in 1000-byte chunks; returns null for a null file or on any
     * IOException, such as a missing file.
     */
    public static byte[] getBytesFromFile(File f) {
	if (f == null) {
	    return null;
	}
	try {
	    FileInputStream stream = new FileInputStream(f);
	    ByteArrayOutputStream out = new ByteArrayOutputStream(1000);
	    byte[] b = new byte[1000];
	    int n;
	    while ((n = stream.read(b)) != -1)
		out.write(b, 0, n);
	    stream.close();
	    out.close();
	    return out.toByteArray();
	} catch (IOException e) {
	}
	return null;
    }

    class UploadFileTask extends AsyncTask<String, Integer, Integer> {
	@Override
	protected Integer doInBackground(String... params) {
	    // Stays 0 unless the reply parses as JSON whose result equals "1"; parse errors, network
	    // IOExceptions and other exceptions all leave it 0.
	    int flag = 0;
	    String post_URL = AppContext.baseUrl + "/login/upload.action?";
	    post_URL += "usercode=" + AppContext.user.getUsercode()
		    + "&type=" + String.valueOf(mFiletype);
	    File file = new File(mFileName);
	    try {
		byte[] datas = getBytesFromFile(file);
		String content = HttpUtils.readContentFromPost(post_URL,
			datas);
		try {
		    JSONObject jsonBankObj = new JSONObject(content);
		    String result = jsonBankObj.getString("result");
		    if (result.equals("1")) {
			Log.e("upload", content);
			flag = 1;
		    }
		} catch (JSONException e) {
		    e.printStackTrace();
		} catch (Exception e) {
		    e.printStackTrace();
		}
	    } catch (IOException e1) {
		e1.printStackTrace();
	    }
	    return flag;
	}

	@Override
	protected void onPostExecute(Integer result) {
	    super.onPostExecute(result);
	    // Any result other than 1 reports false to the callback and also shows a toast through
	    // AppContext.
	    if (result == 1) {
		mCallback.response(true, filecode);
	    } else {
		mCallback.response(false, filecode);
		AppContext.show(AppContext.TOAST);
	    }
	}
    }
}
