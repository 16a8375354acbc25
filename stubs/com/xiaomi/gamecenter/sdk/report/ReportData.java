// Stand-in for the Xiaomi game SDK (a sign-in and billing service, not served here): only what this app calls.
package com.xiaomi.gamecenter.sdk.report;

import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

/** Logs what the SDK would report; nothing is sent. */
public final class ReportData {
    private ReportData() {}

    public static void report(String page, String type, String event, MiAppEntry appEntry) {
        Log.i("ReportData", page + " " + type + " " + event);
    }
}
