// Stand-in for the Xiaomi game SDK (a sign-in and billing service, not served here): only what this app calls.
package com.xiaomi.gamecenter.sdk;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

public final class MiCommplatform {
    /** The SDK's code for a finished init. */
    public static final int INIT_SUCCESS = -2001;

    private MiCommplatform() {}

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        // The listener is called with INIT_SUCCESS before Init returns, and the context and app
        // key are ignored; the SDK's init can report failure codes instead.
        listener.finishInitProcess(INIT_SUCCESS, "init success: " + appInfo.getAppId());
    }
}
