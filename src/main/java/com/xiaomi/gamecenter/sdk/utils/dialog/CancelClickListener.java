/*
 * Handles a tap on a dialog's cancel button. It reports the click with the dialog type and app
 * entry, notifies the optional callback, and then dismisses DialogUtils.currentDialog before
 * calling DialogUtils.onDialogDismissed.
 */
package com.xiaomi.gamecenter.sdk.utils.dialog;

import android.view.View;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.report.ReportData;

final class CancelClickListener implements View.OnClickListener {
    final MiAppEntry appEntry;
    final int dialogType;
    final DialogCallback callback;

    CancelClickListener(int dialogType, MiAppEntry miAppEntry, DialogCallback dialogCallback) {
        this.dialogType = dialogType;
        this.appEntry = miAppEntry;
        this.callback = dialogCallback;
    }

    @Override
    public final void onClick(View view) {
        ReportData.report("view_show_mi_login", String.valueOf(this.dialogType), "click_cancel", this.appEntry);
        // A null callback is allowed; the report and the dismissal still happen.
        if (this.callback != null) {
            this.callback.onCancel();
        }
        // The dialog is dismissed after the callback, so onCancel runs while the dialog is still
        // showing.
        DialogUtils.currentDialog.dismiss();
        DialogUtils.onDialogDismissed();
    }
}
