/*
 * Holds the settings negotiated for a media session: video and screen values with built-in
 * defaults, a version, algorithm and device type, remote-control flags with three key lists, a
 * feature set, and four named parameter maps. Callers fill it through setters or by mutating the
 * collections the getters return. setMediaSink hands the codec configure flag and the current
 * parameter maps to a MediaFormats object. So the flag and any replacement maps should be stored
 * before the sink is attached. describeCodecs and describeRemote turn the current state into
 * one-line text summaries.
 */
package com.huawei.hisight.hisight.rtsp;

import com.huawei.hisight.hisight.media.MediaFormats;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

public class RemoteControlConfig {
    private String playerControllerCapability;
    private int codecConfigureFlag;
    /**
     * The parameter maps are created empty in the constructor and can be replaced wholesale. The
     * setters take a raw HashMap, so the declared key and value types are not checked when a map
     * is stored; a mismatched entry only shows up when it is read as the declared type.
     */
    private HashMap<String, Integer> intParams;
    private HashMap<String, Long> longParams;
    private HashMap<String, Float> floatParams;
    private HashMap<String, String> stringParams;
    /**
     * version has no initializer, so it reads 0.0 until setVersion runs; deviceType and rtcpPort
     * likewise read 0.
     */
    private double version;
    private int algorithmId = 0;
    private int deviceType;

    private String mediaCapability;
    /**
     * Video fields start at height 720, width 1920, one codec, 30 fps, gop 30, and zero for the
     * bitrates and dpi. None of the setters check ranges, so any int, including zero or negative,
     * is stored as given.
     */
    private int height = 720;
    private int width = 1920;
    private int codecs = 1;
    private int fps = 30;
    private int bitrate = 0;
    private int gop = 30;
    private int maxBitrate = 0;
    private int dpi = 0;

    private int audioCodecs = 1;
    private int minBitrate = 0;
    /**
     * The screen size and Wi-Fi frequency start at 0 and change only through their setters.
     */
    private int screenHeight = 0;
    private int screenWidth = 0;
    private int wifiFrequency = 0;
    private int rtcpPort;

    private boolean remoteEnabled = false;
    private boolean generic = false;
    private boolean hidc = false;
    private boolean vendor = false;

    /**
     * The three key lists are never reassigned, only cleared by reset. Their getters return these
     * same list objects, so callers add keys directly, and describeRemote reports their sizes.
     */
    private LinkedList<String> genericKeys = new LinkedList<>();
    private LinkedList<String> hidcKeys = new LinkedList<>();
    private LinkedList<String> vendorKeys = new LinkedList<>();
    /**
     * featureSet is returned live by getFeatureSet; nothing in this class adds to or removes from
     * it.
     */
    private Set<Integer> featureSet = new HashSet<>();
    private int vtpMode = 0;
    private MediaFormats mediaSink;

    /**
     * Both capability strings start as null, the flag as 0, and each parameter map as a new empty
     * map. The map getters therefore return a non-null map unless a setter later stores null.
     */
    public RemoteControlConfig() {
        playerControllerCapability = null;
        mediaCapability = null;
        codecConfigureFlag = 0;
        intParams = new HashMap<>();
        longParams = new HashMap<>();
        floatParams = new HashMap<>();
        stringParams = new HashMap<>();
    }

    public void setVersion(double version) {
        this.version = version;
    }

    public void setAlgorithmId(int algorithmId) {
        this.algorithmId = algorithmId;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public double getVersion() {
        return version;
    }

    public int getAlgorithmId() {
        return algorithmId;
    }

    public void setVtpMode(int vtpMode) {
        this.vtpMode = vtpMode;
    }

    /**
     * Any non-zero value counts as a VTP mode, including negative values.
     */
    public boolean hasVtpMode() {
        return vtpMode != 0;
    }

    public int getVtpMode() {
        return vtpMode;
    }

    public void setRtcpPort(int rtcpPort) {
        this.rtcpPort = rtcpPort;
    }

    public int getRtcpPort() {
        return rtcpPort;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getWifiFrequency() {
        return wifiFrequency;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setWifiFrequency(int wifiFrequency) {
        this.wifiFrequency = wifiFrequency;
    }

    public String getPlayerControllerCapability() {
        return playerControllerCapability;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller are seen by
     * describeRemote and undone by reset.
     */
    public LinkedList<String> getGenericKeys() {
        return genericKeys;
    }

    public LinkedList<String> getHidcKeys() {
        return hidcKeys;
    }

    public LinkedList<String> getVendorKeys() {
        return vendorKeys;
    }

    public Set<Integer> getFeatureSet() {
        return featureSet;
    }

    public void setPlayerControllerCapability(String playerControllerCapability) {
        this.playerControllerCapability = playerControllerCapability;
    }

    /**
     * Stores the caller's map object, so later changes the caller makes to that map are visible
     * through getIntParams.
     */
    public void setIntParams(HashMap intParams) {
        this.intParams = intParams;
    }

    public void setLongParams(HashMap longParams) {
        this.longParams = longParams;
    }

    public void setFloatParams(HashMap floatParams) {
        this.floatParams = floatParams;
    }

    public void setStringParams(HashMap stringParams) {
        this.stringParams = stringParams;
    }

    public void setCodecConfigureFlag(int codecConfigureFlag) {
        this.codecConfigureFlag = codecConfigureFlag;
    }

    public HashMap<String, Integer> getIntParams() {
        return intParams;
    }

    public HashMap<String, Long> getLongParams() {
        return longParams;
    }

    public HashMap<String, Float> getFloatParams() {
        return floatParams;
    }

    public HashMap<String, String> getStringParams() {
        return stringParams;
    }

    public int getCodecConfigureFlag() {
        return codecConfigureFlag;
    }

    public void setRemoteEnabled(boolean remoteEnabled) {
        this.remoteEnabled = remoteEnabled;
    }

    public void setMediaCapability(String mediaCapability) {
        this.mediaCapability = mediaCapability;
    }

    public String getMediaCapability() {
        return mediaCapability;
    }

    public boolean getRemoteEnabled() {
        return remoteEnabled;
    }

    public void setGeneric(boolean generic) {
        this.generic = generic;
    }

    public boolean getGeneric() {
        return generic;
    }

    public void setHidc(boolean hidc) {
        this.hidc = hidc;
    }

    public boolean getHidc() {
        return hidc;
    }

    public void setVendor(boolean vendor) {
        this.vendor = vendor;
    }

    public boolean getVendor() {
        return vendor;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setCodecs(int codecs) {
        this.codecs = codecs;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setGop(int gop) {
        this.gop = gop;
    }

    public void setMaxBitrate(int maxBitrate) {
        this.maxBitrate = maxBitrate;
    }

    public void setDpi(int dpi) {
        this.dpi = dpi;
    }

    public void setAudioCodecs(int audioCodecs) {
        this.audioCodecs = audioCodecs;
    }

    public void setMinBitrate(int minBitrate) {
        this.minBitrate = minBitrate;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getCodecs() {
        return codecs;
    }

    public int getFps() {
        return fps;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getGop() {
        return gop;
    }

    public int getMinBitrate() {
        return minBitrate;
    }

    public int getMaxBitrate() {
        return maxBitrate;
    }

    public int getDpi() {
        return dpi;
    }

    public int getAudioCodecs() {
        return audioCodecs;
    }

    public MediaFormats getMediaSink() {
        return mediaSink;
    }

    /**
     * The field is assigned before the null check, so passing null clears the stored sink. A
     * non-null sink gets the codec configure flag and the four parameter maps
     * as they are at this moment. A map replaced later through a setParams setter is not passed on
     * unless this method is called again.
     */
    public void setMediaSink(MediaFormats mediaSink) {
        this.mediaSink = mediaSink;
        if (this.mediaSink != null) {
            // The flag is read at this moment; a later setCodecConfigureFlag call does not reach a
            // sink already attached.
            mediaSink.setCodecConfigureFlag(getCodecConfigureFlag());
            mediaSink.setIntParams(getIntParams());
            mediaSink.setFloatParams(getFloatParams());
            mediaSink.setLongParams(getLongParams());
            mediaSink.setStringParams(getStringParams());
        }
    }

    /**
     * Builds a comma-separated summary in fixed order. The labels scr-width, scr-height and width
     * have no space before their value. A fresh object gives "codecs 1,fps 30,gop 30,bitrate
     * 0,min-bitrate 0,max-bitrate 0,dpi 0,scr-width0,scr-height0,width1920,height 720".
     */
    public String describeCodecs() {
        StringBuilder sb = new StringBuilder();
        sb.append("codecs ");
        sb.append(codecs);
        sb.append(",fps ");
        sb.append(fps);
        sb.append(",gop ");
        sb.append(gop);
        sb.append(",bitrate ");
        sb.append(bitrate);
        sb.append(",min-bitrate ");
        sb.append(minBitrate);
        sb.append(",max-bitrate ");
        sb.append(maxBitrate);
        sb.append(",dpi ");
        sb.append(dpi);
        sb.append(",scr-width");
        sb.append(screenWidth);
        sb.append(",scr-height");
        sb.append(screenHeight);
        sb.append(",width");
        sb.append(width);
        sb.append(",height ");
        sb.append(height);
        return sb.toString();
    }

    /**
     * Reports each flag followed by the size of its key list. A fresh object gives "RemoteControl
     * false,generic=false, size=0,hidc=false,size=0,vendor=false,size=0". A flag and its list are
     * independent, so generic=false can appear with a non-zero size.
     */
    public String describeRemote() {
        StringBuilder sb = new StringBuilder();
        sb.append("RemoteControl ");
        sb.append(getRemoteEnabled());
        sb.append(",generic=");
        sb.append(getGeneric());
        sb.append(", size=");
        sb.append(getGenericKeys().size());
        sb.append(",hidc=");
        sb.append(getHidc());
        sb.append(",size=");
        sb.append(getHidcKeys().size());
        sb.append(",vendor=");
        sb.append(getVendor());
        sb.append(",size=");
        sb.append(getVendorKeys().size());
        return sb.toString();
    }

    /**
     * Only the remote-control flags and the three key lists are reset. The lists are cleared in
     * place, so references already obtained from the getters stay valid. featureSet, the video
     * settings, the screen values and the parameter maps are left unchanged.
     */
    public void reset() {
        // Each flag is cleared next to its own list. After this call, describeRemote shows the
        // same text as for a fresh object.
        this.setRemoteEnabled(false);
        this.setGeneric(false);
        this.getGenericKeys().clear();
        this.setHidc(false);
        this.getHidcKeys().clear();
        this.setVendor(false);
        this.getVendorKeys().clear();
    }

}
