/*
 * Static helpers and a lazily created singleton for the plugin. initModz reads the first loaded
 * plugin's package info by reflection on PluginManager and stores its name, versions, label and
 * metadata-derived author fields in public static fields, which checkUpdateVC later reads. The
 * other helpers cover click throttling, drawable lookup by name, offline dialogs, installed-app
 * lists, asset copying and reading, file writes, and reading an emulator rom path from the app's
 * files directory. getRom both returns the rom's base name and fills gameInfoBean, so
 * getGameInfoBean only returns a value after getRom has run on the same instance.
 */
package com.lantevik.plugin.mod.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.Toast;

import com.lantevik.mod.R;
import com.lantevik.plugin.PluginManager;
import com.lantevik.plugin.mod.model.GameInfoBean;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class CommonUtils {

    /**
     * Several codes below repeat across groups (MESSAGE and CHANNEL are 2, SCREENSHOT and
     * INSUFFICIENT 6, THANKS and CHAT 7, THANKS_CHANNEL and SETTING 5, THANKS_ACTIVE and
     * SCRIPT_SCRIPTINFOLOST 10), so a value alone can't tell which group it came from.
     */
    public static final int SUCCESS = 0;
    public static final int ERROR = -1;
    public static final int CHECK_COMMODITYID = 31;
    public static final int MOD_COMMODITYS = 30;

    public static final int MESSAGE = 2;
    public static final int SCREENSHOT = 6;
    public static final int THANKS = 7;


    public static final int CALLBACK_MORE_GAME = 40;
    public static final int THANKS_CHANNEL = 5;
    public static final int THANKS_UNLOCK = 8;
    public static final int THANKS_SCOREANDDIA = 9;
    public static final int THANKS_ACTIVE = 10;


    public static final int CHANNEL_ROOMINFO = 23;
    public static final int CHANNEL_MEMBERINFOLIST = 24;

    public static final int MOD =                       1;

    public static final int INSUFFICIENT =              6;
    public static final int INSUFFICIENT_UPDATE =       66;


    public static final int CHANNEL =                   2;
    public static final int SCRIPT =                    3;
    public static final int MEMSEARCH =                 4;
    public static final int SETTING =                   5;


    public static final int SCRIPT_SCRIPTINFOLOST =     10;
    public static final int CHAT =                      7;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile CommonUtils commonUtils;

    /**
     * Filled by initModz from the first loaded plugin; until it succeeds these stay null, or 0 for
     * versionCode.
     */
    public static String authorId;
    public static String version0;
    public static String pkgName;
    public static String label;
    public static int versionCode;
    public static String versionName;
    public static Long uid;
    public static String author;
    private AlertDialog alertDialogUpdate;
    /**
     * Static, so every isFastClick caller shares one window whatever the button; starting at 0
     * means the first call returns false.
     */
    private static long lastClickTime;


    /**
     * A rejected click does not move lastClickTime, so the window runs from the last accepted
     * click: accepted at 1000 with MIN_TIME 500, a call at 1300 returns true, one at 1600 returns
     * false and becomes the new reference. synchronized keeps the read-compare-write atomic.
     */
    public static synchronized boolean isFastClick(int MIN_TIME) {
        long time = System.currentTimeMillis();
        if ((time - lastClickTime) < MIN_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static CommonUtils getInstance() {
        if (commonUtils == null) {

            // The outer null check skips locking once created; this inner one stops two threads
            // that both saw null from each building an instance.
            synchronized (CommonUtils.class) {

                if (commonUtils == null) {
                    commonUtils = new CommonUtils();
                }
            }
        }

        return commonUtils;

    }


    /**
     * Looks the name up as a static field of the generated R.drawable class; an unknown name is
     * logged and falls back to icon_uncheck instead of throwing.
     */
    public static int getID(String name) {

        Class drawable = R.drawable.class;
        Field field;
        try {
            field = drawable.getField(name);
            int id = field.getInt(drawable);
            return id;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return R.drawable.icon_uncheck;

    }

    /**
     * Returns the host app's own versionCode, or 0 when the package lookup fails.
     */
    public static int getLocalVersion(Context ctx) {
        int localVersion = 0;
        try {
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }


    public static void initModz(Context context, PluginManager pluginManager) {

        try {
            // Only the first package of the returned list is used; an empty or null list returns
            // early and leaves the static fields as they were.
            Method method = pluginManager.getClass().getDeclaredMethod("getLoadedPluginsPackageInfo");
            ArrayList<PackageInfo> packageInfos = (ArrayList<PackageInfo>) method.invoke(pluginManager);
            if (packageInfos == null || packageInfos.isEmpty()) {
                return;
            }
            PackageInfo packageInfo = packageInfos.get(0);
            pkgName = packageInfo.packageName;
            // Both metadata keys default to "" when absent.
            version0 = packageInfo.applicationInfo.metaData.getString("Version0", "");
            authorId = packageInfo.applicationInfo.metaData.getString("Aid", "");
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
            label = (String) packageInfo.applicationInfo.loadLabel(context.getPackageManager());
            // authorId is split at its first '-': the tail is parsed as the uid and the head
            // becomes author, e.g. "abc-42" gives uid 42 and author "abc".
            uid = Long.valueOf(authorId.substring(authorId.indexOf("-") + 1, authorId.length()));
            author = authorId.substring(0, authorId.indexOf("-"));


            // Only logs whether this entry exists under external storage.
            File file = new File(getSDPath() + File.separator + "ggtest");
            LogUtils.e("file:" + file.exists());

        } catch (NoSuchMethodException e) {
            // Reflection failures happen before any static field is assigned, so they are logged
            // and leave every field unchanged.
            LogUtils.e(e.getMessage());
        } catch (IllegalAccessException e) {
            LogUtils.e(e.getMessage());
        } catch (InvocationTargetException e) {
            LogUtils.e(e.getMessage());
        }

    }

    /**
     * When storage is not mounted sdDir stays null, and the return then fails with AssertionError
     * if assertions are enabled, otherwise NullPointerException.
     */
    public static String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);//判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();
        }
        assert sdDir != null;
        return sdDir.getAbsolutePath();
    }

    /**
     * Overwrites ttt.txt at the external storage root with con (no append) in the default charset;
     * any exception, such as missing permission, is printed and swallowed.
     */
    public static void save(String con) {

        try {
            File targetFile = new File(Environment.getExternalStorageDirectory(), "ttt.txt");
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(targetFile)));
            writer.write(con);
            writer.flush();
            writer.close();


        } catch (Exception e) {

            e.printStackTrace();
        }

    }


    /**
     * Returns the version code that version0 names: a '*' anywhere gives 0, a comma list gives its
     * last entry, a single value gives that value; e.g. "30,31" returns 31. On a parse error it
     * logs and returns the last value parsed before it, or 0.
     */
    public int checkUpdateVC(Context context) {

        int curvc = getLocalVersion(context);
        String v = version0;
        boolean update = true;
        int supportvc = 0;
        try {
            if (v.contains("*")) {
                update = false;
            } else if (v.contains(",")) {
                String[] supports = v.split(",");
                for (String s : supports) {
                    if (curvc == Integer.parseInt(s)) {
                        update = false;
                    }
                    supportvc = Integer.valueOf(s);
                }
            } else {
                update = TextUtils.equals(v, String.valueOf(curvc)) ? false : true;
                supportvc = Integer.valueOf(v);
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return supportvc;

    }

    /**
     * 判断网络游网络是否可用
     *
     * @param context Context对象
     */
    private boolean isAvailable(Context context) {
        // A null context or missing ConnectivityManager counts as offline; otherwise it only
        // checks that an active network exists and reports available, not that any host is
        // reachable.
        if (context == null) {
            return false;
        } else {

            // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity == null) {
                return false;
            } else {
                // 获取网络连接管理的对象
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {

                    return true;
                }

            }
        }
        return false;
    }


    /**
     * Only when offline, shows a non-cancelable dialog: the neutral button opens Wi-Fi settings,
     * the positive one just shows a toast. Errors while building or showing, such as a finishing
     * activity, are logged instead of thrown.
     */
    public void checkNetStatus(final Activity activity) {

        if (!isAvailable(activity)) {

            try {

                AlertDialog alertDialog = new AlertDialog.Builder(activity)

                        .setMessage("Error:The current network is not available, please check your network settings\n")
                        .setNeutralButton("Go Settings", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Intent mIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                activity.startActivity(mIntent);
                            }
                        }).setPositiveButton("Ignore", new DialogInterface.OnClickListener() {
                            @Override

                            public void onClick(DialogInterface dialog, int which) {
                                Toast.makeText(activity, "chat will be not work", Toast.LENGTH_SHORT).show();
                            }
                        }).setCancelable(false).create();
                alertDialog.show();
            } catch (Exception e) {

                LogUtils.e("check net  error:" + e.getMessage());

            }
        }

    }

    /**
     * Same check as checkNetStatus, but the dialog offers only Ignore, with no shortcut to
     * settings.
     */
    public void checkNet(final Activity activity) {

        if (!isAvailable(activity)) {

            try {

                AlertDialog alertDialog = new AlertDialog.Builder(activity)

                        .setMessage("Error:The current network is not available")
                        .setPositiveButton("Ignore", new DialogInterface.OnClickListener() {
                            @Override

                            public void onClick(DialogInterface dialog, int which) {
                                Toast.makeText(activity, "chat will be not work", Toast.LENGTH_SHORT).show();
                            }
                        }).setCancelable(false).create();
                alertDialog.show();
            } catch (Exception e) {

                LogUtils.e("check net  error:" + e.getMessage());

            }
        }

    }


    /**
     * GET_UNINSTALLED_PACKAGES also lists apps uninstalled with their data kept; the list is
     * sorted in place by display label.
     */
    public static List<ApplicationInfo> getPackagename(Context context) {

        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> listAppcations = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        Collections.sort(listAppcations, new ApplicationInfo.DisplayNameComparator(pm));
        return listAppcations;
    }


    /**
     * Same query as getPackagename but returns PackageInfo entries in the order PackageManager
     * gives them.
     */
    public static List<PackageInfo> getPackagenameFrom(Context context) {

        PackageManager pm = context.getPackageManager();
        List<PackageInfo> listAppcations = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        return listAppcations;
    }


    //获取进程名
    public static String getProcessName(Context context) {
        // Matches this process's pid against the running app processes and returns null when none
        // matches.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List list = activityManager.getRunningAppProcesses();
        Iterator i = list.iterator();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i
                    .next());
            try {
                if (info.pid == pid) {
                    return info.processName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    public void startUrl(Context context, String url) {
        //创建隐式intent，用于打开外部浏览器
        Intent intent = new Intent();
        //设置intent动作
        intent.setAction(Intent.ACTION_VIEW);
        //设置打开连接
        Uri content_url = Uri.parse(url);
        //把连接地址设置到intent中
        intent.setData(content_url);
        // Throws ActivityNotFoundException to the caller when no installed app handles the url.
        context.startActivity(intent);
    }

    /**
     * AssetManager.list returns the entries of a directory and an empty array for a file, so a
     * non-empty result is recursed into and anything else is copied byte for byte. An empty asset
     * directory therefore falls into the file branch, fails to open, and is logged.
     */
    public static void copyFilesFromAssets(Context context, String srcpath, String dstpath) {
        try {
            String fileNames[] = context.getAssets().list(srcpath);//获取assets目录下的所有文件及目录名
            File dst = new File(dstpath);
            if (fileNames.length > 0) {//如果是目录
                if (!dst.exists()) {
                    dst.mkdirs();
                }
                // Each recursive call catches its own exceptions, so one failing child is logged
                // and its siblings are still copied.
                for (String fileName : fileNames) {
                    copyFilesFromAssets(context, srcpath + "/" + fileName, dstpath + "/" + fileName);
                }
                LogUtils.w("Import:" + dstpath);
            } else { // 如果是文件
                dst.delete();
                InputStream is = context.getAssets().open(srcpath);
                FileOutputStream fos = new FileOutputStream(dstpath);
                try {
                    // 400 KB buffer; the finally block closes both streams whether or not the copy
                    // succeeds.
                    byte[] buffer = new byte[1024 * 400];
                    int byteCount;
                    while ((byteCount = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, byteCount);
                    }
                    fos.flush();
                } finally {
                    is.close();
                    fos.close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.w(e.toString());
        }
    }

    /**
     * Reads the asset as UTF-8 line by line and adds '\n' after each line, so CRLF endings come
     * out as '\n' and any non-empty result ends with '\n'. On IOException it returns what was read
     * so far, or "" if the asset can't be opened.
     */
    public static String readAssets(Context context, String filename) {
        BufferedReader reader = null;
        String tempString = null;
        StringBuilder laststr = new StringBuilder();
        try {
            InputStream inputStream = context.getAssets().open(filename);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            reader = new BufferedReader(inputStreamReader);
            while ((tempString = reader.readLine()) != null) {
                laststr.append(tempString).append("\n");
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing again is harmless after the close above; this covers the path where reading
            // threw.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return laststr.toString();
    }

    /**
     * Uses the display density and truncates toward zero, e.g. 10 dp at density 2.75 gives 27.5,
     * returned as 27.
     */
    public static int dp2px(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * pathname and filename are concatenated directly, so pathname must end with a separator for
     * the file to land inside it. Each call appends str, then '\n', then the platform separator,
     * which on Android leaves a blank line: saveFile("dir/", "a.txt", "hi") appends "hi\n\n".
     */
    public static void saveFile(String pathname, String filename, String str) {
        //获取路径
        File file = new File(pathname);
        //如果目录不存在，则创建新的目录，可以创建多个不存在的目录，返回boolean类型
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (Exception e) {
            }
        }
        //文件不存在时候，需要添加这段代码，向文件写入信息
        File dir = new File(pathname + filename);
        // FileWriter in append mode creates a missing file as well, so an ignored failure here
        // surfaces only when the file is opened below.
        if (!dir.exists()) {
            try {
                dir.createNewFile();
            } catch (Exception e) {
            }
        }

        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            fw = new FileWriter(pathname + filename, true);
            bw = new BufferedWriter(fw);
            bw.write(str + "\n");
            bw.newLine();
            bw.flush();
            bw.close();
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                // null when the file could not be opened
                if (bw != null) {
                    bw.close();
                    fw.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Reads the rom path from emulator/config.ini in the app's files directory, then, when
     * emulator/rom.info exists and a path was found, parses its "romInfo" JSON string into
     * gameInfoBean. Returns the rom file's name without directory or extension, or "" when
     * config.ini is missing or unreadable.
     */
    protected String getRom(Context context) {
        File files = context.getFilesDir();
        File emulator = new File(files, "emulator");

        File config = new File(emulator, "config.ini");
        File rom = null;

        File romInfoFile = new File(emulator, "rom.info");

        if (config.exists()) {
            try {
                FileInputStream inputStream = new FileInputStream(config);
                byte[] buff = new byte[512];
                // One read of at most 512 bytes is taken as the whole path; an empty file gives
                // length -1, the String constructor throws, and rom stays null.
                int length = inputStream.read(buff);
                String romPath = new String(buff, 0, length, "UTF8");
                inputStream.close();
                rom = new File(romPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        if (romInfoFile.exists()) {
            try {
                FileInputStream inputStream = new FileInputStream(romInfoFile);
                byte[] buff = new byte[2048];
                StringBuilder stringBuilder = new StringBuilder();
                int read;
                while ((read = inputStream.read(buff, 0, buff.length)) != -1) {
                    String romInfo = new String(buff, 0, read, "UTF8");
                    stringBuilder.append(romInfo);
                }
                inputStream.close();
                JSONObject jsonObjectRom = new JSONObject(stringBuilder.toString());
                if (rom != null) {

                    // "romInfo" holds JSON as a string; when it is absent optString returns "",
                    // the constructor throws, and gameInfoBean keeps its previous value.
                    JSONObject jsonObjectRomInfo = new JSONObject(jsonObjectRom.optString("romInfo"));// json解析转化
                    gameInfoBean = new GameInfoBean(jsonObjectRomInfo);
                    LogUtils.e("jsonObjectRomInfo = "+jsonObjectRomInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String hash = "";
        if (rom != null) {
            String hashTmp = rom.getAbsolutePath();
            // E.g. a rom path ending in "roms/title.bin" yields "title".
            hash = hashTmp.substring(hashTmp.lastIndexOf("/") + 1, hashTmp.lastIndexOf("."));
        }
        return hash;
    }

    /**
     * Set only by getRom, and only when both emulator files were read on this instance; null
     * before that.
     */
    private GameInfoBean gameInfoBean;
    public GameInfoBean getGameInfoBean(){
        return gameInfoBean;
    };

}
