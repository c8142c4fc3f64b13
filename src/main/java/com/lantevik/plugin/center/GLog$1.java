package com.lantevik.plugin.center;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

class GLog$1 implements Handler.Callback {
    public boolean handleMessage(Message msg) {
        try {
            File logfile;
            switch (msg.what) {
                case 0:
                    logfile = GLog.eventLogFile;
                    break;
                case 1:
                    logfile = GLog.netLogFile;
                    break;
                case 2:
                default:
                    logfile = GLog.exceptionLogFile;
                    break;
            }
            String[] logs = (String[]) msg.obj;
            if (logs == null || logs.length == 0) {
                return true;
            }
            FileWriter fw = new FileWriter(logfile, true);
            BufferedWriter bw = new BufferedWriter(fw);
            try {
                bw.write(logs[0]);
                bw.newLine();
                if (logs.length > 1 && !TextUtils.isEmpty(logs[1])) {
                    bw.write(logs[1]);
                    bw.newLine();
                }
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
