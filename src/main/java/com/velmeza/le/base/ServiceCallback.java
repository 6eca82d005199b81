/*
 * Declares one callback taking a response flag and a result object.
 */
package com.velmeza.le.base;

public interface ServiceCallback {
	public abstract void response(boolean isResponed , Object ret);
}
