// Stand-in for the Vungle SDK's ad settings.
package com.vungle.publisher;

public class AdConfig {
    String userId;
    boolean incentivized;

    public void setIncentivizedUserId(String userId) {
        this.userId = userId;
    }

    public void setIncentivized(boolean incentivized) {
        this.incentivized = incentivized;
    }
}
