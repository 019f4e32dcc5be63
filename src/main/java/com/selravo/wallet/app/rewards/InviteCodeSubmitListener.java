/*
 * Checks connectivity, then reads the invitation code from invCodeInput and starts an
 * InviteCodeTask for it. Offline, only the no-internet dialog shows and the field is not read. An
 * empty code is reported through a local "err_invalid_input_params" broadcast carrying the
 * enter_valid_inv_code text under "msg", leaving its display to whichever receiver handles it.
 */
package com.selravo.wallet.app.rewards;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.selravo.wallet.app.R;
import com.selravo.wallet.app.logging.ViewUtils;
import com.selravo.wallet.app.offers.AlertDialogManager;

class InviteCodeSubmitListener implements View.OnClickListener {

    final SettingsFragment owner;

    InviteCodeSubmitListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (ViewUtils.isOnline(owner.activity)) {
            String code = owner.invCodeInput.getText().toString();
            // Only the empty string is rejected; a code of spaces such as " " counts as non-empty
            // and is sent unchanged.
            if (code != null && !"".equals(code)) {
                new InviteCodeTask(InviteCodeSubmitListener.this, code).execute();
            } else {
                Intent intent = new Intent("err_invalid_input_params");
                intent.putExtra("msg", owner.activity.getString(R.string.enter_valid_inv_code));
                LocalBroadcastManager.getInstance(owner.activity).sendBroadcast(intent);
            }
        } else {
            AlertDialogManager.createAlertDialog(owner.activity, AlertDialogManager.AlertType.NO_INTERNET, 0, null).show();
        }
    }
}
