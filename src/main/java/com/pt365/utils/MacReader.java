package com.pt365.utils;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

/** The device's Wi-Fi MAC address, "" when the system does not give it. */
public class MacReader {

	private final Context context;

	public MacReader(Context context) {
		this.context = context;
	}

	public String readMac() {
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!"wlan0".equalsIgnoreCase(nif.getName())) {
					continue;
				}
				byte[] mac = nif.getHardwareAddress();
				if (mac == null) {
					return "";
				}
				StringBuilder sb = new StringBuilder();
				for (byte b : mac) {
					if (sb.length() > 0) {
						sb.append(':');
					}
					sb.append(String.format("%02X", b));
				}
				return sb.toString();
			}
		} catch (Exception ignored) {
			// no interface list on this device
		}
		return "";
	}
}
