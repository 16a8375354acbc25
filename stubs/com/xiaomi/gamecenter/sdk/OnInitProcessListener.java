// Stand-in for the Xiaomi game SDK (a sign-in and billing service, not served here): only what this app calls.
package com.xiaomi.gamecenter.sdk;

public interface OnInitProcessListener {
    void finishInitProcess(int errCode, String message);
}
