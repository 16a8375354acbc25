/*
 * Supplies fixed temporary session credentials to the COS SDK: each time the lifecycle base class
 * asks for fresh credentials, it returns a new SessionQCloudCredentials built from the values
 * given at construction. It never fetches anything itself, so newer credentials come only from
 * building a new provider.
 */
package cn.zennoza.flutter_tencent_cos;

import android.util.Log;

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

public class CosSessionCredentialProvider extends BasicLifecycleCredentialProvider {

    String tmpSecretId;
    String tmpSecretKey;
    String sessionToken;
    int expiredTime;
    int startTime;

    CosSessionCredentialProvider(String tmpSecretId, String tmpSecretKey, String sessionToken, int startTime, int expiredTime){
        this.tmpSecretId = tmpSecretId;
        this.tmpSecretKey = tmpSecretKey;
        this.sessionToken = sessionToken;
        this.expiredTime = expiredTime;
        this.startTime = startTime;
    }
    @Override
    protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
        Log.d("cos session", "fetchNewCredentials");
        // The constructor's start and expiry times are passed in start-then-expiry order, whatever
        // order the fields are declared in.
        return new SessionQCloudCredentials(tmpSecretId, tmpSecretKey, sessionToken, startTime, expiredTime);
    }

}
