/*
 * Shows images in ImageViews, trying a memory cache first, then a disk cache, then a download on a
 * new thread. showImage crops the image to its central square and masks it to a circle, while
 * showImageRaw shows the bitmap as decoded. Each download is written to the disk cache.
 * RoundedImageLoadTask or ImageLoadTask then puts the result in the memory cache and posts it back
 * to the view. The single shared instance comes from getInstance.
 */
package com.lantevik.memsearch.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoader {


    /**
     * Volatile so that the double-checked creation in getInstance hands a fully built object to
     * other threads.
     */
    private static volatile ImageLoader instance;

    /**
     * Returns a new ARGB_8888 bitmap the size of the input, keeping only the circle inscribed in
     * the central square and leaving the rest transparent. A null input, or an exception while
     * drawing, returns the input unchanged.
     */
    private Bitmap makeRound(Bitmap bitmap) {
        try {
            if (bitmap != null) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                float radius;
                // 剪裁出正中央的正方形。
                int border = 0;
                Rect rect;
                if (width > height) {
                    // For example, a 300x200 image gives border 50, the square (50,0)-(250,200)
                    // and radius 100.
                    border = (width - height) / 2;
                    rect = new Rect(border, 0, border + height, height);
                    radius = height / 2;
                } else if (height > width) {
                    border = (height - width) / 2;
                    rect = new Rect(0, border, width, border + width);
                    radius = width / 2;
                } else {
                    rect = new Rect(0, 0, width, height);
                    radius = height / 2;
                }

                Bitmap roundBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas mCanvas = new Canvas(roundBitmap);
                Paint paint = new Paint();
                RectF mRectF = new RectF(rect);
                paint.setAntiAlias(true);

                // 先画圆形遮罩，再用 SRC_IN 把原图叠上去
                mCanvas.drawARGB(0, 0, 0, 0);

                paint.setColor(0xff424242);
                // With the radius at half the square's side, the rounded rectangle is a full
                // circle. Its opaque colour serves only as the mask.
                mCanvas.drawRoundRect(mRectF, radius, radius, paint);

                // SRC_IN keeps source pixels only where the circle was drawn, so the corners stay
                // transparent.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                // Source and destination use the same rect, so the square keeps its place in the
                // full-size output and the strips beside it stay transparent.
                mCanvas.drawBitmap(bitmap, rect, rect, paint);
                bitmap = roundBitmap;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    // 供 ImageLoadTask 调用私有的 downloadBitmap
    static Bitmap loadBitmap(ImageLoader loader, String url) {
        return loader.downloadBitmap(url);
    }

    /**
     * Reached from ImageLoadTask on a background thread. A non-http url, a null url or any failure
     * gives null. The downloaded bytes go to the disk cache and are decoded from the same copy.
     */
    private Bitmap downloadBitmap(String imgUrl) {
        Bitmap result = null;
        try {
            if (imgUrl.startsWith("http")) {

                // openStream returns null on a status other than 200 or 302. readBytes then throws
                // NullPointerException, and the catch turns that into a null result.
                byte[] data = readBytes(openStream(imgUrl));
                // The disk copy is written before decoding, so the bytes are stored even when
                // decodeByteArray returns null.
                ImageCache.getInstance().writeToDisk(imgUrl, new ByteArrayInputStream(data));
                result = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
        } catch (Exception e) {
            Logger.log("<loadImageRoundReward>" + e.getMessage());
        }
        return result;
    }

    /**
     * The method is static synchronized, so callers already hold the ImageLoader.class lock, and
     * the inner block re-enters that same lock.
     */
    public static synchronized ImageLoader getInstance() {

        if (ImageLoader.instance == null) {

            synchronized (ImageLoader.class) {
                // 双重检查，保证只创建一个实例
                if (ImageLoader.instance == null) {
                    ImageLoader.instance = new ImageLoader();
                }
            }
        }
        return ImageLoader.instance;
    }

    /**
     * Performs the same download and disk write as downloadBitmap, then rounds the result;
     * RoundedImageLoadTask uses it. The disk cache gets the unrounded bytes, which is why
     * showImage rounds what readBitmap returns.
     */
    final Bitmap downloadRoundedBitmap(String imgUrl) {
        Bitmap bitmap = null;
        try {
            if (imgUrl.startsWith("http")) {
                byte[] data = readBytes(openStream(imgUrl));
                ImageCache cache = ImageCache.getInstance();
                cache.writeToDisk(imgUrl, new ByteArrayInputStream(data));
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
        } catch (Exception e) {
            Logger.log("<loadImageRoundReward>" + e.getMessage());
        }
        return bitmap != null ? makeRound(bitmap) : null;
    }

    /**
     * Reads the whole download once, so that the disk copy and the decoder both get all of it.
     */
    private static byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int size;
        // Copies the stream in 1 KB chunks until read reports the end of the stream.
        while ((size = inputStream.read(buffer)) > 0) {
            out.write(buffer, 0, size);
        }
        return out.toByteArray();
    }

    /**
     * Follows 302 responses recursively through the Location header, and a 200 gives the body
     * stream. Any other status gives null. So does an IOException, including the
     * MalformedURLException that new URL throws when a 302 has no Location.
     */
    private InputStream openStream(String url) {
        InputStream inputStream = null;
        try {
            Logger.log("<getInpuStream>:" + url);
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn.getResponseCode() == 302) {
                inputStream = openStream(conn.getHeaderField("Location"));
            } else if (conn.getResponseCode() == 200) {
                inputStream = conn.getInputStream();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return inputStream;
    }



    /**
     * Sets the default image first, so a reused view shows it rather than an old picture while
     * this one loads. An empty url stops here.
     */
    public void showImage(ImageView imageView, String url) {
        imageView.setImageResource(DrawableIds.defaultImage);
        if (!TextUtils.isEmpty(url)) {
            ImageCache cache = ImageCache.getInstance();
            // showImage and showImageRaw use the same url as the memory-cache key. A bitmap cached
            // by one call is therefore what the other shows, rounded or not.
            Bitmap bitmap = cache.getBitmap(url);
            if (bitmap == null) {
                // makeRound(null) returns null, so a disk miss falls through to the download. A
                // disk hit is rounded but not put in the memory cache.
                bitmap =  makeRound(ImageCache.getInstance().readBitmap(url));
                if (bitmap == null)
                    (new Thread(new RoundedImageLoadTask(this,url,imageView))).start();

                else
                    imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageBitmap(bitmap);
            }
        }
    }


    // 直接显示原始图片
    public void showImageRaw(ImageView imageView, String url) {
        imageView.setImageResource(DrawableIds.defaultImage);
        if (!TextUtils.isEmpty(url)) {
            ImageCache cache = ImageCache.getInstance();
            Bitmap bitmap = cache.getBitmap(url);
            if (bitmap == null) {
                // As in showImage, a disk hit is shown without being copied into the memory cache.
                bitmap = ImageCache.getInstance().readBitmap(url);
                if (bitmap == null)
                    (new Thread(new ImageLoadTask(this,url,imageView))).start();
                else
                    imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
