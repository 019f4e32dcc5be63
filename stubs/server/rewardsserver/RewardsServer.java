// Stand-in for the app's rewards server (api.rewardsapp.example and api.rewards.example): the endpoints the
// app calls, over TLS on 127.0.0.1:443, with its state in memory and its data in the files beside it.
// Alone: java stubs/server/rewardsserver/RewardsServer.java [data dir] [key store]
package rewardsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves the rewards app's endpoints from memory. One instance holds every user, offer, click
 * count and block list. Each request runs on one of four threads, but its whole answer is built
 * under the instance's lock, so state changes never overlap. Nothing is written back to disk, so a
 * restart forgets every user.
 */
public class RewardsServer {
    /**
     * Values of the "status" field in each reply; the HTTP status is always 200, so clients must
     * read this field to see an error.
     */
    static final int OK = 0, INVALID_CODE = 2, NOT_SIGNED_IN = 4, BLOCKED = 30, INVALID_INPUT = 60, NOT_ENOUGH_CREDITS = 191;
    /**
     * DAILY_BONUS is credited on the first get_settings of each day, INVITATION_BONUS to both
     * sides of an invitation, STARS_BONUS once per user, and PAGE_SIZE caps the entries in one
     * history reply.
     */
    static final int DAILY_BONUS = 20, INVITATION_BONUS = 200, STARS_BONUS = 10, PAGE_SIZE = 10;

    /** Redeemable rewards: cost, and the history type the app's credit history shows them under. */
    static final Map<String, int[]> REWARDS = new HashMap<>();
    static {
        // The three arrays are parallel and must keep the same length and order; the loop runs
        // over names.length, so a shorter costs or types array throws at class load. For example,
        // PAYPAL_5 gives {5000, 1}.
        String[] names = {"PAYPAL_2", "PAYPAL_5", "PAYPAL_10", "PAYPAL_25", "PAYPAL_50", "PAYPAL_100",
                "FB_FOLLOWERS_100", "FB_LIKES_100", "TW_FOLLOWERS_100", "IG_FOLLOWERS_100", "IG_LIKES_100",
                "STEAM_WALLET", "BITCOIN", "G2A_GIFT", "XBOX_ONE", "MONTH_XBOX_LIVE", "GOOGLE_PLAY", "ITUNES",
                "AMAZON", "PLAYSTATION_STORE", "PS_MEMBERSHIP"};
        int[] costs = {2000, 5000, 10000, 25000, 50000, 75000, 500, 500, 500, 500, 500,
                7000, 7500, 7500, 7500, 7500, 7500, 7500, 7500, 7000, 7000};
        int[] types = {34, 1, 2, 3, 4, 35, 5, 6, 7, 8, 9, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33};
        for (int i = 0; i < names.length; i++) {
            REWARDS.put(names[i], new int[]{costs[i], types[i]});
        }
    }
    // History types of credits earned: own offers, daily reward, invitation code, and the code owner's share.
    static final int OWN_OFFER = 17, DAILY_REWARD = 18, INVITATION = 20, INVITED_FRIEND = 21;

    /**
     * One line of a user's credit history. The amount is always positive; in the code shown,
     * status is 1 for credits earned and 0 for redemptions.
     */
    public static class Entry {
        public final int amount, type;
        public int status;
        public final long timestamp;

        Entry(int amount, int status, long timestamp, int type) {
            this.amount = amount;
            this.status = status;
            this.timestamp = timestamp;
            this.type = type;
        }

        /**
         * Types 0 to 9 and 24 and up are redemptions, matching the REWARDS types; 17 to 21 are
         * credits earned.
         */
        boolean isReward() {
            return (type >= 0 && type <= 9) || type >= 24;
        }
    }

    /**
     * Account state kept only in memory and changed only under the server's lock.
     */
    public static class User {
        public final String id, verifyingCode, invitationCode;
        public String name = "", email = "", photoUrl = "", paypal = "", redeemEmail = "";
        public int credits, referrals;
        public boolean usedInvitationCode, starsSet;
        public LocalDate lastBonusDay;
        public long lastOnline;
        public final Set<Long> rewardedOffers = new HashSet<>();
        public final List<Entry> history = new ArrayList<>();

        User(String id, String verifyingCode, String invitationCode) {
            this.id = id;
            this.verifyingCode = verifyingCode;
            this.invitationCode = invitationCode;
        }

        /**
         * Sums only the credits earned and skips redemptions. For example, a daily 20 plus an
         * invitation 200, followed by a redemption of 500, gives 220.
         */
        int totalReward() {
            int total = 0;
            for (Entry entry : history) {
                total += entry.isReward() ? 0 : entry.amount;
            }
            return total;
        }
    }

    private final Path dataDir;
    public final Properties settings = new Properties();
    private final List<Map<String, Object>> offers = new ArrayList<>();
    /**
     * Keyed by the numeric id that register hands out.
     */
    private final Map<String, User> users = new HashMap<>();
    /**
     * Keyed by "type:network user id", so the same social account always maps back to the same
     * User.
     */
    private final Map<String, User> usersByNetwork = new HashMap<>();
    /**
     * These sets are synchronized, so callers outside the server's lock can change them while
     * handler threads read them.
     */
    public final Set<String> blocked = Collections.synchronizedSet(new HashSet<>());
    public final Set<String> proxies = Collections.synchronizedSet(new HashSet<>());
    public final Map<Long, Integer> clicks = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /**
     * The last value nextTimestamp gave out, in seconds.
     */
    private long lastTimestamp;
    private HttpsServer server;

    /**
     * Needs settings.properties and offers.tsv in dataDir; a missing file throws IOException. The
     * "blocked" and "proxies" settings are comma-separated lists.
     */
    public RewardsServer(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        try (InputStream in = Files.newInputStream(dataDir.resolve("settings.properties"))) {
            settings.load(in);
        }
        blocked.addAll(list(settings.getProperty("blocked", "")));
        proxies.addAll(list(settings.getProperty("proxies", "")));
        // The first line is the header. Each later row is split on tabs, and a cell of digits with
        // an optional minus becomes a Long, anything else a String. offer_id, count_left and
        // credits must be numeric, because they are later cast to Long. split drops trailing empty
        // cells, so a row with fewer cells than the header throws ArrayIndexOutOfBoundsException.
        List<String> lines = Files.readAllLines(dataDir.resolve("offers.tsv"), StandardCharsets.UTF_8);
        String[] columns = lines.get(0).split("\t");
        for (String line : lines.subList(1, lines.size())) {
            String[] values = line.split("\t");
            Map<String, Object> offer = new LinkedHashMap<>();
            for (int i = 0; i < columns.length; i++) {
                offer.put(columns[i], values[i].matches("-?\\d+") ? (Object) Long.parseLong(values[i]) : values[i]);
            }
            offers.add(offer);
        }
    }

    /**
     * Splits on commas, trims each item and drops blanks. For example, "a, ,b" gives [a, b], and
     * an empty string gives an empty list.
     */
    private static List<String> list(String value) {
        List<String> items = new ArrayList<>();
        for (String item : value.split(",")) {
            if (!item.trim().isEmpty()) {
                items.add(item.trim());
            }
        }
        return items;
    }

    /**
     * Arguments are optional: the data directory defaults to stubs/server and the key store to
     * target/server.p12.
     */
    public static void main(String[] args) throws Exception {
        RewardsServer rewards = new RewardsServer(Paths.get(args.length > 0 ? args[0] : "stubs/server"));
        rewards.start(Paths.get(args.length > 1 ? args[1] : "target/server.p12"), 443);
        System.out.println("Rewards server stand-in listening on https://127.0.0.1:443");
    }

    public void start(Path keyStore, int port) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore.toFile())) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * start must have run first, or server is still null.
     */
    public void stop() {
        server.stop(0);
    }

    /**
     * Synchronized, so it reads users under the same lock that answer runs under.
     */
    public synchronized User user(String id) {
        return users.get(id);
    }

    /**
     * Reads the body as form-urlencoded whatever the method or content type. A pair without "="
     * maps to "", and a repeated key keeps its last value. The request counts as proxied if it has
     * a Via or X-Forwarded-For header or comes from an address in proxies.
     */
    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        boolean proxy = exchange.getRequestHeaders().containsKey("Via")
                || exchange.getRequestHeaders().containsKey("X-Forwarded-For")
                || proxies.contains(exchange.getRemoteAddress().getAddress().getHostAddress());
        // Drops the leading slash, so "/get_settings" becomes "get_settings".
        String endpoint = exchange.getRequestURI().getPath().substring(1);
        Map<String, Object> reply;
        // Holding the lock for the whole answer keeps read-modify-write steps such as credit and
        // redeem from interleaving between threads.
        synchronized (this) {
            reply = answer(endpoint, form, proxy);
        }
        byte[] out = json(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    /**
     * Checks run in a fixed order. Registration and the proxy check need no session; then id and
     * verifying_code must match a user. The first switch handles endpoints a blocked user may
     * still call, which reply with status BLOCKED but full data; every other endpoint is refused
     * for blocked users.
     */
    private Map<String, Object> answer(String endpoint, Map<String, String> form, boolean proxy) {
        Map<String, Object> data = new LinkedHashMap<>();
        if ("user_registration".equals(endpoint)) {
            return register(form, data);
        }
        if ("check_proxy_before_reg".equals(endpoint)) {
            data.put("proxy", proxy ? 1 : 0);
            return reply(OK, data);
        }
        // A missing id looks up null, which the HashMap treats as absent, so it falls to
        // NOT_SIGNED_IN.
        User user = users.get(form.get("id"));
        if (user == null || !user.verifyingCode.equals(form.get("verifying_code"))) {
            Map<String, Object> reply = reply(NOT_SIGNED_IN, data);
            reply.put("errorMessage", "Your session has ended. Please sign in again.");
            return reply;
        }
        boolean isBlocked = blocked.contains(user.id);
        int status = isBlocked ? BLOCKED : OK;
        switch (endpoint) {
            case "get_settings":
                return reply(status, settings(user, form.get("current_app_version"), isBlocked));
            case "get_own_offers":
                return reply(status, ownOffers(user));
            case "get_credits_history":
                // A missing history_type parses to 0, meaning all entries, and a missing timestamp
                // to 0, meaning start from the newest.
                return history(user, status, parseInt(form.get("history_type")), parseLong(form.get("timestamp")));
            case "get_text":
                // Type 1 serves faq.html and type 2 serves terms.html; any other type, or a file
                // that cannot be read, gives INVALID_INPUT.
                String name = "1".equals(form.get("type")) ? "faq.html" : "2".equals(form.get("type")) ? "terms.html" : null;
                if (name == null) {
                    return reply(INVALID_INPUT, data);
                }
                try {
                    data.put("text", new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8));
                } catch (IOException e) {
                    return reply(INVALID_INPUT, data);
                }
                return reply(status, data);
            case "tracking_country":
                data.put("proxy", proxy ? 1 : 0);
                return reply(status, data);
            case "online_callback":
                user.lastOnline = System.currentTimeMillis();
                return reply(status, data);
            default:
                break;
        }
        if (isBlocked) {
            return reply(BLOCKED, data);
        }
        switch (endpoint) {
            case "set_click_counter":
                // A missing or non-numeric offer_id is counted under 0.
                long offerId = parseLong(form.get("offer_id"));
                clicks.merge(offerId, 1, Integer::sum);
                return reply(OK, data);
            case "own_offer_callback":
                return offerCallback(user, parseLong(form.get("offer_id")), data);
            case "set_stars":
                // Only the first call pays; later calls credit 0, which credit skips, so no
                // history line is added.
                int stars = user.starsSet ? 0 : STARS_BONUS;
                user.starsSet = true;
                credit(user, stars, OWN_OFFER);
                data.put("total_credits", user.credits);
                data.put("reward_amount", stars);
                return reply(OK, data);
            case "set_settings":
                // If both fields are sent, paypal_acc wins and redeem_email is ignored.
                if (form.containsKey("paypal_acc")) {
                    user.paypal = form.get("paypal_acc");
                } else if (form.containsKey("redeem_email")) {
                    user.redeemEmail = form.get("redeem_email");
                } else {
                    return reply(INVALID_INPUT, data);
                }
                return reply(OK, data);
            case "redeem":
                return redeem(user, form.get("type"), form.get("content"), data);
            case "set_invitation_code":
                return invitationCode(user, form.get("invitation_code"), data);
            default:
                return reply(INVALID_INPUT, data);
        }
    }

    /**
     * social_access_token is URL-safe Base64 of four newline-separated fields: the network user
     * id, name, email and photo URL. split with -1 keeps trailing empty fields, so "x\nn\ne\n"
     * still counts as four fields. A null or malformed token throws inside the try and ends as
     * INVALID_INPUT. type must be 1 or 2.
     */
    private Map<String, Object> register(Map<String, String> form, Map<String, Object> data) {
        String type = form.get("type");
        String[] profile;
        try {
            profile = new String(Base64.getUrlDecoder().decode(form.get("social_access_token")), StandardCharsets.UTF_8).split("\n", -1);
        } catch (RuntimeException e) {
            profile = new String[0];
        }
        if (!("1".equals(type) || "2".equals(type)) || profile.length != 4 || profile[0].isEmpty()) {
            return reply(INVALID_INPUT, data);
        }
        // Signing in again with the same account returns the same id and codes, while name, email
        // and photo are refreshed each time.
        User user = usersByNetwork.get(type + ":" + profile[0]);
        if (user == null) {
            // Users are never removed, so ids run in sequence from 1001: the first user gets 1001,
            // the second 1002.
            String id = String.valueOf(1000 + users.size() + 1);
            // The verifying code is 16 hex digits and the invitation code 6 upper-case hex digits.
            user = new User(id, token(16), token(6).toUpperCase());
            users.put(id, user);
            usersByNetwork.put(type + ":" + profile[0], user);
        }
        user.name = profile[1];
        user.email = profile[2];
        user.photoUrl = profile[3];
        data.put("id", user.id);
        data.put("verifying_code", user.verifyingCode);
        data.put("total_credits", user.credits);
        return reply(OK, data);
    }

    /**
     * The first get_settings of each calendar day, by the server's local date, credits DAILY_BONUS
     * and sets day_bonus; blocked users never get it. need_update is 1 only when the app sends a
     * version below min_app_version.
     */
    private Map<String, Object> settings(User user, String appVersion, boolean isBlocked) {
        Map<String, Object> data = new LinkedHashMap<>();
        boolean dayBonus = false;
        if (!isBlocked && !LocalDate.now().equals(user.lastBonusDay)) {
            user.lastBonusDay = LocalDate.now();
            credit(user, DAILY_BONUS, DAILY_REWARD);
            dayBonus = true;
        }
        data.put("total_credits", user.credits);
        data.put("invitation_code", user.invitationCode);
        data.put("paypal_acc", user.paypal);
        data.put("user_name", user.name);
        data.put("user_email", user.email);
        data.put("user_photo_url", user.photoUrl);
        data.put("redeem_email", user.redeemEmail);
        data.put("used_invitation_code", user.usedInvitationCode);
        data.put("set_stars", user.starsSet ? 1 : 0);
        data.put("referrals", user.referrals);
        data.put("total_reward", user.totalReward());
        data.put("social_reward", parseInt(settings.getProperty("social_reward", "0")));
        data.put("gift_card_reward", parseInt(settings.getProperty("gift_card_reward", "0")));
        Map<String, Object> sponsors = new LinkedHashMap<>();
        for (int i = 1; i <= 10; i++) {
            sponsors.put(String.valueOf(i), parseInt(settings.getProperty("sponsor." + i, "0")));
        }
        data.put("sponsors", sponsors);
        data.put("day_bonus", dayBonus);
        data.put("need_update", olderThan(appVersion, settings.getProperty("min_app_version", "0")) ? 1 : 0);
        return data;
    }

    /**
     * Returns copies with count_left lowered by the number of users who completed each offer,
     * floored at 0, so the stored offers never change. For example, count_left 5 with two users
     * done gives 3.
     */
    private List<Object> ownOffers(User user) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> offer : offers) {
            Map<String, Object> copy = new LinkedHashMap<>(offer);
            long done = users.values().stream().filter(u -> u.rewardedOffers.contains((Long) offer.get("offer_id"))).count();
            copy.put("count_left", Math.max(0, (Long) offer.get("count_left") - done));
            list.add(copy);
        }
        return list;
    }

    private Map<String, Object> offerCallback(User user, long offerId, Map<String, Object> data) {
        Map<String, Object> offer = null;
        for (Map<String, Object> candidate : offers) {
            // Keeps the last match, so with duplicate offer ids the last row wins.
            offer = ((Long) candidate.get("offer_id")) == offerId ? candidate : offer;
        }
        if (offer == null) {
            return reply(INVALID_INPUT, data);
        }
        // Set.add returns false for an offer already done, so each user is paid for an offer once;
        // the 0 that follows is skipped by credit.
        int reward = user.rewardedOffers.add(offerId) ? ((Long) offer.get("credits")).intValue() : 0;
        credit(user, reward, OWN_OFFER);
        data.put("total_credits", user.credits);
        data.put("reward_amount", reward);
        return reply(OK, data);
    }

    /**
     * content must be non-blank but is not stored. For example, 2500 credits redeeming PAYPAL_2
     * (cost 2000) leaves 500 and adds an entry with status 0.
     */
    private Map<String, Object> redeem(User user, String type, String content, Map<String, Object> data) {
        int[] reward = type == null ? null : REWARDS.get(type);
        if (reward == null || content == null || content.trim().isEmpty()) {
            return reply(INVALID_INPUT, data);
        }
        if (user.credits < reward[0]) {
            return reply(NOT_ENOUGH_CREDITS, data);
        }
        user.credits -= reward[0];
        user.history.add(new Entry(reward[0], 0, nextTimestamp(), reward[1]));
        data.put("total_credits", user.credits);
        return reply(OK, data);
    }

    private Map<String, Object> invitationCode(User user, String code, Map<String, Object> data) {
        User owner = null;
        for (User candidate : users.values()) {
            // Matches case-insensitively after trimming. A null code becomes "", which matches no
            // six-character code, and the last match wins.
            owner = candidate.invitationCode.equalsIgnoreCase(code == null ? "" : code.trim()) ? candidate : owner;
        }
        // Refuses an unknown code, the user's own code, and a second use by the same user.
        if (owner == null || owner == user || user.usedInvitationCode) {
            return reply(INVALID_CODE, data);
        }
        user.usedInvitationCode = true;
        owner.referrals++;
        credit(user, INVITATION_BONUS, INVITATION);
        credit(owner, INVITATION_BONUS, INVITED_FRIEND);
        data.put("total_credits", user.credits);
        return reply(OK, data);
    }

    /**
     * Walks the history newest first. historyType 0 keeps all entries, 1 only redemptions, and any
     * other value only credits earned. before keeps entries strictly older than the cursor.
     * Example: twelve entries at 101..112 give a first page of 112..103 with last_timestamp 103; a
     * call with 103 then returns 102 and 101 with -1.
     */
    private Map<String, Object> history(User user, int status, int historyType, long before) {
        List<Object> chunk = new ArrayList<>();
        long oldest = -1;
        boolean olderLeft = false;
        for (int i = user.history.size() - 1; i >= 0; i--) {
            Entry entry = user.history.get(i);
            boolean wanted = historyType == 0 || (historyType == 1) == entry.isReward();
            if (!wanted || (before != 0 && entry.timestamp >= before)) {
                continue;
            }
            // The page is marked as having more only when another wanted entry exists, so exactly
            // ten matching entries end with last_timestamp -1.
            if (chunk.size() == PAGE_SIZE) {
                olderLeft = true;
                break;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("amount", entry.amount);
            item.put("status", entry.status);
            item.put("timestamp", entry.timestamp);
            item.put("type", entry.type);
            chunk.add(item);
            oldest = entry.timestamp;
        }
        Map<String, Object> reply = reply(status, chunk);
        reply.put("last_timestamp", olderLeft ? oldest : -1);
        return reply;
    }

    /**
     * Zero or negative amounts change nothing and add no history line.
     */
    private void credit(User user, int amount, int historyType) {
        if (amount > 0) {
            user.credits += amount;
            user.history.add(new Entry(amount, 1, nextTimestamp(), historyType));
        }
    }

    /** Seconds, one apart at least, so that the history's paging cursor never splits a second. */
    private long nextTimestamp() {
        // For example, two credits in the same second 500 get 500 and 501, and a later call at
        // clock 501 gets 502, so values may run ahead of the clock.
        lastTimestamp = Math.max(System.currentTimeMillis() / 1000, lastTimestamp + 1);
        return lastTimestamp;
    }

    /**
     * Each character is one hex digit drawn from SecureRandom.
     */
    private String token(int length) {
        StringBuilder token = new StringBuilder();
        while (token.length() < length) {
            token.append(Integer.toHexString(random.nextInt(16)));
        }
        return token.toString();
    }

    /**
     * Compares the dot-separated parts as numbers, treating missing or non-numeric parts as 0.
     * "1.2" against "1.10" is older because 2 is less than 10; "1.2.0" against "1.2" is not. A
     * null version is never older.
     */
    static boolean olderThan(String version, String minimum) {
        if (version == null) {
            return false;
        }
        int[] a = Arrays.stream(version.split("\\.")).mapToInt(RewardsServer::parseInt).toArray();
        int[] b = Arrays.stream(minimum.split("\\.")).mapToInt(RewardsServer::parseInt).toArray();
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? a[i] : 0, y = i < b.length ? b[i] : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    /**
     * Narrows the long with a cast, so values outside the int range wrap.
     */
    static int parseInt(String value) {
        return (int) parseLong(value);
    }

    /**
     * A null value (trim throws) or text that is not a number gives 0.
     */
    static long parseLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Every endpoint answers with this envelope of status and data.
     */
    private static Map<String, Object> reply(int status, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", status);
        reply.put("data", data);
        return reply;
    }

    static String json(Object value) {
        if (value instanceof Map) {
            StringBuilder out = new StringBuilder("{");
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // A builder longer than its opening bracket already holds an item, so a comma is
                // needed first.
                out.append(out.length() > 1 ? "," : "").append(json(entry.getKey().toString())).append(':').append(json(entry.getValue()));
            }
            return out.append('}').toString();
        }
        if (value instanceof List) {
            StringBuilder out = new StringBuilder("[");
            for (Object item : (List<?>) value) {
                out.append(out.length() > 1 ? "," : "").append(json(item));
            }
            return out.append(']').toString();
        }
        if (value instanceof String) {
            StringBuilder out = new StringBuilder("\"");
            for (char c : ((String) value).toCharArray()) {
                out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
            return out.append('"').toString();
        }
        return String.valueOf(value);
    }
}
