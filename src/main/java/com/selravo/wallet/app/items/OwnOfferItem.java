/*
 * Plain data holder for an own offer. The private fields with accessors are what
 * OfferDatabaseHelper saves, as AppTest.saved fills them, and the public fields are set and read
 * directly.
 */
package com.selravo.wallet.app.items;

/**
 * One of the app's own offers: an app to install for credits. The owner id and verifying code are
 * those of the account that took the offer.
 */
public class OwnOfferItem {
    private long id;
    private String ownerId;
    private String ownerVerCode;
    /**
     * Milliseconds since the epoch. AppTest.saved stores System.currentTimeMillis() minus the time
     * since install, e.g. now minus 60000 for one minute ago.
     */
    private long timeInstall;
    private String packageName;
    private int type;
    private boolean sentCallback;

    public String imageUrl;
    public String apkUrl;
    public String title;
    public String description;
    public String descAlert;
    public int countLeft;
    public int costCredits;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerVerCode() {
        return ownerVerCode;
    }

    public void setOwnerVerCode(String ownerVerCode) {
        this.ownerVerCode = ownerVerCode;
    }

    public long getTimeInstall() {
        return timeInstall;
    }

    public void setTimeInstall(long timeInstall) {
        this.timeInstall = timeInstall;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSentCallback() {
        return sentCallback;
    }

    public void setSentCallback(boolean sentCallback) {
        this.sentCallback = sentCallback;
    }
}
