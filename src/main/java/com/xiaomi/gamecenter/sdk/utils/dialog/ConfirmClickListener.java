/*
 * Handles a tap on a dialog's confirm button. It works like the cancel listener but reports
 * "click_confirm" and calls onConfirm, then dismisses DialogUtils.currentDialog and calls
 * DialogUtils.onDialogDismissed.
 */
package com.xiaomi.gamecenter.sdk.utils.dialog;

import android.view.View;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.report.ReportData;

final class ConfirmClickListener implements View.OnClickListener {
    final MiAppEntry appEntry;
    final int dialogType;
    final DialogCallback callback;

    ConfirmClickListener(int dialogType, MiAppEntry miAppEntry, DialogCallback dialogCallback) {
        this.dialogType = dialogType;
        this.appEntry = miAppEntry;
        this.callback = dialogCallback;
    }

    @Override
    public final void onClick(View view) {
        // The dialog type is converted to a string here, so a type of 2 is reported as "2".
        ReportData.report("view_show_mi_login", String.valueOf(this.dialogType), "click_confirm", this.appEntry);
        if (this.callback != null) {
            this.callback.onConfirm();
        }
        // The dialog is dismissed only after onConfirm returns.
        DialogUtils.currentDialog.dismiss();
        DialogUtils.onDialogDismissed();
    }
}
