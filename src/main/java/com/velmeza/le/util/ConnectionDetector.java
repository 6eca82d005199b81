/*
 * Finds the device's IPv4 address by walking every network interface and every address on each
 * one. It returns the first address that is IPv4 and not loopback, so interface order decides
 * which address wins when there are several.
 */
package com.velmeza.le.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class ConnectionDetector {

	/** The device's first non-loopback IPv4 address as text, or null if it has none. */
	public static String GetHostIp() {
		try {
			Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
			while (nis != null && nis.hasMoreElements()) {
				Enumeration<InetAddress> addrs = nis.nextElement().getInetAddresses();
				while (addrs.hasMoreElements()) {
					InetAddress a = addrs.nextElement();
					if (!a.isLoopbackAddress() && a instanceof Inet4Address) {
						return a.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			// A failure while listing interfaces is only printed, and the method falls through to
			// null.
			e.printStackTrace();
		}
		return null;
	}
}
