// Stand-in for the AdColony SDK's video-for-credits reward listener.
package com.jirbo.adcolony;

public interface af {
    void a(ag reward);
}
