/*
 * Builds JSON event messages about video resolution and hands each one, tagged with a numeric
 * message code, to the MediaListener given at construction. Each send method puts an EVENT name
 * and its parameters into a JSONObject, turns it into a string and passes it to
 * listener.sendMessage. It returns true once the message is handed over, and false when the input
 * is rejected or building the JSON throws.
 */
package com.huawei.hisight.hisight.media.tools;

import com.huawei.hisight.core.HiSightLog;
import com.huawei.hisight.hisight.media.MediaListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 封装需要通过MediaListener发送的Json消息
 */
public class MediaJsonTools {
    private static final String TAG = "HiSight-M-JsonTools";
    private final MediaListener listener;

    public MediaJsonTools(MediaListener listener) {
        if (listener == null) {
            HiSightLog.error(TAG, "ERROR : MediaListener is null");
        }
        this.listener = listener;
    }

    /**
     * 播放时修改分辨率，宽高必须为正偶数
     */
    public boolean sendChangeResolution(int width, int height, int multiWindowMode) {
        HiSightLog.debug(TAG, "changeResolutionWhenPlaying in, width is " + width + ", height is "
                + height + ", multiWindowMode is " + multiWindowMode);
        // Width and height must both be positive and even, and (x & 1) != 0 flags an odd value.
        // For example, 1920x1080 is sent, while 1921x1080 or 0x1080 returns false without calling
        // the listener.
        if (height <= 0 || width <= 0 || (height &1) != 0 || (width & 1) != 0) {
            return false;
        }
        JSONObject json = new JSONObject();
        try {
            //发送Json消息
            json.put("EVENT", "CHANGE_RESOLUTION_WHILE_PLAYING");
            json.put("RESOLUTION_WIDTH", width);
            json.put("RESOLUTION_HEIGHT", height);
            json.put("WINDOW_MODE", multiWindowMode);
            String recvMessage = json.toString();
            HiSightLog.debug(TAG, "changeResolutionWhenPlaying, json string is " + recvMessage);

            // Code 10005 tags the resolution-change event; sendUseSourceResolution uses 10009 for
            // its event instead.
            listener.sendMessage(10005, recvMessage);
        } catch (JSONException ex) {
            HiSightLog.error(TAG, "ERROR : changeResolutionWhenPlaying, JSONException : "
                    + ex.toString());
            return false;
        }
        return true;
    }

    /**
     * 使用源端分辨率
     */
    public boolean sendUseSourceResolution(int multiWindowMode) {
        HiSightLog.debug(TAG, "useSourceResolution in, multiWindowMode is " + multiWindowMode);
        JSONObject json = new JSONObject();

        try {
            //发送Json消息
            json.put("EVENT", "USE_SOURCE_RESOLUTION");
            json.put("WINDOW_MODE", multiWindowMode);
            String recvMessage = json.toString();
            HiSightLog.debug(TAG, "useSourceResolution, json string is " + recvMessage);

            // Only the window mode goes with this event, so the sender keeps its own resolution.
            listener.sendMessage(10009, recvMessage);
        } catch (JSONException ex) {
            HiSightLog.error(TAG, "ERROR : useSourceResolution, JSONException : " + ex.toString());
            return false;
        }
        return true;
    }
}
