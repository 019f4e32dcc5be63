// Stand-in for the AdColony SDK's ad availability listener.
package com.jirbo.adcolony;

public interface o {
    void a(boolean available, String zoneId);
}
