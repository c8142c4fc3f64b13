/*
 * Posted by ImageLoadTask. It runs on the view's UI thread and sets the downloaded bitmap on that
 * task's ImageView.
 */
package com.lantevik.memsearch.ui;

import android.graphics.Bitmap;

class ImageSetTask implements Runnable {
    final ImageLoadTask task;
    final Bitmap bitmap;

    public void run(){
        task.target.setImageBitmap(bitmap);
    }


    ImageSetTask(ImageLoadTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }
}
