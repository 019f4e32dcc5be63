/*
 * Maps a tapped tab view to its MainTab and, when that differs from the current tab, makes it
 * current and shows it.
 */
package com.selravo.wallet.app;

import android.view.View;

import com.selravo.wallet.app.logging.Logger;

class TabClickListener implements View.OnClickListener {
    final MainActivity activity;

    TabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        MainActivity.MainTab selectedTab = null;
        // A view ID not listed here leaves selectedTab null.
        switch (v.getId()) {
            case R.id.tab_affers: {
                selectedTab = MainActivity.MainTab.OFFERS;
                break;
            }
            case R.id.tab_rewards: {
                selectedTab = MainActivity.MainTab.REWARDS;
                break;
            }
            case R.id.tab_earn_more: {
                selectedTab = MainActivity.MainTab.EARN_MORE;
                break;
            }
            case R.id.tab_settings: {
                selectedTab = MainActivity.MainTab.SETTINGS;
                break;
            }
            default: {
                break;
            }
        }

        // Enum constants compare by reference, so tapping the current tab does nothing. For an
        // unlisted view ID, null differs from any current tab and is set as the current tab.
        if (activity.currentTab != selectedTab) {
            Logger.debug("MainActivity", "tabClickListener: " + selectedTab);
            activity.currentTab = selectedTab;
            activity.showCurrentTab();
        }
    }
}
