// Stand-in for the Fyber (SponsorPay) currency listener.
package com.sponsorpay.publisher.a;

public interface b_2 {
    void a(e delta);

    void a(a_2 error);
}
