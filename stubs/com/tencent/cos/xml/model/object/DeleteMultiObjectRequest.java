// Replacement for the Tencent COS Android SDK and the COS service behind it (neither reachable here): keeps each bucket as a folder on this machine.
package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.model.CosXmlRequest;

import java.util.List;

public class DeleteMultiObjectRequest extends CosXmlRequest {
    public final List<String> keys;
    public boolean quiet;

    public DeleteMultiObjectRequest(String bucket, List<String> keys) {
        super(bucket, null);
        this.keys = keys;
    }

    /** Quiet asks for the failed deletions only; this replacement reports none either way. */
    public void setQuiet(boolean quiet) {
        this.quiet = quiet;
    }
}
