/*
 * Holds the signed-in user's profile, credit and reward values as one shared instance per process,
 * backed by the private "account" SharedPreferences file. getInstance records the context, and on
 * first use the holder class builds the instance, whose constructor reads the stored values with
 * load. setAuth, save and logout write the values back through persist. Only nine values are
 * stored: type, id, name, email, photo URL, credits count, verifying code, total reward and its
 * check string. Every other field starts from its default in each new process, and the other
 * setters change only memory until save is called.
 */
package com.selravo.wallet.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.selravo.wallet.app.logging.Logger;
import com.selravo.wallet.app.logging.ViewUtils;

public class Account {
    private final String tag = "Account";
    // Keys for the data kept in SharedPreferences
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
     * Every getInstance call sets this, and load, persist and setTotalReward read it; the first
     * call must pass a non-null context, because the instance is built during that call.
     */
    private static Context appContext;
    public enum AccountType {
        FACEBOOK,
        GOOGLE,
        UNKNOWN
    }
    /**
     * None of these flags is persisted, so each new process starts them at these defaults;
     * RewardCheckTask in OwnOffersActivity writes starsSet directly.
     */
    public boolean blocked = false;
    public boolean starsSet = true;
    public boolean socialRewardEnabled = false;
    public boolean giftCardRewardEnabled = true;

    /**
     * Type of Account
     */
    private AccountType type = AccountType.UNKNOWN;

    /**
     * Unique Id for Account
     */
    private String id;
    /**
     * Only setAuth sets this and logout clears it; persist does not write it, so the token lives
     * only in memory.
     */
    private String authToken;

    private String name = "";
    private String email = "";
    private boolean fraudCheck;
    private String photoUrl;
    private int creditsCount;

    /**
     * Paired with twCheck: setTotalReward keeps twCheck equal to ViewUtils.md5 of this value's
     * decimal string, and persist stores both together.
     */
    private int totalReward;

    private int referrals;
    private boolean invitationCodeUsed;
    private String invitationCode;
    private String verifyingCode;
    private String twCheck;
    private String redeemEmail = "";

    private String paypalAccount;

    public int getReferrals() {
        return referrals;
    }

    public void setReferrals(int referrals) {
        this.referrals = referrals;
    }

    /**
     * An increase is passed on only when the stored pair matches, that is, when twCheck equals
     * ViewUtils.md5 of the old total. The increase is divided by 200: an old total of 1000 and a
     * new one of 1400 give 2.0, and a positive result is passed as the string "2.0" to
     * com.appsflyer.b_2.a under the label "credits". When the pair does not match, nothing is
     * passed, but twCheck is still recomputed for the new total, so the next call compares against
     * it. The new total is not saved until persist runs.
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
     * Null or empty ids throw IllegalArgumentException; the method returns this so calls can be
     * chained.
     */
    public Account withId(String id){
        if(id == null || id.equals("")){
            throw new IllegalArgumentException();
        }
        this.id = id;
        return this;
    }
    public boolean isGiftCardRewardEnabled() {
        return giftCardRewardEnabled;
    }

    /**
     * Check if the server offers social rewards to this account
     *
     * @return true - social rewards are offered, false - aren't
     */
    public boolean isSocialRewardEnabled() {
        return socialRewardEnabled;
    }

    /**
     * Set whether social rewards are offered
     *
     * @param socialRewardEnabled - social rewards offered or not
     */
    public void setSocialRewardEnabled(boolean socialRewardEnabled) {
        this.socialRewardEnabled = socialRewardEnabled;
    }

    public void setGiftCardRewardEnabled(boolean giftCardRewardEnabled) {
        this.giftCardRewardEnabled = giftCardRewardEnabled;
    }
    public void setFraudCheck(boolean fraudCheck) {
        this.fraudCheck = fraudCheck;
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

    public boolean isInvitationCodeUsed() {
        return invitationCodeUsed;
    }

    public void setInvitationCodeUsed(boolean invitationCodeUsed) {
        this.invitationCodeUsed = invitationCodeUsed;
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

    public String getPaypalAccount() {
        return paypalAccount;
    }

    /**
     * This method and withInvitationCode accept any value, persist nothing and return this so
     * calls can be chained.
     */
    public Account withPaypalAccount(String paypalAccount) {
        this.paypalAccount = paypalAccount;
        return this;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public Account withInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
        return this;
    }


    /**
     * Set the e-mail that gift-card rewards are sent to
     *
     * @param redeemEmail - redeem e-mail
     */
    public void setRedeemEmail(String redeemEmail) {
        this.redeemEmail = redeemEmail;
    }

    /**
     * E-mail that gift-card rewards are sent to
     */
    public String getRedeemEmail() {
        return redeemEmail;
    }

    /**
     * Writes the stored values at once, and the new type is among them; the token is not.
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
     * Clears the identity and reward fields and writes them to storage. The credits count,
     * referrals, invitation code, PayPal and redeem values and the public flags keep their current
     * values.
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

    /**
     * Each key that is missing falls back to a default: UNKNOWN for the type, 0 for the numbers
     * and empty for the strings. AccountType.valueOf throws IllegalArgumentException for a name
     * outside the enum; persist writes only type.name(), so stored values read back cleanly.
     */
    private void load() {
        SharedPreferences accountPrefs = appContext.getSharedPreferences("account", Context.MODE_PRIVATE);
        String accType = accountPrefs.getString(typeKey, AccountType.UNKNOWN.name());
        Logger.debug(tag, "type account: " + accType);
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


    /**
     * commit writes to storage on the calling thread before it returns, so a call from the UI
     * thread blocks that thread for the length of the write.
     */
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
        editor.commit();
    }

    /**
     * singleton pattern util class
     */
    private Account() {
        // Only AccountHolder calls this constructor, so load runs once per process with the
        // appContext set by the first getInstance call.
        load();
    }

    /**
     * Writes the values once more if the runtime finalizes the instance.
     */
    @Override
    protected void finalize() throws Throwable {
        persist();
        super.finalize();
    }

    /**
     * The static initializer runs on the first access to instance, which happens inside
     * getInstance after appContext is set; Java class initialization guarantees the constructor
     * runs only once, even across threads.
     */
    private static class AccountHolder {
        public static Account instance;
        static {
            instance = new Account();
        }
    }

    /**
     * Each call replaces the shared context, even after the instance exists, so later reads and
     * writes use the most recent context passed in.
     */
    public static Account getInstance(Context context) {
        appContext = context;
        return AccountHolder.instance;
    }
}
