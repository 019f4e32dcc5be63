package com.selravo.wallet.app.offers;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

final class DialogDismissFinishConfirmListener implements View.OnClickListener {
    final Dialog dialog;
    final Activity activity;

    DialogDismissFinishConfirmListener(Dialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Same steps as DialogDismissFinishListener: dismiss the dialog first, then finish the
        // hosting activity.
        dialog.dismiss();
        activity.finish();
    }
}
