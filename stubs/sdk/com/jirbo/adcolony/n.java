// Stand-in for the AdColony SDK's base ad type.
package com.jirbo.adcolony;

public class n {
    final String zoneId;

    n(String zoneId) {
        this.zoneId = zoneId;
    }
}
