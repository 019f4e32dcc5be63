package com.selravo.wallet.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.selravo.wallet.app.logging.Logger;
import com.selravo.wallet.app.logging.ViewUtils;

/**
 * Single shared account kept in the "account" preferences file. Only type, id, name, email,
 * photoUrl, verifyingCode, creditsCount, totalReward and twCheck are stored there; the other
 * fields live in memory only.
 */
public class Account {
    private final String tag = "Account";
    // Ключи для хранения данных в SharedPreferences
    private final String typeKey = "type";
    private final String idKey = "id";
    private final String nameKey = "name";
    private final String emailKey = "email";
    private final String photoUrlKey = "photo_url";
    private final String creditsCountKey = "credits_count";
    private final String verifyingCodeKey = "verifying_code";
    private final String totalRewardKey = "total_reward";
    private final String twCheckKey = "tw_check";
    /**
     * Overwritten by every getInstance call, so load and persist use the context passed last.
     */
    private static Context appContext;
    public enum AccountType {
        FACEBOOK,
        GOOGLE,
        UNKNOWN
    }
    public boolean refreshPending = false;
    public boolean visible = true;
    public boolean verified = false;
    public boolean enabled = true;

    /**
     * Type of Account
     */
    private AccountType type = AccountType.UNKNOWN;

    /**
     * Unique Id for Account
     */
    private String id;
    private String authToken;

    private String name = "";
    private String email = "";
    private boolean pendingSync;
    private String photoUrl;
    private int creditsCount;

    private int totalReward;

    private int credits;
    private boolean linked;
    private String secret;
    private String verifyingCode;
    private String twCheck;
    private String note = "";

    private String token;

    public int getCredits() {
        return credits;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    /**
     * twCheck is the md5 of the last total. Only when the current total matches it is the increase
     * reported, divided by 200; for example, 1000 to 1400 reports "2.0". The hash is always
     * updated, but nothing is persisted until save().
     */
    public void setTotalReward(int totalReward) {
        if (ViewUtils.md5(String.valueOf(this.totalReward)).equals(twCheck)) {
            float rewardInCurrency = (totalReward - this.totalReward) / 200.0f;
            if (rewardInCurrency > 0) {
                com.appsflyer.b_2.a(appContext.getApplicationContext(), "credits", String.valueOf(rewardInCurrency));
            }
        }
        twCheck = ViewUtils.md5(String.valueOf(totalReward));
        this.totalReward = totalReward;
    }

    public boolean isUnknownType() {
        return type.equals(AccountType.UNKNOWN);
    }

    public String getId() {
        return id;
    }

    /**
     * Rejects a null or empty id. Note that logout and load still set the empty string directly.
     */
    public Account withId(String id){
        if(id == null || id.equals("")){
            throw new IllegalArgumentException();
        }
        this.id = id;
        return this;
    }
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Check if user account is now verified or not
     *
     * @return true - account is verified, false - isn't
     */
    public boolean isVerified() {
        return verified;
    }

    /**
     * Set account verified
     *
     * @param verified - user account verified or not
     */
    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    public void setPendingSync(boolean pendingSync) {
        this.pendingSync = pendingSync;
    }

    /**
     * AuthToken obtained from the client
     */

    public String getAuthToken() {
        return authToken;
    }

    /**
     * Token used for user verification
     */
    public String getVerifyingCode() {
        return verifyingCode;
    }

    /**
     * Set verifying code
     *
     * @param verifyingCode - server verifying code
     */
    public void setVerifyingCode(String verifyingCode) {
        this.verifyingCode = verifyingCode;
    }

    /**
     * Count of points, that obtained by user
     */
    public int getCreditsCount() {
        return creditsCount;
    }

    /**
     * Set credits count
     *
     * @param creditsCount - user credits count
     */
    public void setCreditsCount(int creditsCount) {
        this.creditsCount = creditsCount;
    }

    /**
     * Applications's user name
     */
    public String getName() {
        return name;
    }

    /**
     * Set user name
     *
     * @param name - user name
     */
    public void setName(String name) {
        this.name = name;
    }

    public boolean isLinked() {
        return linked;
    }

    public void setLinked(boolean linked) {
        this.linked = linked;
    }

    /**
     * User email
     */
    public String getEmail() {
        return email;
    }

    /**
     * Set user email
     *
     * @param email - user email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * user profile photo
     */
    public String getPhotoUrl() {
        return photoUrl;
    }

    /**
     * Set photo url
     *
     * @param photoUrl - photo url
     */
    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    /**
     * Type of user account
     */
    public AccountType getType() {
        return type;
    }

    public String getToken() {
        return token;
    }

    public Account withToken(String token) {
        this.token = token;
        return this;
    }

    public String getSecret() {
        return secret;
    }

    public Account withSecret(String secret) {
        this.secret = secret;
        return this;
    }


    /**
     * Set account note
     *
     * @param note - account note
     */
    public void setNote(String note) {
        this.note = note;
    }

    /**
     * User related message, or some other message
     */
    public String getNote() {
        return note;
    }

    /**
     * Writes to preferences immediately, like save().
     */
    public void setAuth(AccountType type, String authToken) {
        this.type = type;
        this.authToken = authToken;
        persist();

    }

    public void save() {
        persist();
    }

    /**
     * Clears identity and reward fields and persists them. creditsCount is kept.
     */
    public void logout() {
        type = AccountType.UNKNOWN;
        id = "";
        authToken = "";
        name = "";
        email = "";
        photoUrl = "";
        verifyingCode = "";
        totalReward = 0;
        twCheck = "";
        persist();
    }

    private void load() {
        SharedPreferences accountPrefs = appContext.getSharedPreferences("account", Context.MODE_PRIVATE);
        String accType = accountPrefs.getString(typeKey, AccountType.UNKNOWN.name());
        Logger.debug(tag, "type account: " + accType);
        // valueOf throws IllegalArgumentException if the stored name is not one of the enum
        // constants.
        this.type = AccountType.valueOf(accType);

        creditsCount = accountPrefs.getInt(creditsCountKey, 0);

        id = accountPrefs.getString(idKey, "");
        name = accountPrefs.getString(nameKey, "");
        email = accountPrefs.getString(emailKey, "");
        photoUrl = accountPrefs.getString(photoUrlKey, "");
        verifyingCode = accountPrefs.getString(verifyingCodeKey, "");
        totalReward = accountPrefs.getInt(totalRewardKey, 0);
        twCheck = accountPrefs.getString(twCheckKey, "");
    }


    private void persist() {
        SharedPreferences accountPrefs = appContext.getSharedPreferences("account", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = accountPrefs.edit();
        editor.putInt(creditsCountKey, creditsCount);
        editor.putString(typeKey, this.type.name());
        editor.putString(idKey, this.id);
        editor.putString(nameKey, this.name);
        editor.putString(emailKey, this.email);
        editor.putString(photoUrlKey, this.photoUrl);
        editor.putString(verifyingCodeKey, this.verifyingCode);
        editor.putInt(totalRewardKey, this.totalReward);
        editor.putString(twCheckKey, this.twCheck);
        // commit writes synchronously, so the caller blocks until the preferences are stored.
        editor.commit();
    }

    /**
     * singleton pattern util class
     */
    private Account() {
        load();
    }

    @Override
    protected void finalize() throws Throwable {
        persist();
        super.finalize();
    }

    /**
     * The holder creates the instance on the first getInstance call; class initialization makes
     * this thread-safe.
     */
    private static class AccountHolder {
        public static Account instance;
        static {
            instance = new Account();
        }
    }

    public static Account getInstance(Context context) {
        // The context is stored before the holder is first touched, so the first load already has
        // one.
        appContext = context;
        return AccountHolder.instance;
    }
}
