/*
 * Supplies the item views for a stack-style app widget, each showing one image file from a path
 * stored in the app's database. The factory opens the database when it is built and loads the path
 * list in `onCreate`. It reloads the list in `onDataSetChanged`, and `getCount` and `getViewAt`
 * index into that list. Each view decodes its file at reduced size, runs it through a JPEG pass,
 * and places it in the item layout.
 */
package cn.com.zennoza.migi_flutter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import cn.com.zennoza.migi.R;

import io.flutter.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class StackViewService extends RemoteViewsService {
    /**
     * Static and reassigned by every factory constructor, so all factories share whichever helper
     * was created last.
     */
    public static DBHelper dbHelper;

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new StackRemoteViewsFactory(getApplicationContext(), intent);
    }

    private class StackRemoteViewsFactory implements RemoteViewsFactory {
        private ArrayList<String> data = new ArrayList<String>();
        private ArrayList<HashMap> mapList = new ArrayList<HashMap>();
        private Context mContext;

        public StackRemoteViewsFactory(Context context, Intent intent) {
            mContext = context;
            dbHelper = new DBHelper(mContext);
            // The database is opened here so that `queryImageData` in `onCreate` finds `mDatabase`
            // already set.
            dbHelper.mDatabase = dbHelper.getWritableDatabase();
        }

        /**
         * Paints a white rounded rectangle as a mask. It then draws the mask over a copy of `bmp`
         * with DST_IN, so only the pixels inside the rounded corners stay opaque.
         */
        private Bitmap bitmapRound(Bitmap bmp, float radius) {
            int w = bmp.getWidth();
            int h = bmp.getHeight();
            Log.d("stack","---"+w+"-----"+h);
            Bitmap target = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(target);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            // The `radius` argument is replaced. `w/1000` is integer division, so w=1500 gives
            // 100, any width under 1000 gives 0 and is clamped to 60, and the result never exceeds
            // 150.
            radius=Math.min(150,Math.max(60,w/1000*100));
            canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            Bitmap output = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(output);
            canvas2.drawBitmap(bmp, 0, 0, null);
            canvas2.drawBitmap(target, 0, 0, paint);
            return output;
        }
        /**
         * Decodes in two passes: first only the dimensions, then the pixels at a sample size
         * chosen from them.
         */
        private Bitmap getimage(String srcPath) {

            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            //开始读入图片，此时把options.inJustDecodeBounds 设回true了
            newOpts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcPath,newOpts);//此时返回bm为空

            newOpts.inJustDecodeBounds = false;
            int w = newOpts.outWidth;
            int h = newOpts.outHeight;
            float hh = 1280f;//这里设置高度为1280f
            float ww = 720f;//这里设置宽度为720f
            //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
            int be = 1;//be=1表示不缩放
            // Example: 3000x2000 takes the width branch, and (int)(3000/720) gives 4. A square
            // image matches neither branch and keeps be=1, as does any landscape image no wider
            // than 720 or portrait image no taller than 1280.
            if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
                be = (int) (newOpts.outWidth / ww);
            } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
                be = (int) (newOpts.outHeight / hh);
            }
            if (be <= 0) {
                be = 1;
            }

            //重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
            newOpts.inSampleSize = be;//设置缩放比例
            // An unreadable path yields null here, and `compressImage` then throws. `getViewAt`
            // catches that.
            Bitmap bitmap = BitmapFactory.decodeFile(srcPath,newOpts);
            //压缩好比例大小后再进行质量压缩
            return compressImage(bitmap);
        }

        //进行类似质量压缩
        private Bitmap compressImage(Bitmap image) {

            // Encodes once at quality 50. While the result exceeds 5 MB, it re-encodes starting at
            // quality 100 and dropping 10 each time. It then decodes the JPEG bytes back into a
            // Bitmap.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            int options = 100;
            while ( baos.toByteArray().length / 1024>5*1024) {  //循环判断如果压缩后图片是否大于5MB,大于继续压缩
                baos.reset();//重置baos即清空baos
                image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
                options -= 10;//每次都减少10
            }
            ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
            Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
            return bitmap;

        }
        public void onCreate() {
            data = dbHelper.queryImageData();
        }

        public void onDataSetChanged() {
            Log.d("stack", "change...");
            // The widget framework calls this when the host signals changed data, so the path list
            // is re-read from the database.
            data = dbHelper.queryImageData();
        }

        public void onDestroy() {
            data.clear();
            mapList.clear();
        }

        public int getCount() {
            return data.size();
        }

        /**
         * If decoding fails, the error is logged and the item is returned with no bitmap set, so
         * the stack keeps its full count.
         */
        public RemoteViews getViewAt(int position) {
            String imagePath = data.get(position);
            RemoteViews rv = new RemoteViews(mContext.getPackageName(), R.layout.stack_view_item);
            try {
                rv.setImageViewBitmap(R.id.imageView, getimage(imagePath));
            } catch (Exception e) {
                Log.d("stack", "error" + e.toString());
            }
            return rv;
        }

        public RemoteViews getLoadingView() {
            // Returning null lets the system show its default loading view.
            return null;
        }

        public int getViewTypeCount() {
            return 1;
        }

        public long getItemId(int position) {
            // The position doubles as the id, and `hasStableIds` is false, since ids change
            // whenever the list is reloaded.
            return position;
        }

        public boolean hasStableIds() {
            return false;
        }

    }

}
