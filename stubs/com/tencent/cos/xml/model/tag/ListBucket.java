// Replacement for the Tencent COS Android SDK and the COS service behind it (neither reachable here): keeps each bucket as a folder on this machine.
package com.tencent.cos.xml.model.tag;

import java.util.ArrayList;
import java.util.List;

public class ListBucket {
    /**
     * The listing holds bare keys here, while the SDK's ListBucket lists Contents entries that
     * also carry each object's size, ETag and last-modified time.
     */
    public List<String> keys = new ArrayList<>();
    /** Whether more keys match than were listed. */
    public boolean isTruncated;
}
