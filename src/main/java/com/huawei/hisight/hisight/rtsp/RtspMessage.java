/*
 * Turns a raw RTSP text message into a status line, a success code, a map of headers and a string
 * of the lines it could not split. The static parse method builds the object, and the two
 * safe-parse helpers turn header values into numbers.
 */
package com.huawei.hisight.hisight.rtsp;

import com.huawei.hisight.core.HiSightLog;

import java.util.HashMap;
import java.util.Locale;

public class RtspMessage {
    private static final String TAG = "HiSight-RTSP-Parse";

    private String unmatchedHeaders;

    private String statusLine;

    private HashMap<String, String> headers = new HashMap<>(1);

    private int statusCode;

    public RtspMessage() {
    }

    public static RtspMessage parse(String msg) {
        StringBuilder strTmp = new StringBuilder(1);
        // Needs at least two CRLF-separated lines; a bare status line with no header returns null.
        String[] rows = msg.split("\r\n");
        if (rows.length <= 1) {
            HiSightLog.error(TAG, "Invalid request msg " + msg + ", length " + rows.length);
            return null;
        }
        RtspMessage response = new RtspMessage();
        response.statusLine = rows[0];
        // Only a first line containing "200 OK" gives 200; every other status, such as 404, and
        // every request line is stored as 0.
        response.statusCode = response.statusLine.contains("200 OK") ? 200 : 0;
        for (int i = 1; i < rows.length; i++) {
            // Lines of up to three characters, including the blank line before a body, are
            // skipped. Body lines are not told apart from headers, so an SDP line such as
            // a=rtpmap:96 H264/90000 lands in the map under the key "a=rtpmap".
            if (rows[i].length() <= 3) {
                continue;
            }
            int position = rows[i].indexOf(":");
            if (position == -1) {
                // Colon-free lines are trimmed and joined with no separator.
                strTmp.append(rows[i].trim());
            } else {
                // Splits at the first colon only, so "Session: 12:34" gives key "session" and
                // value "12:34". A repeated key keeps its last value.
                String key = rows[i].substring(0, position);
                String value = rows[i].substring(position + 1);
                if (key.length() == 0 || value.length() == 0) {
                    HiSightLog.debug(TAG, "parsed Length error " + key.length());
                    continue;
                }
                response.headers.put(key.toLowerCase(Locale.ENGLISH).trim(), value.trim());
            }
        }
        response.unmatchedHeaders = strTmp.toString();
        if (response.unmatchedHeaders.length() > 0) {
            HiSightLog.debug(TAG, "parsed header's unmatched str=" + response.unmatchedHeaders);
        }
        return response;
    }

    public static int parseIntSafe(String msg) {
        // -1 marks a failure, so a failure cannot be told apart from a parsed "-1".
        int ret = -1;
        try {
            ret = Integer.parseInt(msg);
        } catch (NumberFormatException e) {
            HiSightLog.error(TAG, "parseIntSafe NumberFormatException, string to parse is " + msg);
        }
        return ret;
    }

    public static double parseDoubleSafe(String msg) {
        double ret = -1;
        try {
            ret = Double.parseDouble(msg);
        } catch (NumberFormatException e) {
            HiSightLog.error(TAG, "parseDoubleSafe NumberFormatException, string to parse is " + msg);
        }
        return ret;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public String getUnmatchedHeaders() {
        return unmatchedHeaders;
    }

    public String getStatusLine() {
        return statusLine;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
