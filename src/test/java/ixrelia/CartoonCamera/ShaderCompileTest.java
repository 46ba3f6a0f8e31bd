/*
 * Runs glslangValidator once per shader resource, with its stage flag, as an external process,
 * with stderr merged into stdout. All output is read before waitFor, so a full pipe cannot block
 * the child. A nonzero exit fails the test and prints the compiler output.
 */
package ixrelia.CartoonCamera;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.junit.Test;

/** Compiles each GLSL ES raw resource with glslangValidator (must be on the PATH). */
public class ShaderCompileTest {
    /**
     * Each row holds the stage flag, then a path relative to the working directory.
     */
    private static final String[][] SHADERS = {
            {"vert", "src/main/res/raw/vertex_shader.glsl"},
            {"frag", "src/main/res/raw/dfragshader.glsl"},
            {"frag", "src/main/res/raw/dfragshaderext.glsl"},
            {"frag", "src/main/res/raw/toon.glsl"},
    };

    @Test
    public void shadersCompile() throws Exception {
        for (String[] s : SHADERS) {
            Process p = new ProcessBuilder("glslangValidator", "-S", s[0], s[1])
                    .redirectErrorStream(true).start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = p.getInputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            int rc = p.waitFor();
            assertEquals(s[1] + " failed to compile:\n" + out.toString("UTF-8"), 0, rc);
        }
    }
}
