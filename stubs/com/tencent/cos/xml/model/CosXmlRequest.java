// Replacement for the Tencent COS Android SDK and the COS service behind it (neither reachable here): keeps each bucket as a folder on this machine.
package com.tencent.cos.xml.model;

public abstract class CosXmlRequest {
    public final String bucket;
    public final String cosPath;

    protected CosXmlRequest(String bucket, String cosPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
    }
}
