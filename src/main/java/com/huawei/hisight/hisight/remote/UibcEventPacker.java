/*
 * Turns Android key and motion events, and remote-control virtual key, wheel and input-method
 * events, into binary UIBC packets on a DataOutputStream, and reads packets back from a
 * DataInputStream. Each convert method zeroes the shared uibcBuffer, writes a body from index 10,
 * pads it to even length, writes a header at bytes 0 to 9 with the total length, then writes the
 * plain bytes or encrypts everything after byte 3. readPacket splits one read by header lengths,
 * decrypts each packet and passes hardware-input packets to the registered processor. Pointer
 * coordinates are rescaled from the surface window size to the negotiated video size, and setKey
 * supplies the AES key.
 */
package com.huawei.hisight.hisight.remote;

import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.huawei.castpluskit.IRemoteCtrlEventProcessor;
import com.huawei.castpluskit.ProjectionDevice;
import com.huawei.castpluskit.RemoteCtrlInputMethodEvent;
import com.huawei.castpluskit.RemoteCtrlVirtualKeyEvent;
import com.huawei.castpluskit.RemoteCtrlWheelEvent;
import com.huawei.hisight.core.HiSightLog;
import com.huawei.hisight.core.HiSightUtils;
import com.huawei.hisight.hisight.crypto.AesCipherUtil;
import com.huawei.hisight.hisight.crypto.AlgorithmUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.crypto.Cipher;

import lombok.SneakyThrows;

/**
 * Convert methods write into one shared buffer without locking, so two of them running at once
 * would mix their bytes. The static ciphers are shared by every instance, while getInstance hands
 * out one lazily built instance.
 */
public class UibcEventPacker {
    /**
     * These type values go to constructUibcHeader, which maps each to a category in header byte 1.
     * parseData compares the low seven bits of a received byte 1 with this value 2, while
     * constructUibcHeader writes category 0 for it when sending.
     */
    private static final int MESSAGE_TYPE_HW_INPUT = 2;

    private static final int MESSAGE_TYPE_MULTIPLE_TOUCH = 1;

    private static final int MESSAGE_TYPE_VERTUAL = 3;

    private static final int MESSAGE_TYPE_INPUT_MODE_EVENT = 7;

    private static final int MESSAGE_TYPE_VIRTUAL_MOUSE_EVENT = 8;

    private static final int MESSAGE_TYPE_REMOTE_CTRL_WHEEL_EVENT = 9;

    /**
     * Used as a byte count rather than a shift: the action byte plus the two length bytes that
     * come before the pointer count in a touch body.
     */
    private static final int MESSAGE_TYPE_SHIFT_LEFT = 3;

    /**
     * Puts the header version into bits 5 to 7 of byte 0, both when writing a header and in
     * UibcHeaderParser.
     */
    private static final int MESSAGE_TYPE_VERSION_SHIFT_LEFT = 5;

    private static final int MESSAGE_TYPE_VIDEO_FRAME_CTRL = 6;

    /**
     * Bytes per pointer in a touch body: the id, then X and Y as two big-endian bytes each.
     */
    private static final int TOUCH_FRAME_UNIT_LEN = 5;

    /**
     * Plain header size; bodies start at this offset, the same value as START_ENCRYPT_INDEX.
     */
    private static final int MESSAGE_HEADER_BASE_LENGTH = 10;

    /**
     * Key size copied by setKey, and the number of bytes encryptPacket adds to and decryptPacket
     * removes from a packet.
     */
    private static final int AES_BLOCK_SIZE = 16;

    /**
     * Width of a two-byte length or coordinate field; the body builders add it up to reach later
     * offsets.
     */
    private static final int INPUT_BYTES_LEN = 2;

    /**
     * Largest input-method text accepted; with the five bytes before it the body reaches 477,
     * below INPUT_MAX_BYTES_LEN.
     */
    private static final int INPUT_CONTENT_LEN = 472;

    /**
     * Body room for input-method events; 480 plus the 10-byte header stays within
     * START_PACKAGE_SIZE.
     */
    private static final int INPUT_MAX_BYTES_LEN = 480;

    /**
     * Also the smallest dataLen constructWheelEventBody accepts.
     */
    private static final int REMOTE_CTRL_WHEEL_MESSAGE_BODY_LEN = 10;

    private static final int VIRTUAL_MOUSE_MESSAGE_BODY_LEN = 7;

    private static final int VIRTUAL_MOUSE_TYPE_LMOUSE_DOWN = 2;

    private static final int VIRTUAL_MOUSE_TYPE_MOVE = 4;

    private static final int VIRTUAL_MOUSE_TYPE_R_MOSUE_DOWN = 3;

    private static final int REMOTE_CTRL_WHEEL_TYPE_WHEEL_PITCH = 7;

    private static final int REMOTE_CTRL_WHEEL_TYPE_WHEEL_YAW = 12;

    /**
     * Extra room in readBuffer beyond one largest packet, so one read can take 506 bytes.
     */
    private static final int UIBC_MORE_BUFF_LENGTH = 16;

    /**
     * Bit in debugFlags that turns on meta-state logging in convertKeyEvent2Uibc.
     */
    private static final int DEBUG_FLAG_MOTION_EVENT = 1;

    /**
     * Header bytes added to the length when constructUibcHeader gets a protocol version other than
     * 0xFFFF.
     */
    private static final int VERSION_COMPATIBLE_PRIVATE_DATA = 2;

    /**
     * Offset added to the index of the zero pad byte in padUibcBody; every caller passes 0.
     */
    private static final int RANDOM_PADDING_FALSE = 0;

    private static final int HWKEY_MESSAGE_BODY_LEN = 12;

    /**
     * Size of uibcBuffer and the largest plain packet that encryptPacket and readPacket accept.
     */
    private static final int START_PACKAGE_SIZE = 490;

    /**
     * Index where bodies start in uibcBuffer; the header fills bytes 0 to 9 before it.
     */
    private static final int START_ENCRYPT_INDEX = 10;

    /**
     * Version written into header byte 0 and required back by UibcHeaderParser.isValid.
     */
    private static final int UIBC_VERSION = 0;

    private static final int BITS_OF_BYTE = 8;

    /**
     * Body room for key, touch, virtual key and wheel events.
     */
    private static final int UIBC_BODY_MAX_LEN = 57;

    private static final String TAG = "HiSight-RemoteCtrlPack";

    private static final Object instanceLock = new Object();

    /**
     * Built on first use and kept from then on; see getEncryptCipher for how keyIndex affects it.
     */
    private static Cipher encryptCipher;

    private static Cipher decryptCipher;

    private static volatile UibcEventPacker instance;

    /**
     * Passed to AlgorithmUtil on every encrypt and decrypt; changed by setKeyIndex.
     */
    private int keyIndex = 0;

    /**
     * Defaults to true, so outgoing packets are encrypted and incoming ones decrypted.
     */
    private boolean encryptEnabled = true;

    /**
     * AES key used for every encrypt and decrypt; setKey overwrites it in place and resetKey
     * zeroes it.
     */
    private byte[] key = new byte[AES_BLOCK_SIZE];

    /**
     * Only checked by convertKeyEvent2Uibc, to log the meta state.
     */
    private int debugFlags = DEBUG_FLAG_MOTION_EVENT;

    /**
     * Scratch packet with the header in bytes 0 to 9 and the body from 10. Every convert method
     * clears it first because constructUibcHeader ORs bits into bytes 0 and 1.
     */
    private byte[] uibcBuffer = new byte[START_PACKAGE_SIZE];

    /**
     * Receives one raw read in readPacket; the previous call's contents are overwritten.
     */
    private byte[] readBuffer = new byte[UIBC_MORE_BUFF_LENGTH + START_PACKAGE_SIZE];

    private volatile int surfaceWinX = 0;

    private volatile int surfaceWinY = 0;

    /**
     * init value for remote ctrl, default 1920 x 720.
     */
    private volatile int videoWidth = 1920;

    /**
     * videoWidth and videoHeight are what incoming coordinates are divided by;
     * setSurfaceWinDimensions sets them.
     */
    private volatile int videoHeight = 720;

    /**
     * negoWidth and negoHeight are what the 0-to-1 ratios are multiplied by before sending;
     * setVideoDimensions sets them.
     */
    private volatile int negoWidth = 1920;

    private volatile int negoHeight = 720;

    /**
     * Receives hardware-input packets from parseData; if it is null those packets are logged and
     * dropped.
     */
    private IRemoteCtrlEventProcessor remoteCtrlEventProcessor;

    /**
     * Writes the header into uibcBuffer bytes 0 to 9 and returns the full packet length: padded
     * body plus 10, plus 2 when a protocol version is given. For a 10-byte touch body with version
     * 0xFFFF, tempLen is 0 + 10 + 10 = 20, so bytes 2 and 3 become 0x00 and 0x14. It must run
     * after the body is built and padded.
     */
    private int constructUibcHeader(int msgDataLen, int msgType, int hiSightProtocolVersion) {
        uibcBuffer[0] |= UIBC_VERSION << MESSAGE_TYPE_VERSION_SHIFT_LEFT;
        int tempIndex = 4;
        int versionLen;
        /* 0xFFFF means that no protocol version is carried */
        if (hiSightProtocolVersion != 0xFFFF) {
            // Sets bit 4 of byte 0 and stores the version big-endian in bytes 4 and 5, adding two
            // to the length.
            uibcBuffer[0] |= 0x10;
            uibcBuffer[tempIndex] = (byte) (hiSightProtocolVersion >> BITS_OF_BYTE);
            uibcBuffer[tempIndex + 1] = (byte) (hiSightProtocolVersion & 0xFF);
            versionLen = VERSION_COMPATIBLE_PRIVATE_DATA;
        } else {
            versionLen = 0;
        }
        // Byte 1 holds a category, not the message type: touch, hardware input and wheel give 0,
        // video frame control 1, input mode 2 and virtual mouse 3. An unknown type only logs and
        // leaves byte 1 at 0.
        if (msgType == MESSAGE_TYPE_MULTIPLE_TOUCH || msgType == MESSAGE_TYPE_HW_INPUT
                || msgType == MESSAGE_TYPE_VERTUAL || msgType == MESSAGE_TYPE_REMOTE_CTRL_WHEEL_EVENT) {
            uibcBuffer[1] |= 0; /* byte[1] |= 0x0000 0000 */
        } else if (msgType == MESSAGE_TYPE_VIDEO_FRAME_CTRL) {
            uibcBuffer[1] |= 1;
        } else if (msgType == MESSAGE_TYPE_VIRTUAL_MOUSE_EVENT) {
            uibcBuffer[1] |= 3;
        } else if (msgType == MESSAGE_TYPE_INPUT_MODE_EVENT) {
            uibcBuffer[1] |= 2;
        } else {
            HiSightLog.warn(TAG, "constructUibcHeader unexpect type " + msgType);
        }
        // The length counts the header too, so a 12-byte key body gives 22 when no version is
        // carried.
        int tempLen = versionLen + (msgDataLen + MESSAGE_HEADER_BASE_LENGTH);
        uibcBuffer[2] = (byte) (tempLen >> BITS_OF_BYTE);
        uibcBuffer[3] = (byte) (tempLen & 0xFF);
        int index;
        // Fills bytes 4 through 9 with 0xFF up to START_ENCRYPT_INDEX.
        for (index = tempIndex; index < START_ENCRYPT_INDEX; index++) {
            uibcBuffer[index] = (byte) 0xFF;
        }

        return tempLen;
    }

    /**
     * Builds an input-method body: byte 0 a zero checksum, bytes 1 and 2 an inner length, bytes 3
     * and 4 the text length, then the text from offset 5. Returns the unpadded body length, or 0
     * for a null event, text over 472 bytes, or too little room.
     */
    private int constructVirtualInputEventBody(RemoteCtrlInputMethodEvent inputMethodEvent, int startIdx, int dataLen) {
        if (inputMethodEvent == null) {
            HiSightLog.error(TAG, "constructVritualInputEventUibcBody event null");
            return 0;
        }
        int inputContentLen = inputMethodEvent.getInputContent().length;
        if (inputContentLen > INPUT_CONTENT_LEN) {
            HiSightLog.error(TAG, "constructVritualInputEventUibcBody inputContentLen error");
            return 0;
        }
        // Body is the text plus two two-byte lengths plus the checksum byte; 10 bytes of text
        // gives 15.
        int totalMsgLen = inputContentLen + INPUT_BYTES_LEN + INPUT_BYTES_LEN + 1;
        // dataLen must be strictly larger than the body, leaving space for the pad byte
        // padUibcBody may add.
        if (dataLen <= totalMsgLen) {
            HiSightLog.error(TAG, "constructVritualInputEventUibcBody total length error");
            return 0;
        }
        byte[] checkSum = new byte[1];
        checkSum[0] = 0;
        uibcBuffer[startIdx + 0] = checkSum[0];
        // The inner length adds one when the body is odd, matching the later pad byte: for 10
        // bytes of text, 10 + 2 + 15 % 2 = 13.
        int inputLen = inputContentLen + INPUT_BYTES_LEN + totalMsgLen % INPUT_BYTES_LEN;
        uibcBuffer[startIdx + 1] = (byte) (inputLen >> BITS_OF_BYTE);
        uibcBuffer[startIdx + INPUT_BYTES_LEN] = (byte) inputLen;
        uibcBuffer[startIdx + INPUT_BYTES_LEN + 1] = (byte) (inputContentLen >> BITS_OF_BYTE);
        uibcBuffer[startIdx + INPUT_BYTES_LEN + INPUT_BYTES_LEN] = (byte) inputContentLen;
        // startIdx + totalMsgLen - inputContentLen is startIdx + 5, just after the text length
        // field.
        System.arraycopy(inputMethodEvent.getInputContent(), 0, uibcBuffer, startIdx + totalMsgLen - inputContentLen,
                inputContentLen);
        return totalMsgLen;
    }

    /**
     * Builds a 7-byte virtual mouse body: mouse type, a zero byte, 0x05, then X and Y big-endian.
     * Returns 0 for a null event, too little room, an unknown action or a point outside the
     * surface window.
     */
    private int constructVirtualKeyEventBody(RemoteCtrlVirtualKeyEvent event, int startIdx, int dataLen) {
        if (event == null || dataLen < VIRTUAL_MOUSE_MESSAGE_BODY_LEN) {
            HiSightLog.debug(TAG, "constructVritualKeyEventUibcBody parameters wrong");
            return 0;
        }
        // Actions 0 to 3 map to mouse types 2 to 5. The body is odd, so padUibcBody later adds a
        // byte and the plain packet is 18 bytes.
        switch (event.getAction()) {
            case 0:
                uibcBuffer[startIdx] = VIRTUAL_MOUSE_TYPE_LMOUSE_DOWN;
                break;
            case 1:
                uibcBuffer[startIdx] = VIRTUAL_MOUSE_TYPE_R_MOSUE_DOWN;
                break;
            case 2:
                uibcBuffer[startIdx] = VIRTUAL_MOUSE_TYPE_MOVE;
                break;
            case 3:
                uibcBuffer[startIdx] = 5;
                break;
            default:
                HiSightLog.debug(TAG, "constructVritualKeyEventUibcBody getAction error:" + event.getAction());
                return 0;
        }
        uibcBuffer[startIdx + 1] = 0;
        uibcBuffer[startIdx + INPUT_BYTES_LEN] = 0x05;

        /*get the relative axis coordinates of remote image*/
        double imageX = event.getX() / videoWidth;
        double imageY = event.getY() / videoHeight;

        /*Verify the validity of mapping coordinates*/
        if (imageX >= 0.0 && imageX <= 1.0 && imageY >= 0.0 && imageY <= 1.0) {
            /*coordinates mapping to sink resolution*/
            double remoteDisplayX = imageX * negoWidth;
            double remoteDisplayY = imageY * negoHeight;

            // Example: X 960 on a 1920-wide window gives 0.5; with negoWidth 1280 that is 640,
            // sent as 0x02 then 0x80. The int cast truncates toward zero.
            uibcBuffer[startIdx + INPUT_BYTES_LEN + 1] = (byte) ((int) (remoteDisplayX) >> BITS_OF_BYTE);
            uibcBuffer[startIdx + INPUT_BYTES_LEN + INPUT_BYTES_LEN] = (byte) ((int) (remoteDisplayX) & 0xFF);
            uibcBuffer[startIdx + INPUT_BYTES_LEN + INPUT_BYTES_LEN + 1] =
                    (byte) ((int) (remoteDisplayY) >> BITS_OF_BYTE);
            uibcBuffer[startIdx + INPUT_BYTES_LEN + INPUT_BYTES_LEN + INPUT_BYTES_LEN] =
                    (byte) ((int) (remoteDisplayY) & 0xFF);
        } else {
            // Any coordinate below 0 or past the window size rejects the whole event instead of
            // clamping it.
            HiSightLog.error(TAG, " constructMotionEventUibcBody wrong dim parameter Nego: " + negoWidth + ","
                    + negoHeight + " video: " + videoWidth + "," + videoHeight);
            return 0;
        }
        return VIRTUAL_MOUSE_MESSAGE_BODY_LEN;
    }

    /**
     * Builds a 10-byte wheel body: wheel type, a zero byte, 0x04, direction in bit 7 of byte 3,
     * then distance, X and Y as two big-endian bytes each. Only the low bit of the direction
     * survives the byte cast. The body is even, so no pad is added and the plain packet is 20
     * bytes.
     */
    private int constructWheelEventBody(RemoteCtrlWheelEvent event, int startIdx, int dataLen) {
        if (event == null || dataLen < REMOTE_CTRL_WHEEL_MESSAGE_BODY_LEN) {
            HiSightLog.debug(TAG, "constructWheelEventUibcBody parameters wrong");
            return 0;
        }//message type
        // Wheel type 1 is sent as 12 and type 2 as 7; any other value rejects the event.
        switch (event.getWheelType()) {
            case 1:
                uibcBuffer[startIdx] = REMOTE_CTRL_WHEEL_TYPE_WHEEL_YAW;
                break;
            case 2:
                uibcBuffer[startIdx] = REMOTE_CTRL_WHEEL_TYPE_WHEEL_PITCH;
                break;
            default:
                HiSightLog.debug(TAG, "constructWheelEventUibcBody getWheelType error:" + event.getWheelType());
                return 0;
        }
        uibcBuffer[startIdx + 1] = 0;

        /* message length */
        uibcBuffer[startIdx + INPUT_BYTES_LEN] = 0x04;

        /* Wheel event direction */
        uibcBuffer[startIdx + INPUT_BYTES_LEN + 1] = (byte) (event.getWheelDirection() << 7);

        /* Wheel distance */
        uibcBuffer[startIdx + INPUT_BYTES_LEN + 1 + 1] = (byte) (event.getWheelDistance() >> BITS_OF_BYTE);
        // Distance fills body bytes 4 and 5, so only its low 16 bits are sent.
        uibcBuffer[startIdx + INPUT_BYTES_LEN + 1 + INPUT_BYTES_LEN] = (byte) (event.getWheelDistance() & 0xFF);

        /*get the relative axis coordinates of remote image*/
        double imageX = event.getCoordinateX() / videoWidth;
        double imageY = event.getCoordinateY() / videoHeight;

        /*Verify the validity of mapping coordinates*/
        if (imageX >= 0.0 && imageX <= 1.0 && imageY >= 0.0 && imageY <= 1.0) {
            /*coordinates mapping to sink resolution*/
            double remoteDisplayX = imageX * negoWidth;
            double remoteDisplayY = imageY * negoHeight;

            // X lands in body bytes 6 and 7 and Y in 8 and 9; the offset sums work out as 2 + 1 +
            // 2 + 1 = 6.
            uibcBuffer[startIdx + INPUT_BYTES_LEN + 1 + INPUT_BYTES_LEN + 1] =
                    (byte) ((int) (remoteDisplayX) >> BITS_OF_BYTE);
            uibcBuffer[startIdx + INPUT_BYTES_LEN + 1 + INPUT_BYTES_LEN + INPUT_BYTES_LEN] =
                    (byte) ((int) (remoteDisplayX) & 0xFF);
            uibcBuffer[startIdx + INPUT_BYTES_LEN + 1 + INPUT_BYTES_LEN + 1 + INPUT_BYTES_LEN] =
                    (byte) ((int) (remoteDisplayY) >> BITS_OF_BYTE);
            uibcBuffer[startIdx + INPUT_BYTES_LEN + 1 + INPUT_BYTES_LEN + INPUT_BYTES_LEN + INPUT_BYTES_LEN] =
                    (byte) ((int) (remoteDisplayY) & 0xFF);
        } else {
            HiSightLog.error(TAG, " constructWheelEventUibcBody wrong dim parameter Nego: " + negoWidth + ","
                    + negoHeight + " video: " + videoWidth + "," + videoHeight);
            return 0;
        }
        return REMOTE_CTRL_WHEEL_MESSAGE_BODY_LEN;
    }

    /**
     * Builds a 12-byte key body: key type, a zero byte, 0x09, a zero byte, key code and flags as
     * two big-endian bytes each, then meta state as four. Returns 0 only for a null event or too
     * little room.
     */
    private int constructKeyEventBody(KeyEventData keyEvent, int startIdx, int dataLen) {
        if (keyEvent == null || dataLen < HWKEY_MESSAGE_BODY_LEN) {
            HiSightLog.debug(TAG, "constructKeyEventUibcBody parameters wrong");
            return 0;
        }
        // Down and multiple are both sent as 3 and up as 4. Any other type is logged but the body
        // is still built, with byte 0 left at 0 from the buffer clear.
        switch (keyEvent.type) {
            case KeyEvent.ACTION_DOWN:
                uibcBuffer[startIdx] = 3;
                break;
            case KeyEvent.ACTION_UP:
                uibcBuffer[startIdx] = 4;
                break;
            case KeyEvent.ACTION_MULTIPLE:
                uibcBuffer[startIdx] = 3;
                break;
            default:
                HiSightLog.debug(TAG, "constructKeyEventUibcBody unexpect type" + keyEvent.type);
                break;
        }
        uibcBuffer[startIdx + 1] = 0;
        uibcBuffer[startIdx + INPUT_BYTES_LEN] = 0x09;
        uibcBuffer[startIdx + INPUT_BYTES_LEN + 1] = 0;

        uibcBuffer[startIdx + INPUT_BYTES_LEN + 1 + 1] = (byte) (keyEvent.keyCode >> BITS_OF_BYTE);
        uibcBuffer[startIdx + INPUT_BYTES_LEN + 1 + INPUT_BYTES_LEN] = (byte) (keyEvent.keyCode & 0xFF);
        uibcBuffer[startIdx + INPUT_BYTES_LEN + 1 + INPUT_BYTES_LEN + 1] =
                (byte) (keyEvent.flags >> BITS_OF_BYTE);
        uibcBuffer[startIdx + INPUT_BYTES_LEN + 1 + INPUT_BYTES_LEN + INPUT_BYTES_LEN] =
                (byte) (keyEvent.flags & 0XFF);
        // Meta state goes most significant byte first across body bytes 8 to 11; metaState
        // 0x00001001 is sent as 00 00 10 01.
        uibcBuffer[startIdx + INPUT_BYTES_LEN + 1 + INPUT_BYTES_LEN + INPUT_BYTES_LEN + 1] =
                (byte) (keyEvent.metaState >> 24);
        uibcBuffer[startIdx + INPUT_BYTES_LEN + 1 + INPUT_BYTES_LEN + INPUT_BYTES_LEN + INPUT_BYTES_LEN] =
                (byte) (keyEvent.metaState >> 16);
        uibcBuffer[startIdx + INPUT_BYTES_LEN + 1 + INPUT_BYTES_LEN + INPUT_BYTES_LEN + INPUT_BYTES_LEN + 1] =
                (byte) (keyEvent.metaState >> 8);
        uibcBuffer[startIdx + INPUT_BYTES_LEN + 1 + INPUT_BYTES_LEN + INPUT_BYTES_LEN + INPUT_BYTES_LEN + INPUT_BYTES_LEN] =
                (byte) (keyEvent.metaState & 0xFF);

        return HWKEY_MESSAGE_BODY_LEN;
    }

    /**
     * Double-checked locking on instanceLock; the volatile field lets threads that skip the lock
     * see a fully built instance.
     */
    public static UibcEventPacker getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new UibcEventPacker();
                }
            }
        }
        return instance;
    }

    /**
     * Creates the shared encrypt cipher on the first call with that call's keyIndex and returns
     * the same object afterwards, whatever index later calls pass. The class lock keeps two first
     * calls from each building one.
     */
    public static Cipher getEncryptCipher(int keyIndex) {
        Cipher cipher;
        synchronized (UibcEventPacker.class) {
            if (encryptCipher == null) {
                encryptCipher = AesCipherUtil.getCipherInstance(keyIndex);
            }
            cipher = encryptCipher;
        }
        return cipher;
    }

    /**
     * Same as getEncryptCipher but with its own static slot, so the decrypt side keeps a separate
     * object from the same factory call.
     */
    public static Cipher getDecryptCipher(int keyIndex) {
        Cipher cipher;
        synchronized (UibcEventPacker.class) {
            if (decryptCipher == null) {
                decryptCipher = AesCipherUtil.getCipherInstance(keyIndex);
            }
            cipher = decryptCipher;
        }
        return cipher;
    }

    /**
     * Accepts only the listed call, volume and media keys with a down or up action, copying key
     * code and action into keyEvent with flags 0. metaState is not set here and stays 0. Returns
     * false for null, any other key or any other action, and convertKeyEvent2Uibc then sends
     * nothing.
     */
    private boolean fillKeyEventData(KeyEvent event, KeyEventData keyEvent) {
        if (event == null) {
            HiSightLog.error(TAG, "event is null!");
            return false;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_CALL:
            case KeyEvent.KEYCODE_ENDCALL:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_STOP:
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            case KeyEvent.KEYCODE_MEDIA_REWIND:
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                keyEvent.keyCode = event.getKeyCode();
                keyEvent.flags = 0;
                break;
            default:
                HiSightLog.debug(TAG, "Unknown Key Action");
                return false;
        }

        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                keyEvent.type = KeyEvent.ACTION_DOWN;
                break;
            case KeyEvent.ACTION_UP:
                keyEvent.type = KeyEvent.ACTION_UP;
                break;
            default:
                HiSightLog.debug(TAG, "Unknown Key Action");
                return false;
        }
        return true;
    }

    /**
     * Writes the pointer count at body byte 3 and one five-byte frame per pointer from byte 4: id,
     * X high, X low, Y high, Y low. Returns false at the first pointer outside the window, and the
     * caller then drops the whole event.
     */
    private boolean fillPointerData(MotionEvent event, int startIndex) {
        // The count is cast to a byte; constructMotionEventBody has already limited the pointers
        // to what fits in dataLen.
        uibcBuffer[startIndex + 3] = (byte) event.getPointerCount();
        int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            /*get the relative axis coordinates of remote image*/
            double imageX = (double) event.getX(i) / videoWidth;
            double imageY = (double) event.getY(i) / videoHeight;

            int id = event.getPointerId(i);

            /*Verify the validity of mapping coordinates*/
            if (imageX >= 0.0 && imageX <= 1.0 && imageY >= 0.0 && imageY <= 1.0) {
                /*coordinates mapping to sink resolution*/
                double remoteDisplayX = imageX * negoWidth;
                double remoteDisplayY = imageY * negoHeight;

                // Pointer i starts at startIndex + 4 + 5i, so the second pointer's id is at
                // startIndex + 9.
                int frameOffset = TOUCH_FRAME_UNIT_LEN * i;
                uibcBuffer[startIndex + 4 + frameOffset] = (byte) id;
                uibcBuffer[startIndex + 5 + frameOffset] =
                        (byte) ((int) remoteDisplayX >> BITS_OF_BYTE);
                uibcBuffer[startIndex + 6 + frameOffset] =
                        (byte) ((int) (remoteDisplayX) & 0xFF);
                uibcBuffer[startIndex + 7 + frameOffset] =
                        (byte) ((int) remoteDisplayY >> BITS_OF_BYTE);
                uibcBuffer[startIndex + 8 + frameOffset] =
                        (byte) ((int) remoteDisplayY & 0xFF);
            } else {
                HiSightLog.debug(TAG, " constructMotionEventUibcBody wrong dim parameter Nego: " + negoWidth + ","
                        + negoHeight + " video: " + videoWidth + "," + videoHeight);
                return false;
            }
        }
        return true;
    }

    /**
     * Runs the helper encrypt under this instance's lock, logs how long it took, and returns an
     * empty array on failure for the caller to test.
     */
    private byte[] encrypt(int keyIndex, byte[] encryptBuffer, byte[] keyBytes) {
        synchronized (this) {
            long startTime = System.currentTimeMillis();
            byte[] ret = AlgorithmUtil.encrypt(keyIndex, encryptBuffer, keyBytes, getEncryptCipher(keyIndex));
            if (ret.length != 0) {
                long endTime = System.currentTimeMillis();
                HiSightLog.debug(TAG,
                        "encrypt, timecost:" + (endTime - startTime) + ",before len:" + encryptBuffer.length + ",after len"
                                + ":" + ret.length);

                return ret;
            } else {
                HiSightLog.error(TAG, "encrypt fail.");
                return new byte[0];
            }
        }
    }

    /**
     * Copies the plain packet into an array 16 bytes longer, encrypts everything after the first
     * four bytes, writes the result back from byte 4 and sets the length field to the new size. A
     * 20-byte packet has bytes 4 to 19 encrypted, 32 result bytes copied back and comes out as 36
     * bytes with length 0x0024. Returns an empty array for null input, a length outside 11 to 490,
     * or a failed encrypt.
     */
    private byte[] encryptPacket(byte[] encryptBuffer, int totalMsgLen, byte[] keyBytes) {
        if (encryptBuffer == null || keyBytes == null) {
            HiSightLog.error(TAG, "encryptPacket, param invalid, buffer of key null");
            return new byte[0];
        }

        if (totalMsgLen <= MESSAGE_HEADER_BASE_LENGTH || totalMsgLen > START_PACKAGE_SIZE) {
            HiSightLog.error(TAG, "encryptPacket, param invalid, len " + totalMsgLen);
            return new byte[0];
        }
        byte[] encryptData = new byte[totalMsgLen + AES_BLOCK_SIZE];
        System.arraycopy(encryptBuffer, 0, encryptData, 0, totalMsgLen);

        /*the first four header bytes are not encrypted*/
        byte[] readyBufer = new byte[totalMsgLen - 4];
        System.arraycopy(encryptData, 4, readyBufer, 0, totalMsgLen - 4);

        // keyIndex here is the instance field set by setKeyIndex.
        byte[] encrypByte = encrypt(keyIndex, readyBufer, keyBytes);
        if (encrypByte.length != 0) {
            // Bytes 2 and 3 are rewritten because packets are split by that length field and the
            // sent packet is 16 bytes longer than the plain header said.
            encryptData[2] = (byte) ((totalMsgLen + AES_BLOCK_SIZE) >> 8);
            encryptData[3] = (byte) (totalMsgLen + AES_BLOCK_SIZE);
            /*the encrypted data follows the four header bytes*/
            System.arraycopy(encrypByte, 0, encryptData, 4, (totalMsgLen + AES_BLOCK_SIZE) - 4);
            return encryptData;
        } else {
            HiSightLog.error(TAG, "encryptPacket, encrypt fail");
            return new byte[0];
        }
    }

    /**
     * Reverses encryptPacket: bytes 0 to 3 are kept, bytes from 4 are decrypted, and the result is
     * 16 bytes shorter with its length field set to match, so 36 bytes become 20. Packets of 10
     * bytes or less, or over 67, are rejected with an empty array.
     */
    private byte[] decryptPacket(byte[] decryptBuffer, byte[] keyBytes) {
        if (decryptBuffer.length <= MESSAGE_HEADER_BASE_LENGTH
                || decryptBuffer.length > 67) {
            HiSightLog.error(TAG, "decryptPacket, bodyLen invalid, len: " + decryptBuffer.length);
            return new byte[0];
        }
        /*the first four header bytes are not encrypted*/
        byte[] readyBufer = new byte[decryptBuffer.length - 4];
        System.arraycopy(decryptBuffer, 4, readyBufer, 0, decryptBuffer.length - 4);
        byte[] decryptByte = decrypt(keyIndex, readyBufer, keyBytes);
        if (decryptByte.length != 0) {
            HiSightLog.debug(TAG, "decryptBuffers length" + "=" + decryptByte.length);
            byte[] retBytes = new byte[decryptBuffer.length - AES_BLOCK_SIZE];
            /*keep the four header bytes, then append the decrypted data*/
            System.arraycopy(decryptBuffer, 0, retBytes, 0, 4);
            // Copies length minus 20 decrypted bytes, filling retBytes after the four kept header
            // bytes.
            System.arraycopy(decryptByte, 0, retBytes, 4, decryptBuffer.length - 4 - AES_BLOCK_SIZE);
            retBytes[2] = (byte) ((decryptBuffer.length - AES_BLOCK_SIZE) >> 8);
            retBytes[3] = (byte) (decryptBuffer.length - AES_BLOCK_SIZE);
            return retBytes;
        } else {
            HiSightLog.error(TAG, "decryptPacket, decrypt fail");
            return new byte[0];
        }
    }

    /**
     * Decrypts one packet when encryption is on, parses its header and forwards it only when byte
     * 1's low seven bits equal MESSAGE_TYPE_HW_INPUT; other types are ignored. Returns -1 when
     * decryption yields nothing, otherwise 0, and readPacket ignores the result.
     */
    private int parseData(byte[] cache) {
        byte[] readyBufer = cache;
        if (encryptEnabled) {
            readyBufer = decryptPacket(cache, getKey());
        }
        if (readyBufer.length == 0) {
            return -1;
        }
        UibcHeaderParser header = new UibcHeaderParser();
        header.parse(readyBufer, 0);
        if (header.getMessageType() == MESSAGE_TYPE_HW_INPUT) {
            HiSightLog.debug(TAG, "parseData hwInput len = " + readyBufer.length);
            try {
                if (remoteCtrlEventProcessor == null) {
                    HiSightLog.error(TAG, "remoteCtrlEventProcessor is null");
                } else {
                    // The processor gets the decrypted packet, header included, with its plain
                    // length.
                    remoteCtrlEventProcessor.process(MESSAGE_TYPE_HW_INPUT, readyBufer.length, readyBufer);
                }
            } catch (RemoteException e) {
                HiSightLog.error(TAG, "remoteCtrlEventProcessor remote exception");
            }
        }
        return 0;
    }

    /**
     * Mirrors encrypt with the shared decrypt cipher under the same lock, so an encrypt and a
     * decrypt on this instance never overlap.
     */
    private byte[] decrypt(int keyIndex, byte[] decryptBuffer, byte[] keyBytes) {
        synchronized (this) {
            long startTime = System.currentTimeMillis();
            byte[] decryptData = AlgorithmUtil.decrypt(keyIndex, decryptBuffer, keyBytes, getDecryptCipher(keyIndex));
            if (decryptData.length != 0) {
                long endTime = System.currentTimeMillis();
                HiSightLog.debug(TAG,
                        "decrypt, " + "timecost:" + (endTime - startTime) + ",before len:" + decryptBuffer.length
                                + ",after len:" + decryptData.length);
                return decryptData;
            } else {
                HiSightLog.error(TAG, "decrypt fail ");
                return new byte[0];
            }
        }
    }

    /*zero-fills the buffer*/
    private void clearBytes(byte[] buffer) {
        if (buffer == null) {
            return;
        }
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = (byte) 0x00;
        }
    }

    /**
     * Handles MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP and MotionEvent.ACTION_MOVE
     * and builds the message body according to the multi finger touch message format.
     */
    public int constructMotionEventBody(MotionEvent event, int startIdx, int dataLen) {
        // Returns the unpadded body length, pointer count times 5 plus 4, or 0 on failure. One
        // pointer gives 9, which padUibcBody makes 10, and at most 10 pointers fit in 57 bytes.
        if (event == null) {
            return 0;
        }
        // Frames plus the count byte: one pointer gives 6, two give 11.
        int pointerDataLen = event.getPointerCount() * TOUCH_FRAME_UNIT_LEN + 1;
        int totalMsgLen = pointerDataLen + MESSAGE_TYPE_SHIFT_LEFT;
        if (dataLen < totalMsgLen) {
            HiSightLog.warn(TAG, "constructMotionEventUibcBody insufficient size: " + dataLen + ": " + totalMsgLen);
            return 0;
        }
        /* message type */
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                uibcBuffer[startIdx] = 0;
                break;
            case MotionEvent.ACTION_UP:
                uibcBuffer[startIdx] = 1;
                break;
            case MotionEvent.ACTION_MOVE:
                uibcBuffer[startIdx] = 2;
                break;
            default:
                HiSightLog.warn(TAG,
                        "constructMotionEventUibcBody unknow action: " + event.getAction());
                return 0;
        }
        int headTail = 1;

        // The inner length adds one for an odd body to cover the later pad byte: one pointer gives
        // 6 + 9 % 2 = 7, two give 11 + 14 % 2 = 11.
        int realLen = pointerDataLen + (totalMsgLen % 2);
        uibcBuffer[startIdx + headTail] = (byte) (realLen >> BITS_OF_BYTE);
        uibcBuffer[startIdx + headTail + 1] = (byte) (realLen & 0xFF);
        if (!fillPointerData(event, startIdx)) {
            HiSightLog.warn(TAG, "constructMotionEventUibcBody, pointX or pointY not valid.");
            return 0;
        }
        return totalMsgLen;
    }

    /**
     * Sets the negotiated size the ratios are scaled to; zero or negative values are ignored and
     * the old size stays.
     */
    public void setVideoDimensions(int width, int height) {
        HiSightLog.warn(TAG, "setVideoDimensions, width:" + width + "height:" + height);
        if ((width <= 0) || (height <= 0)) {
            HiSightLog.warn(TAG, "setVideoDimensions invalid parameters, width:" + width + "height:" + height);
            return;
        }
        negoWidth = width;
        negoHeight = height;
    }

    /**
     * Sets the size incoming coordinates are divided by, plus the window position; a zero or
     * negative size leaves all four values unchanged.
     */
    public void setSurfaceWinDimensions(int width, int height, int winPosX, int winPosY) {
        HiSightLog.warn(TAG, "setSurfaceWinDimensions, width:" + width + "height:" + height + "winX:" + winPosX + "winY:"
                + winPosY);
        if ((width <= 0) || (height <= 0)) {
            HiSightLog.warn(TAG, "setSurfaceWinDimensions invalid parameters.");
            return;
        }
        videoWidth = width;
        videoHeight = height;
        surfaceWinX = winPosX;
        surfaceWinY = winPosY;
    }

    /**
     * A null processor is stored anyway; parseData then logs and drops hardware-input packets.
     */
    public void setRemoteCtrlEventProcessor(IRemoteCtrlEventProcessor processor) {
        if (processor == null) {
            HiSightLog.debug(TAG, "setRemoteCtrlEventProcessor null processor");
        }
        this.remoteCtrlEventProcessor = processor;
        HiSightLog.debug(TAG, "setRemoteCtrlEventProcessor OK");
    }

    /**
     * Does one read of up to 506 bytes and walks the packets in it by their header length. It
     * stops where fewer than four bytes remain, or at a version other than 0, or a length of 0,
     * over 490 or longer than the bytes left. Bytes after that point are not kept, so each call
     * starts fresh.
     */
    public void readPacket(DataInputStream is) throws IOException {
        // A return of -1 at end of stream, or 0, takes the early return below.
        int bufferLen = is.read(readBuffer, 0, readBuffer.length);
        if (bufferLen <= 0) {
            return;
        }
        HiSightLog.debug(TAG, "readPacket bufferLen:" + bufferLen);
        UibcHeaderParser pheader;
        // The length field covers the whole packet including its header, so adding it moves offset
        // to the next packet's first byte.
        for (int offset = 0; offset < bufferLen; offset += pheader.getLength()) {
            if (offset + 3 >= bufferLen) {
                break;
            }
            pheader = new UibcHeaderParser();
            pheader.parse(readBuffer, offset);
            if (!pheader.isValid()) {
                break;
            }
            if (pheader.getLength() <= 0 || pheader.getLength() > START_PACKAGE_SIZE
                    || bufferLen - offset < pheader.getLength()) {
                break;
            }
            // Each packet gets its own copy, so decryption never touches readBuffer.
            byte[] cache = new byte[pheader.getLength()];
            System.arraycopy(readBuffer, offset, cache, 0, pheader.getLength());
            parseData(cache);
        }
    }

    /**
     * Encodes an Android key event as a hardware-input packet and writes it; SneakyThrows lets an
     * IOException from dos.write reach the caller undeclared. A key body is 12 bytes, so the plain
     * packet is 22 bytes and the encrypted one 38.
     */
    @SneakyThrows
    public boolean convertKeyEvent2Uibc(int deviceType, KeyEvent event, DataOutputStream dos) {
        // Clearing is needed because constructUibcHeader ORs into bytes 0 and 1 and unset body
        // bytes must be 0.
        Arrays.fill(uibcBuffer, (byte) 0);
        if ((debugFlags & DEBUG_FLAG_MOTION_EVENT) != 0) {
            HiSightLog.debug(TAG, "convertKeyEvent2UibcFormat event.getMetaState(): " + event.getMetaState());
        }
        /* events of device type 4 (HiCar) are limited to the supported call, volume and media keys */
        KeyEventData keyEvent = new KeyEventData();
        // Device type 4 limits the event to the keys in fillKeyEventData. Any other value sends the
        // event's own key code, action and meta state unchanged.
        if (deviceType == ProjectionDevice.TYPE_HISIGHT_HICAR) {
            if (!fillKeyEventData(event, keyEvent)) {
                return false;
            }
        } else {
            keyEvent.keyCode = event.getKeyCode();
            keyEvent.flags = 0;
            keyEvent.type = event.getAction();
            keyEvent.metaState = event.getMetaState();
        }
        // Body starts at index 10 with room for 57 bytes.
        int totalMsgLen = constructKeyEventBody(keyEvent, START_ENCRYPT_INDEX, UIBC_BODY_MAX_LEN);
        int randomPadding = RANDOM_PADDING_FALSE;

        // Each later step runs only while the length stays positive, so a failure at any step
        // leaves nothing written.
        if (totalMsgLen > 0) {
            totalMsgLen = padUibcBody(totalMsgLen, UIBC_BODY_MAX_LEN, START_ENCRYPT_INDEX, randomPadding);
        }

        if (totalMsgLen > 0) {
            totalMsgLen = constructUibcHeader(totalMsgLen, MESSAGE_TYPE_HW_INPUT, 0xFFFF);
        }

        if (totalMsgLen > 0) {
            if (!encryptEnabled) {
                dos.write(uibcBuffer, 0, totalMsgLen);
                HiSightLog.performance(TAG, "not encrypt, KeyEvent2Uibc write done, timeStap: " + event.getEventTime());
                return false;
            }
            // getKey returns the key field itself, so a setKey or resetKey between calls changes
            // the key of the next packet.
            byte[] encryptBytes = encryptPacket(uibcBuffer, totalMsgLen, getKey());
            if (encryptBytes.length == 0) {
                return false;
            }
            dos.write(encryptBytes, 0, encryptBytes.length);

            HiSightLog.performance(TAG,
                    "Cast plus DFX inputEvent:send:" + HiSightUtils.actionToString(event.getAction()) + ":" + System.currentTimeMillis() + ", "
                    + "KeyEvent2Uibc write done, timeStap = " + event.getEventTime());

        }
        return true;
    }

    /**
     * Encodes a touch event as a multiple-touch packet; one pointer gives a 20-byte plain packet
     * and 36 bytes encrypted. SneakyThrows lets an IOException from dos.write escape undeclared.
     */
    @SneakyThrows
    public boolean convertMotionEvent2Uibc(MotionEvent event, DataOutputStream dos) {
        Arrays.fill(uibcBuffer, (byte) 0);
        int totalMsgLen;
        int randomPadding;

        totalMsgLen = constructMotionEventBody(event, START_ENCRYPT_INDEX, UIBC_BODY_MAX_LEN);
        randomPadding = RANDOM_PADDING_FALSE;

        if (totalMsgLen > 0) {
            totalMsgLen = padUibcBody(totalMsgLen, UIBC_BODY_MAX_LEN, START_ENCRYPT_INDEX, randomPadding);
        }

        if (totalMsgLen > 0) {
            totalMsgLen = constructUibcHeader(totalMsgLen, MESSAGE_TYPE_MULTIPLE_TOUCH, 0xFFFF);
        }

        if (totalMsgLen > 0) {
            if (!encryptEnabled) {
                dos.write(uibcBuffer, 0, totalMsgLen);
                HiSightLog.performance(TAG,
                        "not encrypt, MotionEvent2Uibc write done, timeStap: " + event.getEventTime());
                return false;
            }
            byte[] encryptBytes = encryptPacket(uibcBuffer, totalMsgLen, getKey());
            if (encryptBytes.length == 0) {
                return false;
            }
            dos.write(encryptBytes, 0, encryptBytes.length);
            HiSightLog.performance(TAG,
                    "Castplus DFX" + " inputEvent:send:" + MotionEvent.actionToString(event.getAction()) + ":"
                            + System.currentTimeMillis() + ", " + "MotionEvent2Uibc write done, timeStamp = "
                            + event.getEventTime());
        }
        return true;
    }

    /**
     * Encodes input-method text, accepting only input type 0. The body may reach 477 bytes, so it
     * gets INPUT_MAX_BYTES_LEN of room instead of 57; with 10 bytes of text the body is 15, padded
     * to 16, and the plain packet is 26.
     */
    public boolean convertVirtualInputEvent2Uibc(RemoteCtrlInputMethodEvent event, DataOutputStream dos)
            throws IOException {
        if (event.getInputType() != 0) {
            HiSightLog.error(TAG, "convertVritualInputEvent2UibcFormart event type error");
            return false;
        }
        Arrays.fill(uibcBuffer, (byte) 0);
        int totalMsgLen = constructVirtualInputEventBody(event, START_ENCRYPT_INDEX, INPUT_MAX_BYTES_LEN);
        if (totalMsgLen <= 0) {
            return false;
        }
        int randomPadding = RANDOM_PADDING_FALSE;
        // The largest body, 477, is below 480, so it still pads to 478 and the plain packet
        // reaches 488.
        totalMsgLen = padUibcBody(totalMsgLen, INPUT_MAX_BYTES_LEN, START_ENCRYPT_INDEX, randomPadding);

        if (totalMsgLen > 0) {
            totalMsgLen = constructUibcHeader(totalMsgLen, MESSAGE_TYPE_INPUT_MODE_EVENT, 0xFFFF);
        }

        if (totalMsgLen > 0) {
            if (!encryptEnabled) {
                dos.write(uibcBuffer, 0, totalMsgLen);
                HiSightLog.performance(TAG,
                        "not encrypt, convertMotionEvent2UibcFormat write done, timeStap:");
                return true;
            }
            byte[] encryptBytes = encryptPacket(uibcBuffer, totalMsgLen, getKey());
            if (encryptBytes.length == 0) {
                return false;
            }
            dos.write(encryptBytes, 0, encryptBytes.length);
            HiSightLog.performance(TAG,
                    "is encrypt, convertMotionEvent2UibcFormat write done, timeStap:");
        }
        return true;
    }

    /**
     * Encodes a virtual mouse event; its 7-byte body is padded to 8, giving an 18-byte plain
     * packet.
     */
    public boolean convertVirtualKeyEvent2Uibc(RemoteCtrlVirtualKeyEvent event, DataOutputStream dos)
            throws IOException {
        Arrays.fill(uibcBuffer, (byte) 0);
        int totalMsgLen = constructVirtualKeyEventBody(event, START_ENCRYPT_INDEX, UIBC_BODY_MAX_LEN);
        if (totalMsgLen <= 0) {
            return false;
        }
        int randomPadding = RANDOM_PADDING_FALSE;
        totalMsgLen = padUibcBody(totalMsgLen, UIBC_BODY_MAX_LEN, START_ENCRYPT_INDEX, randomPadding);
        if (totalMsgLen > 0) {
            totalMsgLen = constructUibcHeader(totalMsgLen, MESSAGE_TYPE_VIRTUAL_MOUSE_EVENT, 0xFFFF);
        }

        if (totalMsgLen > 0) {
            if (!encryptEnabled) {
                dos.write(uibcBuffer, 0, totalMsgLen);
                HiSightLog.performance(TAG, "not encrypt, convertMotionEvent2UibcFormat write done.");
                return true;
            }
            byte[] encryptBytes = encryptPacket(uibcBuffer, totalMsgLen, getKey());
            if (encryptBytes.length == 0) {
                return false;
            }
            dos.write(encryptBytes, 0, encryptBytes.length);
            HiSightLog.performance(TAG, "is encrypt, convertMotionEvent2UibcFormat write done.");
        }
        return true;
    }

    /**
     * Encodes a wheel event; its 10-byte body needs no padding, giving a 20-byte plain packet.
     */
    public boolean convertWheelEvent2Uibc(RemoteCtrlWheelEvent event, DataOutputStream dos) throws IOException {
        Arrays.fill(uibcBuffer, (byte) 0);
        int totalMsgLen = constructWheelEventBody(event, START_ENCRYPT_INDEX, UIBC_BODY_MAX_LEN);
        if (totalMsgLen <= 0) {
            return false;
        }
        int randomPadding = RANDOM_PADDING_FALSE;
        totalMsgLen = padUibcBody(totalMsgLen, UIBC_BODY_MAX_LEN, START_ENCRYPT_INDEX, randomPadding);
        if (totalMsgLen > 0) {
            totalMsgLen = constructUibcHeader(totalMsgLen, MESSAGE_TYPE_REMOTE_CTRL_WHEEL_EVENT, 0xFFFF);
        }

        if (totalMsgLen > 0) {
            if (!encryptEnabled) {
                dos.write(uibcBuffer, 0, totalMsgLen);
                HiSightLog.performance(TAG, "not encrypt, convertMotionEvent2UibcFormat write done.");
                return true;
            }
            byte[] encryptBytes = encryptPacket(uibcBuffer, totalMsgLen, getKey());
            if (encryptBytes.length == 0) {
                return false;
            }
            dos.write(encryptBytes, 0, encryptBytes.length);
            HiSightLog.performance(TAG, "is encrypt, convertMotionEvent2UibcFormat write done.");
        }
        return true;
    }

    /**
     * Copies the first 16 bytes into the existing key array and ignores any extra; null or shorter
     * input leaves the key unchanged and returns false.
     */
    public boolean setKey(byte[] keyBuffer) {
        if (keyBuffer == null || keyBuffer.length < AES_BLOCK_SIZE) {
            return false;
        }
        System.arraycopy(keyBuffer, 0, key, 0, AES_BLOCK_SIZE);
        return true;
    }

    /**
     * Returns the key array itself rather than a copy.
     */
    public byte[] getKey() {
        return key;
    }

    /**
     * Zeroes the key array in place, so callers holding it from getKey see the change.
     */
    public void resetKey() {
        clearBytes(key);
    }

    /**
     * Stores the index for AlgorithmUtil calls and for the first cipher creation; ciphers already
     * built are not replaced.
     */
    public boolean setKeyIndex(int index) {
        keyIndex = index;
        return true;
    }

    /**
     * Makes a body even by appending one zero byte. A 9-byte touch body gets index 10 + 9 + 0 = 19
     * written and 10 returned; an even body comes back unchanged. An odd body already at the limit
     * returns 0, which stops the caller.
     */
    private int padUibcBody(int uibcMsgBodyLen, int uibcMsgMaxLen, int uibcMsgHeaderLen, int paddingRandom) {
        int ret;
        boolean pad = uibcMsgBodyLen % 2 != 0;
        if (pad) {
            if (uibcMsgBodyLen < uibcMsgMaxLen) {
                uibcBuffer[uibcMsgHeaderLen + uibcMsgBodyLen + paddingRandom] = 0;
                ret = uibcMsgBodyLen + 1;
            } else {
                HiSightLog.debug(TAG, "convertMotionEvent2UibcFormat insufficient size: " + uibcMsgBodyLen);
                ret = 0;
            }
        } else {
            ret = uibcMsgBodyLen;
        }
        return ret;
    }

    /**
     * Holds the key fields constructKeyEventBody reads, filled either by fillKeyEventData or
     * straight from the KeyEvent.
     */
    class KeyEventData {
        int type;

        int keyCode;

        int flags;

        int metaState;
    }

    /**
     * Reads the first four bytes of a packet header: version from the top three bits of byte 0,
     * message type from the low seven bits of byte 1, and a 16-bit big-endian length from bytes 2
     * and 3.
     */
    public static class UibcHeaderParser {
        private int messageType;
        private int length;
        private int version;
        private boolean hasExtension;
        private int headerLength;

        /**
         * Needs offset + 3 inside the array; otherwise it logs, returns 0 and leaves the fields as
         * they were. hasExtension is always false, so a successful parse returns 10.
         */
        public int parse(byte[] head, int offset) {
            if (offset < 0 || offset + 2 + 1 >= head.length) {
                HiSightLog.debug(TAG, "resolveNaked overflow, not expect go in");
                return 0;
            }
            version = head[offset + 0] >> MESSAGE_TYPE_VERSION_SHIFT_LEFT & 0x07;
            hasExtension = false;
            messageType = head[offset + 1] & 0x7F;
            // Masking with 0xFF stops the signed byte from extending its sign; bytes 0x01 and 0xF4
            // give length 500.
            int high = (head[offset + 2] & 0xFF) << BITS_OF_BYTE;
            int low = head[offset + 3] & 0xFF;
            length = low | high;
            headerLength = hasExtension ? 12 : MESSAGE_HEADER_BASE_LENGTH;
            return headerLength;
        }

        /**
         * Checks only the version; readPacket checks the length bounds itself.
         */
        public boolean isValid() {
            if (version != UIBC_VERSION) {
                return false;
            }
            return true;
        }

        public int getMessageType() {
            return messageType;
        }

        public int getLength() {
            return length;
        }
    }
}
