/*
 * An ArrayList that also carries a timestamp, set and read through its accessor methods.
 */
package com.selravo.wallet.app.items;

import java.util.ArrayList;

public class TimedList<T> extends ArrayList<T> {
    private long offset = 0;
    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
