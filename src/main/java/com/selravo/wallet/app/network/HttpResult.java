/*
 * Outcome of one DataSender request; status 0 and the empty body remain when no response was read.
 */
package com.selravo.wallet.app.network;

public class HttpResult {
	public int statusCode = 0;
	public String body = "";
}
