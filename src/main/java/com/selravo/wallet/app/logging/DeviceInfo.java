/*
 * Static identifiers that stay null until assigned; the network threads send deviceId with their
 * requests.
 */
package com.selravo.wallet.app.logging;

public class DeviceInfo {
    public static String deviceId = null;
    public static String pushId = null;
}
