/*
 * Runs on the view's UI thread through post and sets the rounded bitmap on the ImageView held by
 * its RoundedImageLoadTask.
 */
package com.lantevik.memsearch.ui;

import android.graphics.Bitmap;

class RoundedImageSetTask implements Runnable {

    final RoundedImageLoadTask task;
    final Bitmap bitmap;


    RoundedImageSetTask(RoundedImageLoadTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    public void run(){
        task.target.setImageBitmap(bitmap);
    }
}
