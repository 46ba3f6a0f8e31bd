/*
 * Builds the GLSL programs used for drawing from raw resources, so it needs a current GL context
 * on the calling thread. init reads each shader's source with LoadShader, then compiles and links
 * each pair with CompileShader. It stores the program ids in the shared Programs array, which
 * OffScreen later reads by index. A program whose link fails is stored as 0.
 */
package ixrelia.CartoonCamera;

import android.opengl.GLES20;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ShaderManager {
    /**
     * Has 15 slots, but init fills only indices 0 to 2; the rest stay 0.
     */
    public static int[] Programs;

    public static void init() {
        Programs = new int[15];

        // All three programs share one vertex shader and differ only in their fragment shader.
        Programs[0] = CompileShader(LoadShader(R.raw.vertex_shader), LoadShader(R.raw.dfragshader));
        Programs[1] = CompileShader(LoadShader(R.raw.vertex_shader), LoadShader(R.raw.dfragshaderext));

        Programs[2] = CompileShader(LoadShader(R.raw.vertex_shader), LoadShader(R.raw.toon));
        // Program 0 is the initial value of Var.curprogram.
        Var.curprogram = Programs[0];
    }

    public static String LoadShader(int id) {

        StringBuilder body = new StringBuilder();
        // readLine strips line endings, so the platform separator is appended back to keep the
        // source's line structure.
        String nl = System.getProperty("line.separator");
        InputStream inputStream;
        try {
            inputStream = App.ctx.getResources().openRawResource(id);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream), 8192);
            try {
                String nextLine;
                while ((nextLine = bufferedReader.readLine()) != null) {
                    body.append(nextLine);
                    body.append(nl);
                }
            } finally {
                bufferedReader.close();
            }
        } catch (FileNotFoundException e) {
            // A read failure returns null rather than any partly read text.
            return null;
        } catch (IOException e) {
            return null;
        }
        return body.toString();

    }

    public static int CompileShader(String v, String f) {
        int h, VertexShaderId, FragmentShaderId;

        VertexShaderId = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);

        GLES20.glShaderSource(VertexShaderId, v);
        GLES20.glCompileShader(VertexShaderId);

        int[] compiled = new int[1];
        GLES20.glGetShaderiv(VertexShaderId, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // A failed vertex shader is deleted and its id set to 0, but the method still builds the
        // fragment shader and links the program, so the link check below decides the result.
        if (compiled[0] == 0) {
            Log.e("Shader", "Could not compile vshader");
            Log.v("Shader", "Could not compile vshader:" + GLES20.glGetShaderInfoLog(VertexShaderId));
            GLES20.glDeleteShader(VertexShaderId);
            VertexShaderId = 0;
        }

        FragmentShaderId = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
        GLES20.glShaderSource(FragmentShaderId, f);
        GLES20.glCompileShader(FragmentShaderId);
        GLES20.glGetShaderiv(FragmentShaderId, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Log.e("Shader", "Could not compile fshader");
            Log.v("Shader", "Could not compile fshader:" + GLES20.glGetShaderInfoLog(FragmentShaderId));
            GLES20.glDeleteShader(FragmentShaderId);
            FragmentShaderId = 0;
        }
        h = GLES20.glCreateProgram();
        GLES20.glAttachShader(h, VertexShaderId);
        GLES20.glAttachShader(h, FragmentShaderId);
        GLES20.glLinkProgram(h);
        // The compiled array is reused here to hold the link status.
        GLES20.glGetProgramiv(h, GLES20.GL_LINK_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Log.e("Shader", "Could not link program:" + GLES20.glGetProgramInfoLog(h));
            GLES20.glDeleteProgram(h);
            // 0 is the value returned for any link failure.
            h = 0;
        }

        return h;
    }
}
