/*
 * Feeds hand-built RTP packets, each carrying a PES header and a short elementary stream, into
 * RtpDepacketizer. Its frame queue and media listener are proxies that record every frame and
 * every listener call with its arguments. The tests cover a broken PES start code, a sequence gap
 * and the reading of RTP timestamps for one device type.
 */
package com.huawei.hisight.hisight.media.queue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.hisight.hisight.media.MediaListener;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RtpDepacketizerTest {
    private static final byte[] ES = {0, 0, 0, 1, 0x65, (byte) 0x88, 0x10};

    private final List<String> calls = new CopyOnWriteArrayList<>();

    private final List<Frame> frames = new CopyOnWriteArrayList<>();

    private final RtpDepacketizer depacketizer = new RtpDepacketizer(
        (FrameQueue) Proxy.newProxyInstance(FrameQueue.class.getClassLoader(), new Class<?>[] {FrameQueue.class},
            (proxy, method, args) -> {
                // Every FrameQueue method call is taken as a queued frame and returns 0.
                frames.add((Frame) args[0]);
                return 0;
            }),
        (MediaListener) Proxy.newProxyInstance(MediaListener.class.getClassLoader(),
            new Class<?>[] {MediaListener.class}, (proxy, method, args) -> {
                calls.add(method.getName() + Arrays.deepToString(args));
                return null;
            }),
        0, null, null, false);

    private static byte[] packet(int seq, int startCodeEnd) {
        byte[] pes = new byte[14 + ES.length];
        // PES start code 00 00 startCodeEnd, stream 0xE0, length pes.length - 6 = 15, flags with a
        // PTS, 5 header bytes, then PTS bytes that decode to 90000.
        byte[] header = {0, 0, (byte) startCodeEnd, (byte) 0xE0, 0, (byte) (pes.length - 6), (byte) 0x84,
            (byte) 0x80, 5, 0x21, 0x00, 0x05, (byte) 0xBF, 0x21};
        System.arraycopy(header, 0, pes, 0, header.length);
        System.arraycopy(ES, 0, pes, header.length, ES.length);
        byte[] rtp = new byte[12 + pes.length];
        // Version 2, marker and payload type 96, the 16-bit sequence, RTP timestamp 1 and SSRC 9.
        byte[] rtpHeader = {(byte) 0x80, (byte) (0x80 | 96), (byte) (seq >> 8), (byte) seq, 0, 0, 0, 1, 0, 0, 0, 9};
        System.arraycopy(rtpHeader, 0, rtp, 0, 12);
        System.arraycopy(pes, 0, rtp, 12, pes.length);
        return rtp;
    }

    @Test
    public void brokenPesHeaderIsReportedAndDropped() throws Exception {
        depacketizer.onFrame(packet(0, 2), 0);
        assertTrue(frames.isEmpty());
        assertTrue(calls.toString(), calls.get(0).startsWith("onMediaString[ERROR : pes header is illegal"));

        depacketizer.onFrame(packet(1, 1), 0);
        assertEquals(1, frames.size());
        assertArrayEquals(ES, frames.get(0).getPayloads());
        assertEquals(1000000, frames.get(0).getTimestamp()); // PTS 90000 at 90 kHz
    }

    @Test
    public void sequenceGapIsReportedAsPacketLoss() throws Exception {
        depacketizer.onFrame(packet(4, 1), 0);
        depacketizer.onFrame(packet(5, 1), 0);
        depacketizer.onFrame(packet(7, 1), 0);
        // Only the step from 5 to 7 is reported, with 96 and the sequence numbers on either side
        // of the missing 6.
        assertEquals(Arrays.asList("onMediaIntInfo[96, 5, 7]"), calls);
    }

    @Test
    public void androidRtpTimestampIsReadUnsignedInMicroseconds() throws Exception {
        depacketizer.setDeviceType(7);
        byte[] first = packet(0, 1);
        first[4] = 0x10; // 268435456 at 90 kHz, about 50 minutes
        first[7] = 0;
        depacketizer.onFrame(first, 0);
        byte[] second = packet(1, 1);
        second[4] = (byte) 0xC0; // past 2^31
        second[7] = 0;
        depacketizer.onFrame(second, 0);
        // 268435456 ticks give 2982616147 µs, and 0xC0000000 = 3221225472 ticks give 35791393775
        // µs, about 100/9 µs per tick; the second stays positive because the field is read
        // unsigned.
        assertEquals(2982616147L, frames.get(0).getRtpTimestamp());
        assertEquals(35791393775L, frames.get(1).getRtpTimestamp());
    }
}
