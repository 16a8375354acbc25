/*
 * Bridges the Dart "flutter_tencent_cos" method channel to the shared CosServerApi instance.
 * onMethodCall reads a map of arguments, dispatches by method name and, for asynchronous COS
 * operations, posts result.success with the callback's map onto the main looper. initCos has to
 * run before the other COS methods, because they use the no-argument getSingleton. deinitCos drops
 * the instance so that a later initCos can build one with another region or bucket.
 */
package cn.zennoza.flutter_tencent_cos;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.cos.xml.CosXmlService;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/** FlutterTencentCosPlugin */
public class FlutterTencentCosPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
  private Context context;

  private Activity activity;

  /**
   * Channel replies must be sent on the platform main thread, and this handler posts them there
   * from any callback thread.
   */
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  private MethodChannel channel;

  private CosServerApi cosServerApi;

  @Override
  public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "flutter_tencent_cos");
    channel.setMethodCallHandler(this);
    context = flutterPluginBinding.getApplicationContext();
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {

    // getPlatformVersion and deinitCos ignore args; every other method expects a map keyed by the
    // names read below.
    Map args = call.arguments();

    switch (call.method) {
      case "getPlatformVersion":
        result.success("Android " + Build.VERSION.RELEASE);
        break;
      case "initCos":

        String region = (String) args.get("region");
        String bucketName = (String) args.get("bucketName");

        String tmpSecretId = (String) args.get("tmpSecretId");
        String tmpSecretKey = (String) args.get("tmpSecretKey");
        String sessionToken = (String) args.get("sessionToken");
        // The int casts need the values to arrive as Integer; the standard codec sends a Dart int
        // that does not fit in 32 bits as Long, and that cast would throw.
        int startTime = (int) args.get("startTime");
        int expiredTime = (int) args.get("expiredTime");

        // When an instance already exists, these arguments are ignored and the reply is still
        // true.
        CosServerApi.getSingleton(context, region, bucketName, tmpSecretId, tmpSecretKey, sessionToken, startTime, expiredTime);

        result.success(true);

        break;

      case "updateCos":

        tmpSecretId = (String) args.get("tmpSecretId");
        tmpSecretKey = (String) args.get("tmpSecretKey");
        sessionToken = (String) args.get("sessionToken");
        startTime = (int) args.get("startTime");
        expiredTime = (int) args.get("expiredTime");

        // Only the credentials change; region, bucket and serviceConfig come from the instance
        // that initCos built.
        CosServerApi.getSingleton().cosCredentialProvider = new CosSessionCredentialProvider(tmpSecretId, tmpSecretKey, sessionToken, startTime, expiredTime);
        // The service signs every request with the provider it was built with, so it takes the new one
        CosServerApi.getSingleton().cosXmlService = new CosXmlService(context, CosServerApi.getSingleton().serviceConfig, CosServerApi.getSingleton().cosCredentialProvider);

        result.success(true);

        break;

      case "listCos":
        CosServerApi.getSingleton().list((map)-> {
          // The COS callbacks arrive off the main thread, while the channel reply is posted to the
          // main thread, with or without an attached activity.
          mainHandler.post(()-> {
            result.success(map);
          });
        });

        break;

      case "upload":
        String key = (String) args.get("key");
        String filePath = (String) args.get("filePath");
        CosServerApi.getSingleton().upload(key, filePath, (map)-> {
          mainHandler.post(()-> {
            result.success(map);
          });
        });
        break;

      case "download":
        key = (String) args.get("key");
        String saveDir = (String) args.get("saveDir");
        String name = (String) args.get("name");

        Log.d("cosapi", key + " " + saveDir + " " + name);

        // Dart supplies name and saveDir, so the four-argument download is used here, not the
        // cache-directory overload.
        CosServerApi.getSingleton().download(key, name, saveDir, (map)-> {
          mainHandler.post(()-> {
            result.success(map);
          });
        });
        break;

      case "deinitCos":
        CosServerApi.destory();
        result.success(true);
        break;

      case "checkExist":
        String cosPath = (String) args.get("cosPath");

        CosServerApi.getSingleton().checkExist(cosPath, (map)-> {
          mainHandler.post(()-> {
            result.success(map);
          });
        });

        break;

      case "setTag":
        cosPath = (String) args.get("cosPath");
        String tagKey = (String) args.get("tagKey");
        String tagValue = (String) args.get("tagValue");

        // The setTag callback arrives on its own worker thread, so it is posted to the main looper
        // like the others.
        CosServerApi.getSingleton().setTag(cosPath, tagKey, tagValue, (map)-> {
          mainHandler.post(()-> {
            result.success(map);
          });

        });
        break;
      default:
        result.notImplemented();
        break;
    }
  }

  @Override
  public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
    // The singleton survives detaching from the engine and is dropped only by deinitCos.
    channel.setMethodCallHandler(null);
  }

  @Override
  public void onAttachedToActivity(ActivityPluginBinding binding) {

    System.out.print("222222222222222222222");
    // Held only while attached; replies go through the main thread's handler.
    activity = binding.getActivity();
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {
    activity = null;
  }

  @Override
  public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
    activity = binding.getActivity();
  }

  @Override
  public void onDetachedFromActivity() {
    activity = null;
  }
}
