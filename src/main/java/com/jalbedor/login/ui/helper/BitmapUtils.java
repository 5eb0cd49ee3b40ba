/*
 * Frames bitmaps and saves them to the device gallery. roundedBitmapWithMargin draws a source onto
 * a larger canvas, clipped to a rounded rectangle. viewToRoundedBitmap snapshots a layout and
 * passes it through that method. saveBitmapToGallery writes a PNG file, inserts it into MediaStore
 * and broadcasts a media-scan request.
 */
package com.jalbedor.login.ui.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.UriUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * 圆角矩形，四周留出边距
     * @param dp      边距（dp）
     * @param radius  圆角半径
     * @param recycle 是否回收原图
     */
    public static Bitmap roundedBitmapWithMargin(Bitmap bitmap, int dp, float radius, boolean recycle) {
        // dp becomes pixels by screen density. For example, dp 10 at density 2 gives margin 20, so
        // a 100x50 source yields a 140x90 result with the image inside (20,20)-(120,70).
        int margin = SizeUtils.dp2px(dp);

        Bitmap output = bitmap;
        Bitmap result = Bitmap.createBitmap(output.getWidth() + margin * 2, output
                .getHeight() + margin * 2, output.getConfig());
        Canvas canvas = new Canvas(result);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        RectF rectF = new RectF(margin, margin,  output.getWidth() + margin,
                output.getHeight() + margin);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // SRC_IN keeps the bitmap only where the rounded rectangle is already painted, so the
        // corners and margin stay unpainted. The rectangle must therefore be drawn before this
        // step.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Matrix imageMatrix = new Matrix();
        imageMatrix.postTranslate(margin,margin);
        canvas.drawBitmap(output, imageMatrix, paint);
        // Recycling comes after drawBitmap has read the source. With recycle true, callers must
        // not touch the source bitmap afterwards.
        if (recycle) {
            bitmap.recycle();
        }
        return result;
    }

    public static boolean saveBitmapToGallery(Context ctx, Bitmap bitmap, File file) {
        if (bitmap == null) {
            return false;
        }
        boolean mSaveok = false;
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            mSaveok = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 将图片插入到本地图库
        Uri uri = UriUtils.file2Uri(file);
        // The MediaStore insert and the scan broadcast run even when the file write failed. The
        // result is true only if the write succeeded and insertImage did not throw
        // FileNotFoundException.
        try {
            MediaStore.Images.Media.insertImage(ctx.getContentResolver(),
                    file.getPath(), file.getName(), null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            mSaveok = false;
        }

        // 通知图库刷新图片
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(uri);
        ctx.sendBroadcast(intent);

        return mSaveok;
    }


    /**
     * margin is in dp, since it goes straight to roundedBitmapWithMargin. Radius 0 gives square
     * corners, and recycle true discards the intermediate view snapshot.
     */
    public static Bitmap viewToRoundedBitmap(RelativeLayout v, int margin) {
        Bitmap bitmap = ImageUtils.view2Bitmap(v);
        return roundedBitmapWithMargin(bitmap, margin, 0, true);
    }
}
