// Replacement for the Tencent COS Android SDK and the COS service behind it (neither reachable here): keeps each bucket as a folder on this machine.
package com.tencent.cos.xml;

import android.content.Context;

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
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each bucket is a folder under the root that the system property "cos.root" names (by default
 * cos/ in the app's files folder); each object is a file in it, named by its URL-encoded key.
 */
public class CosXmlService {
    private static final Map<String, Map<String, String>> TAGS = new ConcurrentHashMap<>();

    private final File root;
    private final QCloudCredentialProvider credentialProvider;

    /**
     * The config is never read here, so its region and other settings change nothing. This is
     * unlike the SDK, whose service builds its request hosts from the config.
     */
    public CosXmlService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        this.root = new File(System.getProperty("cos.root", new File(context.getFilesDir(), "cos").getPath()));
        this.credentialProvider = credentialProvider;
    }

    public void getBucketAsync(GetBucketRequest request, CosXmlResultListener listener) {
        async(request, listener, () -> {
            GetBucketResult result = new GetBucketResult();
            String[] names = bucket(request.bucket).list();
            for (String name : new TreeSet<>(Arrays.asList(names == null ? new String[0] : names))) {
                String key = URLDecoder.decode(name, "UTF-8");
                if (!key.startsWith(request.prefix)) {
                    continue;
                }
                if (result.listBucket.keys.size() == request.maxKeys) {
                    result.listBucket.isTruncated = true;
                    break;
                }
                result.listBucket.keys.add(key);
            }
            return result;
        });
    }

    public void getObjectAsync(GetObjectRequest request, CosXmlResultListener listener) {
        async(request, listener, () -> {
            File object = existing(request);
            File target = new File(request.savePath, request.saveFileName);
            target.getParentFile().mkdirs();
            Files.copy(object.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            GetObjectResult result = new GetObjectResult();
            result.headers.put("etag", Collections.singletonList(md5(object)));
            result.headers.put("last-modified", Collections.singletonList(DateTimeFormatter.RFC_1123_DATE_TIME
                    .format(Instant.ofEpochMilli(object.lastModified()).atZone(ZoneOffset.UTC))));
            return result;
        });
    }

    public void headObjectAsync(HeadObjectRequest request, CosXmlResultListener listener) {
        // The result carries no headers here and only tells whether the key exists. This is unlike
        // the SDK, whose HEAD result holds the object's headers, such as its ETag and length.
        async(request, listener, () -> {
            existing(request);
            return new HeadObjectResult();
        });
    }

    public void deleteMultiObjectAsync(DeleteMultiObjectRequest request, CosXmlResultListener listener) {
        async(request, listener, () -> {
            for (String key : request.keys) {
                File object = object(request.bucket, key);
                TAGS.remove(object.getPath());
                object.delete();
            }
            return new DeleteMultiObjectResult();
        });
    }

    public void putObjectTagging(PutObjectTaggingRequest request) throws CosXmlClientException, CosXmlServiceException {
        TAGS.computeIfAbsent(existing(request).getPath(), path -> new ConcurrentHashMap<>()).putAll(request.tags);
    }

    /** Copies a local file into the bucket under the key; gives the content's MD5. */
    public String putObject(String bucket, String key, String srcPath) throws CosXmlClientException, CosXmlServiceException {
        File object = object(bucket, key);
        try {
            object.getParentFile().mkdirs();
            Files.copy(new File(srcPath).toPath(), object.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new CosXmlClientException(e.toString());
        }
        return md5(object);
    }

    /**
     * Gives a file URI for the object's path on this machine, unlike the SDK, which gives an https
     * URL on the bucket's COS host.
     */
    public String getAccessUrl(String bucket, String key) {
        return new File(new File(root, bucket), encode(key)).toURI().toString();
    }

    /** Runs a request off the calling thread and tells the listener how it ended. */
    public void async(CosXmlRequest request, CosXmlResultListener listener, Work work) {
        new Thread(() -> {
            CosXmlResult result;
            try {
                result = work.run();
            } catch (CosXmlClientException e) {
                listener.onFail(request, e, null);
                return;
            } catch (CosXmlServiceException e) {
                listener.onFail(request, null, e);
                return;
            } catch (IOException e) {
                listener.onFail(request, new CosXmlClientException(e.toString()), null);
                return;
            }
            listener.onSuccess(request, result);
        }).start();
    }

    public interface Work {
        CosXmlResult run() throws CosXmlClientException, CosXmlServiceException, IOException;
    }

    private File existing(CosXmlRequest request) throws CosXmlClientException, CosXmlServiceException {
        File object = object(request.bucket, request.cosPath);
        if (!object.isFile()) {
            throw new CosXmlServiceException("NoSuchKey: The specified key does not exist: " + request.cosPath);
        }
        return object;
    }

    /** Every request is signed with the provider's credentials, which must not have expired. */
    private File bucket(String bucket) throws CosXmlClientException, CosXmlServiceException {
        try {
            if (!credentialProvider.getCredentials().isValid()) {
                throw new CosXmlServiceException("ExpiredToken: The provided token has expired");
            }
        } catch (QCloudClientException e) {
            throw new CosXmlClientException(e.getMessage());
        }
        return new File(root, bucket);
    }

    private File object(String bucket, String key) throws CosXmlClientException, CosXmlServiceException {
        return new File(bucket(bucket), encode(key));
    }

    private static String encode(String key) {
        return URLEncoder.encode(key, StandardCharsets.UTF_8);
    }

    private static String md5(File file) throws CosXmlClientException {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (IOException | NoSuchAlgorithmException e) {
            throw new CosXmlClientException(e.toString());
        }
    }
}
