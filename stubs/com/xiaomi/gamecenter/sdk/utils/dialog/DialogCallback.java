// Stand-in for the Xiaomi game SDK (a sign-in and billing service, not served here): only what this app calls.
package com.xiaomi.gamecenter.sdk.utils.dialog;

public interface DialogCallback {
    void onConfirm();

    void onCancel();
}
