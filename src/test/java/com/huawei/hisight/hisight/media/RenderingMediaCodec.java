/*
 * Robolectric shadow for MediaCodec that makes released output buffers produce rendered-frame
 * callbacks. Each release variant first reads the buffer's presentation time from the parent
 * shadow's buffer infos. It then lets ShadowMediaCodec release the buffer. If the frame was to be
 * shown, it finally posts an event into the real codec object's native event entry, so the codec's
 * own dispatch reaches the registered listener.
 */
package com.huawei.hisight.hisight.media;

import android.media.MediaCodec;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Robolectric's codec has no display: this one reports each buffer released for rendering as
 * rendered, the way the platform calls OnFrameRenderedListener.
 */
@Implements(MediaCodec.class)
public class RenderingMediaCodec extends ShadowMediaCodec {
    @RealObject
    private MediaCodec codec;

    @Implementation
    @Override
    protected void releaseOutputBuffer(int index, boolean render) {
        // Read before the release, while the index still belongs to the caller.
        long pts = presentationTime(index);
        super.releaseOutputBuffer(index, render);
        if (render) {
            // No timestamp was given, so the current time is used as the render time; render false
            // drops the frame and posts nothing.
            rendered(pts, System.nanoTime());
        }
    }

    @Implementation
    @Override
    protected void releaseOutputBuffer(int index, long renderTimestampNs) {
        long pts = presentationTime(index);
        super.releaseOutputBuffer(index, renderTimestampNs);
        rendered(pts, renderTimestampNs);
    }

    private long presentationTime(int index) {
        MediaCodec.BufferInfo[] infos = ReflectionHelpers.getField(this, "outputBufferInfos");
        return infos[index].presentationTimeUs;
    }

    private void rendered(long pts, long nanoTime) {
        Map<String, Object> frames = new HashMap<>();
        frames.put("0-media-time-us", pts);
        frames.put("0-system-nano", nanoTime);
        ReflectionHelpers.callInstanceMethod(MediaCodec.class, codec, "postEventFromNative",
            ClassParameter.from(int.class, 3), ClassParameter.from(int.class, 0),
            ClassParameter.from(int.class, 0), ClassParameter.from(Object.class, frames));
    }
}
