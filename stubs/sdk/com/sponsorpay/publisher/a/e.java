// Stand-in for the Fyber (SponsorPay) currency delta: coins and transaction id.
package com.sponsorpay.publisher.a;

public class e {
    private final double coins;
    private final String transactionId;

    public e(double coins, String transactionId) {
        this.coins = coins;
        this.transactionId = transactionId;
    }

    public double a() {
        return coins;
    }

    public String b() {
        return transactionId;
    }
}
