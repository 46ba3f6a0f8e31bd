/*
 * Renders each camera frame or picked picture through the off-screen effect pass into a zoomed,
 * centred viewport. The same draw loop also advances the splash counter, captures snapshots and
 * drives video recording. Camera frames arrive on the SurfaceTexture listener, which only sets
 * Var.mUpdateST and requests a render. onDrawFrame then latches the image under the same lock
 * before drawing. State is shared through Var's fields, which both the GL thread and the UI read
 * and write. onSurfaceCreated must run before any draw, since it builds the textures, shaders,
 * quad buffers and SurfaceTexture and opens the camera; close() ends any recording and releases
 * the camera.
 */
package ixrelia.CartoonCamera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import texvidrecorder.AudioRecorder;
import texvidrecorder.MuxerWrapper;
import texvidrecorder.VideoRecorder;

/***
 * Draws the camera (or the picked picture) through the effect program, counts the splash frames,
 * takes the snaps and feeds the video recorder
 */
class GLCameraRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {
    private final MainView mView;
    /**
     * Viewport scale around the centre, where 1 fills the surface; 0.5 on a 1080x1920 surface
     * gives a 540x960 viewport offset by (270, 480).
     */
    private float zoom = 1f;
    /**
     * Counts the frames passed to record() while a recorder exists; it is not reset between
     * recordings.
     */
    private int frames;
    /**
     * Non-null only while a recording is in progress: record() creates it and endRecording()
     * clears it.
     */
    private VideoRecorder video;

    GLCameraRenderer(MainView view) {
        mView = view;
        Var.framc = 0;// a new view starts with the splash
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        // Textures and shaders must exist before the SurfaceTexture is bound to Texture[5] and
        // before any draw.
        TextureManager.initTex();
        ShaderManager.init();
        // Four corners ordered bottom-left, bottom-right, top-left, top-right, with texture
        // coordinates 0..1 in the same order.
        Var.pVertex = buffer(new float[]{-1, -1, 1, -1, -1, 1, 1, 1});
        Var.pTexCoord = buffer(new float[]{0, 0, 1, 0, 0, 1, 1, 1});
        // The camera preview streams into Texture[5], which both the effect pass and the recorder
        // read.
        Var.mSTexture = new SurfaceTexture(TextureManager.Texture[5]);
        Var.mSTexture.setOnFrameAvailableListener(this);
        // The camera is opened only after the SurfaceTexture exists, since setPreviewTexture below
        // needs it.
        openCamera();
    }

    /**
     * Copies the floats into a direct buffer in native byte order, 4 bytes each, rewound to
     * position 0 so GL reads from the start.
     */
    private static FloatBuffer buffer(float[] v) {
        FloatBuffer b = ByteBuffer.allocateDirect(v.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        b.put(v).position(0);
        return b;
    }

    /**
     * Opens the selected camera and starts its preview into Var.mSTexture; any failure releases a
     * partly opened camera, clears Var.mCamera and posts UI message 1.
     */
    private void openCamera() {
        try {
            Var.mCamera = Camera.open(Var.currentCameraId);
            Camera.Parameters params = Var.mCamera.getParameters();
            Var.psize = params.getSupportedPreviewSizes();
            Camera.Size size;
            // Var.prframesize is a 1-based index into the supported sizes, so 2 picks
            // psize.get(1); 0, or a value past the list such as 8 with two sizes, falls back to
            // the size that best fits the view.
            if (Var.prframesize > 0 && Var.prframesize <= Var.psize.size())
                size = Var.psize.get(Var.prframesize - 1);
            else
                size = CamPreview.getOptimalPreviewSize(Var.psize, mView.getWidth(), mView.getHeight());
            params.setPreviewSize(size.width, size.height);
            Var.mCamera.setParameters(params);
            Var.mCamera.setPreviewTexture(Var.mSTexture);
            Var.mCamera.startPreview();
        } catch (Exception e) {
            // Released before nulling, so a camera that opened but failed later in setup is not
            // left held.
            if (Var.mCamera != null)
                Var.mCamera.release();
            Var.mCamera = null;
            // Code 1 is posted to the UI, and the renderer keeps drawing without a camera.
            Var.runonuithread(1);
        }
    }

    /**
     * Runs on the thread the SurfaceTexture delivers on, so it only flags the new image and asks
     * for a render; updateTexImage must run on the GL thread inside onDrawFrame.
     */
    @Override
    public synchronized void onFrameAvailable(SurfaceTexture surfaceTexture) {
        Var.mUpdateST = true;
        mView.requestRender();
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        // Kept for the zoom viewport, the frame readback and the recorder size.
        Var.cursWidth = width;
        Var.cursHeight = height;
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        // Uses the same monitor as onFrameAvailable, so a flag set between the check and the clear
        // is not lost.
        synchronized (this) {
            if (Var.mUpdateST) {
                Var.mSTexture.updateTexImage();
                Var.mUpdateST = false;
            }
        }
        // A picked picture is uploaded here on the GL thread, once each time toloadbitmap is set.
        if (!Var.imagefromcamera && TextureManager.toloadbitmap)
            TextureManager.loadbitmapImg();

        // Example: zoom 1.5 on 800x600 gives 1200x900 at (-200, -150), so the centre is enlarged
        // and the edges are cut off.
        int w = (int) (Var.cursWidth * zoom), h = (int) (Var.cursHeight * zoom);
        GLES20.glViewport((Var.cursWidth - w) / 2, (Var.cursHeight - h) / 2, w, h);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        OffScreen.drawoffscreen(TextureManager.Texture[5]);

        // Counts up to Var.maxframe + 1 and then stops; each count is passed to the UI, which
        // advances the splash.
        if (Var.framc <= Var.maxframe) {
            Var.framc++;
            Var.runonuithreadholder(Var.framc);
        }
        record();
        if (Var.screenshot) {
            // Must run here on the GL thread, where the context is current, before this frame is
            // swapped.
            Var.lastScreenshot = readFrame(Var.cursWidth, Var.cursHeight);
            Var.screenshot = false;
            // Saving runs on a new thread so the GL thread goes on drawing.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SaveHandler.savetostorage();
                }
            }).start();
        }
    }

    // the drawn frame, upright
    private static Bitmap readFrame(int w, int h) {
        ByteBuffer buf = ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buf);
        int[] pixels = new int[w * h];
        // glReadPixels returns rows bottom-up in RGBA byte order, so the loop flips the rows and
        // repacks each pixel as ARGB; bytes R=0x10, G=0x20, B=0x30, A=0xff in row 0 become
        // 0xff102030 in the last bitmap row.
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = (y * w + x) * 4;
                pixels[(h - 1 - y) * w + x] = (buf.get(i + 3) & 0xff) << 24 | (buf.get(i) & 0xff) << 16
                        | (buf.get(i + 1) & 0xff) << 8 | (buf.get(i + 2) & 0xff);
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * Called once per drawn frame. The first frame after Var.Recording turns true builds the muxer
     * and recorders, and frames while recording and unpaused go to the encoder. The first frame
     * after Var.Recording turns false finishes the file.
     */
    private void record() {
        if (Var.Recording && video == null) {
            // deltatime and deltatime1 start at zero for each recording; AudioRecorder subtracts
            // deltatime1 from its timestamps.
            Var.realrecordingend = false;
            Var.deltatime = 0;
            Var.deltatime1 = 0;
            File file = SaveHandler.getOutputMediaFile(1f);
            // With no output file, the request is dropped and realrecordingend is set as if the
            // recording had ended.
            if (file == null) {
                Var.Recording = false;
                Var.realrecordingend = true;
                return;
            }
            // Passes 2 when audio is recorded and 1 otherwise, matching the number of encoders
            // that share this muxer.
            MuxerWrapper muxer = new MuxerWrapper(file.getPath(), Var.RecordAudio ? 2 : 1);
            // The video size is the surface size at the moment recording starts.
            video = new VideoRecorder(muxer, Var.cursWidth, Var.cursHeight, Var.VideoQuality);
            if (Var.RecordAudio) {
                Var.Ar = new AudioRecorder(muxer);
                Var.Ar.start();
            }
        }
        if (video == null)
            return;
        if (!Var.Recording) {
            endRecording();
            return;
        }
        // While paused no frames are encoded, but the counter below still runs.
        if (!Var.recpause)
            video.frame(TextureManager.Texture[5]);
        // Every 15th frame calls runonrecord, with true only on every 30th: frame 15 gives false,
        // 30 true, 45 false.
        if (++frames % 15 == 0)
            Var.runonrecord(frames % 30 == 0);
    }

    /**
     * Holds the same monitor as the frame listener, and the null check makes a second call do
     * nothing.
     */
    private synchronized void endRecording() {
        if (video == null)
            return;
        video.stop();
        if (Var.Ar != null) {
            Var.Ar.stop();
            Var.Ar = null;
        }
        video = null;
        // Asks the media scanner to index the finished file so it shows up in media listings.
        App.ctx.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Var.lastfilepath)));
        Var.realrecordingend = true;
        Var.runonuithread(3);
    }

    /**
     * Sets the viewport scale used from the next frame and requests a redraw, so the change shows
     * without waiting for a camera frame.
     */
    void zoom(float z) {
        zoom = z;
        mView.requestRender();
    }

    /**
     * Recording is ended before the camera is released, and stopPreview comes before release.
     */
    void close() {
        if (video != null) {
            Var.Recording = false;
            endRecording();
        }
        if (Var.mCamera != null) {
            Var.mCamera.stopPreview();
            Var.mCamera.release();
            Var.mCamera = null;
        }
    }
}
