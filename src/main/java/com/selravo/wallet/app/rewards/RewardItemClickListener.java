/*
 * Opens the redeem screen for the tapped reward row. If the account is blocked, it broadcasts a
 * long blocked-account toast instead.
 */
package com.selravo.wallet.app.rewards;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Toast;

import com.selravo.wallet.app.R;
import com.selravo.wallet.app.logging.Logger;
import com.selravo.wallet.app.offers.RewardsManager;

class RewardItemClickListener implements View.OnClickListener {

    final RewardsFragment fragment;
    RewardItemClickListener(RewardsFragment rewardsFragment) {
        this.fragment = rewardsFragment;
    }
    @Override
    public void onClick(View v) {
        // The tag is the RewardType that populateRewards set on each row, so every view given this
        // listener needs one.
        RewardsManager.RewardType rewardType = (RewardsManager.RewardType)v.getTag();
        Logger.debug("RewardsFragment", rewardType.name());
        if (fragment.account.blocked) {
            Logger.debug("RewardsFragment", "user blocked");
            Intent intent = new Intent("show_toast");
            intent.putExtra("msg",
                    fragment.activity.getString(R.string.err_account_blocked));
            intent.putExtra("length", Toast.LENGTH_LONG);
            LocalBroadcastManager.getInstance(fragment.activity)
                    .sendBroadcast(intent);
        } else {
            // rewardsManager is the fragment's field, set in its onCreateView before any rows
            // exist.
            fragment.rewardsManager.showRedeemFragment(rewardType);
        }
    }
}
