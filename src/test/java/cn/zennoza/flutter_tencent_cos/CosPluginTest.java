/*
 * Exercises the COS plugin through its method channel against CosXmlService, which keeps each
 * bucket as a folder on this machine. Before each test, the plugin is attached to a fresh
 * messenger and an activity, and a local picture file is written. Earlier setup is then dropped
 * with deinitCos, and initCos opens a bucket whose name includes System.nanoTime(), so objects
 * left by earlier tests or runs are never seen. Tests then send upload, download, checkExist,
 * setTag, listCos and updateCos, and compare the reply maps.
 */
package cn.zennoza.flutter_tencent_cos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static java.util.concurrent.TimeUnit.SECONDS;

import android.app.Application;

import cn.com.zennoza.migi_flutter.MainActivity;
import cn.com.zennoza.migi_flutter.Reply;

import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.URI;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

@RunWith(RobolectricTestRunner.class)
public class CosPluginTest {
    private static final byte[] CONTENT = "a note's picture".getBytes();

    private final Application app = RuntimeEnvironment.getApplication();
    private final BinaryMessenger messenger = new BinaryMessenger();
    private File local;

    @Before
    public void attachAndInit() throws IOException {
        FlutterTencentCosPlugin plugin = new FlutterTencentCosPlugin();
        plugin.onAttachedToEngine(new FlutterPluginBinding(app, messenger));
        plugin.onAttachedToActivity(new ActivityPluginBinding(Robolectric.setupActivity(MainActivity.class)));
        local = new File(app.getCacheDir(), "picture.jpg");
        Files.write(local.toPath(), CONTENT);
        // The plugin's state outlives any one plugin instance, as the engine-only test and the
        // direct CosServerApi.getSingleton() call show, so it is reset before each init.
        call("deinitCos");
        assertEquals(true, call("initCos", credentials(3600, "region", "ap-guangzhou", "bucketName", "notes-" + System.nanoTime())));
    }

    private Object call(String method, Object... arguments) {
        Map<String, Object> map = new HashMap<>();
        // Arguments come as name-value pairs, so ("key", "k", "filePath", "p") becomes {key: k,
        // filePath: p}. An odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < arguments.length; i += 2) {
            map.put((String) arguments[i], arguments[i + 1]);
        }
        return Reply.call(messenger, "flutter_tencent_cos", method, map).value();
    }

    /** Session credentials expiring in the given seconds (negative: already expired), plus other arguments. */
    private static Object[] credentials(int expiresIn, Object... more) {
        // Times are whole seconds since the epoch. With expiresIn -60, expiredTime is a minute ago
        // and startTime two minutes ago, so the credentials are already invalid.
        int now = (int) (System.currentTimeMillis() / 1000);
        Object[] arguments = {"tmpSecretId", "id", "tmpSecretKey", "key", "sessionToken", "token", "startTime", now - 60, "expiredTime", now + expiresIn};
        Object[] all = new Object[arguments.length + more.length];
        System.arraycopy(arguments, 0, all, 0, arguments.length);
        System.arraycopy(more, 0, all, arguments.length, more.length);
        return all;
    }

    private Map<?, ?> upload(String key) {
        return (Map<?, ?>) call("upload", "key", key, "filePath", local.getPath());
    }

    @Test
    public void uploadStoresTheFileAndFailsForAMissingOne() throws Exception {
        Map<?, ?> reply = upload("pictures/1.jpg");
        assertEquals(true, reply.get("success"));
        // %032x keeps leading zeros, so the expected etag is always the full 32-digit hex MD5 of
        // CONTENT.
        assertEquals(String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(CONTENT))), reply.get("etag"));
        // uploadUrl is a file URI here, so the uploaded copy can be read back and compared byte
        // for byte.
        assertArrayEquals(CONTENT, Files.readAllBytes(new File(URI.create((String) reply.get("uploadUrl"))).toPath()));
        // A missing source file yields a map holding only success false, not an error reply.
        assertEquals(Map.of("success", false), call("upload", "key", "pictures/2.jpg", "filePath", "/no/such/file.jpg"));
    }

    @Test
    public void repliesReachAnEngineWithoutAnActivity() {
        BinaryMessenger engineOnly = new BinaryMessenger();
        // No activity is attached and no initCos goes over engineOnly, so this upload relies on
        // the setup from @Before and on replies that need no activity.
        new FlutterTencentCosPlugin().onAttachedToEngine(new FlutterPluginBinding(app, engineOnly));
        Map<?, ?> reply = (Map<?, ?>) Reply.call(engineOnly, "flutter_tencent_cos", "upload", Map.of("key", "pictures/1.jpg", "filePath", local.getPath())).value();
        assertEquals(true, reply.get("success"));
    }

    @Test
    public void checkExistAndSetTagKnowOnlyUploadedKeys() {
        upload("pictures/1.jpg");
        assertEquals(Map.of("success", true), call("checkExist", "cosPath", "pictures/1.jpg"));
        assertEquals(Map.of("success", false), call("checkExist", "cosPath", "pictures/9.jpg"));
        assertEquals(Map.of("success", true), call("setTag", "cosPath", "pictures/1.jpg", "tagKey", "page", "tagValue", "p1"));
        assertEquals(Map.of("success", false), call("setTag", "cosPath", "pictures/9.jpg", "tagKey", "page", "tagValue", "p1"));
    }

    @Test
    public void downloadWritesTheObjectAndFailsForAnUnknownKey() throws Exception {
        Object etag = upload("pictures/1.jpg").get("etag");
        String saveDir = new File(app.getCacheDir(), "downloads").getPath();
        Map<?, ?> reply = (Map<?, ?>) call("download", "key", "pictures/1.jpg", "saveDir", saveDir, "name", "1.jpg");
        assertEquals(true, reply.get("success"));
        assertEquals(etag, reply.get("etag"));
        assertEquals(saveDir + "/1.jpg", reply.get("filePath"));
        assertArrayEquals(CONTENT, Files.readAllBytes(new File(saveDir, "1.jpg").toPath()));
        // lastModified is compared in milliseconds with a minute of slack, since the object was
        // written only moments before.
        assertTrue(Math.abs((long) reply.get("lastModified") - System.currentTimeMillis()) < 60_000);

        reply = (Map<?, ?>) call("download", "key", "pictures/9.jpg", "saveDir", saveDir, "name", "9.jpg");
        assertEquals(false, reply.get("success"));
        // The error text carries the NoSuchKey code that CosXmlService raises for an absent
        // object.
        assertTrue(((String) reply.get("errMsg")).contains("NoSuchKey"));

        CompletableFuture<HashMap> byKey = new CompletableFuture<>();
        // Called without a save folder. The callback may come on another thread, so the future
        // waits up to ten seconds for its map.
        CosServerApi.getSingleton().download("pictures/1.jpg", byKey::complete);
        assertArrayEquals(CONTENT, Files.readAllBytes(new File((String) byKey.get(10, SECONDS).get("filePath")).toPath()));
    }

    @Test
    public void listCosSucceeds() {
        upload("/pictures/1.jpg");
        assertEquals(Map.of("success", true), call("listCos"));
    }

    @Test
    public void expiredCredentialsFailUntilUpdateCos() {
        call("deinitCos");
        // These credentials ran out 60 seconds ago, so every request fails until updateCos swaps
        // in fresh ones, and the bucket stays the same.
        call("initCos", credentials(-60, "region", "ap-guangzhou", "bucketName", "expired-" + System.nanoTime()));
        assertEquals(false, upload("pictures/1.jpg").get("success"));
        assertEquals(Map.of("success", false), call("listCos"));
        assertEquals(true, call("updateCos", credentials(3600)));
        assertEquals(true, upload("pictures/1.jpg").get("success"));
        assertEquals(Map.of("success", true), call("checkExist", "cosPath", "pictures/1.jpg"));
    }

    @Test
    public void initAfterDeinitReachesAnotherBucket() {
        upload("pictures/1.jpg");
        call("deinitCos");
        call("initCos", credentials(3600, "region", "ap-guangzhou", "bucketName", "other-" + System.nanoTime()));
        // The object uploaded before deinitCos sits in the old bucket, so the new bucket does not
        // have it.
        assertEquals(Map.of("success", false), call("checkExist", "cosPath", "pictures/1.jpg"));
    }
}
