/*
 * Sets up two SDKs when the process starts, after the Flutter application's own setup.
 * MiCommplatform is initialised with an app info object, and its callback reports failure by log
 * and toast. UMConfigure is initialised with a channel read from the application's manifest
 * meta-data.
 */
package cn.com.zennoza.migi_flutter;

import android.content.pm.PackageManager;
import android.widget.Toast;

import com.umeng.commonsdk.UMConfigure;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import io.flutter.Log;
import io.flutter.app.FlutterApplication;

public class MainApplication extends FlutterApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId("YOUR_MI_APP_ID");
        appInfo.setAppKey("YOUR_MI_APP_KEY");

        MiCommplatform.Init(this, appInfo, new OnInitProcessListener()
        {
            @Override
            public void finishInitProcess(int errCode, String message)
            {
                // -2001 is the SDK's init success code
                if (errCode != -2001) {
                    Log.d("xiaomi", "Init failed:" + message);
                    // The toast uses the application context because no activity is available at
                    // this point.
                    Toast.makeText(getApplicationContext(),
                            "初始化失败(请检查是否已配计费):" + message,
                            Toast.LENGTH_LONG).show();
                }else {
                    Log.d("xiaomi", "Init success");
                }
            }
        });

        try {
            String channel = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData
                    .getString("UMENG_CHANNEL");
            // Falls back to the channel Umeng when no UMENG_CHANNEL meta-data entry is present.
            UMConfigure.init(this, "YOUR_UMENG_APP_KEY", channel == null ? "Umeng" : channel, 1, null);
            System.out.println("channel-------------------------");
            System.out.println(channel);
            // Turns on the SDK's own logging after init; only the missing-package exception is
            // caught around this block.
            UMConfigure.setLogEnabled(true);
            android.util.Log.i("UMLog", "UMConfigure.init@MainApplication");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
