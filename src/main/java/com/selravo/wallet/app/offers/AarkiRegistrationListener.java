/*
 * Handles the status from the Aarki registration made in OffersManager.resume, logging an error
 * only for AppNotRegistered and ignoring every other status.
 */
package com.selravo.wallet.app.offers;

import com.selravo.wallet.app.logging.Logger;

class AarkiRegistrationListener implements com.aarki.a_2.a_3 {

	final OffersManager manager;

	AarkiRegistrationListener(
			OffersManager manager) {

		this.manager = manager;
	}

	@Override
	public void a(com.aarki.a_2.d adStatus) {
		if (adStatus == com.aarki.a_2.d.AppNotRegistered) {
			Logger.error("OffersManager", "This app was not registered in Aarki");
		}
	}
}
