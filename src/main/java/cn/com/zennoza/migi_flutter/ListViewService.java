package cn.com.zennoza.migi_flutter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import cn.com.zennoza.migi.R;

import io.flutter.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListViewService extends RemoteViewsService {
    /**
     * Static so MigiHomeWidgetProvider can call updateTodoData on it; each newly built factory
     * replaces it with a new helper.
     */
    public static DBHelper dbHelper;
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new ListRemoteViewsFactory(getApplicationContext(), intent);
    }

    /**
     * Keeps the flattened rows between reloads; the widget host reads the count and the row views
     * from mapList.
     */
    private class ListRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

        private Context mContext;

        private ArrayList<Page> pages = new ArrayList<>();
        private ArrayList<HashMap> mapList = new ArrayList<>();

        public ListRemoteViewsFactory(Context context, Intent intent) {
            mContext = context;
            // Opens the database here so mDatabase is set before onCreate, onDataSetChanged or the
            // provider query through it.
            dbHelper = new DBHelper(mContext);
            dbHelper.mDatabase = dbHelper.getWritableDatabase();
        }

        // Called when your factory is first constructed. The same factory may be shared across multiple RemoteViewAdapters depending on the intent passed.
        @Override
        public void onCreate() {
            // Perform any setup, note synchronous
            pages = dbHelper.queryTodoData();

            parseToMapList();

        }

        /**
         * Rebuilds mapList from pages. Example: a page titled Shopping with text [{text: milk,
         * checked: true}, {text: eggs, checked: false}] yields three rows: the title with index
         * -1, milk with index 0 and checked, and eggs with index 1. If a page's text is not a
         * valid array, that page contributes its title row plus any entries parsed before the
         * error.
         */
        public void parseToMapList() {
            mapList.clear();
            for (int i = 0; i < pages.size(); i ++) {
                // 添加标题
                Page page = pages.get(i);
                HashMap<String, Object> hashMap = new HashMap();
                // An empty title is replaced by a fixed fallback label.
                hashMap.put("text", (page.title.isEmpty() ? "无标题" : page.title));
                hashMap.put("type", "title");
                hashMap.put("id", page.id);
                // Index -1 marks a title row, which has no entry in the page's JSON array.
                hashMap.put("index", -1);
                // Title rows get checked false so getViewAt can unbox the value for every row.
                hashMap.put("checked", false);
                mapList.add(hashMap);

                // 添加Todo
                String todoText = page.text;
                try {
                    JSONArray todoList = new JSONArray(todoText);
                    for (int j = 0; j < todoList.length(); j++) {
                        JSONObject item = (JSONObject) todoList.get(j);
                        // construct hashMap;
                        HashMap<String, Object> todoMap = new HashMap();
                        todoMap.put("text", item.getString("text"));
                        todoMap.put("type", "item");
                        todoMap.put("checked", item.getBoolean("checked"));
                        todoMap.put("id", page.id);
                        todoMap.put("index", j);
                        mapList.add(todoMap);
                    }
                } catch (JSONException e) {
                    Log.e("list", "---------error for parse json");
                    e.printStackTrace();
                }
            }
            Log.d("list", "parse-----------" +mapList.size());
        }

        @Override
        public void onDataSetChanged() {
            Log.d("list", "on data set changed");
            // Runs after a provider calls notifyAppWidgetViewDataChanged; it re-reads the database
            // and rebuilds the rows.
            pages = dbHelper.queryTodoData();
            parseToMapList();
        }

        @Override
        public void onDestroy() {
            pages.clear();
            mapList.clear();
        }



        @Override
        public int getCount() {
            Log.d("list", "----------size-------" + mapList.size());
            // Each page counts as one row plus the number of its entries.
            return mapList.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            HashMap hashMap = mapList.get(position);
            String type = (String)hashMap.get("type");
            Boolean checked = (Boolean) hashMap.get("checked");
            RemoteViews view = new RemoteViews(mContext.getPackageName(), R.layout.list_view_item);
            view.setTextViewText(R.id.item, (String) hashMap.get("text"));
            // Title rows still receive an image resource, but the next call hides it.
            view.setImageViewResource(R.id.image_item, (checked ? R.drawable.check2 : R.drawable.square2));
            view.setViewVisibility(R.id.image_item, (type == "item" ? View.VISIBLE : View.GONE));
            // Title rows get 25 left, 20 top and 10 bottom padding; entry rows get none.
            view.setViewPadding(R.id.item, (type == "item" ? 0 : 25),(type == "item" ? 0 : 20) , 0, (type == "item" ? 0 : 10));
            // setTextSize(float) is in sp: 12 for entries and 10 for titles.
            view.setFloat(R.id.item, "setTextSize", (type == "item" ? 12f: 10f));
            // The color is resolved here from the service's resources and sent to the widget as a
            // value.
            view.setTextColor(R.id.item, getResources().getColor((type == "item" ? R.color.mainTextColor : R.color.secondTextColor)));
            // create fill-in Intent
            Bundle bundleExtra = new Bundle();
            // The position of the todo
            bundleExtra.putInt("position", position);
            // 第几项
            bundleExtra.putInt("index", (int) hashMap.get("index"));
            // item 类型 item | title
            bundleExtra.putString("type", type);
            // page id
            bundleExtra.putString("id", (String) hashMap.get("id"));
            // checked
            bundleExtra.putBoolean("checked", (Boolean) hashMap.get("checked"));
            // These extras are merged into the list's PendingIntent template, so tapping the text
            // sends type title or item, which the provider only logs.
            Intent fillIntent = new Intent();
            fillIntent.putExtras(bundleExtra);
            // 填充Intent
            view.setOnClickFillInIntent(R.id.item, fillIntent);

            // 图标
            Bundle bundleExtra2 = new Bundle();
            // The position of the todo
            bundleExtra2.putInt("position", position);
            // 第几项
            bundleExtra2.putInt("index", (int) hashMap.get("index"));
            // checked
            bundleExtra2.putBoolean("checked", (Boolean) hashMap.get("checked"));

            // item 类型 item | title | image
            bundleExtra2.putString("type", "image");
            // page id
            bundleExtra2.putString("id", (String) hashMap.get("id"));

            // The icon sends type image, the only type the provider acts on. It toggles entry
            // index of page id starting from the checked value shown. Title rows hide the icon, so
            // their index of -1 cannot arrive this way.
            Intent fillIntent2 = new Intent();
            fillIntent2.putExtras(bundleExtra2);
            // 填充Intent
            view.setOnClickFillInIntent(R.id.image_item, fillIntent2);
            return view;
        }

        @Override
        public RemoteViews getLoadingView() {
            // You can create a custom loading view (for instance when getViewAt() is slow.) If you
            // return null here, you will get the default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            // All widget items share one layout
            return 1;
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so ids shift whenever rows are added or removed;
            // this is why hasStableIds returns false.
            return i;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }
    }
}
