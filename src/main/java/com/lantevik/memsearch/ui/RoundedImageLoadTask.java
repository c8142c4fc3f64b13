/*
 * Started on a new thread by ImageLoader.showImage. It downloads and rounds the image, caches the
 * rounded bitmap in memory, then posts a RoundedImageSetTask to set it on the view's UI thread. A
 * failed load posts nothing.
 */
package com.lantevik.memsearch.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

class RoundedImageLoadTask implements Runnable {

    final ImageLoader loader;
    final String url;
    final ImageView target;


    RoundedImageLoadTask(ImageLoader loader, String url, ImageView target) {
        this.loader = loader;
        this.url = url;
        this.target = target;
    }

    public void run(){
        Bitmap bitmap = loader.downloadRoundedBitmap(url);
        if (bitmap != null) {

            ImageCache.getInstance().putBitmap(url, bitmap);
            target.post(new RoundedImageSetTask(this, bitmap));
        }
    }
}
