package com.selravo.wallet.app.items;

public class PrioritizedItem implements Comparable {
    public String label;
    public int rank;
    public int position;
    public long priority;
    public boolean selected;

    @Override
    public int compareTo(Object object) {
        // Throws ClassCastException when given anything other than a PrioritizedItem.
        return comparePriority((PrioritizedItem) object);
    }

    public int comparePriority(PrioritizedItem another) {
        // Sorts ascending by priority only, comparing rather than subtracting so large longs
        // cannot overflow.
        return (priority > another.priority ? 1 : (priority < another.priority ? -1 : 0));
    }
}
