/*
 * Drives the image widget. onUpdate binds each widget's flipper to StackViewService as its remote
 * adapter. It also wires the previous and next buttons to broadcasts that come back to this
 * provider. onReceive answers those broadcasts by pushing a fresh layout whose only action steps
 * the flipper. A refresh or system update broadcast asks the adapter to reload its data for every
 * placed instance.
 */
package cn.com.zennoza.migi_flutter;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RemoteViews;

import androidx.core.view.GestureDetectorCompat;

import cn.com.zennoza.migi.R;

import io.flutter.Log;

public class ImageViewerProvider extends AppWidgetProvider {

    private GestureDetectorCompat mDetector;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.d("stack","----------------123");
        for (int appWidgetId : appWidgetIds) {
            Log.d("stack","----------------" + appWidgetId);
            RemoteViews remoteViews;
            // Every instance gets an equal intent, so all of them bind to the same service factory
            // and its data.
            Intent serviceIntent = new Intent(context, StackViewService.class);
            remoteViews = new RemoteViews(context.getPackageName(),
                    R.layout.image_viewer_provider);
            remoteViews.setRemoteAdapter(R.id.page_flipper, serviceIntent);
            Intent preIntent = new Intent(context, ImageViewerProvider.class);
            preIntent.setAction("pre");
            // no_images is shown in place of the flipper while the adapter reports zero items.
            remoteViews.setEmptyView(R.id.page_flipper, R.id.no_images);
            // Both PendingIntents use request code 0, but their actions differ, so
            // Intent.filterEquals keeps them distinct and neither overwrites the other.
            PendingIntent preButtonPendingIntent = PendingIntent.getBroadcast(context, 0, preIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.pre_button, preButtonPendingIntent);
            Intent nextIntent = new Intent(context, ImageViewerProvider.class);
            nextIntent.setAction("next");
            PendingIntent nextButtonPendingIntent = PendingIntent.getBroadcast(context, 0, nextIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.next_button, nextButtonPendingIntent);
            // Applies the layout, adapter and button wiring to this one instance.
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        RemoteViews remoteViews;
        Log.d("stack","----------------onReceive" + intent.getAction());
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        ComponentName cn = new ComponentName(context, ImageViewerProvider.class);
        // The custom refresh action and the system update action both make the flipper's adapter
        // run onDataSetChanged for every instance of this provider.
        if (intent.getAction().equals("refresh") || intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
            Log.d("stack", "onReceive refresh");
            manager.notifyAppWidgetViewDataChanged(manager.getAppWidgetIds(cn), R.id.page_flipper);
        }
        if (intent.getAction().equals("pre")) {
            // Builds a new RemoteViews for the layout whose only recorded action is showPrevious
            // on the flipper, then sends it to all instances of this provider.
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.image_viewer_provider);
            remoteViews.showPrevious(R.id.page_flipper);
            final int[] appIds = manager.getAppWidgetIds(cn);
            AppWidgetManager.getInstance(context).updateAppWidget(appIds, remoteViews);
        }
        if (intent.getAction().equals("next")) {

            // Same as the previous branch, but steps forward with showNext.
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.image_viewer_provider);
            // 显示下一个预设的 view
            remoteViews.showNext(R.id.page_flipper);
            final int[] appIds = manager.getAppWidgetIds(cn);
            AppWidgetManager.getInstance(context).updateAppWidget(appIds, remoteViews);
        }
        // Called last so the base class still dispatches system widget broadcasts, such as the
        // update action, to onUpdate and the other callbacks.
        super.onReceive(context, intent);
    }
    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
    }

    /**
     * onDown returns true because a gesture detector ignores the rest of a gesture when onDown
     * returns false; both callbacks only log.
     */
    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final String DEBUG_TAG = "Gestures";

        @Override
        public boolean onDown(MotionEvent event) {
            Log.d("stack","onDown--------------");
            return true;
        }

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            Log.d("stack","onFling--------------");
            return true;
        }
    }

}
