package com.lantevik.memsearch.ui;

public class Logger {

    // Walks the message in fixed-size chunks; nothing is printed.
    public static void log(String s) {

        // 2001 minus the 12-character tag gives chunks of 1989 characters.
        int max = 2001 - "ggPluginDemo".length();
        while (s.length() > max) {
            String chunk = s.substring(0, max);
            s = s.substring(max);
        }

    }
}
