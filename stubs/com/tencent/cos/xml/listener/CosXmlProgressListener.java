// Replacement for the Tencent COS Android SDK and the COS service behind it (neither reachable here): keeps each bucket as a folder on this machine.
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
