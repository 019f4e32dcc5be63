/*
 * Lists offers to install apps for credits and tracks each clicked offer until it is paid or
 * dropped. onCreate connects the list to an adapter over offers and fetches offers from the server
 * once. Each onResume removes offers whose app is already installed and runs RewardCheckTask over
 * the offers stored in OfferDatabaseHelper. Tapping an offer opens a dialog whose button, through
 * OfferClickListener, stores the click time and may schedule an alarm. RewardCheckTask compares
 * each stored click time with fixed windows, calls the server, deletes finished offers and
 * announces the credits earned.
 */
package com.selravo.wallet.app;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravo.wallet.app.adapters.OwnOffersAdapter;
import com.selravo.wallet.app.items.OwnOfferItem;
import com.selravo.wallet.app.logging.ViewUtils;
import com.selravo.wallet.app.network.ServerRequests;
import com.selravo.wallet.app.offers.AlertDialogManager;
import com.selravo.wallet.app.offers.NotificationHelper;

import java.util.ArrayList;
import java.util.List;

public class OwnOffersActivity extends ActionBarActivity {

    /**
     * OfferClickListener sets this for type 1 offers; because it is static, it outlives the
     * activity instance.
     */
    public static OwnOfferItem pendingOffer;
    /**
     * Each onCreate replaces this; InstalledAppsCheckThread and RewardCheckTask post to it, and it
     * stays null until the first onCreate in the process.
     */
    static Handler handler;
    private final String tag = "OwnOffersActivity";
    /**
     * Together with activeInstance, this tells RewardCheckTask whether to show credits in a dialog
     * in this activity or as a notification.
     */
    private static boolean isResumed;
    private static OwnOffersActivity activeInstance;
    ListView offerList;
    OwnOffersAdapter adapter;
    View emptyView;
    Dialog progressDialog;
    private LinearLayout refreshOffersLayout;
    private TextView referFriendsText;
    List<OwnOfferItem> offers = new ArrayList<>();

    //For type = 1 a short delay is enough
    //For type = 2 it must be the long delay + 24 hours
    private static long shortDelayMs = 1000 * 60 * 10;//every 10 min.
    /**
     * shortDelayMs is 10 minutes, and RewardCheckTask uses 1.5 times it, 15 minutes or 900000 ms
     * after the click, as the window for first callbacks. longDelayMs is 74 hours or 266400000 ms,
     * so the second type 2 payment falls between 74 and 98 hours after the click.
     */
    private static long longDelayMs = 1000 * 60 * 60 * 74;//74 hours
    /**
     * RTC alarms follow wall-clock time and do not wake a sleeping device; an alarm that falls due
     * during sleep fires at the next wake-up.
     */
    private static int alarmType = AlarmManager.RTC;
    /**
     * OfferClickListener sets this for type 2 offers, and onResume clears it.
     */
    OwnOfferItem pendingCallbackOffer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_own_offers);
        setTitle(R.string.title_activity_own_offers_fragment);
        // Each new instance replaces the static handler, so background work posts to the newest
        // activity's handler.
        handler = new OwnOffersHandler(this);

        offerList = (ListView) findViewById(R.id.offer_list);
        emptyView = findViewById(R.id.empty);
        refreshOffersLayout = (LinearLayout) emptyView.findViewById(R.id.refresh_offers);
        referFriendsText = (TextView) emptyView.findViewById(R.id.refer_friends);
        referFriendsText.setOnClickListener(new OwnOffersCloseListener(this));
        refreshOffersLayout.setOnClickListener(new OwnOffersLoadListener(this));
        // The adapter shares the offers list itself, so changes to offers appear after
        // notifyDataSetChanged.
        if (adapter == null)
            adapter = new OwnOffersAdapter(this, offers);
        offerList.setAdapter(adapter);

        offerList.setOnItemClickListener(new OwnOffersItemClickListener(this));

        // Offers are fetched only while the list is empty. UpdateOffersListTask attaches the empty
        // view after loading, so the empty view does not appear during the fetch.
        if (offers.isEmpty())
            new LoadOffersTask().execute();
    }

    @Override
    protected void onStart() {
        super.onStart();

        activeInstance = this;
    }

    @Override
    protected void onStop() {
        super.onStop();

        activeInstance = null;
    }

    @Override
    protected void onResume() {
        super.onResume();

        isResumed = true;

        // Each return to this screen, for example from an installer, drops offers whose app is now
        // installed and checks the stored offers for payment.
        checkInstalledApps();
        new RewardCheckTask(this).execute();
        // The notice appears at most once, because the pending offer is cleared whether or not its
        // app was found.
        if (pendingCallbackOffer != null) {
            if (isInstalled(pendingCallbackOffer, this))
                AlertDialogManager.createAlertDialog(this, AlertDialogManager.AlertType.SIMPLE_ALERT,
                        0, getString(R.string.hr_notice)).show();
            pendingCallbackOffer = null;
        }
    }

    final void checkInstalledApps() {
        if (offers != null)
            new InstalledAppsCheckThread(this, "installedAppsCheck").start();
    }

    @Override
    protected void onPause() {
        super.onPause();

        isResumed = false;
    }


    /**
     * This method should show dialogue with app requirements to monitor it or download
     */
    void showOfferDialog(OwnOfferItem offer) {
        // Builds a full-width dialog with no title on a transparent background; the button text
        // joins the earn string, costCredits and the credits string with spaces.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View alertLayout = inflater.inflate(R.layout.alert_own_offers, null);

        //*** THIS LINE SETS THE DIALOG BACKGROUND TRANSPARENT ***
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setCancelable(true);
        dialog.setContentView(alertLayout);


        Button button = (Button) alertLayout.findViewById(R.id.notice_button_ok);
        button.setText(getString(R.string.earn) + " " + offer.costCredits + " " + getString(R.string.credits));
        button.setOnClickListener(new OfferClickListener(this, offer, dialog));

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();

        ImageView imageView = (ImageView) alertLayout.findViewById(R.id.app_logo);
        ImageLoader.getInstance().displayImage(offer.imageUrl, imageView, options);

        TextView title = (TextView) alertLayout.findViewById(R.id.title);
        title.setText(offer.title);

        TextView desc = (TextView) alertLayout.findViewById(R.id.desc);
        desc.setText(offer.description + "\n\n" + offer.descAlert);

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);

        dialog.show();
    }

    public static void saveOffer(final Context context, OwnOfferItem offer) {
        OfferDatabaseHelper offerDatabaseHelper = OfferDatabaseHelper.getInstance(context);
        offerDatabaseHelper.saveOffer(offer);
    }

    public static void deleteOffers(final Context context, List<OwnOfferItem> offers) {
        OfferDatabaseHelper offerDatabaseHelper = OfferDatabaseHelper.getInstance(context);
        offerDatabaseHelper.deleteOffers(offers);
    }

    public static List<OwnOfferItem> loadOffers(final Context context) {
        OfferDatabaseHelper offerDatabaseHelper = OfferDatabaseHelper.getInstance(context);
        return offerDatabaseHelper.loadOffers();
    }


    /**
     * getPackageInfo throws NameNotFoundException when no package has that name, and that case
     * counts as not installed.
     */
    public static boolean isInstalled(OwnOfferItem offer, Context context) {
        PackageManager pm = context.getPackageManager();
        boolean appInstalled;
        try {
            pm.getPackageInfo(offer.getPackageName(), PackageManager.GET_ACTIVITIES);
            appInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            appInstalled = false;
        }
        return appInstalled;
    }


    /**
     * Shows a progress dialog, fetches offers for the account on a worker thread, then fills the
     * list on the UI thread.
     */
    class LoadOffersTask extends AsyncTask<Void, Void, List<OwnOfferItem>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ViewUtils.showProgress(OwnOffersActivity.this);
        }

        @Override
        protected List<OwnOfferItem> doInBackground(Void... params) {
            return ServerRequests.getOwnOffers(Account.getInstance(OwnOffersActivity.this), OwnOffersActivity.this);
        }

        @Override
        protected void onPostExecute(List<OwnOfferItem> offers) {
            super.onPostExecute(offers);

            // onPostExecute already runs on the UI thread, so runOnUiThread runs the update at
            // once.
            runOnUiThread(new UpdateOffersListTask(offers));
        }

        /**
         * Replaces the contents of the list rather than the list itself, so the adapter's
         * reference stays valid; the installed-apps check started here refreshes the adapter. The
         * fetched list must be non-null, or addAll throws NullPointerException.
         */
        class UpdateOffersListTask implements Runnable {
            final List<OwnOfferItem> offers;

            UpdateOffersListTask(List<OwnOfferItem> offers) {
                this.offers = offers;
            }

            @Override
            public void run() {
                OwnOffersActivity.this.offers.clear();
                OwnOffersActivity.this.offers.addAll(offers);
                ViewUtils.closeProgress(progressDialog);

                offerList.setEmptyView(emptyView);
                checkInstalledApps();
            }
        }
    }

    /**
     * Works over the offers stored at click time, using only the given context and static fields,
     * so it can run without the activity. Offers added to finishedOffers are deleted at the end;
     * every other offer, including one skipped while offline, stays stored for a later run.
     */
    public static class RewardCheckTask extends AsyncTask<Void, Void, Integer> {
        private Context context;

        public RewardCheckTask(Context context) {
            this.context = context;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            List<OwnOfferItem> offers = loadOffers(context);
            List<OwnOfferItem> finishedOffers = new ArrayList();
            // Each callback overwrites this value, so the task returns the result of the last
            // callback made in the loop.
            int resultCredits = 0;
            for (OwnOfferItem offer : offers) {
                boolean installed = isInstalled(offer, context);
                // This package is matched before the type is checked. Between 5 s and 15 minutes
                // after the click, the offer is paid through setStars and finished, or kept with a
                // notification while offline. Before 5 s or after 15 minutes it is finished
                // unpaid. A click exactly 5000 ms ago matches neither test and stays stored.
                if (offer.getPackageName().equals("com.selravo.wallet.appp")) {
                    if (System.currentTimeMillis() - offer.getTimeInstall() > 5000 && offer.getTimeInstall() + shortDelayMs * 1.5 > System.currentTimeMillis()) {
                        if (ViewUtils.isOnline(context)) {
                            resultCredits = ServerRequests.setStars(Account.getInstance(context), context, offer);
                            finishedOffers.add(offer);
                            Account.getInstance(context).starsSet = true;
                            handler.sendEmptyMessage(1);
                        } else {
                            GcmIntentService.deliverMessage(context, 1, 0, context.getString(R.string.can_get_credits), null);
                        }
                    } else if (System.currentTimeMillis() - offer.getTimeInstall() < 5000 ||  offer.getTimeInstall() + shortDelayMs * 1.5 < System.currentTimeMillis()) {
                        finishedOffers.add(offer);
                    }
                } else if (offer.getType() == 1) {
                    if (offer.getTimeInstall() + shortDelayMs * 1.5 > System.currentTimeMillis()
                            && installed)
                    {
                        if (ViewUtils.isOnline(context)) {
                            resultCredits = ServerRequests.ownOfferCallback(Account.getInstance(context), context, offer);
                            finishedOffers.add(offer);
                        } else {
                            GcmIntentService.deliverMessage(context, 1, 0, context.getString(R.string.can_get_credits), null);
                        }
                    } else {
                        finishedOffers.add(offer);
                    }
                } else if (offer.getType() == 2) {
                    if (offer.getTimeInstall() + shortDelayMs * 1.5 > System.currentTimeMillis()
                            && installed && !offer.isSentCallback()) {
                        if (ViewUtils.isOnline(context)) {
                            resultCredits = ServerRequests.ownOfferCallback(Account.getInstance(context), context, offer);
                            offer.setSentCallback(true);
                            OfferDatabaseHelper.getInstance(context).saveOffer(offer);
                            scheduleAlarm(context, offer.getType());
                        } else {
                            GcmIntentService.deliverMessage(context, 1, 0, context.getString(R.string.can_get_credits), null);
                        }
                    }
                    else if (offer.getTimeInstall() + longDelayMs < System.currentTimeMillis()
                            && offer.getTimeInstall() + longDelayMs + 24 * 60 * 60 * 1000 > System.currentTimeMillis()
                            && installed) {
                        // When the offer's owner id equals this account's id, the offer is
                        // finished only after the server returns nonzero credits, so a zero result
                        // is tried again on a later run.
                        if (offer.getOwnerId().equals(Account.getInstance(context).getId())) {
                            if (ViewUtils.isOnline(context)) {
                                resultCredits = ServerRequests.ownOfferCallback(Account.getInstance(context), context, offer);
                                if (resultCredits != 0)
                                    finishedOffers.add(offer);
                            } else {
                                GcmIntentService.deliverMessage(context, 1, 0, context.getString(R.string.can_get_credits), null);
                            }
                        } else {
                            // For an offer with another owner id, the callback is sent and the
                            // offer finished with zero credits; while offline it stays stored and
                            // no notice is shown.
                            if (ViewUtils.isOnline(context)) {
                                ServerRequests.ownOfferCallback(Account.getInstance(context), context, offer);
                                finishedOffers.add(offer);
                                resultCredits = 0;
                            }
                        }
                    } else if (!installed || (offer.getTimeInstall() + longDelayMs + 24 * 60 * 60 * 1000 < System.currentTimeMillis())){
                        finishedOffers.add(offer);
                    }
                }
            }
            // All finished offers are deleted together after the loop's server calls.
            deleteOffers(context, finishedOffers);
            return resultCredits;
        }

        @Override
        protected void onPostExecute(Integer credits) {
            super.onPostExecute(credits);

            // Zero means there is nothing to announce. A resumed MainActivity takes priority, and
            // the credits are not added to the account here. Otherwise the credits are added to
            // the account and shown in this activity's dialog, or in a notification when this
            // activity is not resumed.
            if (credits != 0) {
                if (handler != null)
                    handler.sendEmptyMessage(1);
                String msgPref = context.getString(R.string.you_just_received) + " ";
                String msgPost = " " + context.getString(R.string.credits) + "!";
                String msg = msgPref + credits + msgPost;

                if (MainActivity.resumed && MainActivity.currentActivity != null) {
                    AlertDialogManager.createAlertDialog(MainActivity.currentActivity, AlertDialogManager.AlertType.GOT_CREDITS,
                            credits, msg).show();
                } else if (isResumed && activeInstance != null) {
                    Account.getInstance(context).setCreditsCount(Account.getInstance(context).getCreditsCount() + credits);
                    AlertDialogManager.createAlertDialog(activeInstance, AlertDialogManager.AlertType.SIMPLE_ALERT,
                            credits, msg).show();
                } else {
                    Account.getInstance(context).setCreditsCount(Account.getInstance(context).getCreditsCount() + credits);
                    NotificationHelper.showRefreshNotification(context, null, msg, 2, credits);
                }
            }
            // AlarmService is stopped after every run, whether or not credits arrived.
            context.stopService(new Intent(context, AlarmService.class));
        }
    }


    /**
     * Type 1 and any other type wait 10 minutes; type 2 waits 74 hours. The PendingIntent always
     * uses request code 0 and the same action, so a new alarm replaces any pending one instead of
     * adding another.
     */
    static void scheduleAlarm(Context context, int offerType) {

// Construct an intent that will execute the AlarmReceiver
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(context.getString(R.string.alarm_action));
// Create a PendingIntent to be triggered when the alarm goes off
        final PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);


        long alarmDelay;
        if (offerType == 1)
            alarmDelay = shortDelayMs;
        else if (offerType == 2)
            alarmDelay = longDelayMs;
        else
            alarmDelay = shortDelayMs;
        alarmMgr.set(alarmType, alarmDelay + System.currentTimeMillis(), alarmIntent);
    }
}
