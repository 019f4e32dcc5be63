/*
 * Hosts the main menu: it sends accounts of unknown type to login, and otherwise loads fonts, the
 * offers manager, the title, the score view and four tabs whose fragments are swapped into one
 * container. Each tab's fragment is created on first use and cached by the tab's value. While
 * visible, the activity publishes itself in a static field and listens for many local broadcast
 * actions through one receiver. Each resume refreshes the account from the server if the device is
 * online, using a progress dialog around a background request. Notification extras arriving at
 * launch or later can open own offers or trigger the refresh.
 */
package com.selravo.wallet.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wallet.app.logging.Logger;
import com.selravo.wallet.app.logging.ViewUtils;
import com.selravo.wallet.app.network.ServerRequests;
import com.selravo.wallet.app.offers.AlertDialogManager;
import com.selravo.wallet.app.offers.NotificationHelper;
import com.selravo.wallet.app.offers.OffersManager;
import com.selravo.wallet.app.rewards.EarnMoreFragment;
import com.selravo.wallet.app.rewards.OffersFragment;
import com.selravo.wallet.app.rewards.RewardsFragment;
import com.selravo.wallet.app.rewards.SettingsFragment;

/**
 * Activity with the main menu.
 * Displays the tabs. Contains the container for the fragments related to tabs,
 * offers, rewards and settings.
 * Displays score and refreshes it.
 */
public class MainActivity extends FragmentActivity {
    /**
     * Tag passed to Logger for this activity's debug messages.
     */
    private final String TAG = "MainActivity";

    // activity reference to be used in classes without reference to the activity
    public static Activity currentActivity = null;

    // True if the activity is active.
    public static boolean resumed = false;

    // Main menu - open fragment
    public enum MainTab {
        /**
         * Each tab's value is the key of its slot in the fragments cache, so the four values must
         * stay distinct.
         */
        OFFERS(0),
        REWARDS(1),
        EARN_MORE(2),
        SETTINGS(3);

        /**
         * Read through getValue() by showCurrentTab to look up and store the cached fragment.
         */
        private final int value;

        MainTab(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    // Cached tab fragments, keyed by tab value.
    private SparseArray<Fragment> fragments = new SparseArray<Fragment>();

    // Indicates the main menu item currently selected
    MainTab currentTab = MainTab.OFFERS;

    // Main menu state keeper and methods holder.
    private OffersManager offersManager;

    //**************** Views ****************
    // Main menu tabs.
    private TextView
        tabOffers,
        tabRewards,
        tabEarnMore,
        tabSettings;

    // Displays score
    private TextView scoreCount;
    ImageView scoreLogo;

    /** Handler bound to the main thread. */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stored in a static field, so a later instance overwrites the time recorded by an earlier
        // one.
        startTime = System.currentTimeMillis();

        // Must be requested before setContentView, which Android enforces by throwing if the order
        // is reversed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout has to be set before init(), because init and setupTabs look up views by id.
        setContentView(R.layout.activity_main);
        // An unknown account type sends the user to login and finishes here, so init() never runs
        // and offersManager stays null; onDestroy guards for that.
        if(Account.getInstance(MainActivity.this).isUnknownType()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            init();
        }
    }

    /**
     * The actual initialization of the activity fonts, views and tabs.
     */
    private void init() {
        // Called with the application context before anything else in init.
        com.appsflyer.b_2.a(getApplicationContext());

        // screen fonts
        if(LoginActivity.fontGeorgia == null) {
            LoginActivity.fontGeorgia = Typeface.createFromAsset(getAssets(), "fonts/GEORGIA.TTF");
        }
        if(LoginActivity.fontGeorgiaBold == null) {
            LoginActivity.fontGeorgiaBold = Typeface.createFromAsset(getAssets(), "fonts/GEORGIAB.TTF");
        }
        if(LoginActivity.fontGeorgiaItalic == null) {
            LoginActivity.fontGeorgiaItalic = Typeface.createFromAsset(getAssets(), "fonts/GEORGIAI.TTF");
        }
        if(LoginActivity.fontGeorgiaBoldItalic == null) {
            LoginActivity.fontGeorgiaBoldItalic = Typeface.createFromAsset(getAssets(), "fonts/GEORGIAZ.TTF");
        }
        if(LoginActivity.fontAppName == null) {
            LoginActivity.fontAppName = Typeface.createFromAsset(getAssets(), "fonts/ROUNDS BLACK.OTF");
        }

        // The singleton is bound to this activity here; onResume, onPause and onDestroy call into
        // it later and rely on this step having run.
        offersManager = OffersManager.getInstance();
        offersManager.initialize(this);

        // application name with a gradient
        TextView appName = (TextView)findViewById(R.id.title_app_name);
        appName.setTypeface(LoginActivity.fontAppName);
        // The gradient runs vertically from y=0 (first colour) to y=40 pixels (white); with CLAMP,
        // any text lower than 40 pixels stays white.
        Shader textShader = new LinearGradient(0, 0, 0, 40,
            new int[] {
                Color.parseColor("#E6CAB8"),
                Color.parseColor("#FFFFFF")
            },
            null, Shader.TileMode.CLAMP);
        appName.getPaint().setShader(textShader);

        // displays the user score
        scoreCount = (TextView)findViewById(R.id.score_count);
        scoreLogo = (ImageView)findViewById(R.id.score_logo);

        // clear all notifications
        ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();

        // Shows the OFFERS tab, the field's initial value, as the first screen.
        setupTabs();

        final Intent intent = getIntent();
        // Handles a launch from a notification; the offerwall value opens the own offers screen on
        // top of the main menu.
        if(intent != null && intent.hasExtra(NotificationHelper.extraKey)) {
            String activityLaunchedFrom = intent.getStringExtra(NotificationHelper.extraKey);
            if(NotificationHelper.offerwallValue.equals(activityLaunchedFrom)) {
                openOwnOffers();
            } else if(NotificationHelper.refreshValue.equals(activityLaunchedFrom)) {
            }
        }

        // Runs after the tabs are set up, so the bonus dialog appears over the main screen.
        showFirstLaunchBonus();
    }

    /**
     * Shows the bonus credits dialog on the first launch only.
     */
    private void showFirstLaunchBonus() {
        SharedPreferences preferences = getSharedPreferences("settings", MODE_PRIVATE);
        // A missing "first_launch" key reads as true, so a fresh install shows the dialog once;
        // the flag is then written as false.
        if(preferences.getBoolean("first_launch", true)) {
            Dialog bonusDialog = AlertDialogManager.createAlertDialog(
                    this, AlertDialogManager.AlertType.BONUS_CREDITS, 200, null);
            bonusDialog.show();

            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("first_launch", false);
            // commit writes synchronously, so the flag is saved before this method returns.
            editor.commit();
        }
    }

    @Override
    protected void onResume() {
        Logger.debug(TAG, "onResume");
        super.onResume();
        // When online, the account is reloaded from the server; when offline, the no-internet
        // dialog is shown only if AlertDialogManager's flag says one is not already up.
        if(ViewUtils.isOnline(this)) {
            // refreshes the account data from the server
            new RefreshTask().execute();
        } else {
            if(!AlertDialogManager.noInternetShown) {
                AlertDialogManager.createAlertDialog(this,
                        AlertDialogManager.AlertType.NO_INTERNET_CLOSE, 0, null)
                        .show();
            }
        }

        // onResume is only reached when onCreate did not call finish(), because Android skips the
        // later lifecycle callbacks in that case, so offersManager is set here.
        offersManager.resume(this);

        resumed = true;
        // Shows the locally stored credits at once; RefreshTask updates them after the server
        // answers.
        updateCreditsView(Account.getInstance(MainActivity.this).getCreditsCount());
    }

    @Override
    protected void onPause() {
        super.onPause();
        offersManager.pause();
        resumed = false;
    }

    /**
     * Start receiving commands from the interface.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // Set here and cleared in onStop, so it is non-null only between onStart and onStop.
        currentActivity = this;

        // One receiver is registered under a separate filter for each action; the single
        // unregisterReceiver call in onStop removes all of these registrations.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("main_menu_tabs"));
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("main_menu_tabs_changed"));
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("show_progress"));
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("close_progress"));
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("credits_amount_changed"));
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("show_toast"));
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("dont_get_400_credits"));
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("err_invalid_input_params"));
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("show_simple_alert"));
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("logout_with_alert"));
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("load_new_app"));
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("no_internet_close"));
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("request_settings"));
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("no_internet"));
    }

    /**
     * Stop receiving commands from the interface.
     */
    @Override
    protected void onStop() {
        super.onStop();

        currentActivity = null;

        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate redirected to login and init never ran.
        if(offersManager != null) {
            offersManager.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request code 901 with an OK result, the returned intent is only logged.
        if(requestCode == 901
                && RESULT_OK == resultCode) {
            Logger.debug(TAG, data.toString());
        }
    }

    @Override
    public void onBackPressed() {
        // back from settings to earn more, for instance
        if(getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            AlertDialogManager.createActionDialog(AlertDialogManager.AlertType.EXIT,
                    MainActivity.this, Account.getInstance(MainActivity.this), 0).show();
        }
    }

    /**
     * Processes notification intents: opens own offers or refreshes the account.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Reached when the activity is already running and receives a new launch intent. Unlike
        // the path in init, the refresh value here starts RefreshTask.
        super.onNewIntent(intent);
        if(intent != null && intent.hasExtra(NotificationHelper.extraKey)) {
            String activityLaunchedFrom = intent.getStringExtra(NotificationHelper.extraKey);
            if(NotificationHelper.offerwallValue.equals(activityLaunchedFrom)) {
                openOwnOffers();
            } else if(NotificationHelper.refreshValue.equals(activityLaunchedFrom)) {
                // Shows the progress dialog and reloads the account, as onResume does when online.
                new RefreshTask().execute();
            }
        }
    }

    /**
     * Refreshes the menu score with the given points.
     */
    void updateCreditsView(long amount) {
        // Shows the amount as plain decimal text, e.g. 1500 becomes "1500".
        scoreCount.setText(String.valueOf(amount));
    }

    //**************** Tabs ****************
    /**
     * Opens the own offers screen.
     */
    private void openOwnOffers() {
        Intent intent = new Intent(this, OwnOffersActivity.class);
        // With SINGLE_TOP, an OwnOffersActivity already at the top of the stack receives the
        // intent instead of a second copy being started.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    private void setupTabs() {
        // The view ids are used as they are spelled in the layout.
        tabOffers = (TextView)findViewById(R.id.tab_affers);
        tabRewards = (TextView)findViewById(R.id.tab_rewards);
        tabEarnMore = (TextView)findViewById(R.id.tab_earn_more);
        tabSettings = (TextView)findViewById(R.id.tab_settings);

        // All four tabs share one listener, which tells them apart by the view that was clicked.
        tabOffers.setOnClickListener(tabClickListener);
        tabRewards.setOnClickListener(tabClickListener);
        tabEarnMore.setOnClickListener(tabClickListener);
        tabSettings.setOnClickListener(tabClickListener);

        showCurrentTab();
    }

    /**
     * Displays the fragment corresponding to the selected tab on the opened
     * activity tabs container.
     */
    final synchronized void showCurrentTab() {
        // Highlights the tab in currentTab before its fragment is shown.
        resetTabStyles();

        FragmentManager mgr = getSupportFragmentManager();
        // Emptying the back stack first keeps at most one tab entry on it after the transaction
        // below.
        clearBackStack(mgr);

        // The cache is consulted first, so each tab's fragment instance is created once and reused
        // on later visits.
        Fragment fragment = fragments.get(currentTab.getValue());
        switch(currentTab) {
        case OFFERS:
            if(fragment == null) {
                fragment = new OffersFragment();
                fragments.put(MainTab.OFFERS.getValue(), fragment);
            }
            // OFFERS is committed without a back stack entry, so it acts as the base screen.
            // Example: OFFERS, then SETTINGS leaves one entry, and Back returns to OFFERS.
            mgr.beginTransaction()
                    .replace(R.id.container, fragment)
                    .commit();
            break;
        case REWARDS:
            if(fragment == null) {
                fragment = new RewardsFragment();
                fragments.put(MainTab.REWARDS.getValue(), fragment);
            }
            // Adding to the back stack lets Back reverse this replace and restore the fragment
            // shown before.
            mgr.beginTransaction()
                    .replace(R.id.container, fragment)
                    .addToBackStack(null)
                    .commit();
            break;
        case EARN_MORE:
            if(fragment == null) {
                fragment = new EarnMoreFragment();
                fragments.put(MainTab.EARN_MORE.getValue(), fragment);
            }
            mgr.beginTransaction()
                    .replace(R.id.container, fragment)
                    .addToBackStack(null)
                    .commit();
            break;
        case SETTINGS:
            if(fragment == null) {
                fragment = new SettingsFragment();
                fragments.put(MainTab.SETTINGS.getValue(), fragment);
            }
            mgr.beginTransaction()
                    .replace(R.id.container, fragment)
                    .addToBackStack(null)
                    .commit();
            break;
        }
    }

    /** Removes tab styles and highlights the selected tab. */
    final void resetTabStyles() {
        // Resource id 0 removes the background from every tab before the selected one is
        // highlighted.
        tabOffers.setBackgroundResource(0);
        tabRewards.setBackgroundResource(0);
        tabEarnMore.setBackgroundResource(0);
        tabSettings.setBackgroundResource(0);

        switch(currentTab) {
        case OFFERS:
            tabOffers.setBackgroundResource(R.drawable.tab_pressed_bg);
            break;
        case REWARDS:
            tabRewards.setBackgroundResource(R.drawable.tab_pressed_bg);
            break;
        case EARN_MORE:
            tabEarnMore.setBackgroundResource(R.drawable.tab_pressed_bg);
            break;
        case SETTINGS:
            tabSettings.setBackgroundResource(R.drawable.tab_pressed_bg);
            break;
        }

        // Padding is reapplied after the backgrounds change, because a background drawable with
        // its own padding replaces the view's padding. 5dp becomes 10px at density 2.0.
        int padding = ViewUtils.dpToPx(this, 5);
        tabOffers.setPadding(0, padding, 0, 0);
        tabRewards.setPadding(0, padding, 0, 0);
        tabEarnMore.setPadding(0, padding, 0, 0);
        tabSettings.setPadding(0, padding, 0, 0);
    }

    private void clearBackStack(FragmentManager mgr) {
        // Each iteration queues one pop of the top entry. The FragmentManager carries the pops out
        // asynchronously after this loop.
        for(int i=0; i<mgr.getBackStackEntryCount(); i++) {
            mgr.popBackStack();
        }
    }

    //**************** Progress ****************
    private Dialog progressDialog;
    final void showProgress() {
        // A dialog still up from an earlier call is dismissed first, so its reference is never
        // lost.
        hideProgress();
        // A new dialog is built on every call, and its spinner animation is started on the
        // inflated view.
        progressDialog = new Dialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = (LayoutInflater)MainActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
        final View dialogView = layoutInflater.inflate(R.layout.progress, null);
        progressDialog.setContentView(dialogView);
        // A transparent window background leaves only the progress layout visible.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.progress_rotate);
        ((ImageView)dialogView.findViewById(R.id.progress)).startAnimation(rotation);
        // Not cancelable, so Back cannot close it; only hideProgress removes it.
        progressDialog.setCancelable(false);
        // No show is attempted while the activity is finishing. If show() throws, the reference is
        // dropped so hideProgress has nothing to dismiss.
        if(!isFinishing()) {
            try {
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog = null;
            }
        }
    }
    final void hideProgress() {
        Logger.debug(TAG, "closeProgress: " + progressDialog);
        try {
            // dismiss can throw IllegalArgumentException when the dialog's window is no longer
            // attached. All exceptions are swallowed, and the finally block always clears the
            // reference.
            if(progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch(IllegalArgumentException ex) {}
        catch(Exception ex) {}
        finally {
            progressDialog = null;
        }
    }


    /** Broadcast messages receiver */
    private BroadcastReceiver receiver = new MainReceiver(this);

    /** Listener for tab press */
    private View.OnClickListener tabClickListener = new TabClickListener(this);

    /**
     * Shows progress on the UI thread, fetches the account settings on a background thread, then
     * hides progress and refreshes the credits on the UI thread.
     */
    class RefreshTask extends AsyncTask<Void, Void, Boolean> {
        final MainActivity outer = MainActivity.this;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs off the main thread; the Boolean from the server call is handed to
            // onPostExecute.
            return ServerRequests.getUserAccountSettings(Account.getInstance(MainActivity.this), MainActivity.this);
        }

        @Override
        protected void onPostExecute(Boolean fetched) {
            super.onPostExecute(fetched);

            hideProgress();
            // onPostExecute already runs on the UI thread, so runOnUiThread runs the runnable
            // immediately rather than posting it.
            runOnUiThread(new CreditsRefreshRunnable(RefreshTask.this, fetched));

            // This activity's receiver does not listen for "update_ui"; other registered listeners
            // pick it up after the refresh.
            LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(new Intent("update_ui"));
        }
    }
    /**
     * Written in onCreate with the creation time in milliseconds and shared by all instances.
     */
    private static long startTime;
}
