/*
 * Shows the redeem form for one reward. It reads the reward's resources, cost and type from its
 * arguments, fills a card section and the account field, and hands the redeem button and field
 * focus to RedeemClickListener and AccountFocusListener. Those listeners, and RedeemTask through
 * them, read this fragment's package-private fields directly. So cost, rewardType, hintRes,
 * accountInput, activity and account must be set before the user can click. isValidEmail is the
 * email rule RedeemClickListener applies to PayPal entries.
 */
package com.selravo.wallet.app.rewards;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.selravo.wallet.app.Account;
import com.selravo.wallet.app.CApplication;
import com.selravo.wallet.app.LoginActivity;
import com.selravo.wallet.app.MainActivity;
import com.selravo.wallet.app.R;
import com.selravo.wallet.app.offers.RewardsManager;

import java.util.regex.Pattern;

public class RewardGettingFragment extends Fragment {
    private final String tag = "RewardGettingFragment";

    /**
     * Credits needed, compared by RedeemClickListener against the account's credit count; it is 0
     * if the argument is missing.
     */
    int cost;

    private int iconRes;
    private int titleRes;
    /**
     * Hint string resource, or 0 for none; AccountFocusListener restores it on focus loss.
     */
    int hintRes;
    private int priceRes;
    private int descriptionRes;
    private boolean showAttention;
    private Button redeemButton;

    /**
     * Enum name of a RewardsManager.RewardType, matched by string equality throughout. When it is
     * null, the card setup in onCreateView is skipped.
     */
    String rewardType;

    private int accountTypeRes;
    /**
     * Read by RedeemClickListener for the entered account and by AccountFocusListener for hint
     * changes.
     */
    EditText accountInput;

    Activity activity;
    /**
     * Account from Account.getInstance. Its credit count and saved emails drive the prefill and
     * the redeem checks.
     */
    Account account;
    private RewardsManager rewardsManager;



    public RewardGettingFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments bundle. Bundle.getInt yields 0 for absent keys, which the hintRes
        // check in onCreateView relies on.
        iconRes = getArguments().getInt("icon");
        titleRes = getArguments().getInt("title");
        hintRes = getArguments().getInt("hint");
        priceRes = getArguments().getInt("price");
        descriptionRes = getArguments().getInt("description");
        cost = getArguments().getInt("cost");
        accountTypeRes = getArguments().getInt("account_type");
        // getString returns null when the type argument is absent.
        rewardType = getArguments().getString("type");
        showAttention = getArguments().getBoolean("show_attention");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored here because onCreateView and the listeners use it for strings, resources and
        // broadcasts.
        this.activity = activity;
        account = Account.getInstance(activity);
        // The cast requires the host to be a FragmentActivity.
        rewardsManager = RewardsManager.getInstance((FragmentActivity)activity);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters are not applied from a
        // container.
        View view = inflater.inflate(R.layout.reward_getting_fragment, null);
        accountInput = ((EditText)view.findViewById(R.id.reward_enter_account));
        // Skips setHint when no hint argument was given, leaving the layout's own hint.
        if (hintRes!=0) {
           accountInput.setHint(hintRes);
        }
        accountInput.setOnFocusChangeListener(new AccountFocusListener(this));
        redeemButton = (Button)view.findViewById(R.id.reward_login);
        // The click listener reads cost and rewardType at click time; onCreate has already set
        // both by then.
        redeemButton.setOnClickListener(new RedeemClickListener(this));
        // Without a type, the card, account title, description and attention views keep their
        // layout defaults, and only the tracker code below runs.
        if (rewardType != null) {
            ImageView logoImg = (ImageView) view.findViewById(R.id.reward_card_logo);
            logoImg.setImageResource(iconRes);
            TextView cardText = (TextView) view.findViewById(R.id.reward_card_text);
            cardText.setText(titleRes);
            TextView cardPrice = (TextView) view.findViewById(R.id.reward_card_price);
            cardPrice.setTypeface(LoginActivity.fontGeorgia);
            cardPrice.setText(priceRes);
            // For these card types the saved redeem e-mail is prefilled. With none the generic card
            // hint replaces the argument hint, but AccountFocusListener puts hintRes back on focus
            // loss when it is non-zero.
            if (rewardType.equals(RewardsManager.RewardType.MONTH_XBOX_LIVE.name()) ||
                    rewardType.equals(RewardsManager.RewardType.PS_MEMBERSHIP.name()) ||
                    rewardType.equals(RewardsManager.RewardType.STEAM_WALLET.name()) ||
                    rewardType.equals(RewardsManager.RewardType.BITCOIN.name()) ||
                    rewardType.equals(RewardsManager.RewardType.G2A_GIFT.name()) ||
                    rewardType.equals(RewardsManager.RewardType.XBOX_ONE.name()) ||
                    rewardType.equals(RewardsManager.RewardType.GOOGLE_PLAY.name()) ||
                    rewardType.equals(RewardsManager.RewardType.ITUNES.name()) ||
                    rewardType.equals(RewardsManager.RewardType.AMAZON.name()) ||
                    rewardType.equals(RewardsManager.RewardType.PLAYSTATION_STORE.name())) {
                //prefill the account input with the saved value
                if (account.getRedeemEmail()!=null &&
                        !"".equals(account.getRedeemEmail())) {
                    accountInput.setText(account.getRedeemEmail());
                } else {
                    accountInput.setHint(R.string.reward_card_hint);
                }
            }
            // setTextSize(float) uses scaled pixels, so these two membership cards get 20sp
            // prices.
            if (rewardType.equals(RewardsManager.RewardType.MONTH_XBOX_LIVE.name()) ||
                    rewardType.equals(RewardsManager.RewardType.PS_MEMBERSHIP.name())) {
                cardPrice.setTextSize(20);
            }
            // accountTypeRes must be a valid string resource whenever a type is set, since
            // setText(int) resolves it.
            TextView accountText = (TextView) view.findViewById(R.id.reward_account_title);
            accountText.setText(accountTypeRes);
            // Only the monthly Xbox Live card shrinks its account title, to 18sp.
            if (rewardType.equals(RewardsManager.RewardType.MONTH_XBOX_LIVE.name())) {
                accountText.setTextSize(18);
            }
            TextView descText = (TextView)view.findViewById(R.id.reward_desc_text);
            // Instagram follower and like rewards append the shared Instagram redeem note after a
            // blank line.
            if (rewardType.equals(RewardsManager.RewardType.IG_FOLLOWERS_100.name()) ||
                    rewardType.equals(RewardsManager.RewardType.IG_LIKES_100.name())) {
                String text = activity.getString(descriptionRes) + "\n\n"
                        + activity.getString(R.string.reward_redeem_ig_desc);
                descText.setText(text);
            } else {
                try {
                    descText.setText(activity.getString(descriptionRes));
                } catch (NumberFormatException ex) {
                    //leave the description empty
                }
            }
            // These three views are looked up only for typed rewards, then shown or hidden by type
            // and by showAttention.
            TextView attentionText = (TextView)view.findViewById(R.id.earn_more_attention_text);
            ImageView arrowImg = (ImageView)view.findViewById(R.id.arrow_up);
            ImageView dollarImg = (ImageView)view.findViewById(R.id.dollar_img);
            // Money-style rewards show the currency icon, and G2A_GIFT swaps in the euro drawable.
            // PAYPAL_100 gets the icon but neither the PayPal attention text nor the PayPal account
            // prefill below.
            if (rewardType.equals(RewardsManager.RewardType.PAYPAL_2.name()) ||
                    rewardType.equals(RewardsManager.RewardType.PAYPAL_5.name()) ||
                    rewardType.equals(RewardsManager.RewardType.PAYPAL_10.name()) ||
                    rewardType.equals(RewardsManager.RewardType.PAYPAL_25.name()) ||
                    rewardType.equals(RewardsManager.RewardType.PAYPAL_50.name()) ||
                    rewardType.equals(RewardsManager.RewardType.PAYPAL_100.name()) ||
                    rewardType.equals(RewardsManager.RewardType.STEAM_WALLET.name()) ||
                    rewardType.equals(RewardsManager.RewardType.BITCOIN.name()) ||
                    rewardType.equals(RewardsManager.RewardType.G2A_GIFT.name()) ||
                    rewardType.equals(RewardsManager.RewardType.XBOX_ONE.name()) ||
                    rewardType.equals(RewardsManager.RewardType.GOOGLE_PLAY.name()) ||
                    rewardType.equals(RewardsManager.RewardType.ITUNES.name()) ||
                    rewardType.equals(RewardsManager.RewardType.AMAZON.name()) ||
                    rewardType.equals(RewardsManager.RewardType.PLAYSTATION_STORE.name())) {
                if (rewardType.equals(RewardsManager.RewardType.G2A_GIFT.name())) {
                    dollarImg.setImageResource(R.drawable.euro);
                }
                dollarImg.setVisibility(View.VISIBLE);
                // Prefills the email that RedeemClickListener stored as the PayPal account after an
                // earlier valid PayPal entry.
                if (rewardType.equals(RewardsManager.RewardType.PAYPAL_2.name()) ||
                        rewardType.equals(RewardsManager.RewardType.PAYPAL_5.name()) ||
                        rewardType.equals(RewardsManager.RewardType.PAYPAL_10.name()) ||
                        rewardType.equals(RewardsManager.RewardType.PAYPAL_25.name()) ||
                        rewardType.equals(RewardsManager.RewardType.PAYPAL_50.name())) {
                    attentionText.setText(R.string.reward_redeem_attention_paypal);
                    String paypalAccount = account.getPaypalAccount();
                    if (paypalAccount!=null &&
                            !"".equals(paypalAccount)) {
                        accountInput.setText(paypalAccount);
                    }
                }
            } else {
                // Every other type hides the currency icon and uses the social attention text.
                dollarImg.setVisibility(View.GONE);
                attentionText.setText(R.string.reward_redeem_attention_social);
            }
            // Hidden views still get the orange span below, so the span code runs for every typed
            // reward.
            if (!showAttention) {
                attentionText.setVisibility(View.GONE);
                arrowImg.setVisibility(View.GONE);
            }
            // The cast assumes the attention TextView holds Spannable text. The span runs from the
            // start resource up to, but not including, the end resource; with a start of 5 and an
            // end of 12, characters 5 to 11 turn orange.
            Spannable spanText = (Spannable)attentionText.getText();
            ForegroundColorSpan orange = new ForegroundColorSpan(activity.getResources().getColor(R.color.orange_down));
            spanText.setSpan(orange,
                    activity.getResources().getInteger(R.integer.earn_more_attention_start),
                    activity.getResources().getInteger(R.integer.earn_more_attention_end),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // Get tracker.
        Tracker t = ( (CApplication) activity.getApplication()).getTracker(
                CApplication.TrackerId.APP_TRACKER);
        // Set screen name.
        t.setScreenName("Rewards-" + rewardType);
        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tells main_menu_tabs receivers that the REWARDS tab is current, the same broadcast
        // RewardsFragment sends.
        Intent intent = new Intent("main_menu_tabs");
        intent.putExtra("tab_name", MainActivity.MainTab.REWARDS);
        LocalBroadcastManager.getInstance(activity)
                .sendBroadcast(intent);
    }

    /**
     * Accepts a local part of letters, digits and the listed symbols in dot-separated runs, then
     * @. After that it takes either dot-separated alphanumeric labels with inner hyphens or a
     * bracketed address of four dotted numbers.
     */
    public final Pattern EMAIL_PATTERN = Pattern.compile(
            "^[a-zA-Z0-9!#$%&\\'*+\\\\/=?^_`{|}~-]+(?:\\.[a-zA-Z0-9!#$%&\\'*+\\\\/=?^_`{|}~-]+)*@(?:(?:[a-zA-Z0-9](?:[a-zA-Z0-9-]*[a-zA-Z0-9])?\\.)+[a-zA-Z0-9](?:[a-zA-Z0-9-]*[a-zA-Z0-9])?|(?:\\[(?:[0-9]{1,3}\\.){3}[0-9]{1,3}\\]))$"
    );

    public final Pattern EMAIL_IP_PATTERN = Pattern.compile(
            "^[a-zA-Z0-9!#$%&\\'*+\\\\/=?^_`{|}~-]+(?:\\.[a-zA-Z0-9!#$%&\\'*+\\\\/=?^_`{|}~-]+)*@\\[(?:[0-9.]{6,16}\\])?$"
    );

    /**
     * Returns false for null or empty input. It then returns false for a leading or trailing dot,
     * a double dot, or a dot right before @. Otherwise it returns whether EMAIL_PATTERN matches
     * the whole text.
     */
    public final boolean isValidEmail(CharSequence email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        } else {
            if (email.toString().startsWith(".") || email.toString().endsWith(".") || email.toString().contains("..")
                    || email.toString().contains(".@") ) {
                return false;
            }
            return EMAIL_PATTERN.matcher(email).matches();
        }
    }
}
