/*
 * Checks a video RecvQueue linked to an audio queue through setCallback. While the queued span is
 * small, a key frame stays behind the backlog. Once the span passes the limit, the backlog is
 * dropped for the key frame and the audio queue's delay is reset to zero.
 */
package com.huawei.hisight.hisight.media.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecvQueueTest {
    private long timestamp = 1000000;

    /**
     * Builds a start code, the given NAL header byte and one data byte, 33333 µs after the
     * previous frame, so four frames span about 133 ms.
     */
    private Frame frame(int nalHeader) {
        timestamp += 33333;
        return new Frame(new byte[] {0, 0, 0, 1, (byte) nalHeader, 0x10}, timestamp, false);
    }

    @Test
    public void keyFrameDropsBacklogOverLimitAndSeeksLinkedAudio() {
        RecvQueue video = new RecvQueue(false, 30, 0);
        RecvQueue audio = new RecvQueue(true, 0, 48000);
        video.setCallback(audio);
        audio.putFrame(frame(0x21));
        for (int i = 0; i < 4; i++) {
            video.putFrame(frame(0x41));
        }
        // 133 ms queued: the key frame is appended and the backlog only reported
        assertEquals(4, video.putFrame(frame(0x67)));
        assertFalse(video.takeFrame().isKeyFrame());
        video.putFrame(frame(0x41));
        assertTrue(audio.getDelayUs(Long.MAX_VALUE) > 0);

        // 166 ms queued, over 150 ms: the backlog goes and the key frame heads the queue
        Frame key = frame(0x65);
        assertEquals(0, video.putFrame(key));
        Frame head = video.takeFrame();
        assertSame(key, head);
        assertTrue(head.isKeyFrame());
        assertEquals(0, audio.getDelayUs(Long.MAX_VALUE));
    }
}
