// Stand-in for the AdColony SDK's video ad of one zone: it plays as the zone's video page, one ready view each time.
package com.jirbo.adcolony;

import android.content.Intent;
import android.net.Uri;

public class ac extends n {
    private p listener;

    public ac(String zoneId) {
        super(zoneId);
    }

    public ac a(p adListener) {
        listener = adListener;
        return this;
    }

    /** Ready to play. */
    public boolean b() {
        return c() > 0;
    }

    /** Views left in the zone. */
    public int c() {
        Integer views = j.readyViews.get(zoneId);
        return views == null ? 0 : views;
    }

    /** Shows the video; a video watched to its end earns its zone's reward, which the network credits. */
    public void k() {
        if (b() && j.activity != null) {
            j.readyViews.put(zoneId, c() - 1);
            if (listener != null) {
                listener.b(this);
            }
            j.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://video.adcolony.example/zone/" + zoneId + "?custom_id=" + j.customId)));
            if (j.rewardListener != null) {
                j.rewardListener.a(new ag(true, 1));
            }
            if (listener != null) {
                listener.a(this);
            }
        }
    }
}
