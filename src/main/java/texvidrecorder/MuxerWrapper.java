/*
 * Shares one MP4 MediaMuxer among several encoders. The muxer starts once as many tracks as the
 * constructor was told have been added, and samples are written only after that start. Each track
 * owner's release counts down, and the last call stops and frees the muxer. The public methods are
 * synchronized so encoders on different threads can share it.
 */
package texvidrecorder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/***
 * One mp4 muxer shared by the video and the audio encoder: starts when every track is added,
 * stops when every track has ended
 */
public class MuxerWrapper {
    private static final String TAG = "MuxerWrapper";
    private MediaMuxer muxer;
    private final int tracks;
    private int left;     // tracks not yet ended
    private int added;
    private boolean started;

    public MuxerWrapper(String path, int tracks) {
        this.tracks = tracks;
        left = tracks;
        try {
            muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException | RuntimeException e) {
            // no file: the recorder still runs, nothing is written
            Log.e(TAG, "can not create muxer for " + path, e);
            // With a null muxer every later call returns early, so recording goes on with no
            // output.
            muxer = null;
        }
    }

    public synchronized int addTrack(MediaFormat format) {
        // Returns -1 for a muxer that failed to open or has already started; writeSampleData
        // ignores that index.
        if (muxer == null || started)
            return -1;
        int track = muxer.addTrack(format);
        added++;
        if (added >= tracks)
            start();
        return track;
    }

    private void start() {
        try {
            muxer.start();
            started = true;
        } catch (IllegalStateException e) {
            Log.e(TAG, "can not start muxer", e);
        }
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized void writeSampleData(int track, ByteBuffer buf, MediaCodec.BufferInfo info) {
        if (muxer == null || !started || track < 0)
            return;
        try {
            muxer.writeSampleData(track, buf, info);
        } catch (IllegalStateException | IllegalArgumentException e) {
            Log.w(TAG, "sample dropped", e);
        }
    }

    public synchronized void release() {
        // With tracks 2, the first call leaves left at 1 and returns; the second reaches 0 and
        // stops the muxer.
        if (--left > 0)
            return;
        if (muxer == null)
            return;
        if (started) {
            try {
                // stop throws when no sample was written; the muxer is released either way.
                muxer.stop();
            } catch (IllegalStateException e) {
                Log.w(TAG, "muxer stop failed (no samples?)", e);
            }
        }
        muxer.release();
        muxer = null;
        started = false;
    }
}
