/*
 * Returns the running process name. On Android P and later it comes from the platform; before that
 * it is read from the kernel's command line file, and the numeric pid as text is the fallback.
 */
package com.lorredex.push.core;

import android.app.Application;
import android.os.Build;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

/**
 * The name of the running process.
 */
public class ProcessUtils {

    public static String getMyProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return Application.getProcessName();
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buffer = new byte[256];
            int n = in.read(buffer);
            // Arguments in cmdline are NUL-separated, so the name ends at the first zero byte or
            // at the bytes read. A name longer than 256 bytes is cut, and an empty read (n of -1)
            // gives an empty name.
            int end = 0;
            while (end < n && buffer[end] != 0) end++;
            return new String(buffer, 0, end, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any read failure yields the pid instead of an exception.
            return String.valueOf(android.os.Process.myPid());
        }
    }
}
