// Replacement for the Tencent COS Android SDK and the COS service behind it (neither reachable here): keeps each bucket as a folder on this machine.
package com.tencent.cos.xml.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CosXmlResult {
    /** Response headers by lower-case name. */
    public Map<String, List<String>> headers = new HashMap<>();
}
