/*
 * Background thread that posts the account id, DeviceInfo.deviceId and verifying code as a form to
 * the online_callback endpoint through a new DataSender. The returned HttpResult is discarded, so
 * the caller never learns the server's answer. Only exceptions that escape request building or
 * sending are logged, under the ServerRequests tag.
 */
package com.selravo.wallet.app.network;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.selravo.wallet.app.Account;
import com.selravo.wallet.app.logging.DeviceInfo;
import com.selravo.wallet.app.logging.Logger;

final class OnlineCallbackThread extends Thread {
    final Account account;

    OnlineCallbackThread(String threadName, Account account) {
        super(threadName);
        this.account = account;
    }

    @Override
    public void run() {
        // No Runnable was given to the constructor, so Thread.run does nothing here.
        super.run();
        try {

            DataSender httpClient = new DataSender();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("id", account.getId()));
            params.add(new BasicNameValuePair("device_id", DeviceInfo.deviceId));
            params.add(new BasicNameValuePair("verifying_code", account.getVerifyingCode()));
            httpClient.send(DataSender.HttpMethod.POST, "https://api.rewards.example:443/online_callback", params, null);
        } catch (Exception e) {
            Logger.errorWithException("ServerRequests", "exception", e);
        }
    }
}
