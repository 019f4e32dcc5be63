/*
 * Reports a click on an offer from a background thread. run posts the account id, verifying code,
 * offer id and DeviceInfo.deviceId as a form to the set_click_counter endpoint through a new
 * DataSender. A 200 response is parsed as JSON, and a non-zero status is treated as an error. Any
 * other HTTP status, including 0 when no response arrived, goes straight to
 * ServerRequests.handleErrorResponse with the stored context. The Account object is shared with
 * the caller, and this thread may set its blocked flag.
 */
package com.selravo.wallet.app.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.selravo.wallet.app.Account;
import com.selravo.wallet.app.logging.DeviceInfo;
import com.selravo.wallet.app.logging.Logger;

final class ClickCounterThread extends Thread {
    final Account account;
    final long offerId;
    final Context context;

    ClickCounterThread(String threadName, Account account, long offerId, Context context) {
        super(threadName);
        this.account = account;
        this.offerId = offerId;
        this.context = context;
    }

    @Override
    public void run() {
        // The thread was built with a name and no Runnable, so Thread.run does nothing here.
        super.run();
        try {

            DataSender httpClient = new DataSender();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("id", account.getId()));
            params.add(new BasicNameValuePair("verifying_code", account.getVerifyingCode()));
            params.add(new BasicNameValuePair("offer_id", offerId + ""));
            params.add(new BasicNameValuePair("device_id", DeviceInfo.deviceId));
            HttpResult result = httpClient.send(DataSender.HttpMethod.POST, "https://api.rewards.example:443/set_click_counter", params, null);
            if (result.statusCode == 200) {
                JSONObject response = new JSONObject(result.body);
                int success = response.getInt("status");
                if (success != 0) {
                    // Status 30 flags the account as blocked before the usual error handling.
                    if (success == 30) {
                        account.blocked = true;
                    }
                    ServerRequests.handleErrorResponse(result, context);
                }
            } else {
                ServerRequests.handleErrorResponse(result, context);
            }
        } catch (Exception e) {
            // JSON failures end here and are only logged. Examples are a body that is not an
            // object, or one that lacks the status field.
            Logger.errorWithException("ServerRequests", "exception", e);
        }
    }
}
