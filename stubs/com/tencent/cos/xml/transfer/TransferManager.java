// Replacement for the Tencent COS Android SDK and the COS service behind it (neither reachable here): keeps each bucket as a folder on this machine.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;

public class TransferManager {
    private final CosXmlService service;

    public TransferManager(CosXmlService service, TransferConfig config) {
        // The config is not kept here; the SDK's manager uses it to choose between a simple and a
        // multipart upload.
        this.service = service;
    }

    /** Starts the upload off the calling thread; uploadId would resume an earlier one and is not kept here. */
    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        COSXMLUploadTask task = new COSXMLUploadTask();
        service.async(null, task, () -> {
            COSXMLUploadTask.COSXMLUploadTaskResult result = new COSXMLUploadTask.COSXMLUploadTaskResult();
            result.eTag = service.putObject(bucket, cosPath, srcPath);
            result.accessUrl = service.getAccessUrl(bucket, cosPath);
            return result;
        });
        return task;
    }
}
