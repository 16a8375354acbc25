// Replacement for the Tencent COS Android SDK and the COS service behind it (neither reachable here): keeps each bucket as a folder on this machine.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

/**
 * A running upload. Its listeners may be set after it has started: an outcome that came first is
 * handed on when the result listener is set.
 */
public class COSXMLUploadTask implements CosXmlResultListener {
    /**
     * Stored but never called in this stub, whereas the SDK's task reports upload progress through
     * this listener while bytes are sent.
     */
    private CosXmlProgressListener progressListener;
    private CosXmlResultListener resultListener;
    private TransferStateListener stateListener;
    /**
     * The state starts IN_PROGRESS and changes once, to COMPLETED or FAILED; the SDK's task also
     * passes through states such as WAITING and can be paused, resumed or cancelled.
     */
    private TransferState state = TransferState.IN_PROGRESS;
    private CosXmlResult result;
    private CosXmlClientException clientException;
    private CosXmlServiceException serviceException;

    public synchronized void setCosXmlProgressListener(CosXmlProgressListener listener) {
        progressListener = listener;
    }

    public synchronized void setTransferStateListener(TransferStateListener listener) {
        stateListener = listener;
    }

    public synchronized void setCosXmlResultListener(CosXmlResultListener listener) {
        resultListener = listener;
        deliver();
    }

    @Override
    public synchronized void onSuccess(CosXmlRequest request, CosXmlResult result) {
        this.result = result;
        finish(TransferState.COMPLETED);
    }

    @Override
    public synchronized void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
        this.clientException = clientException;
        this.serviceException = serviceException;
        finish(TransferState.FAILED);
    }

    private void finish(TransferState state) {
        this.state = state;
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
        deliver();
    }

    private void deliver() {
        if (resultListener == null || state == TransferState.IN_PROGRESS) {
            return;
        }
        CosXmlResultListener listener = resultListener;
        resultListener = null;
        if (result != null) {
            listener.onSuccess(null, result);
        } else {
            listener.onFail(null, clientException, serviceException);
        }
    }

    public static class COSXMLUploadTaskResult extends CosXmlResult {
        public String eTag;
        public String accessUrl;
    }
}
