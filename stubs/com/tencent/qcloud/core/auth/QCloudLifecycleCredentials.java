// Replacement for the Tencent COS Android SDK and the COS service behind it (neither reachable here): keeps each bucket as a folder on this machine.
package com.tencent.qcloud.core.auth;

/** Credentials that hold only for a while. */
public interface QCloudLifecycleCredentials {
    boolean isValid();
}
