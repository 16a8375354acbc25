/*
 * Boots the app under Robolectric as a device would and prints what a user would see, without
 * asserting anything. The application and MainActivity start first. Both widgets are then placed,
 * which also creates the app's data folder, before Launcher binds their RemoteViewsServices and
 * the rows are read one by one. Last, both plugins are attached to one shared messenger and asked
 * for getPlatformVersion through Reply, which waits for each answer.
 */
package cn.com.zennoza.migi_flutter;

import android.app.Activity;
import android.app.Application;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import cn.zennoza.flutter_tencent_cos.FlutterTencentCosPlugin;
import cn.com.zennoza.migi.R;

import com.example.pasteboard.PasteboardPlugin;

import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a phone would: run it with `mvn -q test -Dtest=AppExample`. It lists what both
 * widgets show from the app's database, which the app's Dart side writes at
 * /data/data/cn.com.zennoza.migi/databases/migi.db, and asks both plugins for the platform version.
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {
    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        System.out.println("started " + app.getClass().getSimpleName() + " and " + activity.getClass().getSimpleName());

        // Placing comes before binding because Launcher.place makes the folder the database lives
        // in and forgets factories bound earlier.
        Launcher.place(MigiHomeWidgetProvider.class, R.layout.migi_home_widget_provider);
        Launcher.place(ImageViewerProvider.class, R.layout.image_viewer_provider);
        RemoteViewsService.RemoteViewsFactory todos = Launcher.factory(ListViewService.class);
        // With no rows, the widget would show its empty view, so the same no_todo string is
        // printed in its place.
        System.out.println("todo widget: " + todos.getCount() + " rows" + (todos.getCount() == 0 ? ", " + app.getString(R.string.no_todo) : ""));
        for (int i = 0; i < todos.getCount(); i++) {
            // apply with a null parent inflates the row on its own, turning the RemoteViews into a
            // real view whose text can be read.
            TextView row = todos.getViewAt(i).apply(app, null).findViewById(R.id.item);
            System.out.println("  " + row.getText());
        }
        int images = Launcher.factory(StackViewService.class).getCount();
        System.out.println("image widget: " + images + " images" + (images == 0 ? ", " + app.getString(R.string.no_images) : ""));

        // Both plugins register on this one messenger, so the channel name alone decides which
        // plugin answers each call.
        BinaryMessenger messenger = new BinaryMessenger();
        FlutterPluginBinding binding = new FlutterPluginBinding(app, messenger);
        new PasteboardPlugin().onAttachedToEngine(binding);
        FlutterTencentCosPlugin cos = new FlutterTencentCosPlugin();
        cos.onAttachedToEngine(binding);
        cos.onAttachedToActivity(new ActivityPluginBinding(activity));
        for (String channel : new String[] {"pasteboard", "flutter_tencent_cos"}) {
            // value() throws AssertionError if a plugin has not answered within Reply's ten-second
            // wait.
            System.out.println(channel + ": " + Reply.call(messenger, channel, "getPlatformVersion", null).value());
        }
    }
}
