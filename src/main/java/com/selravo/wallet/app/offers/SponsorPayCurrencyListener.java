/*
 * Receives the SponsorPay currency callbacks registered in OffersManager.resume: a delta is only
 * logged with its two values, an error is logged without details, and no coins are credited here.
 */
package com.selravo.wallet.app.offers;

import com.selravo.wallet.app.logging.Logger;

class SponsorPayCurrencyListener implements com.sponsorpay.publisher.a.b_2 {

	final OffersManager manager;

	SponsorPayCurrencyListener(
			OffersManager manager) {

		this.manager = manager;
	}

	@Override
	public void a(com.sponsorpay.publisher.a.e spCurrencyDelta) {
		Logger.debug("OffersManager",
				"SponsorPay.onSPCurrencyDeltaReceived: " + spCurrencyDelta.b() + ", coins:  " + spCurrencyDelta.a());
	}

	@Override
	public void a(com.sponsorpay.publisher.a.a_2 error) {
		Logger.error("OffersManager", "SponsorPay.onSPCurrencyServerError ");
	}
}
