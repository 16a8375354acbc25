package cn.com.zennoza.migi_flutter;

import android.content.Intent;
import android.widget.RemoteViewsService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The device's and the launcher's part, which Robolectric does not play by itself. */
final class Launcher {
    static final File APP_DIR = new File("/data/data/cn.com.zennoza.migi");
    static final File DATABASE = new File(APP_DIR, "databases/migi.db");

    private Launcher() {}

    /** Android makes an installed app's folder; Robolectric does not. */
    static void install() {
        APP_DIR.mkdirs();
    }

    /** Binds the widget's RemoteViewsService and takes its factory, as the launcher does. */
    static RemoteViewsService.RemoteViewsFactory factory(Class<? extends RemoteViewsService> service) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), service);
        RemoteViewsService.RemoteViewsFactory factory =
                Robolectric.buildService(service, intent).create().get().onGetViewFactory(intent);
        factory.onCreate();
        return factory;
    }
}
