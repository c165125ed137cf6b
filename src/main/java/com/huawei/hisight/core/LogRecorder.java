/*
 * Records log lines into gzip files in the app's "logs" directory, doing all buffering and file
 * I/O on one background HandlerThread. record() starts the thread if none is running and posts
 * each entry as a Bundle; the handler appends it to a shared StringBuilder and writes that out 5 s
 * later or at once when it grows large. An idle check re-posted every two minutes quits the thread
 * once no entry has arrived for two minutes, and flush() queues a write followed by a quit. The
 * static thread, buffer, flag and last-entry time are shared by both classes and reset on quit, so
 * the next record() builds a new thread and handler.
 */
package com.huawei.hisight.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

public class LogRecorder {
    /**
     * Null means no thread is running; record() tests it to start one, and quitThread sets it back
     * to null.
     */
    private static HandlerThread s_thread = null;
    private static Handler s_handler = null;

    public static synchronized void record(String logLevel, String tag, String text) {
        // The lock is the one quitThread() holds, so a record either reaches the running thread
        // before its idle quit or starts a new one after it.
        if (s_thread == null) {
            initThread();
        }

        // The entry travels under the keys "level", "tag" and "text", which appendMessage reads
        // back on the handler thread.
        Message msg = Message.obtain();
        msg.what = LogRecordHandler.MSG_RECORD_LOG;
        Bundle logBundle = new Bundle();
        logBundle.putString("level", logLevel);
        logBundle.putString("tag", tag);
        logBundle.putString("text", text);
        msg.obj = logBundle;
        s_handler.sendMessage(msg);
    }

    /**
     * The handler processes messages in order, so the buffered text is written before quitThread
     * runs; quitThread then writes its own closing entry.
     */
    public static void flush() {
        synchronized (LogRecorder.class) {
            if (s_handler != null) {
                s_handler.sendEmptyMessage(LogRecordHandler.MSG_WRITE_FILE);
                s_handler.sendEmptyMessage(LogRecordHandler.MSG_QUIT_THREAD);
            }
        }
    }

    /**
     * The check is repeated inside the class lock so two callers cannot each start a thread; the
     * first idle check is due 120 s after start.
     */
    private static void initThread() {
        synchronized (LogRecorder.class) {
            if (s_thread == null) {
                Log.d("Hisight-LogRecord", "init log record");
                s_thread = new HandlerThread("Hisight-LogRecord");
                s_thread.start();
                s_handler = new LogRecordHandler(s_thread.getLooper());
                s_handler.sendEmptyMessageDelayed(LogRecordHandler.MSG_CHK_IDLE, LogRecordHandler.CHECK_IDLE_DELAY_MS);
            }
        }
    }

    static class LogRecordHandler extends Handler {
        private static final int MSG_RECORD_LOG = 1;
        private static final int MSG_WRITE_FILE = 2;
        private static final int MSG_CHK_IDLE = 3;
        private static final int MSG_QUIT_THREAD = 4;
        /**
         * Built once when the class loads: uid, two spaces, then pid.
         */
        private static final String PROCESS_ID_STRING = android.os.Process.myUid() + " "
                + " " + android.os.Process.myPid();
        private static final int DELAY_MS = 5000;
        private static final int CHECK_IDLE_DELAY_MS = 120000;
        /**
         * Compared by getLogFile against the compressed size on disk; BUFFER_SIZE is only the
         * starting capacity of the StringBuilder.
         */
        private static final int FILE_SIZE_LIMIT = 512 * 1024;
        private static final int BUFFER_SIZE = 32 * 1024;
        private static StringBuilder s_buffer = null;
        private static String s_logDirPath = null;
        /**
         * True while a delayed MSG_WRITE_FILE is queued, so at most one delayed write is pending
         * at a time.
         */
        private static volatile boolean s_writeMessageFlag = false;
        /**
         * Time of the last appended entry; checkIdle measures idleness from it, and quitThread
         * resets it to 0.
         */
        private static long s_lastWriteTime = 0L;

        LogRecordHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }

            switch (msg.what) {
                case MSG_RECORD_LOG:
                    appendMessage(msg);
                    break;
                case MSG_WRITE_FILE:
                    flushBuffer();
                    break;
                case MSG_CHK_IDLE:
                    checkIdle();
                    break;
                case MSG_QUIT_THREAD:
                    quitThread();
                    break;
                default:
                    Log.e("Hisight-LogRecord", "error message");
            }
        }

        /**
         * Each line reads "<time>  uid  pid level tag: text" plus the line separator, e.g. "<time>
         * 10050  1234 I T: x".
         */
        private static StringBuilder appendEntry(String logLevel, String tag, String text) {
            if (s_buffer == null) {
                s_buffer = new StringBuilder(BUFFER_SIZE);
            }
            s_buffer.append(formatTime("MM-dd HH:mm:ss:SSS")).append(" ")
                    .append(" ").append(PROCESS_ID_STRING).append(" ")
                    .append(logLevel).append(" ").append(tag)
                    .append(":").append(" ")
                    .append(text).append(System.lineSeparator());
            return s_buffer;
        }

        /**
         * Uses the default time zone with English month and digit formatting; a new formatter is
         * made on every call.
         */
        private static String formatTime(String pattern) {
            SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.ENGLISH);
            return formatter.format(System.currentTimeMillis());
        }

        /**
         * Cancelling other pending writes and clearing the flag lets the next entry schedule a
         * fresh 5 s write; the buffer is emptied even when writeToFile only logged an error.
         */
        private void flushBuffer() {
            removeMessages(MSG_WRITE_FILE);
            s_writeMessageFlag = false;
            writeToFile(getLogFile(), s_buffer.toString());
            s_buffer.setLength(0);
        }

        private void appendMessage(Message msg) {
            if (!(msg.obj instanceof Bundle)) return;
            Bundle logRecord = (Bundle) msg.obj;
            StringBuilder buffer = appendEntry(logRecord.getString("level"),
                    logRecord.getString("tag"), logRecord.getString("text"));
            // write log entries record every 5 seconds or when size >= 128 KB
            if (buffer.length() < (128 * 1024)) {
                if (!s_writeMessageFlag) {
                    sendEmptyMessageDelayed(MSG_WRITE_FILE, DELAY_MS);
                    s_writeMessageFlag = true;
                }
            } else {
                writeToFile(getLogFile(), buffer.toString());
                buffer.setLength(0);
                s_writeMessageFlag = false;
                removeMessages(MSG_WRITE_FILE);
            }
            s_lastWriteTime = System.currentTimeMillis();
        }

        // quit the thread after two minutes without new log entries
        private void checkIdle() {
            // Checks run every 120 s against a 120 s threshold, so the thread quits roughly two to
            // four minutes after the last entry.
            if (System.currentTimeMillis() - s_lastWriteTime > (60 * 2 * 1000)) {
                sendEmptyMessage(MSG_QUIT_THREAD);
            } else {
                sendEmptyMessageDelayed(MSG_CHK_IDLE, CHECK_IDLE_DELAY_MS);
            }
        }

        private void quitThread() {
            synchronized (LogRecorder.class) {
                // if there is log or file message, it means that the thread is busy, will quit next time
                if (hasMessages(MSG_RECORD_LOG) || hasMessages(MSG_WRITE_FILE)) {
                    sendEmptyMessageDelayed(MSG_CHK_IDLE, CHECK_IDLE_DELAY_MS);
                    return;
                }

                // The closing entry is appended after any still-buffered text, so both go to the
                // file in one write.
                StringBuilder buffer = appendEntry("I",
                        "Hisight-LogRecord", "log record thread quit");
                writeToFile(getLogFile(), buffer.toString());
                // quitSafely lets messages already due finish and drops delayed ones, such as a
                // pending idle check.
                getLooper().quitSafely();
                s_buffer.setLength(0);
                s_writeMessageFlag = false;
                s_thread = null;
                s_lastWriteTime = 0;
                Log.d("Hisight-LogRecord", "log record handler quit");
            }
        }

        /**
         * Each call opens a new GZIPOutputStream appending to the file, so a file holds a sequence
         * of gzip members; try-with-resources finishes and closes each one. A null file or empty
         * text writes nothing.
         */
        private static void writeToFile(File saveLogFile, String logs) {
            if (saveLogFile == null) {
                Log.e("Hisight-LogRecord", "log file is null, can't write file");
                return;
            }
            if (TextUtils.isEmpty(logs)) {
                return;
            }
            try (GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(saveLogFile, true))) {
                out.write(logs.getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (FileNotFoundException e) {
                Log.e("Hisight-LogRecord", "log file not found");
            } catch (IOException e) {
                Log.e("Hisight-LogRecord", "IOException: " + e.toString());
            }
        }

        /**
         * The listing is sorted by name, which is by the time in it, and its last entry is taken
         * as the current file. A new file named "applog.yyyyMMdd-HHmmss.gz" is used when the
         * listing is empty or the last file exceeds 512 KiB. The file itself is created by
         * FileOutputStream on first write.
         */
        private static File getLogFile() {
            final int maxLogFileCount = 20;
            // The path is resolved once and cached; getDir returns the app's private "logs"
            // directory.
            if (TextUtils.isEmpty(s_logDirPath)) {
                s_logDirPath = HiSightUtils.getContext().getDir("logs",
                        Context.MODE_APPEND).getAbsolutePath() + File.separator;
            }
            File logDir = new File(s_logDirPath);
            if (!logDir.exists()) {
                boolean mkDir = logDir.mkdirs();
                if (!mkDir) {
                    Log.e("Hisight-LogRecord", "create log directory failed");
                    return null;
                }
            }

            // The filter ignores the directory and keeps any name that contains both "applog" and
            // ".gz" anywhere.
            File[] saveFiles = logDir.listFiles((dir, name) -> isLogFile(dir, name));
            if (saveFiles == null || saveFiles.length == 0) {
                File logFile = new File(s_logDirPath + "applog" + "." +
                        formatTime("yyyyMMdd-HHmmss") + ".gz");
                Log.i("Hisight-LogRecord", "create first log file success");
                return logFile;
            }

            Arrays.sort(saveFiles);
            File saveLogFile = saveFiles[saveFiles.length - 1];
            // A rollover takes its name from the current second, so two rollovers in the same
            // second reuse one name and append to it.
            if (saveLogFile.length() > FILE_SIZE_LIMIT) {
                saveLogFile = new File(s_logDirPath + "applog" + "." + formatTime("yyyyMMdd-HHmmss") + ".gz");
            }
            // With 20 or more matching files, the first entry of the listing, the oldest, is
            // deleted on each call.
            if (saveFiles.length >= maxLogFileCount) {
                boolean ret = saveFiles[0].delete();
                Log.d("Hisight-LogRecord", "delete result is " + ret);
            }
            return saveLogFile;
        }

        /**
         * Matching is by substring only, so "applog.1.gz.tmp" also counts as a log file.
         */
        private static boolean isLogFile(File dir, String name) {
            if (name.contains("applog") && name.contains(".gz")) {
                return true;
            }
            return false;
        }
    }
}
