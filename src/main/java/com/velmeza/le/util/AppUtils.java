/*
 * Reads the app's version name, package name and version code from the PackageManager of the
 * AppContext instance, and the device model, Android release and SDK level from Build. Lookup
 * failures are swallowed: the two name getters then return "" and the code getter returns "1".
 */
package com.velmeza.le.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.velmeza.le.AppContext;

public class AppUtils {
	public static String getPackageVersion(){
		String pinfo = "";
		try {
			PackageManager pm = AppContext.getInstance().getPackageManager();
			PackageInfo packageinfo = pm.getPackageInfo(AppContext.getInstance().getPackageName(), 0);

			pinfo = packageinfo.versionName;
		} catch (Exception e) {

		}
		return pinfo;
	}
	
	public static String getPackageName(){
		String pack = "";
		try {
			PackageManager pm = AppContext.getInstance().getPackageManager();
			PackageInfo packageinfo = pm.getPackageInfo(AppContext.getInstance().getPackageName(), 0);

			// Read back from the PackageInfo that was looked up by AppContext's own package name,
			// so on success it is that same name.
			pack = packageinfo.packageName;
		} catch (Exception e) {

		}
		return pack;
	}
	
	/**
	 * Returns the app's versionCode, or "1" when the package lookup throws.
	 */
	public static String getPackageCode(){
		String pinfo = "1";
		try {
			PackageManager pm = AppContext.getInstance().getPackageManager();
			PackageInfo packageinfo = pm.getPackageInfo(AppContext.getInstance().getPackageName(), 0);

			pinfo = String.valueOf(packageinfo.versionCode);
		} catch (Exception e) {

		}
		return pinfo;
	}
	
	public static String getModel(){
		String pinfo = Build.MODEL;
		return pinfo;
	}
	
	public static String getReleaseVersion(){
		String pinfo = Build.VERSION.RELEASE;
		return pinfo;
	}
	
	public static int getSdkVersion(){
		int pinfo = Build.VERSION.SDK_INT;
		return pinfo;
	}
}
