/*
 * Wraps a COS XML service bound to one region and bucket, and offers asynchronous list, upload,
 * download, tagging and existence checks. Each of these reports through a CosApiCallback holding a
 * HashMap with a "success" flag plus fields for that operation. One shared instance is built by
 * the parameterised getSingleton from temporary session credentials. The no-argument getSingleton
 * returns that instance, or a blank one with no service if none exists, so the credentialed call
 * has to come first. destory clears the shared instance so that the next initialisation builds a
 * fresh one.
 */
package cn.zennoza.flutter_tencent_cos;

import android.content.Context;
import android.util.Log;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.bucket.GetBucketRequest;
import com.tencent.cos.xml.model.bucket.GetBucketResult;
import com.tencent.cos.xml.model.object.DeleteMultiObjectRequest;
import com.tencent.cos.xml.model.object.DeleteMultiObjectResult;
import com.tencent.cos.xml.model.object.GetObjectRequest;
import com.tencent.cos.xml.model.object.GetObjectResult;
import com.tencent.cos.xml.model.object.HeadObjectRequest;
import com.tencent.cos.xml.model.object.HeadObjectResult;
import com.tencent.cos.xml.model.object.PutObjectTaggingRequest;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CosServerApi {

    /**
     * Receives the result map of one operation; each path through list, upload, download, setTag
     * and checkExist calls it once, on the SDK's or worker thread rather than the main thread.
     */
    public interface CosApiCallback {
        void call(HashMap result);
    }

    public interface CosProgressHandler {
        void call(long progress);
    }

    String region;
    String bucketName;
    /**
     * Package-private so the plugin's updateCos can swap in a service built from serviceConfig and
     * a new credential provider.
     */
    CosXmlService cosXmlService;
    Context context;
    QCloudCredentialProvider cosCredentialProvider;

    CosXmlServiceConfig serviceConfig;

    /**
     * volatile makes the double-checked locking in getSingleton publish a fully constructed
     * instance to other threads.
     */
    private volatile static CosServerApi singleton = null;

    CosServerApi() {
    }

    /**
     * Only drops the shared reference; operations already started keep the old instance and still
     * deliver their callbacks.
     */
    static void destory(){
        singleton = null;
    }

    /**
     * If nothing was initialised, this creates an instance through the empty constructor, leaving
     * region, bucket and service null.
     */
    public static CosServerApi getSingleton(){
        if(singleton == null){
            synchronized (CosServerApi.class){
                if(singleton == null){
                    singleton = new CosServerApi();
                }
            }
        }

        return singleton;
    }

    /**
     * The arguments are used only when no instance exists yet; a second call with another region
     * or bucket returns the existing instance unchanged, so those changes need destory first.
     */
    public static CosServerApi getSingleton(Context context, String region, String bucketName, String tmpSecretId, String tmpSecretKey, String sessionToken, int startTime, int expiredTime){
        if(singleton == null){
            synchronized (CosServerApi.class){
                if(singleton == null){
                    singleton = new CosServerApi(context, region, bucketName, tmpSecretId, tmpSecretKey, sessionToken, startTime, expiredTime);
                }
            }
        }

        return singleton;
    }

    /**
     * HTTPS is always on, and startTime and expiredTime go unchanged into the session credentials.
     */
    public CosServerApi(Context context, String region, String bucketName, String tmpSecretId, String tmpSecretKey, String sessionToken, int startTime, int expiredTime) {

        this.bucketName = bucketName;
        this.region = region;
        this.context = context;

        cosCredentialProvider = new CosSessionCredentialProvider(tmpSecretId, tmpSecretKey, sessionToken, startTime, expiredTime);

        serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(region)
                .isHttps(true)
                .builder();

        cosXmlService = new CosXmlService(context, serviceConfig, cosCredentialProvider);
    }


    /**
     * Requests up to 100 keys under the prefix "/", but the map passed to the callback carries
     * only the success flag, not the listed keys.
     */
    void list(final CosApiCallback callback) {
        GetBucketRequest getBucketRequest = new GetBucketRequest(bucketName);
        getBucketRequest.setPrefix("/");
        getBucketRequest.setMaxKeys(100);

        HashMap map = new HashMap();

        cosXmlService.getBucketAsync(getBucketRequest, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                GetBucketResult bucketResult = (GetBucketResult) result;
                Log.d("cosapi", getBucketRequest.toString());

                map.put("success", true);

                callback.call(map);
                // 是否还有未列举完毕的数据
                boolean isTruncated = bucketResult.listBucket.isTruncated;

            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {

                map.put("success", false);
                callback.call(map);

                // The SDK sets either a client exception or a service exception, and the null
                // check prints whichever one is present.
                if (exception != null) {
                    exception.printStackTrace();
                } else {
                    serviceException.printStackTrace();
                }

            }
        });
    }

    /**
     * Builds a new TransferManager with default settings on every call; on success the map adds
     * "etag" and "uploadUrl" taken from the task result.
     */
    void upload(final String key, String filePath, CosApiCallback callback) {
        // 初始化 TransferConfig，这里使用默认配置
        TransferConfig transferConfig = new TransferConfig.Builder().build();

        //初始化 TransferManager
        TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);

        final HashMap map = new HashMap();

        File file = new File(filePath);

        // A missing local file is reported at once on the calling thread, and no request is made.
        if(!file.exists()){
            map.put("success", false);
            callback.call(map);
            return;
        }

        // key is the object key in the bucket.
        String localPath = file.toString(); //本地文件地址

        COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucketName, key, localPath, null);

        cosxmlUploadTask.setCosXmlProgressListener((complete, target) -> {

        });

        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                COSXMLUploadTask.COSXMLUploadTaskResult uploadResult = (COSXMLUploadTask.COSXMLUploadTaskResult) result;

                map.put("success", true);
                map.put("etag", uploadResult.eTag);
                map.put("uploadUrl", uploadResult.accessUrl);

                callback.call(map);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {

                map.put("success", false);
                callback.call(map);

                if (exception != null) {
                    exception.printStackTrace();
                } else {
                    serviceException.printStackTrace();
                }

            }
        });

        //设置传输状态回调
        cosxmlUploadTask.setTransferStateListener(state -> {
        });
    }

    /**
     * Saves into the app's external cache directory under the key's last path segment.
     */
    void download(String key, CosApiCallback callback) {
        // For example, key "photos/trip/a.jpg" gives name "a.jpg", so the file ends up directly in
        // the external cache directory.
        this.download(key, new File(key).getName(), context.getExternalCacheDir().toString(), callback);
    }

    /**
     * Downloads into saveDir/cache/name and moves the file to saveDir/name only on success, so a
     * failed transfer leaves the final path untouched; for example, saveDir "/d" with name "a.jpg"
     * downloads to "/d/cache/a.jpg" and ends at "/d/a.jpg".
     */
    void download(String cosPath, String name, String saveDir, CosApiCallback callback) {

        final HashMap map = new HashMap();

        final String cacheDir = saveDir + "/cache";

        final File cacheFile = new File(cacheDir + "/" + name);

        cacheFile.deleteOnExit();

        Log.d("cosapi", cacheDir);
        //初始化 GetObjectRequest
        GetObjectRequest getObjectRequest = new GetObjectRequest(bucketName, cosPath, cacheDir, name);

        getObjectRequest.setProgressListener((complete, target) -> {

        });

        cosXmlService.getObjectAsync(getObjectRequest, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                GetObjectResult getObjectResult = (GetObjectResult) result;

                // Header names are looked up in lower case, and only the first value of each is
                // used.
                String eTag = getObjectResult.headers.get("etag").get(0);
                String lastModified = getObjectResult.headers.get("last-modified").get(0);

                final String realFilePath = saveDir + "/" + name;

                File realFile = new File(realFilePath);

                realFile.deleteOnExit();

                // 转移
                cacheFile.renameTo(realFile);

                // Uses the legacy Date(String) parser on the HTTP date text and stores
                // milliseconds since the epoch.
                long timestamp = new Date(lastModified).getTime();

                map.put("success", true);
                map.put("etag", eTag);
                map.put("lastModified", timestamp);

                map.put("filePath", realFilePath);

                //使用callback来回调结果

                callback.call(map);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {

                if (exception != null) {
                    Log.d("cosapi", exception.getMessage());
                    exception.printStackTrace();

                    // On failure the map carries "errMsg" from whichever exception the SDK
                    // supplied, together with success false.
                    map.put("errMsg", exception.getMessage());
                } else {
                    Log.d("cosapi2", serviceException.getMessage());
                    serviceException.printStackTrace();
                    map.put("errMsg", serviceException.getMessage());
                }

                map.put("success", false);

                callback.call(map);
            }
        });
    }

    void delete() {

        List<String> objectList = new ArrayList<String>();
        objectList.add("exampleobject1");
        objectList.add("exampleobject2");

        DeleteMultiObjectRequest request = new DeleteMultiObjectRequest("examplebucket-1250000000", objectList);
        // 设置返回结果形式
        request.setQuiet(true);

        cosXmlService.deleteMultiObjectAsync(request, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                DeleteMultiObjectResult testResult = (DeleteMultiObjectResult) result;
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                if (exception != null) {
                    exception.printStackTrace();
                } else {
                    serviceException.printStackTrace();
                }
            }
        });
    }

    /**
     * putObjectTagging blocks, so each call starts its own thread, and the callback runs on that
     * thread; both exception types map to success false.
     */
    void setTag(String cosPath, String key, String value, CosApiCallback callback) {

        new Thread() {
            @Override
            public void run() {
                PutObjectTaggingRequest tagRequest = new PutObjectTaggingRequest(bucketName, cosPath);
                tagRequest.addTag(key, value);

                final HashMap map = new HashMap();

                try {
                    cosXmlService.putObjectTagging(tagRequest);
                    map.put("success", true);
                } catch (CosXmlClientException e) {
                    map.put("success", false);
                    e.printStackTrace();
                } catch (CosXmlServiceException e) {
                    map.put("success", false);
                    e.printStackTrace();
                }

                callback.call(map);
            }
        }.start();
    }

    /**
     * A HEAD request reports success true when metadata comes back; any failure, whether the
     * object is missing or the network fails, gives false, so false does not tell absence apart
     * from error.
     */
    void checkExist(String cosPath, CosApiCallback callback) {
        final HashMap map = new HashMap();

        HeadObjectRequest request = new HeadObjectRequest(bucketName, cosPath);
        cosXmlService.headObjectAsync(request, new CosXmlResultListener() {

            @Override
            public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult cosXmlResult) {
                HeadObjectResult result = (HeadObjectResult) cosXmlResult;

                map.put("success", true);

                callback.call(map);
            }

            @Override
            public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException e, CosXmlServiceException e1) {
                if (e != null) {
                    e.printStackTrace();
                } else {
                    e1.printStackTrace();
                }

                map.put("success", false);

                callback.call(map);
            }
        });
    }


}
