/*
 * Renders one full-screen quad per call with OpenGL ES 2.0, either a plain textured pass or an
 * effect pass, chosen by Var.UseFrameBuffer. drawoffscreen is the entry point: it hands off to
 * drawframebuffer when the flag is set, and otherwise drives ShaderManager.Programs[2] with effect
 * textures from TextureManager and settings read from Var. Both paths need ShaderManager.init to
 * have filled Programs, and need Var.pVertex and Var.pTexCoord to hold four two-float vertices.
 * Each sampler gets its own texture unit: 5 on the framebuffer path, and 1, 6, 7 and 8 on the
 * effect path.
 */
package ixrelia.CartoonCamera;

import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

public class OffScreen {
    public static void draw(){

    }

    public static void drawoffscreen(int texId) {
        if (Var.UseFrameBuffer) {
            drawframebuffer(texId);
            return;
        }

        // Gives the size of one pixel as a fraction of a span two units wide, passed to the shader
        // as x and y; for a cursWidth of 720 this is 2/720 ≈ 0.00278. A zero size gives Infinity
        // rather than an exception, because this is float division.
        float pixelw = 2f / Var.cursWidth;
        float pixelh = 2f / Var.cursHeight;
        GLES20.glUseProgram(ShaderManager.Programs[2]);

        // Locations are looked up again on every call rather than cached. A name the linked shader
        // lacks yields -1, and GL silently ignores a glUniform call at that location.
        int gvPositionHandle = GLES20.glGetAttribLocation(ShaderManager.Programs[2], "vPosition");
        int gvTextPositionHandle = GLES20.glGetAttribLocation(ShaderManager.Programs[2], "vTexCoord");
        int matloc = GLES20.glGetUniformLocation(ShaderManager.Programs[2], "mat");
        int uniformHandle = GLES20.glGetUniformLocation(ShaderManager.Programs[2], "sceneBuffer");
        int uniformsampler = GLES20.glGetUniformLocation(ShaderManager.Programs[2], "image");
        int uniformEffectImage = GLES20.glGetUniformLocation(ShaderManager.Programs[2], "effectimage");
        int uniformEffectImage1 = GLES20.glGetUniformLocation(ShaderManager.Programs[2], "effectimage1");
        int uniformfx1 = GLES20.glGetUniformLocation(ShaderManager.Programs[2], "threshold1");
        int uniformfx2 = GLES20.glGetUniformLocation(ShaderManager.Programs[2], "threshold2");
        int uniformfx3 = GLES20.glGetUniformLocation(ShaderManager.Programs[2], "threshold3");
        int uniformcounter = GLES20.glGetUniformLocation(ShaderManager.Programs[2], "acounter1");
        int uniformcounter1 = GLES20.glGetUniformLocation(ShaderManager.Programs[2], "counter2");
        int uniformisimageloaded = GLES20.glGetUniformLocation(ShaderManager.Programs[2], "imgfromcam");

        int uniformpixelw = GLES20.glGetUniformLocation(ShaderManager.Programs[2], "x");
        int uniformpixelh = GLES20.glGetUniformLocation(ShaderManager.Programs[2], "y");

        // Each vertex is two floats, so the stride is 2 * 4 = 8 bytes, and positions and texture
        // coordinates share this layout.
        GLES20.glVertexAttribPointer(gvPositionHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, Var.pVertex);
        GLES20.glEnableVertexAttribArray(gvPositionHandle);

        GLES20.glVertexAttribPointer(gvTextPositionHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, Var.pTexCoord);
        GLES20.glEnableVertexAttribArray(gvTextPositionHandle);
        GLES20.glUniformMatrix4fv(matloc, 1, false, Var.mat4i, 0);
        GLES20.glUniform1f(uniformfx1, Var.offset);
        GLES20.glUniform1f(uniformfx2, Var.offset1);
        GLES20.glUniform1i(uniformcounter, Var.cool);
        GLES20.glUniform1f(uniformpixelw, pixelw);
        GLES20.glUniform1f(uniformpixelh, pixelh);
        // imgfromcam is 1 when the source is the camera or a bitmap being loaded, and 0 otherwise;
        // the two texture branches below match this flag.
        GLES20.glUniform1i(uniformisimageloaded, (!Var.imagefromcamera && !TextureManager.toloadbitmap) ? 0 : 1);

        if (Var.imagefromcamera || TextureManager.toloadbitmap) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE6);
            // The camera frame arrives as an external OES texture, so it is bound to that target
            // rather than to GL_TEXTURE_2D.
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texId);
            GLES20.glUniform1i(uniformHandle, 6);
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);


        // Effect modes 4 to 7 each pick their own texture, Texture[6] to Texture[9], and any other
        // value of Var.cool falls back to Texture[1]; for example, cool 5 binds Texture[7] to unit
        // 1.
        if (Var.cool == 4)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, TextureManager.Texture[6]);
        else if (Var.cool == 5)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, TextureManager.Texture[7]);
        else if (Var.cool == 6)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, TextureManager.Texture[8]);
        else if (Var.cool == 7)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, TextureManager.Texture[9]);
        else
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, TextureManager.Texture[1]);
        GLES20.glUniform1i(uniformEffectImage, 1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE8);
        // Mode 7 is the only mode that swaps the second effect image, using Texture[10] in place
        // of Texture[3].
        if (Var.cool==7)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, TextureManager.Texture[10]);
        else
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, TextureManager.Texture[3]);
        GLES20.glUniform1i(uniformEffectImage1, 8);

        // This condition reduces to imagefromcamera || toloadbitmap, the same test as above, so
        // Texture[4] is bound to unit 7 only when imgfromcam was set to 0.
        if ((!Var.imagefromcamera && TextureManager.toloadbitmap) || Var.imagefromcamera) {
        } else {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE7);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, TextureManager.Texture[4]);
            GLES20.glUniform1i(uniformsampler, 7);
        }

        // Four vertices drawn as a triangle strip form the two triangles of a single quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glFlush();
    }

    /**
     * Draws texId through program 0 as a GL_TEXTURE_2D on texture unit 5, with sceneBuffer as the
     * only sampler and the same vertex layout as the effect path.
     */
    private static void drawframebuffer(int texId) {
        GLES20.glUseProgram(ShaderManager.Programs[0]);

        int gvPositionHandle = GLES20.glGetAttribLocation(ShaderManager.Programs[0], "vPosition");
        int gvTexturePositionHandle = GLES20.glGetAttribLocation(ShaderManager.Programs[0], "vTexCoord");
        int uniformSceneBuffer = GLES20.glGetUniformLocation(ShaderManager.Programs[0], "sceneBuffer");
        int matloc = GLES20.glGetUniformLocation(ShaderManager.Programs[0], "mat");
        GLES20.glVertexAttribPointer(gvPositionHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, Var.pVertex);
        GLES20.glEnableVertexAttribArray(gvPositionHandle);
        GLES20.glVertexAttribPointer(gvTexturePositionHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, Var.pTexCoord);
        GLES20.glEnableVertexAttribArray(gvTexturePositionHandle);

        // front camera preview uses the alternate matrix unless a screenshot is being taken
        if (Var.currentCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT && !Var.screenshot)
            GLES20.glUniformMatrix4fv(matloc, 1, false, Var.mat4iS, 0);
        else
            GLES20.glUniformMatrix4fv(matloc, 1, false, Var.mat4i, 0);


        GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);

        GLES20.glUniform1i(uniformSceneBuffer, 5);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glFlush();
    }
}
