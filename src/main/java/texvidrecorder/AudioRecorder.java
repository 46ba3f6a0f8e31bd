/*
 * Captures mono 16-bit microphone audio at 44.1 kHz, encodes it to AAC-LC at 64 kbit/s and writes
 * it into a MuxerWrapper shared with the video recorder. start() runs record() on its own thread,
 * which sets up the AudioRecord and MediaCodec and loops in encode() until stop() clears running.
 * It then sends end of stream and releases everything, the muxer included. While Var.recpause is
 * set, the microphone is read and discarded, and time() subtracts Var.deltatime1 while keeping
 * timestamps strictly rising. drain() adds the track when the codec reports its format and copies
 * encoded buffers to the muxer.
 */
package texvidrecorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.util.Log;

import java.nio.ByteBuffer;

import ixrelia.CartoonCamera.Var;

/***
 * Microphone to AAC on its own thread; the paused spans are left out of the track
 */
public class AudioRecorder {
    private static final String TAG = "AudioRecorder";
    private static final int RATE = 44100;
    private static final int CHUNK = 2048;   // bytes per input buffer: 1024 mono 16 bit samples
    private final MuxerWrapper muxer;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    /**
     * Volatile because stop() clears it on the caller's thread while the loop reads it on the
     * recording thread.
     */
    private volatile boolean running;
    private Thread thread;
    /**
     * Muxer track index, -1 until the codec reports its output format.
     */
    private int track = -1;
    /**
     * Last timestamp handed out, in microseconds; time() never returns a value at or below it.
     */
    private long lastTime;

    public AudioRecorder(MuxerWrapper muxer) {
        this.muxer = muxer;
    }

    /**
     * Sets running before the thread starts, so the loop does not exit at once.
     */
    public void start() {
        running = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                record();
            }
        }, "AudioRecorder");
        thread.start();
    }

    /**
     * Clears running and waits up to 2 s for the thread to finish and release; if the thread is
     * still going after that, stop() returns anyway.
     */
    public void stop() {
        running = false;
        if (thread == null)
            return;
        try {
            thread.join(2000);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see it.
            Thread.currentThread().interrupt();
        }
        thread = null;
    }

    private void record() {
        AudioRecord mic = null;
        MediaCodec codec = null;
        try {
            // The AudioRecord buffer is twice the larger of the platform minimum and CHUNK; a
            // minimum of 3584 bytes would give 7168.
            int min = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            mic = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(min, CHUNK) * 2);
            MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", RATE, 1);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
            // Caps input buffers at CHUNK, matching the reads in encode().
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, CHUNK);
            codec = MediaCodec.createEncoderByType("audio/mp4a-latm");
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            mic.startRecording();
            encode(mic, codec);
        } catch (Exception e) {
            // A setup or encoding failure ends audio only: it is logged, and the finally block
            // still releases everything.
            Log.e(TAG, "audio recording failed", e);
        } finally {
            if (mic != null)
                mic.release();
            if (codec != null)
                codec.release();
            // The muxer is released on every path out, success or failure.
            muxer.release();
        }
    }

    /**
     * Feeds microphone chunks to the codec and drains its output until running is cleared, then
     * finishes the stream.
     */
    private void encode(AudioRecord mic, MediaCodec codec) {
        byte[] skip = new byte[CHUNK];
        while (running) {
            if (Var.recpause) {
                // paused: the microphone is read and thrown away
                if (mic.read(skip, 0, CHUNK) <= 0)
                    sleep();
                continue;
            }
            // Waits up to 10 ms for an input buffer; if none is free, this pass only drains
            // output.
            int i = codec.dequeueInputBuffer(10000);
            if (i >= 0) {
                ByteBuffer in = codec.getInputBuffer(i);
                // A failed read (negative) is queued as an empty buffer. The n bytes at 2 per
                // sample cover n*500000/RATE microseconds, so a full 2048-byte chunk of 1024
                // samples is about 23219 µs.
                int n = Math.max(0, mic.read(in, Math.min(CHUNK, in.capacity())));
                // time of the first sample read: now less the length of the chunk
                codec.queueInputBuffer(i, 0, n, time(n * 500000L / RATE), 0);
            }
            // A non-blocking drain on each pass keeps output from backing up while input is fed.
            drain(codec, 0);
        }
        // end of stream, waited for at most ~1 s
        long deadline = System.currentTimeMillis() + 1000;
        // End of stream is queued once; after that, drain blocks up to 10 ms per pass until the
        // end-of-stream buffer comes out or the 1 s deadline passes.
        boolean queued = false;
        while (System.currentTimeMillis() < deadline) {
            int i = queued ? -1 : codec.dequeueInputBuffer(10000);
            if (i >= 0) {
                codec.queueInputBuffer(i, 0, 0, time(0), MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                queued = true;
            }
            if (drain(codec, queued ? 10000 : 0))
                break;
        }
        // Stopped here; both are released in record()'s finally block.
        mic.stop();
        codec.stop();
    }

    // presentation time in microseconds, strictly rising, the paused spans taken out
    private long time(long backUs) {
        // Takes the wall clock in microseconds, less deltatime1 and the chunk length, and lifts it
        // to lastTime+1 when it would not rise: lastTime 5000 and a computed 4990 give 5001.
        lastTime = Math.max((System.nanoTime() - Var.deltatime1) / 1000 - backUs, lastTime + 1);
        return lastTime;
    }

    // moves the encoded frames to the muxer; true at the end of the stream
    private boolean drain(MediaCodec codec, long timeoutUs) {
        // Loops until the codec has nothing ready, so one call can move several buffers.
        while (true) {
            int i = codec.dequeueOutputBuffer(info, timeoutUs);
            if (i == MediaCodec.INFO_TRY_AGAIN_LATER)
                return false;
            if (i == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The codec announces its format before any data buffer, so the writes below use a
                // valid track index.
                track = muxer.addTrack(codec.getOutputFormat());
            } else if (i >= 0) {
                ByteBuffer buf = codec.getOutputBuffer(i);
                // Codec config buffers and empty ones are skipped, because the format passed to
                // addTrack already carries the config.
                if (buf != null && info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0)
                    muxer.writeSampleData(track, buf, info);
                // Every dequeued buffer is released, written or not, or the codec runs out of
                // output buffers.
                codec.releaseOutputBuffer(i, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
                    return true;
            }
        }
    }

    /**
     * Backs off 10 ms when a paused read returns nothing, so the loop does not spin.
     */
    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
