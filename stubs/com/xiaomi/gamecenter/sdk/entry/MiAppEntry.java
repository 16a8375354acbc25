// Stand-in for the Xiaomi game SDK (a sign-in and billing service, not served here): only what this app calls.
package com.xiaomi.gamecenter.sdk.entry;

/** The app as the SDK knows it; nothing in this app reads its fields. */
public class MiAppEntry {
}
