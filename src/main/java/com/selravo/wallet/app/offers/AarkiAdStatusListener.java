/*
 * Logs each status the Aarki SDK reports after OffersManager.runOffer requests an Aarki placement,
 * with an extra message for OK and for AppNotRegistered; nothing else is done with it.
 */
package com.selravo.wallet.app.offers;

import com.selravo.wallet.app.logging.Logger;

class AarkiAdStatusListener implements com.aarki.a_2.a_3 {

	final OffersManager manager;

	AarkiAdStatusListener(
			OffersManager manager) {

		this.manager = manager;
	}

	@Override
	public void a(com.aarki.a_2.d adStatus) {
		Logger.debug("OffersManager", "Aarki Ad status " + adStatus.name());
		if (adStatus == com.aarki.a_2.d.OK) {
			Logger.debug("OffersManager", "Aarki Ad shown ");
		} else if (adStatus == com.aarki.a_2.d.AppNotRegistered) {
			Logger.debug("OffersManager", "Aarki This app was not registered in Aarki. Call registerApp to register in Aarki. ");
		}
	}
}
