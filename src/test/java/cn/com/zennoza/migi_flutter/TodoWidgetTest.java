package cn.com.zennoza.migi_flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import cn.com.zennoza.migi.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TodoWidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private View widget;

    @Before
    public void place() {
        widget = Launcher.place(MigiHomeWidgetProvider.class, R.layout.migi_home_widget_provider);
    }

    @After
    public void removeDatabase() {
        // The service's static helper is closed and its file deleted, so the next test starts with
        // no pages.
        Launcher.removeDatabase(ListViewService.dbHelper);
    }

    private void page(String id, String title, int status, int isDeleted, int calendarDate, String text) {
        ContentValues page = new ContentValues();
        page.put("id", id);
        page.put("title", title);
        page.put("type", "todo");
        page.put("status", status);
        page.put("isDeleted", isDeleted);
        // Every page starts as synced, so a 0 in isSynced after a tap shows that the tap changed
        // it.
        page.put("isSynced", 1);
        page.put("calendarDate", calendarDate);
        page.put("text", text);
        DBHelper helper = new DBHelper(app);
        helper.getWritableDatabase().insert("pages", null, page);
        helper.close();
    }

    private void pages() {
        // Of these four pages only two are listed, because "done" has status 1 and "deleted" has
        // isDeleted 1. "new" (date 200) comes before "old" (date 100), so the rows are 0 shop, 1
        // milk, 2 eggs, 3 the untitled title, 4 call.
        page("old", "", 0, 0, 100, "[{\"text\":\"call\",\"checked\":false}]");
        page("new", "shop", 0, 0, 200, "[{\"text\":\"milk\",\"checked\":true},{\"text\":\"eggs\",\"checked\":false}]");
        page("done", "done", 1, 0, 300, "[{\"text\":\"x\",\"checked\":true}]");
        page("deleted", "deleted", 0, 1, 300, "[{\"text\":\"y\",\"checked\":false}]");
    }

    private List<String> rows(RemoteViewsService.RemoteViewsFactory factory) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < factory.getCount(); i++) {
            View row = factory.getViewAt(i).apply(app, null);
            ImageView icon = row.findViewById(R.id.image_item);
            String mark = icon.getVisibility() != View.VISIBLE ? ""
                    : shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.check2 ? "[x] " : "[ ] ";
            rows.add(mark + ((TextView) row.findViewById(R.id.item)).getText());
        }
        return rows;
    }

    /** Taps a row's icon in the placed widget's list. */
    private void tapIcon(RemoteViewsService.RemoteViewsFactory factory, int position) {
        ListView list = widget.findViewById(R.id.appwidget_listview);
        list.setAdapter(Launcher.adapter(factory));
        Launcher.layout(list);
        list.getChildAt(position).findViewById(R.id.image_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Cursor row(String id) {
        // Reads through the service's own open database, so the row seen is the one the tap wrote.
        // If the id is missing, moveToFirst leaves the cursor on no row and the later getInt
        // throws.
        Cursor cursor = ListViewService.dbHelper.mDatabase.query("pages", null, "id = ?", new String[] {id}, null, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    @Test
    public void listsUnfinishedTodoPagesNewestFirst() {
        pages();
        // An empty title shows as 无标题, and each title row comes before its own items.
        assertEquals(List.of("shop", "[x] milk", "[ ] eggs", "无标题", "[ ] call"), rows(Launcher.factory(ListViewService.class)));
    }

    @Test
    public void noTodoPagesShowsNoTodo() {
        assertEquals(0, Launcher.factory(ListViewService.class).getCount());
        assertEquals(R.id.no_todo, ((ListView) widget.findViewById(R.id.appwidget_listview)).getEmptyView().getId());
    }

    @Test
    public void tickingTheLastOpenItemFinishesThePage() {
        pages();
        RemoteViewsService.RemoteViewsFactory factory = Launcher.factory(ListViewService.class);
        // Position 2 is eggs, the only unchecked item of "new". Ticking it leaves every item
        // checked, so the page gets status 1 and drops out of the list.
        tapIcon(factory, 2);
        Cursor page = row("new");
        assertEquals(1, page.getInt(page.getColumnIndex("status")));
        assertEquals(0, page.getInt(page.getColumnIndex("isSynced")));
        assertEquals(List.of("无标题", "[ ] call"), rows(factory));
    }

    @Test
    public void untickingAnItemKeepsThePageOpen() throws Exception {
        pages();
        RemoteViewsService.RemoteViewsFactory factory = Launcher.factory(ListViewService.class);
        // Position 1 is milk, which is checked. Unticking it keeps the page at status 0 but still
        // marks the page unsynced and rewrites its JSON text.
        tapIcon(factory, 1);
        Cursor page = row("new");
        assertEquals(0, page.getInt(page.getColumnIndex("status")));
        assertEquals(0, page.getInt(page.getColumnIndex("isSynced")));
        assertFalse(new JSONArray(page.getString(page.getColumnIndex("text"))).getJSONObject(0).getBoolean("checked"));
        assertEquals(List.of("shop", "[ ] milk", "[ ] eggs", "无标题", "[ ] call"), rows(factory));
    }

    @Test
    public void refreshReloadsTheList() {
        RemoteViewsService.RemoteViewsFactory factory = Launcher.factory(ListViewService.class);
        // The factory is bound before the pages are inserted, so the 5 rows can only come from the
        // refresh click reloading it.
        pages();
        widget.findViewById(R.id.refresh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, factory.getCount());
    }

    @Test
    public void openActivityOpensUnfinishedTodos() {
        // The open button is part of the placed view itself, so no adapter is needed, and its
        // click starts MainActivity with the toUnfinished action.
        widget.findViewById(R.id.open_activity).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("toUnfinished", started.getAction());
    }
}
