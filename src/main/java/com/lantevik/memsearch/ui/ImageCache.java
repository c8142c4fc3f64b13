/*
 * Keeps bitmaps in two independent levels: an in-memory LruCache and a DiskLruCache in app
 * storage, with disk entries keyed by the MD5 hex of a path. putBitmap and getBitmap touch only
 * memory, and writeToDisk and readBitmap touch only disk, so a disk hit is not promoted to memory
 * here. init must run with a Context before the disk methods act. Until then writeToDisk does
 * nothing and readBitmap returns null.
 */
package com.lantevik.memsearch.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.LruCache;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ImageCache {

    /**
     * Heap limit in kilobytes; a 256 MB limit gives 262144.
     */
    private final int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
    /**
     * One eighth of the heap limit; 262144 KB gives 32768.
     */
    private final int cacheSizeKb = maxMemoryKb / 8;

    private Context context;
    private DiskLruCache diskCache;

    private LruCache memoryCache;

    private static volatile ImageCache instance;

    public ImageCache() {
        this.memoryCache = new BitmapCache(this, cacheSizeKb);
    }

    /**
     * The instance is created lazily once, and the constructor opens no disk cache, so callers
     * still need init.
     */
    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            synchronized (PluginBridge.class) {
                if (instance == null) {
                    instance = new ImageCache();
                }
            }
        }
        return instance;
    }


    public static File getDiskCacheFile(Context context, String s) {
        // Uses internal files only when external storage is not mounted and is removable. When the
        // state is "mounted", the external files dir is used.
        String dirPath = !"mounted".equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable() ? context.getFilesDir().getPath() : context.getExternalFilesDir(null).getPath();
        return new File(dirPath + File.separator + s);
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuilder stringbuilder = new StringBuilder();
        int length = bytes.length;
        int index = 0;
        while (index < length) {
            byte b = bytes[index];
            // Masking with 255 turns the signed byte into 0 to 255, so byte -1 becomes "ff" and
            // not a negative number.
            String s = Integer.toHexString(255 & b);
            // Pads single digits so each byte gives two characters. Byte 10 becomes "0a", and a
            // 16-byte digest becomes 32 characters.
            if (s.length() == 1)
                stringbuilder.append('0');
            stringbuilder.append(s);
            index++;
        }
        return stringbuilder.toString();
    }

    public static String md5Key(String uri) {
        String cacheKey;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(uri.getBytes());
            cacheKey = bytesToHex(messageDigest.digest());

        } catch (NoSuchAlgorithmException e) {
            // Without MD5 the key falls back to the decimal hashCode, which can be negative.
            cacheKey = String.valueOf(uri.hashCode());
        }

        return cacheKey;
    }

    public Bitmap getBitmap(String key) {
        // A null key is mapped to "" because LruCache rejects null keys.
        return (Bitmap) memoryCache.get(key == null ? "" : key);
    }

    public void init(Context context) {
        this.context = context;
        // Reopens only when there is no cache or it was closed, so repeated init calls reuse the
        // open one.
        if (this.diskCache == null || this.diskCache.isClosed()) {
            try {
                File cacheDir = getDiskCacheFile(context, "CacheDir");
                if (!cacheDir.exists()) cacheDir.mkdirs();
                // App version 1, one value per entry, and a 10485760-byte (10 MiB) size cap.
                this.diskCache = DiskLruCache.open(cacheDir, 1, 1, 10485760L);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void putBitmap(String path, Bitmap newBitmap) {
        Bitmap bitmap = getBitmap(path);
        // An existing entry wins, and the new bitmap is discarded when the key is already cached.
        if (bitmap == null) {
            memoryCache.put(path, newBitmap);
        }
    }

    public void writeToDisk(String path, InputStream inputStream) {
        try {
            String cacheKey = md5Key(path);
            if (this.diskCache != null) {
                DiskLruCache.Editor editor = this.diskCache.edit(cacheKey);
                // edit yields null while that entry is already being edited, and then the input
                // stream is left unread.
                if (editor != null) {
                    OutputStream outputStream = editor.newOutputStream(0);
                    byte[] buffer = new byte[1024];
                    int size;
                    // Copies in 1 KB chunks until read returns -1 at end of stream.
                    while ((size = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, size);
                    }
                    outputStream.close();
                    editor.commit();
                }
                // Flushes after every attempt, even when no editor was obtained.
                diskCache.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Bitmap readBitmap(String key) {
        Bitmap bitmap = null;
        try {
            if (this.diskCache != null) {

                // Hashes the key exactly as writeToDisk does, so the same path string must be used
                // for both.
                DiskLruCache.Snapshot snapshot = this.diskCache.get(md5Key(key));
                if (snapshot != null) {
                    InputStream inputStream = snapshot.getInputStream(0);
                    // decodeStream returns null for data it cannot decode, and the caller then
                    // gets null.
                    bitmap = BitmapFactory.decodeStream(inputStream);
                    snapshot.close();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
