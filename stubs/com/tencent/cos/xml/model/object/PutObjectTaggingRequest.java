// Replacement for the Tencent COS Android SDK and the COS service behind it (neither reachable here): keeps each bucket as a folder on this machine.
package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.model.CosXmlRequest;

import java.util.HashMap;
import java.util.Map;

public class PutObjectTaggingRequest extends CosXmlRequest {
    public final Map<String, String> tags = new HashMap<>();

    public PutObjectTaggingRequest(String bucket, String cosPath) {
        super(bucket, cosPath);
    }

    public void addTag(String key, String value) {
        tags.put(key, value);
    }
}
