/*
 * Keeps the last 15 camera frames so that a detection result can be matched back to its image by
 * timestamp. Both methods lock on the instance, so calls from different threads do not interleave.
 */
package jp.dalronex.android.ext.sdk.animatedscanner;

import java.util.ArrayList;
import java.util.Iterator;

public final class RecentFrames {
	public final ArrayList frames = new ArrayList();

	public final synchronized void addFrame(RecentFrames.FrameData frame) {
		this.frames.add(frame);
		// Through addFrame, adding a 16th frame drops the oldest one.
		if (this.frames.size() > 15) {
			this.frames.remove(0);
		}
	}

    /**
     * Linear search for an exact timestamp match. It returns the oldest matching frame, or null
     * once that frame has aged out or if it never arrived.
     */
    public final synchronized RecentFrames.FrameData findFrame(long timestamp) {
		Iterator iterator = this.frames.iterator();

		RecentFrames.FrameData tmp;
		do {
			if (!iterator.hasNext()) {
				return null;
			}

			tmp = (RecentFrames.FrameData) iterator.next();
		} while (tmp.timestamp != timestamp);

		return tmp;
	}

    public static final class FrameData {
        public final byte[] data;
        public final int width;
        public final int height;
        public final long timestamp;

        public FrameData(byte[] data, int width, int height, long timestamp) {
            this.data = data;
            this.width = width;
            this.height = height;
            this.timestamp = timestamp;
        }
    }
}
