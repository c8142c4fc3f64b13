/*
 * Runs off the UI thread for ImageLoader.showImageRaw. It downloads the bitmap, stores it in the
 * memory cache, then posts an ImageSetTask so the view is updated on its UI thread.
 */
package com.lantevik.memsearch.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ImageLoadTask implements Runnable {
    final ImageLoader loader;
    final String url;
    final ImageView target;

    public void run(){
        Bitmap bitmap = ImageLoader.loadBitmap(loader, url);
        if (bitmap != null) {
            ImageCache.getInstance().putBitmap(url, bitmap);
            target.post(new ImageSetTask(this, bitmap));
        }
    }

    ImageLoadTask(ImageLoader loader, String url, ImageView target) {
        this.loader = loader;
        this.url = url;
        this.target = target;
    }
}
