package com.selravo.wallet.app.offers;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

final class DialogDismissFinishListener implements View.OnClickListener {
    final Dialog dialog;
    final Activity activity;

    DialogDismissFinishListener(Dialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Dismisses before finishing, so the dialog's window is not left attached to a finishing
        // activity.
        dialog.dismiss();
        activity.finish();
    }
}
