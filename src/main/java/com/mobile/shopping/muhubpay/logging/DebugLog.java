/*
 * Writes debug messages to the Android error log. Each message is tagged with the caller's source
 * file and prefixed with "[method:line]". The method is synchronized because the caller details
 * pass through static fields between capture and formatting.
 */
package com.mobile.shopping.muhubpay.logging;

import android.util.Log;

public class DebugLog {
    static String sourceFile;
    static int lineNumber;
    static String methodName;

    public static synchronized void log(String message) {
        if (DebugLog.isEnabled()) {
            captureCaller(new Throwable().getStackTrace());
            Log.e(sourceFile, formatMessage(message));
        }

    }

    private static void captureCaller(StackTraceElement[] stackTrace) {
        // Index 0 is the frame of log, where the Throwable was created, so index 1 is the caller.
        sourceFile = stackTrace[1].getFileName();
        methodName = stackTrace[1].getMethodName();
        lineNumber = stackTrace[1].getLineNumber();
    }

    public static boolean isEnabled() {
        return true;
    }

    private static String formatMessage(String message) {
        return new StringBuffer()
                .append("[")
                .append(methodName)
                .append(":")
				.append(lineNumber)
                .append("]")
                .append(message)
                .toString();
    }

}
