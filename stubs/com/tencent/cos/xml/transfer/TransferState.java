// Replacement for the Tencent COS Android SDK and the COS service behind it (neither reachable here): keeps each bucket as a folder on this machine.
package com.tencent.cos.xml.transfer;

public enum TransferState {
    /**
     * Only three states here; the SDK's TransferState also has others, such as WAITING, PAUSED and
     * CANCELED.
     */
    IN_PROGRESS, COMPLETED, FAILED
}
