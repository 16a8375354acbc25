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

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Logged before onCancel runs, so the click is recorded even if it throws.
        ReportData.report("view_show_mi_login", String.valueOf(this.dialogType), "click_cancel", this.appEntry);
        DialogCallback dialogCallback = this.callback;
        // The callback may be null; the dialog is dismissed regardless.
        if (dialogCallback != null) {
            dialogCallback.onCancel();
        }
        // Acts on the shared DialogUtils.currentDialog, which must be set at click time.
        DialogUtils.currentDialog.dismiss();
        DialogUtils.onDialogDismissed();
    }
}
