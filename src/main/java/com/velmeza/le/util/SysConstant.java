/*
 * Holds fixed server base URLs in PARAM and a service path in SERVICE as interface constants.
 */
package com.velmeza.le.util;

public interface SysConstant {
	public static interface PARAM{
        public final static String BASEURL = "http://203.0.113.10:8081/";
        public final static String NORMALURL = "http://203.0.113.10:8081/";
	}
	
	public static interface SERVICE{
		public static final String ONLINE= "/SubmitLogin";
	}
}
