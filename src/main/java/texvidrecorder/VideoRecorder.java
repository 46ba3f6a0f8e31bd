/*
 * Records the renderer's frames as H.264 into a shared MuxerWrapper. The constructor starts a
 * surface-input encoder and wraps its input in an EGL window surface, using the display and
 * context current on the calling thread. frame draws each texture into that surface, stamps and
 * swaps it, and drains output without waiting. stop ends the stream, drains it out, and releases
 * the encoder, the surfaces and this recorder's share of the muxer.
 */
package texvidrecorder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;

import ixrelia.CartoonCamera.OffScreen;
import ixrelia.CartoonCamera.Var;

/***
 * H.264 encoder fed through its input surface: each frame is drawn again into that surface
 * with the renderer's own GL context. Built and used on the GL thread
 */
public class VideoRecorder {
    private static final String TAG = "VideoRecorder";
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;
    private static final int[] BITS_PER_PIXEL = {8, 6, 4, 2};   // by Var.VideoQuality, 0 best
    private static final float[] SCALE = {1f, 1f, 0.75f, 0.5f};   // of the drawn frame, by Var.VideoQuality
    private final MuxerWrapper muxer;
    private final int width, height;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    private MediaCodec codec;
    private Surface input;
    private EGLDisplay display;
    private EGLContext context;
    private EGLSurface surface;
    private int track = -1;
    private boolean needKey = true;   // frames are dropped until a key frame after the muxer start
    private boolean keyAsked;
    private long lastTime;

    public VideoRecorder(MuxerWrapper muxer, int width, int height, int quality) {
        this.muxer = muxer;
        // Quality is clamped to 0..3 to index both tables, and clearing the low bit keeps both
        // sizes even. For example, 1080x1920 at quality 2 becomes 810x1440 at 810*1440*4 =
        // 4,665,600 bits per second, and a width of 1079 at quality 0 becomes 1078.
        quality = Math.max(0, Math.min(3, quality));
        this.width = width = (int) (width * SCALE[quality]) & ~1;
        this.height = height = (int) (height * SCALE[quality]) & ~1;
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * BITS_PER_PIXEL[quality]);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        try {
            codec = MediaCodec.createEncoderByType("video/avc");
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            input = codec.createInputSurface();
            codec.start();
        } catch (Exception e) {
            Log.e(TAG, "no video encoder", e);
            // After this failure codec stays null, so frame returns at once, and stop still
            // releases the muxer share.
            if (codec != null)
                codec.release();
            codec = null;
            return;
        }
        if (input != null)
            createEglSurface();
    }

    // window surface on the encoder input, made current with the renderer's context
    private void createEglSurface() {
        EGLDisplay d = EGL14.eglGetCurrentDisplay();
        EGLContext c = EGL14.eglGetCurrentContext();
        // Without a current display and context no surface is made, and frame only drains the
        // encoder.
        if (d == null || d == EGL14.EGL_NO_DISPLAY || c == null || c == EGL14.EGL_NO_CONTEXT)
            return;
        int[] attribs = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        if (EGL14.eglChooseConfig(d, attribs, 0, configs, 0, 1, count, 0) && count[0] > 0)
            surface = EGL14.eglCreateWindowSurface(d, configs[0], input, new int[]{EGL14.EGL_NONE}, 0);
        if (surface == EGL14.EGL_NO_SURFACE)
            surface = null;
        display = d;
        context = c;
    }

    public void frame(int texId) {
        if (codec == null)
            return;
        if (surface != null) {
            // The renderer's surfaces are saved so they can be made current again after drawing
            // into the encoder.
            EGLSurface draw = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
            EGLSurface read = EGL14.eglGetCurrentSurface(EGL14.EGL_READ);
            if (EGL14.eglMakeCurrent(display, surface, surface, context)) {
                GLES20.glViewport(0, 0, width, height);   // the renderer sets its own again each frame
                OffScreen.drawoffscreen(texId);
                // strictly rising times, the paused spans taken out
                long time = Math.max(Var.mSTexture.getTimestamp() - Var.deltatime, lastTime + 1000);
                lastTime = time;
                EGLExt.eglPresentationTimeANDROID(display, surface, time);
                EGL14.eglSwapBuffers(display, surface);
            }
            // This runs even when switching failed, so the renderer's surfaces are current again
            // on return.
            EGL14.eglMakeCurrent(display, draw, read, context);
        }
        drain(false);
    }

    // moves the encoded frames to the muxer; at the end waits (at most ~1 s) for the end of stream
    private void drain(boolean end) {
        long deadline = System.currentTimeMillis() + 1000;
        while (!end || System.currentTimeMillis() < deadline) {
            // While recording, the loop ends at the first empty poll. At the end, each poll waits
            // up to 10 ms, and the loop runs until the end-of-stream buffer or the one-second
            // deadline.
            int i = codec.dequeueOutputBuffer(info, end ? 10000 : 0);
            if (i == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!end)
                    return;
            } else if (i == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The track index is -1 when the muxer is not open or has already started.
                track = muxer.addTrack(codec.getOutputFormat());
            } else if (i >= 0) {
                write(codec.getOutputBuffer(i));
                codec.releaseOutputBuffer(i, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
                    return;
            }
        }
    }

    private void write(ByteBuffer buf) {
        // Codec config buffers are skipped, since the muxer takes that data from the format given
        // to addTrack.
        if (buf == null || info.size == 0 || (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0)
            return;
        if (!muxer.isStarted())
            return;   // the audio track is not there yet
        // Until the first key frame after the muxer starts, frames are dropped and a sync frame is
        // requested once, so the file begins with a decodable frame.
        if (needKey && (info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) == 0) {
            if (!keyAsked) {
                Bundle b = new Bundle();
                b.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
                codec.setParameters(b);
                keyAsked = true;
            }
            return;
        }
        needKey = false;
        muxer.writeSampleData(track, buf, info);
    }

    public void stop() {
        if (codec != null) {
            try {
                if (input != null) {
                    codec.signalEndOfInputStream();
                    drain(true);
                }
                codec.stop();
            } catch (IllegalStateException e) {
                Log.w(TAG, "encoder stop failed", e);
            }
            codec.release();
            codec = null;
        }
        if (surface != null)
            EGL14.eglDestroySurface(display, surface);
        if (input != null)
            input.release();
        surface = null;
        input = null;
        // Called on every path, so the muxer's count of ended tracks holds even when the encoder
        // never started.
        muxer.release();
    }
}
