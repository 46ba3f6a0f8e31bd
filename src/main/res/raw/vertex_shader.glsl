#version 100
// Shared vertex shader: full-screen quad, texture coordinate passed through.
attribute vec2 vPosition;
attribute vec2 vTexCoord;
uniform mat4 mat;
varying vec2 tc;

void main() {
    tc = vTexCoord;
    gl_Position = mat * vec4(vPosition, 0.0, 1.0);
}
