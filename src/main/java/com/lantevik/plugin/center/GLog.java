/*
 * Writes timestamped event, network and exception log entries to text files on external storage.
 * Each kind is enabled only if its file already exists in the ggtest folder when the class loads.
 * The public methods capture the caller's stack frame and build a header plus an optional body,
 * then post both as a message to a background handler thread whose callback appends them to the
 * matching file. Each header records the gap since the previous write, tracked in shared static
 * state.
 */
package com.lantevik.plugin.center;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GLog {
    /**
     * Message what codes; LogFileWriter maps each one to its file.
     */
    private static final int EVENT = 0;
    private static final int NET = 1;
    private static final int EXCEPTION = 2;
    /**
     * Set only when the ggtest folder exists; otherwise all three stay null and every kind stays
     * disabled.
     */
    static File exceptionLogFile;
    static File netLogFile;
    static File eventLogFile;
    private static boolean netLog;
    private static boolean eventLog;
    private static boolean exceptionLog;
    /**
     * Created only when at least one kind is enabled, and writeLog is reached only through an
     * enabled check, so messages are posted only when this handler exists.
     */
    private static Handler logHandler;
    /**
     * Time of the previous write, used for the {Nms} gap in each header; it is shared by every
     * calling thread.
     */
    private static long lastTime;

    public static boolean isEventLogEnable() {
        return eventLog;
    }

    public static boolean isExceptionLogEnable() {
        return exceptionLog;
    }

    public static boolean isNetLogEnable() {
        return netLog;
    }

    public static void log(int id, Object... params) {
        if (GLog.isEventLogEnable()) {
            // Frame 3 is taken as the code that called this log method, and the header records its
            // class, method and line.
            StackTraceElement ste = Thread.currentThread().getStackTrace()[3];
            Context context = PluginEntry.getInstance().getContext();
            // Formats the string resource with the given arguments, which needs PluginEntry to
            // already hold a context.
            String message = context.getString(id, params);
            writeLog(EVENT, ste, message, null);
        }
    }

    public static void log(String format, Object... params) {
        if (GLog.isEventLogEnable()) {
            StackTraceElement ste = Thread.currentThread().getStackTrace()[3];
            // A null format leaves the body empty, so only the header is written.
            String message = format != null ? String.format(format, params) : null;
            writeLog(EVENT, ste, message, null);
        }
    }

    public static void logA(Object... params) {
        if (GLog.isEventLogEnable()) {
            StackTraceElement ste = Thread.currentThread().getStackTrace()[3];
            StringBuilder message = new StringBuilder();
            // Concatenates each argument with no separator, e.g. ("id=", 5) gives "id=5".
            for (Object object : params) {
                message.append(object);
            }
            writeLog(EVENT, ste, message.toString(), null);
        }
    }

    public static void logException(String msg, Throwable ex) {
        if (GLog.isExceptionLogEnable()) {
            ex.getMessage();
            StackTraceElement ste = Thread.currentThread().getStackTrace()[3];
            writeLog(EXCEPTION, ste, msg, ex);
        }
    }

    public static void logException(Throwable ex) {
        if (GLog.isExceptionLogEnable()) {
            ex.getMessage();
            StackTraceElement ste = Thread.currentThread().getStackTrace()[3];
            writeLog(EXCEPTION, ste, null, ex);
        }
    }

    public static void logNetdata(String msg) {
        if (GLog.isNetLogEnable()) {
            StackTraceElement ste = Thread.currentThread().getStackTrace()[3];
            writeLog(NET, ste, msg, null);
        }
    }

    private static void writeLog(int type, StackTraceElement ste, String msg, Throwable ex) {
        final long now = System.currentTimeMillis();
        // Slot 0 is the header and slot 1 the body. The body starts empty so the writer skips it
        // when there is neither a message nor an exception.
        final String[] logs = new String[]{"", ""};
        // Header layout: time via %S, a fixed version string, uid-pid-tid, [class:method],
        // (L:line) and {ms since the last write}.
        logs[0] = String.format("【%S】%s--%d-%d-%d[%s:%s](L:%d){%dms}",
                new SimpleDateFormat("HH:mm:ss.SSS").format(new Date(now)),
                "1.0.248.1207.1805",
                Process.myUid(), Process.myPid(), Process.myTid(), ste.getClassName(), ste.getMethodName(), ste.getLineNumber(), now - lastTime);
        if (msg != null) {
            logs[1] = msg;
        }
        if (ex != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ex.printStackTrace(new PrintStream(baos));
            // With both a message and an exception the stack trace follows on a new line; with
            // only an exception the body is just the trace.
            logs[1] += (msg != null ? "\n" : "") + new String(baos.toByteArray());
        }
        // The what code selects the target file, and the actual file write happens on the log
        // thread, not the caller's.
        Message.obtain(logHandler, type, logs).sendToTarget();
        lastTime = now;
    }

    static {

        // Logging is opt-in: nothing is enabled unless this folder and the specific file already
        // exist, and nothing is created here.
        File folder = new File(Environment.getExternalStorageDirectory(), "ggtest");
        if (folder.exists() && folder.isDirectory()) {
            exceptionLogFile = new File(folder, "log.exp.txt");
            netLogFile = new File(folder, "log.net.txt");
            eventLogFile = new File(folder, "log.txt");
            netLog = netLogFile.exists() && netLogFile.isFile();
            eventLog = eventLogFile.exists() && eventLogFile.isFile();
            exceptionLog = exceptionLogFile.exists() && exceptionLogFile.isFile();
            if (netLog || eventLog || exceptionLog) {
                HandlerThread logThread = new HandlerThread("log");
                logThread.start();
                logHandler = new Handler(logThread.getLooper(), new LogFileWriter());
            }
        }
        // Sets the baseline so the first header's gap measures time since class load.
        lastTime = System.currentTimeMillis();
    }

    /**
     * Runs on the log thread. Each message appends the header, an optional body and a blank line
     * to the chosen file, which is opened and closed for every message.
     */
    private static class LogFileWriter implements Handler.Callback {
        public boolean handleMessage(Message msg) {
            // Any exception, including I/O errors, is swallowed and the message still counts as
            // handled.
            try {
                File logfile;
                switch (msg.what) {
                    case EVENT:
                        logfile = GLog.eventLogFile;
                        break;
                    case NET:
                        logfile = GLog.netLogFile;
                        break;
                    case EXCEPTION:
                    // Unknown codes fall through to the exception file.
                    default:
                        logfile = GLog.exceptionLogFile;
                        break;
                }
                String[] logs = (String[]) msg.obj;
                if (logs == null || logs.length == 0) {
                    return true;
                }
                // The true flag opens the file in append mode, keeping earlier entries.
                FileWriter fw = new FileWriter(logfile, true);
                BufferedWriter bw = new BufferedWriter(fw);
                try {
                    bw.write(logs[0]);
                    bw.newLine();
                    if (logs.length > 1 && !TextUtils.isEmpty(logs[1])) {
                        bw.write(logs[1]);
                        bw.newLine();
                    }
                    // The blank line separates one entry from the next.
                    bw.newLine();
                } finally {
                    bw.close();
                    fw.close();
                }
            } catch (Exception ex) {
            }
            return true;
        }
    }
}
