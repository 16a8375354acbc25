// Replacement for the Tencent COS Android SDK and the COS service behind it (neither reachable here): keeps each bucket as a folder on this machine.
package com.tencent.cos.xml.exception;

/** A request that the service refused: an unknown key, expired credentials. */
public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(String message) {
        super(message);
    }
}
