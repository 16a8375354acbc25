package cn.com.zennoza.migi_flutter;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import cn.com.zennoza.migi.R;

import io.flutter.Log;

public class MigiHomeWidgetProvider extends AppWidgetProvider {

    private RemoteViews mRemoteViews;
    private ComponentName mComponentName;
    /**
     * These action strings must match between the PendingIntents built in onUpdate and the checks
     * in onReceive.
     */
    private String REFRESH = "refresh";
    private String CLICKITEM = "clickItem";
    private String CHANGESTATUS = "changeState";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

            // appWidgetIds is not read; one RemoteViews is built and applied to every instance
            // through the component name below.
            mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.migi_home_widget_provider);
            // 设置 适配器
            Intent intent = new Intent(context, ListViewService.class);
            mRemoteViews.setRemoteAdapter(R.id.appwidget_listview, intent);
            // 当列表为空时显示 emptyView
            mRemoteViews.setEmptyView(R.id.appwidget_listview, R.id.no_todo);
            // 设置刷新按钮
            Intent refreshIntent = new Intent(context, MigiHomeWidgetProvider.class);
            refreshIntent.setAction(REFRESH);
            PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, 0, refreshIntent, 0);
            mRemoteViews.setOnClickPendingIntent(R.id.refresh, refreshPendingIntent);
            // 打开 MainActivity
            Intent appIntent = new Intent(context, MainActivity.class);
            appIntent.setAction("toUnfinished");
            // Putting the intent's own URI into its data makes it distinct under
            // Intent.filterEquals from other intents for MainActivity.
            appIntent.setData(Uri.parse(appIntent.toUri(Intent.URI_INTENT_SCHEME)));
            appIntent.setFlags(Intent.FLAG_FROM_BACKGROUND);
            // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with request code 200, so the
            // one just built is the one used.
            PendingIntent openActivityPendingIntent = PendingIntent.getActivity(context, 200, appIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            mRemoteViews.setOnClickPendingIntent(R.id.open_activity, openActivityPendingIntent);
            // Intent template
            Intent clickIntent = new Intent(context, MigiHomeWidgetProvider.class);
            clickIntent.setAction(CLICKITEM);
            // Each row's fill-in extras from ListViewService are merged into this template, so row
            // taps arrive here with action clickItem. Its action differs from refresh, so sharing
            // request code 0 does not merge the two.
            final PendingIntent clickPendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mRemoteViews.setPendingIntentTemplate(R.id.appwidget_listview, clickPendingIntent);
            // Tell the AppWidgetManager to perform an update on the current app widget
            mComponentName = new ComponentName(context, MigiHomeWidgetProvider.class);
            appWidgetManager.updateAppWidget(mComponentName, mRemoteViews);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppWidgetManager manager =  AppWidgetManager.getInstance(context);
        ComponentName cn = new ComponentName(context, MigiHomeWidgetProvider.class);

        // Makes ListViewService's factory run onDataSetChanged and re-read the database.
        if (intent.getAction().equals(REFRESH)) {
            Log.d("list", "onReceive refresh");
            manager.notifyAppWidgetViewDataChanged(manager.getAppWidgetIds(cn), R.id.appwidget_listview);
        }
        if (intent.getAction().equals(CLICKITEM)) {
            int index = intent.getIntExtra("index", 0);
            String type = intent.getStringExtra("type");
            if (type.equals("image")) {
                String id = intent.getStringExtra("id");
                Boolean isChecked = intent.getBooleanExtra("checked", false);
                int itemIndex = intent.getIntExtra("index", 0);
                Log.d("list", "----" + id + isChecked + itemIndex);
                // Writes the negation of the checked value the row was showing. It relies on the
                // static helper that ListViewService's factory created, which exists only once the
                // list has been bound.
                ListViewService.dbHelper.updateTodoData(id, itemIndex, !isChecked);
                // Reloads the list so the new checkbox image and any status change show.
                manager.notifyAppWidgetViewDataChanged(manager.getAppWidgetIds(cn), R.id.appwidget_listview);
            }

            Log.d("list", "onReceive click " + index + type);
        }


        // The base class still dispatches system widget broadcasts, such as the update action, to
        // onUpdate.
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

}
