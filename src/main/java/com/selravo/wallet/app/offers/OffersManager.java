/*
 * Singleton that sets up several ad and offerwall SDKs with the current account id, forwards
 * activity lifecycle events to them, and launches the network chosen by OfferType. initialize must
 * run first, because it sets the activity, account and trialPay that resume and runOffer use;
 * resume then registers SponsorPay and Aarki and swaps in the current activity, which pause,
 * destroy and runOffer rely on. getOurOffers and getVideoOffers build list items from the static
 * enable flags. The last Vungle play time is kept in shared preferences so Vungle can be throttled
 * across restarts.
 */
package com.selravo.wallet.app.offers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.jirbo.adcolony.ac;
import com.jirbo.adcolony.af;
import com.jirbo.adcolony.ag;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.VunglePub;
import com.selravo.wallet.app.Account;
import com.selravo.wallet.app.OwnOffersActivity;
import com.selravo.wallet.app.R;
import com.selravo.wallet.app.logging.Logger;
import com.selravo.wallet.app.logging.ViewUtils;
import com.weltaren.Weltaren;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OffersManager implements af, com.jirbo.adcolony.p {
    private static OffersManager instance;

    public com.supersonicads.sdk.b_2 supersonicManager;
    private Activity activity;
    private Account account;
    private com.trialpay.android.a.a_2 trialPay;
    /**
     * Obtained in the constructor, so it exists before initialize, but it is only initialized with
     * an activity there.
     */
    final VunglePub vunglePub;
    private AdConfig adConfig;
    /**
     * Epoch milliseconds of the last Vungle play; it stays 0 when no play was ever recorded, which
     * always passes the 15-minute check in runOffer.
     */
    private long lastVungleTime;
    String supersonicAppKey;

    /**
     * Static switches read only by getOurOffers and getVideoOffers to decide which items appear;
     * runOffer itself does not check them.
     */
    public static boolean fyberEnabled = true;
    public static boolean trialPayEnabled = true;
    public static boolean aarkiEnabled = true;
    public static boolean supersonicEnabled = true;
    public static boolean personaEnabled = true;
    public static boolean tokenAdsEnabled = true;
    public static boolean adColonyEnabled = true;
    public static boolean vungleEnabled = true;
    public static boolean ourSponsorEnabled = true;

    private final String logTag = "OffersManager";

    /**
     * Each value selects one branch in runOffer, and every value except VIROOL has one list item.
     */
    public enum OfferType {
        FYBER, TRIAL_PAY, AARKI, SUPERSONIC, PERSONA, TOKEN_ADS,
        AD_COLONY, VUNGLE, VIROOL, OUR_SPONSOR
    }

    /**
     * Private so that instances come only from getInstance; adConfig is created here and filled in
     * during initialize.
     */
    private OffersManager() {
        vunglePub = VunglePub.getInstance();
        adConfig = new AdConfig();
        supersonicAppKey = "YOUR_SUPERSONIC_APP_KEY";
    }

    public static OffersManager getInstance() {
        if (instance == null) {
            instance = new OffersManager();
        }
        return instance;
    }

    /**
     * The activity is assigned before loadVungleTime, because that method reads preferences
     * through it.
     */
    public void initialize(Activity activity) {
        this.activity = activity;
        account = Account.getInstance(activity);
        loadVungleTime();

        vunglePub.init(activity, "com.selravo.wallet.app");
        // Vungle plays are marked as incentivized and tied to this account id.
        adConfig.setIncentivizedUserId(account.getId());
        adConfig.setIncentivized(true);


        //TrialPay
        trialPay = com.trialpay.android.a.a_2.a(activity);
        trialPay.a(account.getId());
        trialPay.a("1", "YOUR_TRIALPAY_KEY");

        //AdColony
        com.jirbo.adcolony.j.a(account.getId());
        com.jirbo.adcolony.j.b(account.getId());
        com.jirbo.adcolony.j.a(activity, "version:1.0,store:google", "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID");
        // This object is registered with AdColony as well; its overrides a(ag), a(n) and b(n)
        // below only log.
        com.jirbo.adcolony.j.a(new AdColonyAvailabilityListener(this));
        com.jirbo.adcolony.j.a(this);

        //Supersonic
        supersonicManager = com.supersonicads.sdk.a_2.a(activity);

        //Persona
        ly.persona.sdk.c_2.a(activity.getApplicationContext(), "YOUR_PERSONA_APP_KEY", account.getId());
    }


    /**
     * Replaces the stored activity so that later toasts, dialogs and intents use the foreground
     * one; account must already be set by initialize.
     */
    public void resume(Activity activity) {
        this.activity = activity;

        //Sponsor Pay
        try {
            com.sponsorpay.a_2.a("YOUR_SPONSORPAY_APP_ID", account.getId(), "YOUR_SPONSORPAY_SECURITY_TOKEN", activity);

            com.sponsorpay.publisher.a_2.a(activity, new SponsorPayCurrencyListener(this));
        } catch (RuntimeException e) {
            Logger.error(logTag, e.getLocalizedMessage());
        }
        // AdColony
        com.jirbo.adcolony.j.a(activity);
        // Resume vungle views
        vunglePub.onResume();

        //Aarki
        com.aarki.a_2.a(activity, "YOUR_AARKI_KEY", account.getId(), new AarkiRegistrationListener(this));

        //Supersonic
        if (supersonicManager != null) {
            supersonicManager.c(activity);
        }
    }

    /**
     * The Supersonic pause uses the activity stored by the last initialize or resume.
     */
    public void pause() {
        // Pause ad colony
        com.jirbo.adcolony.j.c();
        // Pause vungle views
        vunglePub.onPause();
        if (supersonicManager != null) {
            supersonicManager.b(activity);
        }
    }

    public void destroy() {
        if (supersonicManager != null) {
            supersonicManager.a(activity);
        }
    }

    /**
     * When offline, the no-internet dialog is shown and no type is dispatched; when online,
     * exactly one branch runs for the given type.
     */
    public void runOffer(OfferType type) {
        Logger.debug(logTag, "runOffer " + type.name());
        if (ViewUtils.isOnline(activity)) {
            if (type.equals(OfferType.OUR_SPONSOR)) {
                Intent intent = new Intent(activity, OwnOffersActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
            } else if (type.equals(OfferType.FYBER)) {
                //Sponsor Pay
                Intent intent = com.sponsorpay.publisher.a_2.a(activity, true);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Request code 901 lets the activity's onActivityResult tell the result of the
                // SponsorPay offerwall apart from other results.
                activity.startActivityForResult(intent, 901);
            } else if (type.equals(OfferType.TRIAL_PAY)) {
                //TrialPay
                trialPay.e("1");
            } else if (type.equals(OfferType.AARKI)) {
                //Aarki
                com.aarki.a_2.a(activity, "YOUR_AARKI_PLACEMENT_ID", new AarkiAdStatusListener(this));
            } else if (type.equals(OfferType.SUPERSONIC)) {
                //Supersonic
                HashMap<String, String> supersonicParams = new HashMap<>();
                supersonicManager.a(supersonicAppKey, account.getId(), supersonicParams, null);
            } else if (type.equals(OfferType.PERSONA)) {
                //Persona
                ly.persona.sdk.c_2.h();
            } else if (type.equals(OfferType.TOKEN_ADS)) {
                //Weltaren
                Weltaren.showOffers(activity, "YOUR_WELTAREN_APP_ID", account.getId());
            } else if (type.equals(OfferType.AD_COLONY)) {
                // Create the ad object for zone
                ac ad = new ac("YOUR_ADCOLONY_ZONE_ID").a(this);
                if (ad.b()) {
                    Logger.debug(logTag, "runOffer AD_COLONY Ready");
                    String numberOfViews = "Available views: " + ad.c();
                    ad.k();
                } else {
                    Logger.debug(logTag, "runOffer AD_COLONY not Ready");
                    Toast.makeText(activity, R.string.no_video_offers, Toast.LENGTH_SHORT).show();
                }
            } else if (type.equals(OfferType.VUNGLE)) {
                //Vungle
                if ((System.currentTimeMillis() - lastVungleTime) > (15 * 60 * 1000)) {
                    if (vunglePub.isAdPlayable()) {
                        vunglePub.playAd(adConfig);
                        // The time is recorded only when an ad was actually requested, and it is
                        // saved so the throttle survives an app restart.
                        lastVungleTime = System.currentTimeMillis();
                        saveVungleTime();
                    } else {
                        Toast.makeText(activity, R.string.no_video_offers, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, R.string.no_video_offers, Toast.LENGTH_SHORT).show();
                }
            } else if (type.equals(OfferType.VIROOL)) {
            }
        } else {
            Dialog dlg = AlertDialogManager.createAlertDialog(activity, AlertDialogManager.AlertType.NO_INTERNET_CLOSE, 0, null);
            dlg.show();
        }

    }

    /**
     * A fresh list is built on each call in a fixed order; every flag left false drops its item,
     * so the list can be empty.
     */
    public List<OfferItem> getOurOffers() {
        List<OfferItem> res = new ArrayList<>();
        if (ourSponsorEnabled) {
            res.add(new OfferItem(OfferType.OUR_SPONSOR, R.drawable.ic_wildoffers, R.string.offer_our_title, R.string.offer_our_desc));
        }
        if (fyberEnabled) {
            res.add(new OfferItem(OfferType.FYBER, R.drawable.ic_fyber, R.string.offer_fyber_title, R.string.offer_fyber_desc));
        }
        if (aarkiEnabled) {
            res.add(new OfferItem(OfferType.AARKI, R.drawable.ic_logo_aarki, R.string.offer_aarki_title, R.string.offer_aarki_desc));
        }
        if (tokenAdsEnabled) {
            res.add(new OfferItem(OfferType.TOKEN_ADS, R.drawable.ic_logo_token_ads, R.string.offer_token_ads_title, R.string.offer_token_ads_desc));
        }
        if (supersonicEnabled) {
            res.add(new OfferItem(OfferType.SUPERSONIC, R.drawable.ic_supersonic, R.string.offer_supersonic_title, R.string.offer_supersonic_desc));
        }
        if (trialPayEnabled) {
            res.add(new OfferItem(OfferType.TRIAL_PAY, R.drawable.ic_logo_trial_pay, R.string.offer_trial_pay_title, R.string.offer_trial_pay_desc));
        }
        if (personaEnabled) {
            res.add(new OfferItem(OfferType.PERSONA, R.drawable.ic_personaly, R.string.offer_persona_title, R.string.offer_nativex_desc));
        }
        return res;
    }

    /**
     * Only the two video networks are listed here, in the same enable-flag manner.
     */
    public List<OfferItem> getVideoOffers() {
        List<OfferItem> res = new ArrayList<>();
        if (adColonyEnabled) {
            res.add(new OfferItem(OfferType.AD_COLONY, R.drawable.ic_logo_ad_colony, R.string.offer_ad_colony_title, R.string.offer_ad_colony_desc));
        }
        if (vungleEnabled) {
            res.add(new OfferItem(OfferType.VUNGLE, R.drawable.ic_logo_vungle, R.string.offer_vungle_title, R.string.offer_vungle_desc));
        }
        return res;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing OffersManager; items are
     * created only by the two list builders above.
     */
    public class OfferItem {
        public final OfferType type;
        public final int iconRes;
        public final int titleRes;
        public final int descRes;

        public OfferItem(OfferType type, int iconRes, int titleRes, int descRes) {
            this.type = type;
            this.iconRes = iconRes;
            this.titleRes = titleRes;
            this.descRes = descRes;
        }
    }

    @Override
    public void a(ag reward) {
        Logger.debug(logTag, "onAdColonyV4VCReward");
        // The count is logged only when reward.a() is true.
        if (reward.a()) {
            Logger.debug(logTag, "onAdColonyV4VCReward count: " + reward.b());
        }
    }

    @Override
    public void a(com.jirbo.adcolony.n ad) {
        Logger.debug(logTag, "onAdColonyAdAttemptFinished");
    }

    @Override
    public void b(com.jirbo.adcolony.n ad) {
        Logger.debug(logTag, "onAdColonyAdStarted");
    }

    /**
     * Reads the private "offers" preferences file under key vungle_time; a missing key yields 0,
     * so the first Vungle request passes the throttle.
     */
    private void loadVungleTime() {
        SharedPreferences sp = activity.getSharedPreferences("offers", Context.MODE_PRIVATE);
        lastVungleTime = sp.getLong("vungle_time", 0L);
    }

    private void saveVungleTime() {
        SharedPreferences sp = activity.getSharedPreferences("offers", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("vungle_time", lastVungleTime);
        // apply writes asynchronously, so runOffer does not wait on disk.
        editor.apply();
    }
}
