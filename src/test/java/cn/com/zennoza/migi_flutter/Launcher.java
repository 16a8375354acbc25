/*
 * Plays the device and the home-screen launcher for Robolectric tests. It places widgets through
 * the shadow AppWidgetManager, binds RemoteViewsServices and wraps their factories in an adapter
 * for collection views. Every factory bound through factory() stays in BOUND until the next
 * place(), so the AppWidgetService shadow can reload them all when a data change is reported.
 * Tests call place() first, factory() after it, and removeDatabase() when done.
 */
package cn.com.zennoza.migi_flutter;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** The device's and the launcher's part, which Robolectric does not play by itself. */
final class Launcher {
    static final File APP_DIR = new File("/data/data/cn.com.zennoza.migi");
    static final File DATABASE = new File(APP_DIR, "databases/migi.db");
    /**
     * Holds the factories bound since the last place(), keyed by service class, so a second bind
     * of the same class replaces the first.
     */
    private static final Map<Class<?>, RemoteViewsService.RemoteViewsFactory> BOUND = new HashMap<>();

    private Launcher() {}

    /**
     * Places a widget on the home screen and gives its view. Android makes an installed app's
     * folder; Robolectric does not, so it is made first.
     */
    static View place(Class<? extends AppWidgetProvider> provider, int layout) {
        APP_DIR.mkdirs();
        // BOUND is static, so without clearing it, a data change would also reach factories bound
        // in an earlier test.
        BOUND.clear();
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        // createWidget gives the new widget's id, and getViewFor turns that id into the view the
        // launcher shows, which tests can click.
        return shadowOf(manager).getViewFor(shadowOf(manager).createWidget(provider, layout));
    }

    static void removeDatabase(DBHelper helper) {
        helper.close();
        RuntimeEnvironment.getApplication().deleteDatabase(DATABASE.getPath());
    }

    /** Binds the widget's RemoteViewsService and takes its factory, as the launcher does. */
    static RemoteViewsService.RemoteViewsFactory factory(Class<? extends RemoteViewsService> service) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), service);
        RemoteViewsService.RemoteViewsFactory factory =
                Robolectric.buildService(service, intent).create().get().onGetViewFactory(intent);
        // The launcher calls onCreate before it reads a factory's rows, so the same is done here.
        factory.onCreate();
        BOUND.put(service, factory);
        return factory;
    }

    /** The launcher's adapter for a widget's collection view, with the factory's rows as collection items. */
    static BaseAdapter adapter(RemoteViewsService.RemoteViewsFactory factory) {
        return new BaseAdapter() {
            @Override
            public int getCount() {
                return factory.getCount();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return factory.getItemId(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                RemoteViews row = factory.getViewAt(position);
                // Without this flag, RemoteViews ignores the fill-in intents set on a row's views,
                // so tapping a row's icon would start nothing. With the flag, those intents
                // combine with the collection's pending-intent template.
                row.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
                return row.apply(RuntimeEnvironment.getApplication(), parent);
            }
        };
    }

    static void layout(View view) {
        // Exact specs of 1000 by 3000 give the list or flipper room to make its children. Without
        // measure and layout, getChildAt returns null.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 3000);
    }

    /**
     * The system's part that Robolectric lacks: an update for a provider reaches each of its placed
     * widgets, and a data change reloads the bound factories. Named in robolectric.properties.
     */
    @Implements(AppWidgetManager.class)
    public static class AppWidgetService extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Sends the views to every widget id of the provider, so an update by ComponentName
            // also reaches widgets placed with place().
            updateAppWidget(getAppWidgetIds(provider), views);
        }

        @Implementation
        protected void notifyAppWidgetViewDataChanged(int[] appWidgetIds, int viewId) {
            // The widget ids and the view id are ignored, so every bound factory reloads whichever
            // widget changed.
            BOUND.values().forEach(RemoteViewsService.RemoteViewsFactory::onDataSetChanged);
        }
    }
}
