/*
 * Lists the redeemable rewards in three sections, PayPal, social and gift card, each filled from
 * the matching RewardsManager list. Every row carries its RewardType as its view tag and shares
 * one RewardItemClickListener. That listener reads this fragment's account, activity and
 * rewardsManager fields, so onAttach and onCreateView must run before any row is tapped. The
 * social and gift-card sections are shown or hidden from Account flags, and each resume broadcasts
 * that the rewards tab is current.
 */
package com.selravo.wallet.app.rewards;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.selravo.wallet.app.Account;
import com.selravo.wallet.app.CApplication;
import com.selravo.wallet.app.MainActivity;
import com.selravo.wallet.app.R;
import com.selravo.wallet.app.logging.ViewUtils;
import com.selravo.wallet.app.offers.RewardsManager;

import java.util.List;

public class RewardsFragment extends BaseFragment {
    private final String tag = "RewardsFragment";
    RewardsManager rewardsManager;
    Account account;

    /**
     * Built with this at construction and shared by every row; it reads the fragment's fields only
     * when clicked.
     */
    private View.OnClickListener itemClickListener = new RewardItemClickListener(this);


    public RewardsFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires a MainActivity host. The inherited activity field is used for strings,
        // resources and broadcasts.
        this.activity = (MainActivity)activity;
        account = Account.getInstance(activity);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rewards_fragment, container, false);
        // facebookListener, twitterListener and shareListener are inherited members; these lines
        // only wire them to the views.
        facebookLikeText = (TextView)view.findViewById(R.id.fb_like_text);
        facebookLikeText.setOnClickListener(facebookListener);

        twitterLikeText = (TextView)view.findViewById(R.id.twitter_like_text);
        twitterLikeText.setOnClickListener(twitterListener);

        shareButton = (Button)view.findViewById(R.id.share_get_credits);
        shareButton.setOnClickListener(shareListener);
        LinearLayout paypalRewards = (LinearLayout)view.findViewById(R.id.paypal_rewards_container);
        LinearLayout socialRewards = (LinearLayout)view.findViewById(R.id.social_rewards_container);

        LinearLayout giftRewards = (LinearLayout)view.findViewById(R.id.gift_card_rewards_container);

        LinearLayout socialRewardsView = (LinearLayout)view.findViewById(R.id.social_rewards);
        // The social section shows only when the server offers social rewards and the gift-card
        // section only when it offers gift cards. All three containers are filled either way.
        if (Account.getInstance(activity).isSocialRewardEnabled()) {
           socialRewardsView.setVisibility(View.VISIBLE);
        } else {
            socialRewardsView.setVisibility(View.GONE);
        }
        LinearLayout giftCardRewardsView = (LinearLayout)view.findViewById(R.id.gift_card_rewards);
        if (Account.getInstance(activity).isGiftCardRewardEnabled()) {
            giftCardRewardsView.setVisibility(View.VISIBLE);
        } else {
            giftCardRewardsView.setVisibility(View.GONE);
        }

        // Fetched once and kept, so a recreated view reuses the same manager.
        if (rewardsManager == null) {
            rewardsManager = RewardsManager.getInstance(activity);
        }
        // Rows are rebuilt on each onCreateView call from the manager's current lists.
        populateRewards(inflater, paypalRewards, rewardsManager.getPaypalRewards());
        populateRewards(inflater, socialRewards, rewardsManager.getSocialRewards());
        populateRewards(inflater, giftRewards, rewardsManager.getGiftCardRewards());
        // Get tracker.
        Tracker t = ( (CApplication) activity.getApplication()).getTracker(
                CApplication.TrackerId.APP_TRACKER);
        // Set screen name.
        t.setScreenName("Rewards");
        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same tab broadcast as RewardGettingFragment, sent on every resume.
        Intent intent = new Intent("main_menu_tabs");
        intent.putExtra("tab_name", MainActivity.MainTab.REWARDS);
        LocalBroadcastManager.getInstance(activity)
                .sendBroadcast(intent);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Fills one container with a row per item, each followed by a divider except the last. For
     * example, three items add item, divider, item, divider, item: five children in all.
     */
    private void populateRewards(LayoutInflater inflater, LinearLayout container, List<RewardsManager.RewardItem> rewardItems) {
        // Clearing first keeps repeated calls on the same container from stacking duplicate rows.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        int size = rewardItems.size();
        RewardsManager.RewardItem rewardItem;
        for (int i=0;i<size;i++) {
             rewardItem = rewardItems.get(i);
             // Inflated without a parent, so the container supplies default layout params when it
             // adds the row.
             View view = inflater.inflate(R.layout.rewards_list_item, null, false);
             ((ImageView)view.findViewById(R.id.reward_logo)).setImageResource(rewardItem.iconRes);
             ((TextView)view.findViewById(R.id.reward_title)).setText(rewardItem.titleRes);
             ((TextView)view.findViewById(R.id.price_num)).setText(String.valueOf(rewardItem.cost));
             view.setTag(rewardItem.rewardType);
             view.setOnClickListener(itemClickListener);
            View listDivider = null;
            // i+1==size marks the last row, which gets the last-item selector and no divider.
            if (i+1==size) {
                view.setBackgroundResource(R.drawable.offer_list_last_item_selector);
            } else {
                view.setBackgroundResource(R.drawable.offer_list_item_selector);
                // Dividers are full width and 2dp tall, converted to pixels for this screen.
                listDivider = new View(activity);
                listDivider.setBackgroundColor(activity.getResources().getColor(R.color.offer_list_divider));
                listDivider.setLayoutParams(new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewUtils.dpToPx(activity, 2)));
            }
            container.addView(view);
            // Adding each divider right after its row keeps rows and dividers alternating.
            if (listDivider !=null) {
                container.addView(listDivider);
            }
         }
    }
}
