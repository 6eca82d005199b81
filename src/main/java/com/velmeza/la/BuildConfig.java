package com.velmeza.la;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
