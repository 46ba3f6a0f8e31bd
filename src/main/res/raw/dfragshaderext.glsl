#version 100
#extension GL_OES_EGL_image_external : require
// Plain copy of an external (camera) texture.
precision mediump float;
uniform samplerExternalOES sceneBuffer;
varying vec2 tc;

void main() {
    gl_FragColor = texture2D(sceneBuffer, tc);
}
