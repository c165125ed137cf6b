package com.huawei.castpluskit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Remote Control InputMethod Event
 */
public class RemoteCtrlInputMethodEvent extends RemoteCtrlEvent implements Parcelable {

    /**
     * The type of soft keyboard changes in the terminal for the content in the word.
     */
    public static final int INPUT_TYPE_CONTENT = 0;

    /**
     * The color of the soft keyboard changes when the terminal changes the focus item.
     */
    public static final int INPUT_TYPE_FOCUS = 1;

    /**
     * Input type
     */
    private int mInputType;

    /**
     * Input the content, the bytecode length has no restrictions
     */
    private byte[] mInputContents;

    /**
     * Focus status
     */
    private byte mFocusStat;

    /**
     * Cursor location X1
     */
    private double mCursorX1;

    /**
     * Cursor location Y1
     */
    private double mCursorY1;

    /**
     * Cursor location X2
     */
    private double mCursorX2;

    /**
     * Cursor location Y2
     */
    private double mCursorY2;

    /**
     * Reads the body in the order writeToParcel writes it, after the token has already been
     * consumed.
     */
    private RemoteCtrlInputMethodEvent(Parcel src) {
        mInputType = src.readInt();
        // Null when the content was never set, since writeByteArray(null) round-trips as null.
        mInputContents = src.createByteArray();
        mFocusStat = src.readByte();
        mCursorX1 = src.readDouble();
        mCursorY1 = src.readDouble();
        mCursorX2 = src.readDouble();
        mCursorY2 = src.readDouble();
    }

    /**
     * Constructor RemoteCtrlInputMethodEvent based on active type.
     *
     * @param type input type
     */
    public RemoteCtrlInputMethodEvent(int type) {
        // Content stays null, focus 0 and all cursor coordinates 0.0 until set.
        mInputType = type;
    }

    @Override
    public boolean isGenricInputEvent() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public long getEventTime() {
        // The time is taken at each call, not stored when the event is made, so two calls can
        // differ.
        return System.currentTimeMillis();
    }

    /**
     * Returns cursor point x1.
     *
     * @return the X coordinate of first cursor point
     */
    public double getCursorX1() {
        return mCursorX1;
    }

    /**
     * Returns cursor point x2.
     *
     * @return the X coordinate of second cursor point
     */
    public double getCursorX2() {
        return mCursorX2;
    }

    /**
     * Returns cursor point y1.
     *
     * @return the Y coordinate of first cursor point
     */
    public double getCursorY1() {
        return mCursorY1;
    }

    /**
     * Returns cursor point y2.
     *
     * @return the Y coordinate of second cursor point
     */
    public double getCursorY2() {
        return mCursorY2;
    }

    /**
     * Returns current input focus.
     *
     * @return the current input focus
     */
    public byte getFocusStat() {
        return mFocusStat;
    }

    public int getInputType() {
        return mInputType;
    }

    /**
     * Gets input content
     *
     * @return the input content
     */
    public byte[] getInputContent() {
        // Returns the stored array, not a copy.
        return mInputContents;
    }

    public void setInputType(int inputType) {
        mInputType = inputType;
    }

    /**
     * @param inputContent input string
     */
    public void setInputContent(byte[] inputContent) {
        // Keeps a private copy of the bytes. A null argument throws NullPointerException.
        mInputContents = new byte[inputContent.length];
        System.arraycopy(inputContent, 0, mInputContents, 0, inputContent.length);
    }

    /**
     * set cursor point x1.
     * @param x1 - first point X
     */
    public void setCursorX1(double x1) {
        mCursorX1 = x1;
    }

    /**
     * set cursor point x2.
     * @param x2 - second point X
     */
    public void setCursorX2(double x2) {
        mCursorX2 = x2;
    }

    /**
     * set cursor point y1.
     * @param y1 - first point Y
     */
    public void setCursorY1(double y1) {
        mCursorY1 = y1;
    }

    /**
     * set cursor point y2.
     * @param y2 - second point Y
     */
    public void setCursorY2(double y2) {
        mCursorY2 = y2;
    }

    /**
     * set input focus.
     * @param focus - focus
     */
    public void setFocusStat(byte focus) {
        mFocusStat = focus;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The token must come first so RemoteCtrlEvent.CREATOR can dispatch to
        // createFromParcelBody.
        dest.writeInt(REMOTE_CTRL_PARCEL_TOKEN_INPUT_METHOD_EVENT);
        dest.writeInt(mInputType);
        dest.writeByteArray(mInputContents);
        dest.writeByte(mFocusStat);
        dest.writeDouble(mCursorX1);
        dest.writeDouble(mCursorY1);
        dest.writeDouble(mCursorX2);
        dest.writeDouble(mCursorY2);
    }

    /**
     * createFromParcelBody
     * @param in  - in
     */
    public static RemoteCtrlInputMethodEvent createFromParcelBody(Parcel in) {
        // Expects the parcel positioned just after the token.
        return new RemoteCtrlInputMethodEvent(in);
    }

    public static final Creator<RemoteCtrlInputMethodEvent> CREATOR =
        new Creator<RemoteCtrlInputMethodEvent>() {
            public RemoteCtrlInputMethodEvent createFromParcel(Parcel in) {
                // Discards the token without checking it, so the parcel must have been written by
                // this class's writeToParcel.
                in.readInt();
                return new RemoteCtrlInputMethodEvent(in);
            }

            public RemoteCtrlInputMethodEvent[] newArray(int size) {
                return new RemoteCtrlInputMethodEvent[size];
            }
        };
}
