/*
 * Drives the image widget as a launcher would. Each test places ImageViewerProvider's widget and
 * writes asset rows, page rows and image files straight into the app's database and data folder.
 * It then reads StackViewService's factory or clicks the placed view. After each test, the
 * service's database is closed and deleted, so every test starts with no pages.
 */
package cn.com.zennoza.migi_flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterViewFlipper;
import android.widget.ImageView;
import android.widget.RemoteViewsService;

import cn.com.zennoza.migi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageWidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File assets = new File(app.getApplicationInfo().dataDir, "app_flutter/assets");
    private View widget;

    @Before
    public void place() {
        widget = Launcher.place(ImageViewerProvider.class, R.layout.image_viewer_provider);
    }

    @After
    public void removeDatabase() {
        // StackViewService holds its helper in a static field, so the helper is closed before the
        // database file is removed.
        Launcher.removeDatabase(StackViewService.dbHelper);
    }

    private void insert(String table, ContentValues values) {
        // A separate helper writes and closes at once, so the rows are committed before the
        // service's own helper reads them.
        DBHelper helper = new DBHelper(app);
        helper.getWritableDatabase().insert(table, null, values);
        helper.close();
    }

    private void asset(String id, String name, String file) throws IOException {
        ContentValues asset = new ContentValues();
        asset.put("id", id);
        asset.put("name", name);
        insert("assets", asset);
        if (file != null) {
            assets.mkdirs();
            // Writes a blank 64 by 48 image in the format named after the first dot, so "a1.jpg"
            // gives a JPEG file and "a2.png" gives a PNG file.
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), file.substring(file.indexOf('.') + 1), new File(assets, file));
        }
    }

    /** An image page with a JPEG, a PNG, and an asset whose file lies under another extension. */
    private void imagePage() throws IOException {
        asset("a1", "photo.jpg", "a1.jpg");
        asset("a2", "photo.png", "a2.png");
        // Its name ends in .jpg but its file is a3.png. showsTheImagesWhoseAssetFilesExist expects
        // this asset to be left out, which gives 2 images from these three.
        asset("a3", "gone.jpg", "a3.png");
        ContentValues page = new ContentValues();
        page.put("id", "p1");
        page.put("type", "image");
        page.put("calendarDate", 100);
        page.put("assets", "a1,a2,a3");
        insert("pages", page);
    }

    private void tap(int id) {
        widget.findViewById(id).performClick();
        // Idling the main looper lets the click's broadcast reach the provider before the test
        // asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheImagesWhoseAssetFilesExist() throws IOException {
        imagePage();
        RemoteViewsService.RemoteViewsFactory factory = Launcher.factory(StackViewService.class);
        assertEquals(2, factory.getCount());
        ImageView image = factory.getViewAt(0).apply(app, null).findViewById(R.id.imageView);
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 0);
    }

    @Test
    public void noImagePagesShowsNoImages() {
        assertEquals(0, Launcher.factory(StackViewService.class).getCount());
        assertEquals(R.id.no_images, ((AdapterViewFlipper) widget.findViewById(R.id.page_flipper)).getEmptyView().getId());
    }

    @Test
    public void nextAndPreviousFlipThePlacedWidget() throws IOException {
        imagePage();
        AdapterViewFlipper flipper = widget.findViewById(R.id.page_flipper);
        // Robolectric does not fill a widget's collection view by itself, so the launcher's
        // adapter is set here and the flipper is laid out so that it makes its children.
        flipper.setAdapter(Launcher.adapter(Launcher.factory(StackViewService.class)));
        Launcher.layout(flipper);
        tap(R.id.next_button);
        assertEquals(1, flipper.getDisplayedChild());
        tap(R.id.pre_button);
        assertEquals(0, flipper.getDisplayedChild());
    }

    @Test
    public void refreshReloadsTheImages() throws IOException {
        // The factory is bound while the database is still empty, so the count of 2 holds only if
        // the refresh broadcast reloads it.
        RemoteViewsService.RemoteViewsFactory factory = Launcher.factory(StackViewService.class);
        imagePage();
        app.sendBroadcast(new Intent("refresh").setClass(app, ImageViewerProvider.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, factory.getCount());
    }
}
