#version 100
// Plain copy of a 2D texture.
precision mediump float;
uniform sampler2D sceneBuffer;
varying vec2 tc;

void main() {
    gl_FragColor = texture2D(sceneBuffer, tc);
}
