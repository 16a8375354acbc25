// Replacement for the Tencent COS Android SDK and the COS service behind it (neither reachable here): keeps each bucket as a folder on this machine.
package com.tencent.cos.xml.model.bucket;

import com.tencent.cos.xml.model.CosXmlRequest;

/** Lists a bucket's keys that begin with the prefix, in order, at most maxKeys of them. */
public class GetBucketRequest extends CosXmlRequest {
    public String prefix = "";
    public int maxKeys = 1000;

    public GetBucketRequest(String bucket) {
        super(bucket, null);
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setMaxKeys(long maxKeys) {
        this.maxKeys = (int) maxKeys;
    }
}
