package com.selravo.wallet.app.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.selravo.wallet.app.Account;
import com.selravo.wallet.app.CApplication;
import com.selravo.wallet.app.R;
import com.selravo.wallet.app.items.OwnOfferItem;
import com.selravo.wallet.app.items.PrioritizedItem;
import com.selravo.wallet.app.items.TimedList;
import com.selravo.wallet.app.logging.DeviceInfo;
import com.selravo.wallet.app.logging.Logger;
import com.selravo.wallet.app.offers.OffersManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static, blocking wrappers around the rewards API. Each builds its own DataSender and reads a
 * JSON body with an integer "status", where 0 means success. Most calls send id, verifying_code
 * and device_id. Status 30 sets account.blocked on every path that checks for it.
 */
public class ServerRequests {

    // When set, some requests return canned responses instead of calling the server
    private static boolean mockMode = false;

    /**
     * Registers the account and stores the returned id and verifying code. It broadcasts
     * "registered_user" on success and "registration_failed" on every failure path, and returns
     * the same outcome.
     */
    public static boolean registerUser(final Account account, final Context context, final String gcmId) {
        boolean result = true;
        Logger.debug("ServerRequests", "registerUser");

        try {
            DataSender dataSender = new DataSender();

            List<NameValuePair> params = new ArrayList<>();

            params.add(new BasicNameValuePair("device_model", Build.MODEL));
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                params.add(new BasicNameValuePair("current_app_version", pi.versionName));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // Account type is sent as 0 by default, 1 for FACEBOOK and 2 for GOOGLE. A null type
            // throws and is reported as a failed registration.
            int accountType = 0;
            if (account.getType().equals(Account.AccountType.FACEBOOK)) {
                accountType = 1;
            }
            if (account.getType().equals(Account.AccountType.GOOGLE)) {
                accountType = 2;
            }

            params.add(new BasicNameValuePair("type", String.valueOf(accountType)));
            params.add(new BasicNameValuePair("push_id", gcmId));
            params.add(new BasicNameValuePair("device_os", String.valueOf(1)));
            String android_id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            params.add(new BasicNameValuePair("device_id", android_id));
            params.add(new BasicNameValuePair("social_access_token", account.getAuthToken()));

            params.add(new BasicNameValuePair("manufacturer", Build.MANUFACTURER));
            params.add(new BasicNameValuePair("device_model", Build.MODEL));

            HttpResult httpResult;
            // Returns a canned successful registration without a network call.
            if (mockMode) {
                httpResult = new HttpResult();
                httpResult.statusCode = 200;
                httpResult.body = "{\"status\":0,\"data\":{\"id\":\"123456\",\"verifying_code\":\"213sd54d36f534\",\"total_credits\":\"0\"}}";

            } else {
                httpResult = dataSender.send(DataSender.HttpMethod.POST, "https://api.rewardsapp.example:443/user_registration", params, null);
            }
            // Only 200 counts; any other code, including other 2xx, fails. The error broadcast and
            // registration_failed are both sent.
            if (httpResult.statusCode != 200) {
                handleErrorResponse(httpResult, context);
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("registration_failed"));
                return false;
            }
            JSONObject jsonResponse = new JSONObject(httpResult.body);

            // A 200 reply can still fail; any non-zero status is handled like an HTTP error.
            if (jsonResponse.getInt("status") != 0) {
                handleErrorResponse(httpResult, context);
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("registration_failed"));
                return false;
            }
            JSONObject data = jsonResponse.getJSONObject("data");

            String accountId = data.getString("id");
            if (accountId == null) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("registration_failed"));
                return false;
            }
            // Id and code are set and saved only after both checks pass, so a failed registration
            // never persists partial credentials.
            account.withId(accountId);
            account.setVerifyingCode(data.getString("verifying_code"));

            account.save();


        } catch (Exception ex) {
            // Any exception, including a malformed body or missing key, ends as a failed
            // registration with a broadcast.
            result = false;
            Logger.errorWithException("ServerRequests", "exception", ex);
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("registration_failed"));
            return result;
        }
        // Sent only after account.save() has completed.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("registered_user"));
        return result;
    }

    /**
     * Fetches the account settings and copies them onto the account. It also updates the static
     * sponsor flags in OffersManager and may post the update and daily reward tasks. The context
     * must be an Activity for runOnUiThread.
     */
    public static boolean getUserAccountSettings(final Account account, final Activity context) {
        boolean result = false;
        Logger.debug("ServerRequests", "getUserAccountSettings");

        try {
            DataSender dataSender = new DataSender();

            List<NameValuePair> params = new ArrayList<>();
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                params.add(new BasicNameValuePair("current_app_version", pi.versionName));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            params.add(new BasicNameValuePair("id", account.getId()));
            params.add(new BasicNameValuePair("verifying_code", account.getVerifyingCode()));
            params.add(new BasicNameValuePair("device_id", DeviceInfo.deviceId));

            HttpResult httpResult;
            if (mockMode) {
                httpResult = new HttpResult();
                httpResult.statusCode = 200;
                httpResult.body = "{\"status\":0,\"data\":{\"total_credits\":\"500000\",\"invitation_code\":\"2135436534\",\"paypal_acc\":\"user@mail.example\",\"user_name\":\"NAME\",\"user_photo_url\":\"http://graph.facebook.com/100000000000001/picture?type=large\",\"user_email\":\"user@mail.example\",\"redeem_email\":\"user@mail.example\",\"used_invitation_code\":\"false\"}}";

            } else {
                httpResult = dataSender.send(DataSender.HttpMethod.POST, "https://api.rewardsapp.example:443/get_settings", params, null);
            }
            if (httpResult.statusCode == 200) {
                JSONObject jsonResponse = new JSONObject(httpResult.body);
                int status = jsonResponse.getInt("status");
                // Status 30 is treated as success here: the data is applied in full and
                // blocked is set afterwards. handleErrorResponse is not called, so no
                // blocked toast is shown.
                if (status == 0 || status == 30) {
                    JSONObject data = jsonResponse.getJSONObject("data");

                    // org.json's getInt also accepts numeric strings, so "500000" in the body
                    // parses as 500000. getBoolean likewise accepts the strings "true" and
                    // "false".
                    account.setCreditsCount(data.getInt("total_credits"));
                    account.withInvitationCode(data.getString("invitation_code"));
                    account.withPaypalAccount(data.getString("paypal_acc"));
                    account.setName(data.getString("user_name"));
                    account.setEmail(data.getString("user_email"));
                    account.setPhotoUrl(data.getString("user_photo_url"));
                    account.setRedeemEmail(data.getString("redeem_email"));
                    account.setInvitationCodeUsed(data.getBoolean("used_invitation_code"));

                    // When a day bonus is flagged, the stored count is kept 20 below the server
                    // total. For example, total_credits 500 is stored as 480.
                    if (data.has("day_bonus") && data.getBoolean("day_bonus")) {
                        account.setCreditsCount(account.getCreditsCount() - 20);
                        // This method blocks on the network, so it cannot run on the main thread.
                        // Work that touches the UI is posted with runOnUiThread.
                        context.runOnUiThread(new DailyRewardTask(context));
                    }

                    // set_stars is read without a has() check, so a response lacking it throws
                    // here. The method then returns false, but the fields already set above stay
                    // on the account.
                    account.starsSet = data.getInt("set_stars") == 1;

                    if (data.has("fraud_check")) {
                        account.setFraudCheck(data.getInt("fraud_check") == 1);
                    }

                    if (data.has("social_reward")) {
                        account.setSocialRewardEnabled(data.getInt("social_reward") == 1);
                    }

                    if (data.has("gift_card_reward")) {
                        account.setGiftCardRewardEnabled(data.getInt("gift_card_reward") == 1);
                    }

                    if (data.has("referrals")) {
                        account.setReferrals(data.getInt("referrals"));
                    }

                    if (data.has("total_reward")) {
                        account.setTotalReward(data.getInt("total_reward"));
                    }

                    if (data.has("need_update")) {
                        if (data.getInt("need_update") == 1) {
                            context.runOnUiThread(new UpdateAppTask(context, account));
                        }
                    }

                    // These flags are static fields, so they outlive this call. A response without
                    // "sponsors" leaves the previous values in place. Keys "1" to "3" and "5" to
                    // "8" are required; any one missing throws and ends the call with false.
                    if(data.has("sponsors")) {
                        JSONObject sponsorsJson = data.getJSONObject("sponsors");
                        OffersManager.fyberEnabled = sponsorsJson.getInt("1") == 1;
                        OffersManager.trialPayEnabled = sponsorsJson.getInt("2") == 1;
                        OffersManager.aarkiEnabled = sponsorsJson.getInt("3") == 1;
                        OffersManager.tokenAdsEnabled = sponsorsJson.getInt("5") == 1;
                        OffersManager.adColonyEnabled = sponsorsJson.getInt("6") == 1;
                        OffersManager.vungleEnabled = sponsorsJson.getInt("7") == 1;
                        OffersManager.ourSponsorEnabled = sponsorsJson.getInt("8") == 1;
                        // Keys "9" and "10" are optional, and their flags keep their old values
                        // when absent.
                        if (sponsorsJson.has("9")) {
                            OffersManager.supersonicEnabled = sponsorsJson.getInt("9") == 1;
                        }
                        if (sponsorsJson.has("10")) {
                            OffersManager.personaEnabled = sponsorsJson.getInt("10") == 1;
                        }

                    }

                    // Set last, so blocked is raised only after all data above has been
                    // applied.
                    if (status == 30) {
                        account.blocked = true;
                    }
                    result = true;

                } else {
                    handleErrorResponse(httpResult, context);
                }

            } else {
                handleErrorResponse(httpResult, context);
            }

        } catch (Exception ex) {
            result = false;
            Logger.errorWithException("ServerRequests", "exception", ex);
        }
        return result;

    }

    /**
     * Builds the own-offer list and drops offers whose package is already installed. It may append
     * a rate-the-app item. On any failure it returns the items gathered so far, possibly none.
     */
    public static List<OwnOfferItem> getOwnOffers(final Account account, final Activity context) {
        Logger.debug("ServerRequests", "getOwnOffers");

        List<OwnOfferItem> result = new ArrayList<>();
        try {
            DataSender dataSender = new DataSender();

            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("id", account.getId()));
            params.add(new BasicNameValuePair("verifying_code", account.getVerifyingCode()));
            params.add(new BasicNameValuePair("device_id", DeviceInfo.deviceId));

            HttpResult httpResult;
            if (mockMode) {
                httpResult = new HttpResult();
                httpResult.statusCode = 200;
                httpResult.body = "{\"status\":0,\"data\":{\"total_credits\":\"500000\",\"invitation_code\":\"2135436534\",\"paypal_acc\":\"user@mail.example\",\"user_name\":\"NAME\",\"user_photo_url\":\"http://graph.facebook.com/100000000000001/picture?type=large\",\"user_email\":\"user@mail.example\",\"redeem_email\":\"user@mail.example\",\"used_invitation_code\":\"false\"}}";

            } else {
                httpResult = dataSender.send(DataSender.HttpMethod.POST, "https://api.rewardsapp.example:443/get_own_offers", params, null);
            }
            if (httpResult.statusCode == 200) {
                JSONObject jsonResponse = new JSONObject(httpResult.body);
                int status = jsonResponse.getInt("status");
                if (status == 0) {
                    JSONArray data = jsonResponse.getJSONArray("data");

                    // Fetched once per call and scanned for every offer, so the cost grows with
                    // offers times installed apps.
                    List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);

                    for (int i = 0; i < data.length(); i++) {
                        JSONObject d = data.getJSONObject(i);
                        OwnOfferItem item = new OwnOfferItem();
                        item.setId(d.getInt("offer_id"));
                        item.setOwnerId(account.getId());
                        item.setOwnerVerCode(account.getVerifyingCode());
                        item.imageUrl = d.getString("img_url");
                        if (item.imageUrl != null && item.imageUrl.startsWith("//")) {
                            item.imageUrl = "http:" + item.imageUrl;
                        }
                        item.apkUrl = d.getString("apk_url");
                        item.title = d.getString("title");
                        item.countLeft = d.getInt("count_left");
                        item.costCredits = d.getInt("credits");
                        item.description = d.getString("description");
                        item.descAlert = d.getString("description_alert");
                        item.setPackageName(d.getString("package"));
                        item.setType(d.getInt("type"));
                        // Offers for apps that are already installed are not shown
                        boolean skipRate = false;
                        for (ApplicationInfo applicationInfo : packages) {
                            String existPackage = applicationInfo.packageName;
                            if (existPackage.equals(item.getPackageName())) {
                                skipRate = true;
                            }
                        }
                        if (!skipRate) {
                            result.add(item);
                        }
                    }
                    // starsSet comes from set_stars in getUserAccountSettings. The rate item is
                    // added only while it is false, and it has no offer id set.
                    if (!account.starsSet) {
                        OwnOfferItem item = new OwnOfferItem();

                        item.setOwnerId(account.getId());
                        item.setOwnerVerCode(account.getVerifyingCode());
                        item.imageUrl = "icon";
                        item.apkUrl = "https://play.google.com/store/apps/details?id=com.selravo.wallet.app";
                        item.title = "Rate 5 Stars our App";
                        item.countLeft = 342;
                        item.costCredits = 10;
                        item.description = "If you like our App, please rate us 5 stars in Play Market.";
                        item.descAlert = "Like Wild Wallet? Please rate us 5 stars in Play Market.";
                        item.setPackageName("com.selravo.wallet.appp");
                        result.add(item);
                    }

                } else {
                    handleErrorResponse(httpResult, context);
                }

            } else {
                handleErrorResponse(httpResult, context);
            }

        } catch (Exception ex) {
            // An exception partway through the loop returns the offers already added.
            Logger.errorWithException("ServerRequests", "exception", ex);
        }
        return result;
    }


    /**
     * Returns the reward_amount granted, or 0 on any failure or non-zero status.
     */
    public static int setStars(final Account account, final Context context, final OwnOfferItem item) {
        Logger.debug("ServerRequests", "setStars");
        int credits = 0;

        try {
            DataSender dataSender = new DataSender();
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("id", account.getId()));
            params.add(new BasicNameValuePair("verifying_code", account.getVerifyingCode()));
            params.add(new BasicNameValuePair("device_id", DeviceInfo.deviceId));

            HttpResult httpResult = dataSender.send(DataSender.HttpMethod.POST, "https://api.rewardsapp.example:443/set_stars", params, null);
            if (httpResult.statusCode == 200) {
                JSONObject jsonResponse = new JSONObject(httpResult.body);
                int status = jsonResponse.getInt("status");
                if (status == 0) {
                    JSONObject data = jsonResponse.getJSONObject("data");

                    int totalCredits = data.getInt("total_credits");
                    int rewardAmount = data.getInt("reward_amount");
                    if (rewardAmount != 0) credits = rewardAmount;
                    // The stored count excludes the reward just granted. For example,
                    // total_credits 510 with reward_amount 10 stores 500, and 10 is returned.
                    account.setCreditsCount(totalCredits - rewardAmount);
                } else {
                    if (status == 30) {
                        account.blocked = true;
                    }
                    handleErrorResponse(httpResult, context);
                }
            } else {
                handleErrorResponse(httpResult, context);
            }
        } catch (Exception ex) {
            Logger.errorWithException("ServerRequests", "exception", ex);
        }
        return credits;
    }

    /**
     * Stores the payout address. The isPaypal flag decides whether it is sent as paypal_acc or
     * redeem_email. Returns true only on status 0.
     */
    public static boolean setSettings(final Account account, final Context context, final String email, boolean isPaypal) {
        boolean result = false;

        Logger.debug("ServerRequests", "setSettings");

        try {
            DataSender dataSender = new DataSender();
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("id", account.getId()));
            params.add(new BasicNameValuePair("verifying_code", account.getVerifyingCode()));
            params.add(new BasicNameValuePair("device_id", DeviceInfo.deviceId));

            // Exactly one of the two keys is sent, chosen by isPaypal.
            if (isPaypal) {
                params.add(new BasicNameValuePair("paypal_acc", email));
            } else {
                params.add(new BasicNameValuePair("redeem_email", email));
            }

            HttpResult httpResult;
            if (mockMode) {
                httpResult = new HttpResult();
                httpResult.statusCode = 200;
                httpResult.body = "{\"status\":0}";

            } else {
                httpResult = dataSender.send(DataSender.HttpMethod.POST, "https://api.rewardsapp.example:443/set_settings", params, null);
            }
            if (httpResult.statusCode == 200) {
                JSONObject jsonResponse = new JSONObject(httpResult.body);
                int status = jsonResponse.getInt("status");
                if (status == 0) {
                    result = true;
                } else {
                    if (status == 30) {
                        account.blocked = true;
                    }
                    handleErrorResponse(httpResult, context);
                }
            } else {
                handleErrorResponse(httpResult, context);
            }
        } catch (Exception ex) {
            Logger.errorWithException("ServerRequests", "exception", ex);
        }
        return result;
    }


    /**
     * Runs on its own thread and returns at once; no result reaches the caller.
     */
    public static void sendClickAsync(final Account account, final Context context, final long offerId) {
        Logger.debug("ServerRequests", "sendClickAsync");
        ClickCounterThread counterThread = new ClickCounterThread("sendClickAsync", account, offerId, context);
        counterThread.start();
    }

    /**
     * Loads credit history entries for one history type. The timestamp is sent to the server, and
     * the list carries last_timestamp from the response. Failures return an empty list with no
     * timestamp set.
     */
    public static TimedList<PrioritizedItem> getCreditHistory(final Account account, final Context context, final int historyType, final long timestamp) {
        Logger.debug("ServerRequests", "getCreditHistory");
        TimedList<PrioritizedItem> result = new TimedList<>();
        try {
            DataSender dataSender = new DataSender();
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("id", account.getId()));
            params.add(new BasicNameValuePair("history_type", String.valueOf(historyType)));
            params.add(new BasicNameValuePair("verifying_code", account.getVerifyingCode()));
            params.add(new BasicNameValuePair("timestamp", String.valueOf(timestamp)));
            params.add(new BasicNameValuePair("device_id", DeviceInfo.deviceId));

            HttpResult httpResult = dataSender.send(DataSender.HttpMethod.POST, "https://api.rewardsapp.example:443/get_credits_history", params, null);
            if (httpResult.statusCode == 200) {
                JSONObject jsonResponse = new JSONObject(httpResult.body);
                int status = jsonResponse.getInt("status");
                if (status == 0 || status == 30) {
                    // Without "data" the list stays empty and its timestamp is never set.
                    if (jsonResponse.has("data")) {
                        JSONArray array = jsonResponse.getJSONArray("data");
                        // last_timestamp is required whenever data is present. If it is absent,
                        // the call throws and returns an empty list.
                        result.setTimestamp(jsonResponse.getLong("last_timestamp"));
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject d = array.getJSONObject(i);
                            PrioritizedItem item = new PrioritizedItem();
                            // complete is true only for status 1.
                            item.amount = d.getInt("amount");
                            item.complete = d.getInt("status") == 1;
                            // Seconds to milliseconds: 1500000000 becomes 1500000000000.
                            item.time = d.getLong("timestamp") * 1000;
                            // Types with no case here still get added, with title and iconRes left
                            // at their defaults.
                            switch (d.getInt("type")) {

                                case 0: {
                                    item.title = context.getString(R.string.reward_paypal_1);
                                    item.iconRes = R.drawable.ic_paypal;
                                    break;
                                }

                                case 1: {
                                    item.title = context.getString(R.string.reward_paypal_5);
                                    item.iconRes = R.drawable.ic_paypal;
                                    break;
                                }
                                case 2: {
                                    item.title = context.getString(R.string.reward_paypal_10);
                                    item.iconRes = R.drawable.ic_paypal;
                                    break;
                                }
                                case 34: {
                                    item.title = context.getString(R.string.reward_paypal_2);
                                    item.iconRes = R.drawable.ic_paypal;
                                    break;
                                }
                                case 3: {
                                    item.title = context.getString(R.string.reward_paypal_25);
                                    item.iconRes = R.drawable.ic_paypal;
                                    break;
                                }
                                case 4: {
                                    item.title = context.getString(R.string.reward_paypal_50);
                                    item.iconRes = R.drawable.ic_paypal;
                                    break;
                                }
                                case 35: {
                                    item.title = context.getString(R.string.reward_paypal_100);
                                    item.iconRes = R.drawable.ic_paypal;
                                    break;
                                }
                                case 5: {
                                    item.title = context.getString(R.string.reward_fb_followers_100);
                                    item.iconRes = R.drawable.ic_fb_reward;
                                    break;
                                }
                                case 6: {
                                    item.title = context.getString(R.string.reward_fb_likes_100);
                                    item.iconRes = R.drawable.ic_fb_likes;
                                    break;
                                }
                                case 7: {
                                    item.title = context.getString(R.string.reward_tw_followers_100);
                                    item.iconRes = R.drawable.ic_tw_reward;
                                    break;
                                }
                                case 8: {
                                    item.title = context.getString(R.string.reward_ig_followers_100);
                                    item.iconRes = R.drawable.ic_insta;
                                    break;
                                }
                                case 9: {
                                    item.title = context.getString(R.string.reward_ig_likes_100);
                                    item.iconRes = R.drawable.ic_insta_likes;
                                    break;
                                }
                                case 10: {
                                    item.title = context.getString(R.string.offer_fyber_title);
                                    item.iconRes = R.drawable.ic_fyber;
                                    break;
                                }
                                case 11: {
                                    item.title = context.getString(R.string.offer_trial_pay_title);
                                    item.iconRes = R.drawable.ic_logo_trial_pay;
                                    break;
                                }
                                case 12: {
                                    item.title = context.getString(R.string.offer_aarki_title);
                                    item.iconRes = R.drawable.ic_logo_aarki;
                                    break;
                                }
                                case 14: {
                                    item.title = context.getString(R.string.offer_token_ads_title);
                                    item.iconRes = R.drawable.ic_logo_token_ads;
                                    break;
                                }
                                case 15: {
                                    item.title = context.getString(R.string.offer_ad_colony_title);
                                    item.iconRes = R.drawable.ic_logo_ad_colony;
                                    break;
                                }
                                case 16: {
                                    item.title = context.getString(R.string.offer_vungle_title);
                                    item.iconRes = R.drawable.ic_logo_vungle;
                                    break;
                                }
                                case 17: {
                                    item.title = context.getString(R.string.offer_our_title);
                                    item.iconRes = R.drawable.ic_wildoffers;
                                    break;
                                }
                                case 18: {
                                    item.title = context.getString(R.string.credit_history_daily_reward);
                                    item.iconRes = R.drawable.ic_wildoffers;
                                    break;
                                }
                                case 19: {
                                    // The amount is prefixed, so 50 gives "50 " followed by the
                                    // string.
                                    item.title = item.amount + " " + context.getString(R.string.credit_history_manual_credits);
                                    item.iconRes = R.drawable.ic_wildoffers;
                                    break;
                                }
                                // Both types share one label and icon.
                                case 20:
                                case 21: {
                                    item.title = context.getString(R.string.credit_history_inv_code);
                                    item.iconRes = R.drawable.ic_wildoffers;
                                    break;
                                }
                                case 22: {
                                    item.title = context.getString(R.string.offer_supersonic_title);
                                    item.iconRes = R.drawable.ic_supersonic;
                                    break;
                                }
                                case 23: {
                                    item.title = context.getString(R.string.offer_persona_title);
                                    item.iconRes = R.drawable.ic_personaly;
                                    break;
                                }
                                case 24: {
                                    item.title = context.getString(R.string.reward_steam_wallet_history_title);
                                    item.iconRes = R.drawable.steam;
                                    break;
                                }
                                case 25: {
                                    item.title = context.getString(R.string.reward_bitcoin_history_title);
                                    item.iconRes = R.drawable.bitcoin;
                                    break;
                                }
                                case 26: {
                                    item.title = context.getString(R.string.reward_g2a_history_title);
                                    item.iconRes = R.drawable.g2a;
                                    break;
                                }
                                case 27: {
                                    item.title = context.getString(R.string.reward_xbox_one_history_title);
                                    item.iconRes = R.drawable.xbox;
                                    break;
                                }
                                case 28: {
                                    item.title = context.getString(R.string.reward_xbox_month_history_title);
                                    item.iconRes = R.drawable.xbox;
                                    break;
                                }
                                case 29: {
                                    item.title = context.getString(R.string.reward_google_play_history_title);
                                    item.iconRes = R.drawable.google_play;
                                    break;
                                }
                                case 30: {
                                    item.title = context.getString(R.string.reward_itunes_history_title);
                                    item.iconRes = R.drawable.itunes;
                                    break;
                                }
                                case 31: {
                                    item.title = context.getString(R.string.reward_amazon_history_title);
                                    item.iconRes = R.drawable.amazon;
                                    break;
                                }
                                case 32: {
                                    item.title = context.getString(R.string.reward_playstation_store_history_title);
                                    item.iconRes = R.drawable.playstation;
                                    break;
                                }
                                case 33: {
                                    item.title = context.getString(R.string.reward_playstation_membership_history_title);
                                    item.iconRes = R.drawable.playstation;
                                    break;
                                }
                            }
                            result.add(item);
                        }
                    }
                } else {
                    handleErrorResponse(httpResult, context);
                }
                // Checked after the branch, so status 30 both keeps the entries and raises
                // blocked.
                if (status == 30) {
                    account.blocked = true;
                }
            } else {
                handleErrorResponse(httpResult, context);
            }
        } catch (Exception ex) {
            Logger.errorWithException("ServerRequests", "exception", ex);
        }
        return result;
    }

    /**
     * Sends a redemption request. Returns the new server total when it differs from the stored
     * count, and -1 otherwise.
     */
    public static int redeem(final Account account, final Context context, final String type, final String content) {
        Logger.debug("ServerRequests", "redeem");
        int result = -1;

        try {
            DataSender dataSender = new DataSender();
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("id", account.getId()));
            params.add(new BasicNameValuePair("verifying_code", account.getVerifyingCode()));
            params.add(new BasicNameValuePair("type", type));
            params.add(new BasicNameValuePair("content", content));
            params.add(new BasicNameValuePair("device_id", DeviceInfo.deviceId));

            HttpResult httpResult;
            if (mockMode) {
                httpResult = new HttpResult();
                httpResult.statusCode = 200;
                // The canned total is 5000 below the stored count, so it always differs and is
                // returned.
                httpResult.body = "{\"status\":0,\"data\":{\"total_credits\":\"" + (account.getCreditsCount() - 5000) + "\"}}";

            } else {
                httpResult = dataSender.send(DataSender.HttpMethod.POST, "https://api.rewardsapp.example:443/redeem", params, null);
            }
            if (httpResult.statusCode == 200) {
                JSONObject jsonResponse = new JSONObject(httpResult.body);
                int status = jsonResponse.getInt("status");
                if (status == 0) {
                    JSONObject data = jsonResponse.getJSONObject("data");
                    int totalCredits = data.getInt("total_credits");
                    // An unchanged total counts as no redemption and leaves the result at -1.
                    // Otherwise the new server total is returned.
                    if (account.getCreditsCount() != totalCredits) {
                        result = totalCredits;
                    }
                } else {
                    if (status == 30) {
                        account.blocked = true;
                    }
                    handleErrorResponse(httpResult, context);
                }
            } else {
                // The non-200 body must still be JSON. Otherwise the parse throws, -1 is returned,
                // and no error broadcast is sent.
                JSONObject jsonResponse = new JSONObject(httpResult.body);
                if (jsonResponse.has("status") && jsonResponse.getInt("status") == 30) {
                    account.blocked = true;
                }
                handleErrorResponse(httpResult, context);
            }


        } catch (Exception ex) {
            Logger.errorWithException("ServerRequests", "exception", ex);
        }
        return result;
    }

    /**
     * Reports a completed own offer and returns the credited reward_amount, or 0 on any failure.
     */
    public static int ownOfferCallback(final Account account, final Context context, final OwnOfferItem item) {
        Logger.debug("ServerRequests", "ownOfferCallback");

        int credits = 0;
        try {
            DataSender dataSender = new DataSender();
            List<NameValuePair> params = new ArrayList<>();
            // Owner id and verifying code come from the item, copied when the offer list was
            // built. The credit update, though, lands on the account argument.
            params.add(new BasicNameValuePair("id", item.getOwnerId()));
            params.add(new BasicNameValuePair("verifying_code", item.getOwnerVerCode()));
            params.add(new BasicNameValuePair("offer_id", item.getId() + ""));
            params.add(new BasicNameValuePair("device_id", DeviceInfo.deviceId));
            params.add(new BasicNameValuePair("device_model", Build.MODEL));
            params.add(new BasicNameValuePair("manufacturer", Build.MANUFACTURER));

            HttpResult httpResult = dataSender.send(DataSender.HttpMethod.POST, "https://api.rewardsapp.example:443/own_offer_callback", params, null);
            if (httpResult.statusCode == 200) {
                JSONObject jsonResponse = new JSONObject(httpResult.body);
                int status = jsonResponse.getInt("status");
                if (status == 0) {
                    JSONObject data = jsonResponse.getJSONObject("data");

                    int totalCredits = data.getInt("total_credits");
                    int rewardAmount = data.getInt("reward_amount");
                    if (rewardAmount != 0) credits = rewardAmount;
                    // Same split as setStars: total 1200 with reward 200 stores 1000 and returns
                    // 200.
                    account.setCreditsCount(totalCredits - rewardAmount);
                } else {
                    if (status == 30) {
                        account.blocked = true;
                    }
                    handleErrorResponse(httpResult, context);
                }
            } else {
                handleErrorResponse(httpResult, context);
            }

        } catch (Exception ex) {
            Logger.errorWithException("ServerRequests", "exception", ex);
        }
        return credits;
    }

    /**
     * Returns true only when a 200 body carries data.proxy == 1. Every failure returns false
     * without an error broadcast.
     */
    public static boolean checkProxyBeforeStart(Context context) {
        boolean result = false;

        Logger.debug("ServerRequests", "checkProxyBeforeStart");

        try {
            DataSender dataSender = new DataSender();

            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("device_id", DeviceInfo.deviceId));

            HttpResult httpResult;
            httpResult = dataSender.send(DataSender.HttpMethod.POST, "https://api.rewardsapp.example:443/check_proxy_before_reg", params, null);

            // The body's status is never checked; only data.proxy is read.
            if (httpResult.statusCode == 200) {
                JSONObject jsonResponse = new JSONObject(httpResult.body);
                JSONObject data = jsonResponse.getJSONObject("data");
                if (data.has("proxy")) {
                    result = data.getInt("proxy") == 1;
                }
            }
        } catch (Exception ex) {
            Logger.errorWithException("ServerRequests", "exception", ex);
        }
        return result;
    }


    /**
     * Returns data.proxy == 1 for statuses 0, 30 and 31, and false otherwise.
     */
    public static boolean trackCountry(final Account account, final Context context) {
        boolean result = false;

        Logger.debug("ServerRequests", "trackCountry");

        try {
            DataSender dataSender = new DataSender();

            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("id", account.getId()));
            params.add(new BasicNameValuePair("verifying_code", account.getVerifyingCode()));
            params.add(new BasicNameValuePair("device_id", DeviceInfo.deviceId));

            HttpResult httpResult;
            httpResult = dataSender.send(DataSender.HttpMethod.POST, "https://api.rewardsapp.example:443/tracking_country", params, null);

            if (httpResult.statusCode == 200) {
                JSONObject jsonResponse = new JSONObject(httpResult.body);
                int status = jsonResponse.getInt("status");
                // Status 31 is accepted here, so handleErrorResponse never sends its load_new_app
                // broadcast from this call.
                if (status == 0 || status == 30 || status == 31) {
                    if (status == 30) {
                        account.blocked = true;
                    }
                    JSONObject data = jsonResponse.getJSONObject("data");
                    if (data.has("proxy")) {
                        result = data.getInt("proxy") == 1;
                    }
                } else {
                    handleErrorResponse(httpResult, context);
                }
            } else {
                handleErrorResponse(httpResult, context);
            }
        } catch (Exception ex) {
            Logger.errorWithException("ServerRequests", "exception", ex);
        }
        return result;
    }

    /**
     * Starts a background thread and returns at once.
     */
    public static void callbackOnline(final Context context, final Account account) {
        Logger.debug("ServerRequests", "callbackOnline");
        OnlineCallbackThread onlineCallbackThread = new OnlineCallbackThread("callback", account);
        onlineCallbackThread.start();
    }


    /**
     * Applies an invitation code. Status 2 means an invalid code, whether the HTTP code is 200 or
     * not. It is tracked and broadcast as err_invalid_input_params with a message.
     */
    public static boolean setInvitationCode(final Account account, final Activity context, final String code) {
        boolean result = true;

        Logger.debug("ServerRequests", "setInvitationCode");

        try {
            DataSender dataSender = new DataSender();

            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("id", account.getId()));
            params.add(new BasicNameValuePair("verifying_code", account.getVerifyingCode()));
            params.add(new BasicNameValuePair("invitation_code", code));
            params.add(new BasicNameValuePair("device_id", DeviceInfo.deviceId));

            HttpResult httpResult;
            httpResult = dataSender.send(DataSender.HttpMethod.POST, "https://api.rewardsapp.example:443/set_invitation_code", params, null);
            if (httpResult.statusCode == 200) {
                JSONObject jsonResponse = new JSONObject(httpResult.body);
                int status = jsonResponse.getInt("status");
                if (status == 0) {
                    JSONObject data = jsonResponse.getJSONObject("data");
                    int totalCredits = data.getInt("total_credits");

                    // The only path that returns true. It needs status 0 and a server total that
                    // differs from the stored count, and the stored count is not updated.
                    if (account.getCreditsCount() != totalCredits) {
                        return result;
                    }
                } else if (status == 30) {
                    // Status 30 here also reaches handleErrorResponse, which shows the
                    // account-blocked toast.
                    account.blocked = true;
                    handleErrorResponse(httpResult, context);
                } else if (status == 2) {
                    // This cast requires the application object to be CApplication. A
                    // ClassCastException is caught below and nothing is broadcast.
                    Tracker mTracker = ((CApplication) context.getApplication()).getTracker(CApplication.TrackerId.APP_TRACKER);
                    mTracker.setScreenName("InvalidInvitationCode");
                    mTracker.send(new HitBuilders.AppViewBuilder().build());
                    Intent intent = new Intent("err_invalid_input_params");
                    intent.putExtra("msg", context.getString(R.string.enter_valid_inv_code));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                } else {
                    handleErrorResponse(httpResult, context);
                }
            } else {
                // Here the non-200 body must be JSON with a status. Otherwise the exception skips
                // every broadcast and false is returned.
                JSONObject jsonResponse = new JSONObject(httpResult.body);
                int status = jsonResponse.getInt("status");
                if (status == 2) {
                    Tracker mTracker = ((CApplication) context.getApplication()).getTracker(CApplication.TrackerId.APP_TRACKER);
                    mTracker.setScreenName("InvalidInvitationCode");
                    mTracker.send(new HitBuilders.AppViewBuilder().build());
                    Intent intent = new Intent("err_invalid_input_params");
                    intent.putExtra("msg", context.getString(R.string.enter_valid_inv_code));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                } else {
                    handleErrorResponse(httpResult, context);
                }
            }

        } catch (Exception ex) {
            Logger.errorWithException("ServerRequests", "exception", ex);
        }
        // Every other path, including status 0 with an unchanged total, ends here with false.
        return false;
    }

    /**
     * Returns the server text for the given type, or null on any failure. Status 30 still returns
     * the text.
     */
    public static String getText(final Account account, final Context context, final int code) {
        String result = null;

        Logger.debug("ServerRequests", "getText");

        try {
            DataSender dataSender = new DataSender();

            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("id", account.getId()));
            params.add(new BasicNameValuePair("verifying_code", account.getVerifyingCode()));
            params.add(new BasicNameValuePair("type", code + ""));
            params.add(new BasicNameValuePair("device_id", DeviceInfo.deviceId));

            HttpResult httpResult;
            httpResult = dataSender.send(DataSender.HttpMethod.POST, "https://api.rewardsapp.example:443/get_text", params, null);

            if (httpResult.statusCode == 200) {
                JSONObject jsonResponse = new JSONObject(httpResult.body);
                int status = jsonResponse.getInt("status");
                if (status == 0 || status == 30) {
                    JSONObject data = jsonResponse.getJSONObject("data");
                    result = data.getString("text");
                    if (status == 30) {
                        account.blocked = true;
                    }
                } else {
                    handleErrorResponse(httpResult, context);
                }
            } else {
                handleErrorResponse(httpResult, context);
            }
        } catch (Exception ex) {
            Logger.errorWithException("ServerRequests", "exception", ex);
        }
        return result;
    }

    // Translates the server's error status into a local broadcast for the UI
    static void handleErrorResponse(HttpResult httpResult, final Context context) {

        // A null result sends nothing.
        if (httpResult != null) {
            Intent intent = new Intent();
            try {
                JSONObject jsonResponse = new JSONObject(httpResult.body);
                // A JSON body without "status" is treated as a closed connection.
                if (jsonResponse.has("status")) {
                    int status = jsonResponse.getInt("status");
                    switch (status) {
                        case 60:
                            intent.setAction("err_invalid_input_params");
                            break;
                        case 191:
                            intent.setAction("show_toast");
                            intent.putExtra("msg", context.getString(R.string.not_enough_credits));
                            intent.putExtra("length", Toast.LENGTH_LONG);

                            break;
                        // msg stays null when errorMessage is absent.
                        case 4:
                            String message = null;
                            if (jsonResponse.has("errorMessage")) {
                                message = jsonResponse.getString("errorMessage");
                            }
                            intent.putExtra("msg", message);
                            intent.setAction("logout_with_alert");
                            break;
                        case 30:
                            intent.setAction("show_toast");
                            intent.putExtra("msg", context.getString(R.string.err_account_blocked));
                            intent.putExtra("length", Toast.LENGTH_LONG);
                            break;
                        case 190:
                            intent.setAction("show_simple_alert");
                            break;
                        case 3:
                            intent.setAction("dont_get_400_credits");
                            intent.putExtra("msg", context.getString(R.string.earn_400_coins));
                            break;
                        case 31:
                            // load_new_app is sent only when both message and link are present.
                            if (jsonResponse.has("data")) {
                                JSONObject data = jsonResponse.getJSONObject("data");
                                if (data.has("message") && data.has("link")) {
                                    intent.putExtra("msg", data.getString("message"));
                                    intent.putExtra("link", data.getString("link"));
                                    intent.setAction("load_new_app");
                                }
                            }
                            break;
                    }

                } else {
                    intent.setAction("no_internet_close");
                }
            } catch (Exception ex) {
                // A body that is not JSON, or a missing key, is reported as no connection.
                intent.setAction("no_internet");
            }

            // The intent is broadcast whether or not a case set its action. Statuses not listed
            // here, and status 31 without both message and link, go out with no action.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

}
