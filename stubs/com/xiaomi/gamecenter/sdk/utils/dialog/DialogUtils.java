// Stand-in for the Xiaomi game SDK (a sign-in and billing service, not served here): only what this app calls.
package com.xiaomi.gamecenter.sdk.utils.dialog;

import android.app.Dialog;

/** Holds the login dialog on screen, if any. */
public final class DialogUtils {
    public static Dialog currentDialog;

    private DialogUtils() {}

    public static void onDialogDismissed() {
        currentDialog = null;
    }
}
