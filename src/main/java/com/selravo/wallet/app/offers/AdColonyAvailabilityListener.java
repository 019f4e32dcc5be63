/*
 * Receives the AdColony availability callback registered in OffersManager.initialize and only logs
 * the boolean and string it is given.
 */
package com.selravo.wallet.app.offers;

import com.selravo.wallet.app.logging.Logger;

class AdColonyAvailabilityListener implements com.jirbo.adcolony.o {

	final OffersManager manager;

	AdColonyAvailabilityListener(
			OffersManager manager) {

		this.manager = manager;
	}

	@Override
	public void a(boolean b, String s) {
		Logger.debug("OffersManager", "AdColony.addAdAvailabilityListener " + b + " " + s);
	}
}
