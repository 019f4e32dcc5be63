/*
 * Shares through the fragment's RewardsManager, using the RewardType held as the clicked view's
 * tag and the fragment's account. Each view using this listener must carry a RewardType tag, since
 * the tag is cast and its name logged before sharing.
 */
package com.selravo.wallet.app.rewards;

import android.view.View;

import com.selravo.wallet.app.logging.Logger;
import com.selravo.wallet.app.offers.RewardsManager;

class TagClickListener implements View.OnClickListener {

	final TextFragment fragment;

	TagClickListener(TextFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		RewardsManager.RewardType type = (RewardsManager.RewardType) v.getTag();
		Logger.debug("TextFragment", type.name());

		fragment.rewardsManager.share(type, fragment.account);
	}
}
