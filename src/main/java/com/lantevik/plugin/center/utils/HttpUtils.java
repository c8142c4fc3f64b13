/*
 * Shared helper that sends POST requests, downloads files and gathers device details into JSON.
 * getInstance builds one instance that keeps the Context from its first call and two JSON objects,
 * deviceInfo and callerInfo, which setters replace wholesale. networkRequest passes a
 * caller-supplied JSON body and a token to getContent, which merges them with both objects into
 * the request body. The static readers open /proc files and feed them through
 * getStringFromInputStream, which either fills a key map or just returns the text. Most methods
 * catch their exceptions and return null, an empty string or a placeholder instead of throwing.
 */
package com.lantevik.plugin.center.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {

    /**
     * Passed as the selection arguments of the provider query in getGSFId.
     */
    private static final String GSF_ID_KEY = "android_id";

    private static final String CONTENT_LENGTH = "Content-Length";
    private static final String CONTENT_TYPE = "Content-Type";
    /**
     * Top-level keys under which getContent stores deviceInfo, callerInfo and the token in the
     * request body.
     */
    private static final String DEVICE = "device";
    private static final String CALLER = "caller";
    private static final String TOKEN = "token";

    /**
     * Context captured by the first getInstance call; later calls with a different Context do not
     * change it.
     */
    private Context context;

    private static final String POST = "POST";

    /**
     * Content provider that getGSFId queries.
     */
    private static final Uri GSF_URI = Uri.parse("content://com.google.android.gsf.gservices");



    /**
     * TIMEOUT_MILLIS in ms for connections.
     */
    private static final int TIMEOUT_MILLIS = 10000;


    /**
     * Declared volatile so the double-checked locking in getInstance never hands out a partly
     * constructed instance.
     */
    private static volatile HttpUtils httpRequest;

    private HttpUtils(Context con) {
        this.context=con;
    }

    /**
     * The first call builds the instance from the given Context, and every later call returns that
     * same instance and ignores its argument. The null check is repeated inside the lock so that
     * two threads racing past the outer check still create only one instance.
     */
    public static HttpUtils getInstance(Context context) {

        if (httpRequest == null) {
            synchronized (HttpUtils.class) {
                if (httpRequest == null) {
                    httpRequest = new HttpUtils(context);
                }
            }
        }
        return httpRequest;
    }

    /**
     * Sent under the device key by getContent. It starts empty and is replaced only through
     * setDeviceInfo.
     */
    private JSONObject deviceInfo = new JSONObject();
    /**
     * Sent under the caller key by getContent. getCallerInfo builds a separate object and does not
     * assign this field.
     */
    private JSONObject callerInfo = new JSONObject();


    public void setCallerInfo(JSONObject callerInfo) {
        this.callerInfo = callerInfo;
    }
    /**
     * Builds a fresh caller description from the Context's package name and from the version code
     * and version name that PackageManager reports for that package. Any failure, such as the
     * package lookup throwing, makes it return null.
     */
    public JSONObject getCallerInfo(Context context) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("id", "gg_center");
            jsonObject.put("CHANNEL", "");
            jsonObject.put("gamePkgName", context.getPackageName());
            jsonObject.put("gameVersionCode", context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode);
            jsonObject.put("gameVersionName", context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName);

            return jsonObject;
        } catch (Exception e) {
        }
        return null;
    }
    public void setDeviceInfo(JSONObject deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * Streams the response from urls into the file at path, replacing any file already there. When
     * getInpuStream returns null, the first read throws. The catch block then deletes the partial
     * file, and nothing is rethrown, so the caller gets no sign of success or failure.
     */
    public static void downFile(String urls, String path)  {
        File file = new File(path);
        OutputStream out = null;
        InputStream input = null;
        String fileAbsolute = file.getAbsolutePath();
        try {
            if (file.exists()) {
                file.delete();
            }

            input = getInpuStream(urls);

            out = new FileOutputStream(file);
            // Each read writes only len bytes, so a final short chunk, e.g. 300 bytes, is written
            // as 300 and not padded to 1024.
            byte[] data = new byte[1024];
            int len = 0;

            while ((len = input.read(data)) != -1) {
                out.write(data, 0, len);
            }

            out.flush();
        }catch (Exception e) {
            // Removes the partly written file. The finally block below still closes both streams,
            // so input is closed twice on this path.
            if (input != null) {
                try {input.close();}catch (IOException ex) {};
            }
            if (file.exists()) {
                file.delete();
            }
        }finally {
            if (input != null) {
                try {input.close();}catch (IOException ex) {};
            }
            if (out != null) {
                try {out.close();}catch (IOException ex) {};
            }
        }
    }

    /**
     * Opens a GET connection and returns its body stream for a 200 reply. A 302 reply recurses on
     * the Location header, with one extra level per redirect. Any other code, or an IOException,
     * gives null. No timeouts are set on this connection.
     */
    public static InputStream getInpuStream(String address) {
        try {
            URL url = new URL(address);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            int httpCode = connection.getResponseCode();
            if (httpCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                return getInpuStream(connection.getHeaderField("Location"));
            }
            if (httpCode == HttpURLConnection.HTTP_OK) {
                return connection.getInputStream();
            }
        }catch (IOException e) {
        }
        return null;
    }

    /**
     * POSTs to url with no body and copies the whole response into bos. It returns true once the
     * copy finishes and false on any exception. The response code and message are read but not
     * checked, so an error status shows up only if getInputStream throws. bos is flushed but not
     * closed, so the caller keeps ownership of it.
     */
    public boolean networkHttpRequest(String url,OutputStream bos) {
        try{
            URL getStringUrl = new URL(url);
            HttpURLConnection urlConnection = (HttpURLConnection) getStringUrl.openConnection();
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod("POST");

            urlConnection.addRequestProperty(CONTENT_TYPE, "application/json; charset=utf-8");
            // No body is ever written here, so the declared length is zero.
            urlConnection.addRequestProperty(CONTENT_LENGTH, "0");
            urlConnection.setConnectTimeout(TIMEOUT_MILLIS);
            urlConnection.setReadTimeout(TIMEOUT_MILLIS);

            int resCode = urlConnection.getResponseCode();
            String rsgCode = urlConnection.getResponseMessage();
            urlConnection.connect();
            byte[] buf = new byte[1024];
            int len = 0;
            InputStream is = urlConnection.getInputStream();
            while ((len = is.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            bos.flush();
            return true;
        }catch (Exception e) {
            return false;
        }
    }

    /**
     * Builds the body with getContent, POSTs it over HTTPS and returns the reply decoded in the
     * platform default charset. The cast to HttpsURLConnection makes a plain http URL throw
     * ClassCastException. Like every other failure here, that exception is swallowed and the
     * method returns an empty string.
     */
    public String networkRequest(String url,String pluginList, String token) {
        String content = getContent(context,pluginList,token);

        try {

            URL getStringUrl = new URL(url);
            HttpsURLConnection urlConnection = (HttpsURLConnection) getStringUrl.openConnection();
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod(POST);

            // Counts bytes in the default charset, which is also what the OutputStreamWriter below
            // encodes with, so the header matches the body. For example, one non-ASCII character
            // can count as two or three bytes under UTF-8.
            int lenth = content.getBytes().length;
            urlConnection.addRequestProperty(CONTENT_TYPE, "application/json; charset=utf-8");
            urlConnection.addRequestProperty(CONTENT_LENGTH, String.valueOf(lenth));
            urlConnection.setConnectTimeout(TIMEOUT_MILLIS);
            urlConnection.setReadTimeout(TIMEOUT_MILLIS);
            // Connect, then write the body, then read. The response stream is requested only after
            // the writer has been flushed.
            urlConnection.connect();
            OutputStreamWriter ow = new OutputStreamWriter(urlConnection.getOutputStream());
            ow.write(content);
            ow.flush();

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len = 0;
            InputStream is = urlConnection.getInputStream();
            while ((len = is.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            bos.flush();
            // Decoded with the platform default charset, not the utf-8 declared in the request
            // header.
            String resultData = bos.toString();
            int resCode = urlConnection.getResponseCode();
            String rsgCode = urlConnection.getResponseMessage();
            return resultData;
        } catch (Exception e) {
        }

        return "";
    }

    /**
     * Returns Settings.Secure ANDROID_ID. The "0" default survives only when the lookup throws.
     */
    public static String getAndroidId(Context context) {
        String androidId = "0";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }


    /**
     * Reads the MAC from the current Wi-Fi connection info and returns an empty string if the
     * lookup throws, e.g. when the service or its info is null.
     */
    public static String getMacAddress(Context context) {
        String macAddress = "";
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            macAddress = info.getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macAddress;
    }
    /**
     * 获取GSFID
     */
    @SuppressLint("Recycle")
    private static String getGSFId(Context context) {
        // Reads column 1 of the first row as a decimal long and returns it in hex, e.g. "255"
        // becomes "ff". It returns "none" when the query throws, and null for no row, fewer than
        // two columns or a non-numeric value.
        String[] strings = {GSF_ID_KEY};
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(GSF_URI, null, null, strings, null);
        } catch (Exception e) {
            return "none";
        }

        // Closes the cursor on the early return. The finally block below closes it on every later
        // path.
        if (cursor == null || !cursor.moveToFirst() || cursor.getColumnCount() < 2) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }

        try {
            return Long.toHexString(Long.parseLong(cursor.getString(1)));
        } catch (NumberFormatException e) {
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Starts from pluginlist parsed as a JSON object when it is non-empty, otherwise from an empty
     * object, then adds or overwrites the device, caller and token keys. If pluginlist is not
     * valid JSON, the parse throws before any put, so the body is just "{}". A caller key inside
     * pluginlist is replaced by callerInfo.
     */
    private String getContent(Context context, String pluginlist, String token) {
        String s;
        JSONObject jsonObject = new JSONObject();
        try {

            if (!TextUtils.isEmpty(pluginlist)) {
                jsonObject = new JSONObject(pluginlist);
            }
            jsonObject.put(DEVICE, deviceInfo);
            jsonObject.put(CALLER, callerInfo);
            jsonObject.put(TOKEN, token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        s = jsonObject.toString();
        return s;
    }

    /**
     * The empty map puts getStringFromInputStream in collect-all mode, and parseCpuInfoMap then
     * picks out the wanted fields. On a device with cores 0 to 7, each processor line overwrites
     * the last, so processorcnt ends up as "7". Any failure returns null.
     */
    private static JSONObject getCpuInfo() {
        try {
            Map<String, String> cpuInfo = new HashMap<>();
            FileInputStream fistr = new FileInputStream("/proc/cpuinfo");
            getStringFromInputStream(fistr, cpuInfo);
            return parseCpuInfoMap(cpuInfo);

        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Seeding MemTotal switches the reader to update-only mode, so no other key is kept. The value
     * keeps its unit, e.g. "3844568 kB". If no MemTotal line exists, the result is the empty seed.
     */
    private static String getMemTotal() {
        try {
            Map<String, String> cpuInfo = new HashMap<>();
            cpuInfo.put("MemTotal", "");
            FileInputStream fistr = new FileInputStream("/proc/meminfo");
            getStringFromInputStream(fistr, cpuInfo);
            return cpuInfo.get("MemTotal");

        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Returns the whole file text with a trailing newline, or null if it cannot be opened.
     */
    private static String getLinuxVersionDesc() {
        try {
            FileInputStream fistr = new FileInputStream("/proc/version");
            return getStringFromInputStream(fistr, null);

        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Collects identifiers and build details into one JSON object. The puts run in order, so the
     * first step that throws stops all later ones and the partly filled object is returned.
     * Examples are a null linuxDesc reaching parseLinuxVersion, a reflection failure in getProp, a
     * null BluetoothAdapter or a SecurityException from TelephonyManager.
     */
    private JSONObject getDeviceInfo(Context context) {
        String dataStr = "";
        String linuxDesc = getLinuxVersionDesc();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("currentAndroidId", getAndroidId(context));
            getAndroidId(context);
            jsonObject.put("MemTotal", getMemTotal());
            jsonObject.put("linuxversion", parseLinuxVersion(linuxDesc));
            jsonObject.put("linuxversion_desc", linuxDesc);
            jsonObject.put("cpuinfo", getCpuInfo());
            jsonObject.put("prop", getProp());
            jsonObject.put("imei", getIMEI(context));
            getIMEI(context);
            jsonObject.put("macAddr", getMacAddress(context));
            jsonObject.put("androidId", getAndroidId(context));
            jsonObject.put("networkType", getNetWorkType(context));
            jsonObject.put("bluetooth_mac", BluetoothAdapter.getDefaultAdapter().getAddress());
            jsonObject.put("imei/sv", tm.getDeviceSoftwareVersion());
            jsonObject.put("imsi", tm.getSubscriberId());
            jsonObject.put("iccid", tm.getSimSerialNumber());
            jsonObject.put("gsf_id", getGSFId(context));
        } catch (Exception e) {
            dataStr += e.getMessage();
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * Example: "Linux version 4.14.116-perf+ (builder@host) ..." is lowercased and cut before "(",
     * then after "version", then before "-". Trimmed, that gives "4.14.116". Text without "("
     * comes back lowercased and trimmed in full, and null input throws.
     */
    private static String parseLinuxVersion(String version) {
        String v = version.toLowerCase();
        if (v.contains("(")) {
            v = v.split("\\(")[0];
            if (v.contains("version")) {
                v = v.split("version")[1];
                if (v.contains("-")) {
                    v = v.split("-")[0];
                }
            }
        }
        return v.trim();
    }


    /**
     * Matches each key, with spaces removed and lowercased, against the node names by substring.
     * So "model name" fills modelname, and "CPU revision" fills both cpurevision and revision.
     * When "Revision" is also present, HashMap iteration order decides which value revision keeps.
     * An empty map returns null, and processorcnt defaults to 1.
     */
    private static JSONObject parseCpuInfoMap(Map<String, String> cpuInfo) throws JSONException {
        String[] needNodes = new String[]{
                "processorcnt",
                "modelname",
                "features",
                "cpuimplementer",
                "cpuarchitecture",
                "cpuvariant",
                "cpupart",
                "cpurevision",
                "hardware",
                "revision",
                "serial"
        };
        JSONObject jsonObject = new JSONObject();
        Set<String> keys = cpuInfo.keySet();
        Iterator<String> iterator = keys.iterator();
        String key = null;
        if (iterator != null && iterator.hasNext()) {


            while (iterator.hasNext()) {

                key = iterator.next();

                for (String node : needNodes) {
                    if (key.replace(" ", "").toLowerCase().contains(node)) {
                        jsonObject.put(node, cpuInfo.get(key));
                    }
                }

            }
            if (!jsonObject.has("processorcnt")) {
                jsonObject.put("processorcnt", 1);
            }
        } else {
            return null;
        }
        return jsonObject;


    }

    /**
     * Returns every line, each followed by a newline. With a null map it only collects text. With
     * an empty map it stores each line containing a colon as trimmed key and value, and renames
     * processor to processorcnt. With a non-empty map it only updates existing keys through
     * putValueToMap.
     */
    private static String getStringFromInputStream(InputStream inputStream, Map<String, String> out)  {
        StringBuilder result = new StringBuilder();
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));

        String line = null;
        String[] lis = null;
        // Fixed before the loop, so entries added in collect-all mode do not switch later lines to
        // update-only mode.
        boolean isKeyModel = (out != null && out.size() >= 1);
        try {
            while ((line = br.readLine()) != null) {
                if (out != null && line.contains(":")) {
                    // The value is only the text between the first and second colons, so "a:b:c"
                    // stores "b". A line whose only colon is at the end has no second element and
                    // throws, and getCpuInfo and getMemTotal turn that into null.
                    lis = line.split(":");
                    if (isKeyModel) {
                        putValueToMap(out, lis[0], lis[1]);
                    } else {
                        out.put(lis[0].trim().equals("processor") ? "processorcnt" : lis[0].trim(), lis[1].trim());
                    }
                }

                result.append(line);
                result.append("\n");
            }

        } catch (IOException ignored) {
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
                br = null;
            }
        }

        return result.toString();
    }

    /**
     * Strips square brackets and trims both sides, so "[ro.x]" and " [1] " become "ro.x" and "1".
     * Only a key that already exists and is equal is updated. Anything else is dropped, and an
     * empty map is left untouched.
     */
    private static void putValueToMap(Map<String, String> map, String key, String value) {
        String k = key.replace("[", "").replace("]", "").trim();
        String v = value.replace("[", "").replace("]", "").trim();


        Set<String> keys = map.keySet();

        Iterator<String> iterator = keys.iterator();
        if (iterator == null || !iterator.hasNext()) {
            return;
        }


        while (iterator.hasNext()) {

            String cachekey = iterator.next();
            if (cachekey.equals(k)) {
                map.put(cachekey, v);
                // Keys are unique, so no later key can match once one has.
                break;
            }
        }
    }

    /**
     * Joins the file's UTF-8 lines with no separator, so line breaks are lost. An IOException
     * returns whatever was read before it.
     */
    private static String readFile(File file) {
        StringBuilder result = new StringBuilder();
        BufferedReader br = null;
        try {
            FileInputStream fistr = new FileInputStream(file);
            br = new BufferedReader(new InputStreamReader(fistr, "UTF-8"));
            String line = null;
            while ((line = br.readLine()) != null) {
                result.append(line);
            }
            br.close();
        } catch (IOException ignored) {
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result.toString();
    }

    /**
     * Returns the first non-empty value among the telephony device ID, the Settings.System
     * android_id entry and Build.SERIAL read by reflection, falling back to "UNKNOWN". An
     * exception at any stage, such as a SecurityException without phone permission, just moves on
     * to the next source. The method is synchronized on the class.
     */
    public static synchronized String getIMEI(Context app) {


        String ret = null;
        try {
            TelephonyManager tm = (TelephonyManager) app
                    .getSystemService(app.TELEPHONY_SERVICE);
            ret = tm.getDeviceId();
        } catch (Exception e) {
            ret = null;
        }

        if (ret == null || ret.length() == 0) {
            try {
                ContentResolver contentResolver = app.getContentResolver();
                ret = android.provider.Settings.System.getString(contentResolver, "android_id");
            } catch (Exception e) {
                ret = null;
            }
        }

        if (ret == null || ret.length() == 0) {
            try {
                Class<Build> clzBuild = Build.class;
                Field field = clzBuild.getDeclaredField("SERIAL");
                field.setAccessible(true);
                ret = (String) field.get(null);
            } catch (Exception e) {
                ret = null;
            }
        }

        if (ret == null || ret.length() == 0) {
            ret = "UNKNOWN";
        }

        return ret;

    }


    /**
     * Gives "wifi" for a connected Wi-Fi network and the subtype name, e.g. "LTE", for mobile. It
     * gives "none" when there is no connection and also for other connected types such as
     * ethernet.
     */
    private static String getNetWorkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        String APinfo = "none";
        if (info != null && info.isConnected()) {
            if ("WIFI".equalsIgnoreCase(info.getTypeName())) {
                APinfo = "wifi";
            } else {
                if ("MOBILE".equalsIgnoreCase(info.getTypeName())) {
                    APinfo = info.getSubtypeName();
                }
            }
        }
        return APinfo;
    }


    /**
     * Calls the hidden SystemProperties.get(String) through reflection and returns the result as
     * an Object. Lookup and invocation failures propagate to the caller as checked exceptions.
     */
    public static Object getProp(String prop) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> clz = Class.forName("android.os.SystemProperties");
        Method method = null;

        method = clz.getDeclaredMethod("get", String.class);
        method.setAccessible(true);
        return method.invoke(null, prop);
    }

    /**
     * Resolves the same reflective method once and calls it for each listed key, so every key is
     * present in the result. A failure for any key throws out of the method and discards the keys
     * already gathered.
     */
    private static JSONObject getProp() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException, JSONException {
        JSONObject jsonObject = new JSONObject();
        Class<?> clz = Class.forName("android.os.SystemProperties");
        Method method = clz.getDeclaredMethod("get", String.class);
        method.setAccessible(true);
        String[] props = new String[]{
                "ro.product.brand",
                "ro.product.name",
                "ro.product.model",
                "ro.build.fingerprint",
                "ro.build.version.sdk",
                "ro.build.version.release",
                "ro.build.date",
                "ro.build.date.utc",
                "ro.boot.cpuid",
                "ro.btconfig.vendor",
                "persist.sys.timezone",
                "persist.sys.country",
                "persist.sys.language",
                "persist.sys.dalvik.vm.lib",
                "ro.build.description",
                "ro.runtime.firstboot",
                "ro.serialno",
                "ro.product.device",
                "ro.kernel.qemu",
                "ro.hardware",
                "ro.product.cpu.abi"
        };

        for (String prop : props) {

            jsonObject.put(prop, (String) method.invoke(null, prop));

        }

        return jsonObject;
    }

    /**
     * Passes every trust decision to the platform default X509 trust manager, which it looks up
     * again on each call. When none is found, the checks throw CertificateException and
     * getAcceptedIssuers returns an empty array.
     */
    static class MyTrustManager implements X509TrustManager {
        final HttpUtils owner;

        MyTrustManager(HttpUtils httpUtils) {
            owner = httpUtils;
        }

        /**
         * Initialising with a null KeyStore makes the factory use the system's default trust
         * anchors, and the first X509TrustManager it offers is returned. Security errors are
         * rewrapped, so callers only ever see CertificateException.
         */
        private static X509TrustManager defaultTrustManager() throws CertificateException {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                for (TrustManager tm : tmf.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        return (X509TrustManager) tm;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new CertificateException(e);
            }
            throw new CertificateException("No default X509TrustManager available");
        }

        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
            defaultTrustManager().checkClientTrusted(x509Certificates, s);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
            defaultTrustManager().checkServerTrusted(x509Certificates, s);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            try {
                return defaultTrustManager().getAcceptedIssuers();
            } catch (CertificateException e) {
                return new X509Certificate[0];
            }
        }
    }

    /**
     * Returns exactly what the default HttpsURLConnection hostname verifier decides for the host
     * and session.
     */
    static class MyHostnameVerifier implements HostnameVerifier {
        final HttpUtils owner;

        MyHostnameVerifier(HttpUtils httpUtils) {
            owner = httpUtils;
        }

        @Override
        public boolean verify(String s, SSLSession sslSession) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
        }
    }

    /**
     * Despite its name, it accepts a host only when the default hostname verifier does, returning
     * that verifier's result unchanged.
     */
    public static class AllHostnameTrustVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
        }
    }
}
