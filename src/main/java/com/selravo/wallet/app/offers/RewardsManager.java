/*
 * Serves a rewards screen in three ways: it builds fixed catalogs of RewardItem entries in four
 * groups, opens a redeem fragment set up for a chosen RewardType, and launches referral sharing
 * through Twitter, Facebook, email or SMS apps. One shared instance is reached through
 * getInstance, which also stores the caller's FragmentActivity in a static field. share and
 * showRedeemFragment both use that activity to query packages, start activities and run fragment
 * transactions, so getInstance must first have been called with a live activity. The catalog
 * methods build a new list on each call and read no shared state.
 */
package com.selravo.wallet.app.offers;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.support.v4.app.FragmentActivity;

import com.selravo.wallet.app.Account;
import com.selravo.wallet.app.R;
import com.selravo.wallet.app.logging.Logger;
import com.selravo.wallet.app.rewards.RewardGettingFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RewardsManager {

    /**
     * Static, so every caller of the singleton shares it, and each getInstance call replaces it;
     * the activity passed most recently is the one share and showRedeemFragment use. It stays null
     * until getInstance has run at least once.
     */
    private static FragmentActivity activity;
    /**
     * Tag handed to Logger when URL encoding fails.
     */
    private final String logTag = "RewardsManager";

    /**
     * Keys for every reward the catalogs list and the share and redeem methods branch on.
     * showRedeemFragment passes name() as the "type" argument, so renaming a constant changes the
     * string the fragment receives.
     */
    public enum RewardType {
        PAYPAL_2, PAYPAL_5, PAYPAL_10, PAYPAL_25, PAYPAL_50, PAYPAL_100,
        FB_FOLLOWERS_100, FB_LIKES_100, TW_FOLLOWERS_100, IG_FOLLOWERS_100, IG_LIKES_100,
        SHARING_TW, SHARING_FB, SHARING_EMAIL, SHARING_SMS, STEAM_WALLET, BITCOIN, G2A_GIFT, XBOX_ONE,
        MONTH_XBOX_LIVE, GOOGLE_PLAY, ITUNES, AMAZON, PLAYSTATION_STORE, PS_MEMBERSHIP
    }

    /**
     * Private so that InstanceHolder is the only place an instance is created.
     */
    private RewardsManager() {
    }

    /**
     * Holder idiom: the JVM initialises this nested class, and so creates the single instance, on
     * the first getInstance call, and class initialisation is thread-safe without explicit
     * locking.
     */
    private static class InstanceHolder {
        private static RewardsManager instance = new RewardsManager();
    }

    /**
     * Stores newActivity for all later calls and then returns the shared instance. Passing null
     * clears the stored activity, and the next showRedeemFragment call, or share call for a
     * SHARING_* type, then throws a NullPointerException.
     */
    public static RewardsManager getInstance(FragmentActivity newActivity) {
        activity = newActivity;
        return InstanceHolder.instance;
    }

    /**
     * Form-encodes str as UTF-8 for use as a query parameter: spaces become '+' and reserved
     * characters become %XX escapes, so "a b&c" becomes "a+b%26c". A null str makes URLEncoder
     * throw.
     */
    public String urlEncode(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this path is not expected. If it
            // runs, the error is logged and rethrown unchecked, which keeps a throws clause off
            // callers.
            Logger.debugWithError(logTag, "UTF-8 should always be supported", e);
            throw new RuntimeException("URLEncoder.encode() failed for " + str);
        }
    }

    /**
     * Only the four SHARING_* types do anything here. Any other type returns without starting an
     * activity, and a null type throws from equals. The account's invitation code is placed into
     * the shared text for the Twitter, email and SMS branches.
     */
    public void share(RewardsManager.RewardType rewardType, Account account) {
        if (rewardType.equals(RewardsManager.RewardType.SHARING_TW)) {
            // The invitation code is joined into the text by string concatenation, so a null code
            // would appear as the word "null".
            String tweetText = "Get #RewardPocket on Android - http://rewardpocket.example to earn amazing rewards for trying free apps." + " Use code " + account.getInvitationCode() + " for 200 Bonus Credits!";
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, tweetText);
            intent.setType("text/plain");

            boolean twitterInstalled = false;
            // MATCH_DEFAULT_ONLY limits the query to activities that accept the DEFAULT category,
            // which are the ones startActivity can resolve for this implicit intent.
            List<ResolveInfo> resInfos = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resInfo : resInfos) {
                // A prefix test on the package name, so any package whose name starts with
                // com.twitter.android also matches.
                if (resInfo.activityInfo.packageName.startsWith("com.twitter.android")) {
                    //Use the twitter app.
                    twitterInstalled = true;
                    // Naming the exact component sends startActivity straight to that activity
                    // with no chooser; the break keeps the first match in the query's order.
                    intent.setClassName(resInfo.activityInfo.packageName, resInfo.activityInfo.name);
                    break;
                }
            }
            if (!twitterInstalled) {
                //Use twitter web intent.
                Uri tweetUri = Uri.parse(String.format("https://twitter.com/intent/tweet?text=%s", urlEncode(tweetText)));
                intent = new Intent(Intent.ACTION_VIEW, tweetUri);
            }

            // No try/catch here, so if nothing resolves the intent, ActivityNotFoundException
            // reaches the caller.
            activity.startActivity(intent);
        } else if (rewardType.equals(RewardType.SHARING_FB)) {
            String textToSend = "";
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, textToSend);

            // See if official Facebook app is found
            boolean facebookAppFound = false;
            // Unlike the Twitter query, this one passes flags 0. The package name is lowercased
            // before the prefix compare, so case differences in the installed package name do not
            // stop a match.
            List<ResolveInfo> matches = activity.getPackageManager().queryIntentActivities(intent, 0);
            for (ResolveInfo info : matches) {
                if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                    // setPackage limits resolution to that app but lets the app's own matching
                    // activities be chosen, rather than fixing one component.
                    intent.setPackage(info.activityInfo.packageName);
                    facebookAppFound = true;
                    break;
                }
            }


            if (!facebookAppFound) {
                // Without the app, the web sharer opens with a fixed URL; neither Facebook path
                // puts the account's invitation code into what is shared.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sharer/sharer.php?u=http://rewardpocket.example"));

            }
            activity.startActivity(intent);
        } else if (rewardType.equals(RewardType.SHARING_EMAIL)) {
            // ACTION_SENDTO with a mailto URI restricts handlers to apps that accept that scheme;
            // the address part is empty, so the user fills in the recipient.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", "", null));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Reward Pocket: PayPal Cash & Gift Cards for Free!");
            // This paragraph, which carries the invitation code, is appended last. The leading
            // newline plus the newline that ends the list leave a blank line between the reward
            // list and this paragraph.
            String couponCodeText = "\nDownload this App - http://goo.gl/BChmCX on your Android and input in \u00abSettings\u00bb my Invitation Code " + account.getInvitationCode() + " for 200 Bonus Credits!";
            String bodyMessage = "I found a new Android App \u2013 http://rewardpocket.example , which gives you FREE:" + "\n" + "- PayPal \u0441ash"
                    + "\n" + "- Steam Gift Cards" + "\n" + "- Bitcoin Gift Cards" + "\n" + "- G2A Gift Cards" + "\n"
                    + "- Xbox Live Gift Cards" + "\n" + "- 3 Month Xbox Subscription" + "\n" + "- Google Play Gift Cards" + "\n"
                    + "- iTunes Gift Cards" + "\n" + "- Amazon Gift Card" + "\n" + "- PlayStation Gift Cards" + "\n"
                    + "- 3 Month PS Plus Membership" + "\n" + couponCodeText;
            emailIntent.putExtra(Intent.EXTRA_TEXT, bodyMessage);
            // createChooser shows a picker every time, even when one email app is set as the
            // default.
            activity.startActivity(Intent.createChooser(emailIntent, "Send email..."));
        } else if (rewardType.equals(RewardType.SHARING_SMS)) {
            String couponCodeText = "Get Reward Pocket on Android - http://goo.gl/oy01aB to earn amazing rewards for trying free apps." + " Use code " + account.getInvitationCode() + " for 200 Bonus Credits!";

            // Records whether a launch has succeeded. Each fallback below runs only while it is
            // still false, so at most one of the three intents is started.
            boolean successFlag = false;
            //Prefill a text message (not supported on all phones).
            Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
            // smsto: with no number opens a messaging app with an empty recipient; "sms_body" is
            // an extra that messaging apps may read to prefill the text.
            smsIntent.setData(Uri.parse("smsto:"));
            smsIntent.putExtra("sms_body", couponCodeText);
            try {
                // The catch is broad, so ActivityNotFoundException and any other launch failure
                // lead to the next attempt instead of propagating.
                activity.startActivity(smsIntent);
                successFlag = true;
            } catch (Exception e) { // For whatever reason we couldn't launch the activity.
                e.printStackTrace();
            }

            if (!successFlag) {
                //There might not be an activity that is able to intercept ACTION_SENDTO.
                Intent chooseIntent = new Intent(Intent.ACTION_VIEW);
                // Second attempt uses ACTION_VIEW on the sms: scheme, with the same body extra.
                chooseIntent.setData(Uri.parse("sms:"));
                chooseIntent.putExtra("sms_body", couponCodeText);
                try {
                    activity.startActivity(chooseIntent);
                    successFlag = true;
                } catch (Exception e) { // For whatever reason we couldn't launch the activity.
                    e.printStackTrace();
                }
            }

            if (!successFlag) {
                //Fall back to a plain text share.
                Intent smsIntentSend = new Intent(Intent.ACTION_SEND);
                smsIntentSend.setType("text/plain");
                smsIntentSend.putExtra(Intent.EXTRA_TEXT, couponCodeText);

                // Telephony.Sms.getDefaultSmsPackage exists only from API 19 (KitKat), hence the
                // version check; on older devices the share stays open to every text handler.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    //Set the default SMS application.
                    String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(activity);
                    // A null result leaves the intent unrestricted rather than setting a null
                    // package.
                    if (defaultSmsPackageName != null) {
                        smsIntentSend.setPackage(defaultSmsPackageName);
                    }
                }
                try {
                    // If this attempt also fails, the error is only printed; share returns
                    // normally and the user sees nothing.
                    activity.startActivity(smsIntentSend);
                } catch (Exception e) {  // For whatever reason we couldn't launch the activity.
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Fills a Bundle for the chosen type and shows a new RewardGettingFragment in R.id.container.
     * Every branch sets the same keys: "type" as the enum name, "cost" as a plain number,
     * "show_attention" as a boolean, and resource ids for the rest. A type with no branch, which
     * covers the four SHARING_* types, leaves the Bundle empty, and the fragment is still shown. A
     * null type throws from equals.
     */
    public void showRedeemFragment(RewardType rewardType) {
        RewardGettingFragment myFragment = new RewardGettingFragment();
        Bundle args = new Bundle();
        // PAYPAL_2 has a branch here but appears in none of the catalog lists below, so it is
        // reached only when a caller passes it directly.
        if (rewardType.equals(RewardType.PAYPAL_2)) {
            args.putString("type", RewardType.PAYPAL_2.name());
            args.putInt("account_type", R.string.reward_redeem_paypal_account);
            args.putInt("icon", R.drawable.ic_paypal);
            args.putInt("title", R.string.reward_redeem_paypal);
            args.putInt("hint", R.string.reward_redeem_paypal_hint);
            args.putInt("price", R.string.reward_redeem_1);
            // The costs here repeat the ones given to the matching RewardItem in the catalog
            // methods, for example 5000 for PAYPAL_5 in both places. Changing one copy does not
            // change the other.
            args.putInt("cost", 2000);
            args.putInt("description", R.string.reward_redeem_paypal_desc);
            // show_attention is true for every PAYPAL_* and social type and false for every gift
            // card type.
            args.putBoolean("show_attention", true);

        } else if (rewardType.equals(RewardType.PAYPAL_5)) {
            args.putString("type", RewardType.PAYPAL_5.name());
            args.putInt("account_type", R.string.reward_redeem_paypal_account);
            args.putInt("icon", R.drawable.ic_paypal);
            args.putInt("title", R.string.reward_redeem_paypal);
            args.putInt("hint", R.string.reward_redeem_paypal_hint);
            args.putInt("price", R.string.reward_redeem_5);
            args.putInt("cost", 5000);
            args.putInt("description", R.string.reward_redeem_paypal_desc);
            args.putBoolean("show_attention", true);


        } else if (rewardType.equals(RewardType.PAYPAL_10)) {
            args.putString("type", RewardType.PAYPAL_10.name());
            args.putInt("account_type", R.string.reward_redeem_paypal_account);
            args.putInt("icon", R.drawable.ic_paypal);
            args.putInt("title", R.string.reward_redeem_paypal);
            args.putInt("hint", R.string.reward_redeem_paypal_hint);
            args.putInt("price", R.string.reward_redeem_10);
            args.putInt("cost", 10000);
            args.putInt("description", R.string.reward_redeem_paypal_desc);
            args.putBoolean("show_attention", true);

        } else if (rewardType.equals(RewardType.PAYPAL_25)) {
            args.putString("type", RewardType.PAYPAL_25.name());
            args.putInt("account_type", R.string.reward_redeem_paypal_account);
            args.putInt("icon", R.drawable.ic_paypal);
            args.putInt("title", R.string.reward_redeem_paypal);
            args.putInt("hint", R.string.reward_redeem_paypal_hint);
            args.putInt("price", R.string.reward_redeem_25);
            args.putInt("cost", 25000);
            args.putInt("description", R.string.reward_redeem_paypal_desc);
            args.putBoolean("show_attention", true);

        } else if (rewardType.equals(RewardType.PAYPAL_50)) {
            args.putString("type", RewardType.PAYPAL_50.name());
            args.putInt("account_type", R.string.reward_redeem_paypal_account);
            args.putInt("icon", R.drawable.ic_paypal);
            args.putInt("title", R.string.reward_redeem_paypal);
            args.putInt("hint", R.string.reward_redeem_paypal_hint);
            args.putInt("price", R.string.reward_redeem_50);
            args.putInt("cost", 50000);
            args.putInt("description", R.string.reward_redeem_paypal_desc);
            args.putBoolean("show_attention", true);

        } else if (rewardType.equals(RewardType.PAYPAL_100)) {
            args.putString("type", RewardType.PAYPAL_100.name());
            args.putInt("account_type", R.string.reward_redeem_paypal_account);
            args.putInt("icon", R.drawable.ic_paypal);
            args.putInt("title", R.string.reward_redeem_paypal);
            args.putInt("hint", R.string.reward_redeem_paypal_hint);
            args.putInt("price", R.string.reward_redeem_100);
            args.putInt("cost", 75000);
            args.putInt("description", R.string.reward_redeem_paypal_desc);
            args.putBoolean("show_attention", true);

        } else if (rewardType.equals(RewardType.FB_FOLLOWERS_100)) {
            args.putString("type", RewardType.FB_FOLLOWERS_100.name());
            args.putInt("account_type", R.string.reward_redeem_fb_page_url);
            args.putInt("icon", R.drawable.ic_facebookfolowers);
            args.putInt("title", R.string.reward_redeem_fb_followers);
            args.putInt("hint", R.string.reward_redeem_fb_follow_hint);
            args.putInt("price", R.string.reward_redeem_100);
            args.putInt("description", R.string.reward_redeem_fb_follow_desc);
            // The five social types share this cost of 500 and the same "price" string id.
            args.putInt("cost", 500);
            args.putBoolean("show_attention", true);


        } else if (rewardType.equals(RewardType.FB_LIKES_100)) {
            args.putString("type", RewardType.FB_LIKES_100.name());
            args.putInt("account_type", R.string.reward_redeem_fb_photo_post);
            args.putInt("icon", R.drawable.ic_facebooklikes);
            args.putInt("title", R.string.reward_redeem_fb_likes);
            args.putInt("hint", R.string.reward_redeem_fb_like_hint);
            args.putInt("price", R.string.reward_redeem_100);
            args.putInt("description", R.string.reward_redeem_fb_like_desc);
            args.putInt("cost", 500);
            args.putBoolean("show_attention", true);


        } else if (rewardType.equals(RewardType.TW_FOLLOWERS_100)) {
            args.putString("type", RewardType.TW_FOLLOWERS_100.name());
            args.putInt("account_type", R.string.reward_redeem_tw_follow_acc_type);
            args.putInt("icon", R.drawable.ic_twitterfollowers);
            args.putInt("title", R.string.reward_redeem_tw_followers);
            args.putInt("hint", R.string.reward_redeem_tw_follow_hint);
            args.putInt("price", R.string.reward_redeem_100);
            args.putInt("description", R.string.reward_redeem_tw_follow_desc);
            args.putInt("cost", 500);
            args.putBoolean("show_attention", true);

        } else if (rewardType.equals(RewardType.IG_FOLLOWERS_100)) {
            args.putString("type", RewardType.IG_FOLLOWERS_100.name());
            args.putInt("account_type", R.string.reward_redeem_ig_follow_acc_type);
            args.putInt("icon", R.drawable.ic_instagramfollowers);
            args.putInt("title", R.string.reward_redeem_ig_followers);
            args.putInt("hint", R.string.reward_redeem_ig_follow_hint);
            args.putInt("price", R.string.reward_redeem_100);
            args.putInt("description", R.string.reward_redeem_ig_follow_desc);
            args.putInt("cost", 500);
            args.putBoolean("show_attention", true);

        } else if (rewardType.equals(RewardType.IG_LIKES_100)) {
            args.putString("type", RewardType.IG_LIKES_100.name());
            args.putInt("account_type", R.string.reward_redeem_ig_like_acc_type);
            args.putInt("icon", R.drawable.ic_instagram_likes);
            args.putInt("title", R.string.reward_redeem_ig_likes);
            args.putInt("hint", R.string.reward_redeem_ig_like_hint);
            args.putInt("price", R.string.reward_redeem_100);
            args.putInt("description", R.string.reward_redeem_ig_like_desc);
            args.putInt("cost", 500);
            args.putBoolean("show_attention", true);

        } else if (rewardType.equals(RewardType.STEAM_WALLET)) {
            args.putString("type", RewardType.STEAM_WALLET.name());
            args.putInt("account_type", R.string.reward_steam_wallet_acc_type);
            args.putInt("icon", R.drawable.steam);
            args.putInt("title", R.string.reward_steam_wallet_title);
            // The gift card types pass 0 where the others pass a string id. 0 is not a valid
            // resource id, so these types supply no hint string.
            args.putInt("hint", 0);
            args.putInt("price", R.string.reward_redeem_20);
            args.putInt("description", R.string.reward_redeem_steam_wallet_desc);
            args.putInt("cost", 7000);
            args.putBoolean("show_attention", false);

        } else if (rewardType.equals(RewardType.BITCOIN)) {
            args.putString("type", RewardType.BITCOIN.name());
            args.putInt("account_type", R.string.reward_bitcoin_acc_type);
            args.putInt("icon", R.drawable.bitcoin);
            args.putInt("title", R.string.reward_bitcoin_title);
            args.putInt("hint", 0);
            args.putInt("price", R.string.reward_redeem_25);
            args.putInt("description", R.string.reward_redeem_bitcoin_desc);
            args.putInt("cost", 7500);
            args.putBoolean("show_attention", false);

        } else if (rewardType.equals(RewardType.G2A_GIFT)) {
            args.putString("type", RewardType.G2A_GIFT.name());
            args.putInt("account_type", R.string.reward_g2a_acc_type);
            args.putInt("icon", R.drawable.g2a);
            args.putInt("title", R.string.reward_g2a_title);
            args.putInt("hint", 0);
            args.putInt("price", R.string.reward_redeem_20);
            args.putInt("description", R.string.reward_redeem_g2a_desc);
            args.putInt("cost", 7500);
            args.putBoolean("show_attention", false);

        } else if (rewardType.equals(RewardType.XBOX_ONE)) {
            args.putString("type", RewardType.XBOX_ONE.name());
            args.putInt("account_type", R.string.reward_xbox_one_acc_type);
            args.putInt("icon", R.drawable.xbox);
            args.putInt("title", R.string.reward_xbox_one_title);
            args.putInt("hint", 0);
            args.putInt("price", R.string.reward_redeem_25);
            args.putInt("description", R.string.reward_redeem_xbox_one_desc);
            args.putInt("cost", 7500);
            args.putBoolean("show_attention", false);

        } else if (rewardType.equals(RewardType.MONTH_XBOX_LIVE)) {
            args.putString("type", RewardType.MONTH_XBOX_LIVE.name());
            // MONTH_XBOX_LIVE reuses XBOX_ONE's account_type, icon, description and cost; only the
            // title and price differ.
            args.putInt("account_type", R.string.reward_xbox_one_acc_type);
            args.putInt("icon", R.drawable.xbox);
            args.putInt("title", R.string.reward_xbox_month_title);
            args.putInt("hint", 0);
            args.putInt("price", R.string.reward_redeem_3_month);
            args.putInt("description", R.string.reward_redeem_xbox_one_desc);
            args.putInt("cost", 7500);
            args.putBoolean("show_attention", false);

        } else if (rewardType.equals(RewardType.GOOGLE_PLAY)) {
            args.putString("type", RewardType.GOOGLE_PLAY.name());
            args.putInt("account_type", R.string.reward_google_play_acc_type);
            args.putInt("icon", R.drawable.google_play);
            args.putInt("title", R.string.reward_google_play_title);
            args.putInt("hint", 0);
            args.putInt("price", R.string.reward_redeem_25);
            args.putInt("description", R.string.reward_redeem_google_play_desc);
            args.putInt("cost", 7500);
            args.putBoolean("show_attention", false);

        } else if (rewardType.equals(RewardType.ITUNES)) {
            args.putString("type", RewardType.ITUNES.name());
            args.putInt("account_type", R.string.reward_itunes_acc_type);
            args.putInt("icon", R.drawable.itunes);
            args.putInt("title", R.string.reward_itunes_title);
            args.putInt("hint", 0);
            args.putInt("price", R.string.reward_redeem_25);
            args.putInt("description", R.string.reward_redeem_itunes_desc);
            args.putInt("cost", 7500);
            args.putBoolean("show_attention", false);

        } else if (rewardType.equals(RewardType.AMAZON)) {
            args.putString("type", RewardType.AMAZON.name());
            args.putInt("account_type", R.string.reward_amazon_acc_type);
            args.putInt("icon", R.drawable.amazon);
            args.putInt("title", R.string.reward_amazon_title);
            args.putInt("hint", 0);
            args.putInt("price", R.string.reward_redeem_25);
            args.putInt("description", R.string.reward_redeem_amazon_desc);
            args.putInt("cost", 7500);
            args.putBoolean("show_attention", false);

        } else if (rewardType.equals(RewardType.PLAYSTATION_STORE)) {
            args.putString("type", RewardType.PLAYSTATION_STORE.name());
            args.putInt("account_type", R.string.reward_playstation_store_acc_type);
            args.putInt("icon", R.drawable.playstation);
            args.putInt("title", R.string.reward_playstation_store_title);
            args.putInt("hint", 0);
            args.putInt("price", R.string.reward_redeem_20);
            args.putInt("description", R.string.reward_redeem_playstation_desc);
            args.putInt("cost", 7000);
            args.putBoolean("show_attention", false);

        } else if (rewardType.equals(RewardType.PS_MEMBERSHIP)) {
            args.putString("type", RewardType.PS_MEMBERSHIP.name());
            // PS_MEMBERSHIP reuses PLAYSTATION_STORE's account_type, icon, description and cost;
            // only the title and price differ.
            args.putInt("account_type", R.string.reward_playstation_store_acc_type);
            args.putInt("icon", R.drawable.playstation);
            args.putInt("title", R.string.reward_playstation_membership_title);
            args.putInt("hint", 0);
            args.putInt("price", R.string.reward_redeem_3_month);
            args.putInt("description", R.string.reward_redeem_playstation_desc);
            args.putInt("cost", 7000);
            args.putBoolean("show_attention", false);

        }

        // The arguments are set before the transaction, because a fragment's arguments must be in
        // place before it is attached.
        myFragment.setArguments(args);
        // replace removes the fragment currently in R.id.container and adds this one, and
        // addToBackStack lets Back undo that. commit schedules the transaction instead of running
        // it at once, and it throws if the activity has already saved its state.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, myFragment, null).addToBackStack(null).commit();
    }


    /**
     * Returns a new list on each call, in ascending cost order: 5000, 10000, 25000, 50000, 75000.
     * descriptionRes is 0 for every item here, so none carries a description.
     */
    public List<RewardItem> getPaypalRewards() {
        List<RewardItem> rewardItems = new ArrayList<>();
        RewardItem rewardItem = new RewardItem(RewardType.PAYPAL_5, R.drawable.ic_pp, R.string.reward_paypal_5, 0, 5000);
        rewardItems.add(rewardItem);
        rewardItem = new RewardItem(RewardType.PAYPAL_10, R.drawable.ic_pp, R.string.reward_paypal_10, 0, 10000);
        rewardItems.add(rewardItem);
        rewardItem = new RewardItem(RewardType.PAYPAL_25, R.drawable.ic_pp, R.string.reward_paypal_25, 0, 25000);
        rewardItems.add(rewardItem);
        rewardItem = new RewardItem(RewardType.PAYPAL_50, R.drawable.ic_pp, R.string.reward_paypal_50, 0, 50000);
        rewardItems.add(rewardItem);
        rewardItem = new RewardItem(RewardType.PAYPAL_100, R.drawable.ic_pp, R.string.reward_paypal_100, 0, 75000);
        rewardItems.add(rewardItem);
        return rewardItems;
    }

    /**
     * Five items, each costing 500 with descriptionRes 0, in the same order as the social branches
     * of showRedeemFragment.
     */
    public List<RewardItem> getSocialRewards() {
        List<RewardItem> rewardItems = new ArrayList<>();
        RewardItem rewardItem = new RewardItem(RewardType.FB_FOLLOWERS_100, R.drawable.ic_fb_reward, R.string.reward_fb_followers_100, 0, 500);
        rewardItems.add(rewardItem);
        rewardItem = new RewardItem(RewardType.FB_LIKES_100, R.drawable.ic_fb_likes, R.string.reward_fb_likes_100, 0, 500);
        rewardItems.add(rewardItem);
        rewardItem = new RewardItem(RewardType.TW_FOLLOWERS_100, R.drawable.ic_tw_reward, R.string.reward_tw_followers_100, 0, 500);
        rewardItems.add(rewardItem);
        rewardItem = new RewardItem(RewardType.IG_FOLLOWERS_100, R.drawable.ic_insta, R.string.reward_ig_followers_100, 0, 500);
        rewardItems.add(rewardItem);
        rewardItem = new RewardItem(RewardType.IG_LIKES_100, R.drawable.ic_insta_likes, R.string.reward_ig_likes_100, 0, 500);
        rewardItems.add(rewardItem);
        return rewardItems;
    }


    /**
     * Ten items with costs of 7000 or 7500. MONTH_XBOX_LIVE and PS_MEMBERSHIP reuse the icon of
     * the item just before them, and each item has its own title string.
     */
    public List<RewardItem> getGiftCardRewards() {
        List<RewardItem> rewardItems = new ArrayList<>();
        RewardItem rewardItem = new RewardItem(RewardType.STEAM_WALLET, R.drawable.steam, R.string.reward_steam_wallet, 0, 7000);
        rewardItems.add(rewardItem);
        rewardItem = new RewardItem(RewardType.BITCOIN, R.drawable.bitcoin, R.string.reward_bitcoin, 0, 7500);
        rewardItems.add(rewardItem);
        rewardItem = new RewardItem(RewardType.G2A_GIFT, R.drawable.g2a, R.string.reward_g2a_gift_card, 0, 7500);
        rewardItems.add(rewardItem);
        rewardItem = new RewardItem(RewardType.XBOX_ONE, R.drawable.xbox, R.string.reward_xbox, 0, 7500);
        rewardItems.add(rewardItem);
        rewardItem = new RewardItem(RewardType.MONTH_XBOX_LIVE, R.drawable.xbox, R.string.reward_xbox_3month, 0, 7500);
        rewardItems.add(rewardItem);
        rewardItem = new RewardItem(RewardType.GOOGLE_PLAY, R.drawable.google_play, R.string.reward_google_play, 0, 7500);
        rewardItems.add(rewardItem);
        rewardItem = new RewardItem(RewardType.ITUNES, R.drawable.itunes, R.string.reward_itunes, 0, 7500);
        rewardItems.add(rewardItem);
        rewardItem = new RewardItem(RewardType.AMAZON, R.drawable.amazon, R.string.reward_amazon, 0, 7500);
        rewardItems.add(rewardItem);
        rewardItem = new RewardItem(RewardType.PLAYSTATION_STORE, R.drawable.playstation, R.string.reward_playstation, 0, 7000);
        rewardItems.add(rewardItem);
        rewardItem = new RewardItem(RewardType.PS_MEMBERSHIP, R.drawable.playstation, R.string.reward_playstation_3month, 0, 7000);
        rewardItems.add(rewardItem);
        return rewardItems;
    }


    /**
     * The only catalog whose items set descriptionRes, and each of them costs 200. These four
     * types are the ones share acts on; showRedeemFragment has no branch for them.
     */
    public List<RewardItem> getSharingRewards() {
        List<RewardItem> rewardItems = new ArrayList<>();
        RewardItem rewardItem = new RewardItem(RewardType.SHARING_TW, R.drawable.ic_tw_reward, R.string.sharing_rewards_twitter_title,
                R.string.sharing_rewards_twitter_desc, 200);
        rewardItems.add(rewardItem);
        rewardItem = new RewardItem(RewardType.SHARING_FB, R.drawable.ic_fb_reward, R.string.sharing_rewards_facebook_title,
                R.string.sharing_rewards_Facebook_desc, 200);
        rewardItems.add(rewardItem);
        rewardItem = new RewardItem(RewardType.SHARING_EMAIL, R.drawable.ic_email, R.string.sharing_rewards_mail_title,
                R.string.sharing_rewards_mail_desc, 200);
        rewardItems.add(rewardItem);
        rewardItem = new RewardItem(RewardType.SHARING_SMS, R.drawable.ic_sms, R.string.sharing_rewards_sms_title,
                R.string.sharing_rewards_sms_desc, 200);
        rewardItems.add(rewardItem);
        return rewardItems;
    }


    /**
     * One immutable catalog row: the type, three resource ids (descriptionRes 0 means none) and a
     * cost. As a non-static inner class, each instance keeps a reference to the RewardsManager
     * that created it.
     */
    public class RewardItem {
        final public RewardType rewardType;
        final public int iconRes;
        final public int titleRes;
        final public int descriptionRes;
        /**
         * Uses the same numbers as the "cost" argument that showRedeemFragment sets for the same
         * type, for example 75000 for PAYPAL_100.
         */
        final public int cost;

        public RewardItem(RewardType rewardType, int iconRes, int titleRes, int descriptionRes, int cost) {
            this.rewardType = rewardType;
            this.iconRes = iconRes;
            this.titleRes = titleRes;
            this.descriptionRes = descriptionRes;
            this.cost = cost;
        }

    }

}
