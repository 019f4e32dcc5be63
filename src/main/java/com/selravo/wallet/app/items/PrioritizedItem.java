package com.selravo.wallet.app.items;

public class PrioritizedItem implements Comparable {
    public String title;
    public int iconRes;
    public int amount;
    public long time;
    public boolean complete;

    @Override
    public int compareTo(Object object) {
        // Throws ClassCastException when given anything other than a PrioritizedItem.
        return compareTime((PrioritizedItem) object);
    }

    public int compareTime(PrioritizedItem another) {
        // Sorts ascending by time only, comparing rather than subtracting so large longs
        // cannot overflow.
        return (time > another.time ? 1 : (time < another.time ? -1 : 0));
    }
}
