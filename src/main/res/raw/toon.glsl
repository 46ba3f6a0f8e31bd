#version 100
#extension GL_OES_EGL_image_external : require
// Cartoon Camera effects. acounter1 picks the effect, in Var.Effect order:
// 0 Cartoon, 1 Neon Cartoon, 2 Pencil Sketch, 3 Pencil Sketch Soft, 4 BallPen,
// 5 WaterColour, 6 Chalk, 7 HalfTone, 8 Posterize, 9 MultiEffect1, 10 MultiEffect2.
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;   // finer pixel steps where the GPU supports it
#else
precision mediump float;
#endif

uniform samplerExternalOES sceneBuffer; // camera frame
uniform sampler2D image;                // picked gallery picture
uniform sampler2D effectimage;          // paper / ink / watercolour / chalk texture
uniform sampler2D effectimage1;         // second texture ("cn" or crayon colour)
uniform float threshold1;               // strength / sensitivity, 0..3
uniform float threshold2;               // colour amount, 0..1
uniform int acounter1;                  // effect index 0..10
uniform int imgfromcam;                 // 1: camera, 0: picture
uniform float x;                        // one pixel step in s
uniform float y;                        // one pixel step in t
varying vec2 tc;

// Source colour; both sources have their first row at t = 0, so flip t.
vec4 src(vec2 uv) {
    vec2 p = vec2(uv.x, 1.0 - uv.y);
    return imgfromcam == 1 ? texture2D(sceneBuffer, p) : texture2D(image, p);
}

float lum(vec3 c) { return dot(c, vec3(0.299, 0.587, 0.114)); }

// s = 0 grey, 1 unchanged, 2 twice as saturated.
vec3 saturation(vec3 c, float s) { return clamp(mix(vec3(lum(c)), c, s), 0.0, 1.0); }

vec3 posterize(vec3 c, float levels) { return floor(c * levels + 0.5) / levels; }

// Colours a grey drawing with the hue of c (amt 0..1), keeping its brightness.
vec3 tint(vec3 grey, vec3 c, float amt) {
    return mix(grey, clamp(grey * c / max(lum(c), 0.2), 0.0, 1.0), amt);
}

// Sobel gradient of luminance around uv with step d; avg gets the 3x3 mean colour.
float sobel(vec2 uv, vec2 d, out vec3 avg) {
    vec3 tl = src(uv + vec2(-d.x, -d.y)).rgb, tm = src(uv + vec2(0.0, -d.y)).rgb;
    vec3 tr = src(uv + vec2( d.x, -d.y)).rgb, ml = src(uv + vec2(-d.x, 0.0)).rgb;
    vec3 mm = src(uv).rgb,                    mr = src(uv + vec2( d.x, 0.0)).rgb;
    vec3 bl = src(uv + vec2(-d.x,  d.y)).rgb, bm = src(uv + vec2(0.0,  d.y)).rgb;
    vec3 br = src(uv + vec2( d.x,  d.y)).rgb;
    avg = (tl + tm + tr + ml + mm + mr + bl + bm + br) / 9.0;
    float gx = lum(tr + 2.0 * mr + br) - lum(tl + 2.0 * ml + bl);
    float gy = lum(bl + 2.0 * bm + br) - lum(tl + 2.0 * tm + tr);
    return length(vec2(gx, gy));
}

// 0..1 line strength from gradient g; threshold1 raises the sensitivity.
float edgeMask(float g, float lo, float hi) { return smoothstep(lo, hi, g * (0.5 + threshold1)); }

float hash(vec2 p) { return fract(sin(dot(p, vec2(12.9898, 78.233))) * 43758.5453); }

// Pencil on paper: soft = 0 normal sketch, 1 lighter and softer.
vec3 sketch(vec3 paper, vec3 c, float g, float soft) {
    float line = edgeMask(g, 0.4 - 0.2 * soft, 0.8 + 0.4 * soft) * (0.9 - 0.4 * soft);
    float shade = mix(0.55, 0.85, soft) + mix(0.45, 0.15, soft) * smoothstep(0.05, 0.7, lum(c));
    return tint(paper * (1.0 - line) * shade, c, threshold2 * 0.5);
}

// Soft wide blur, pooled pigment, darker rims, multiplied onto the paper.
vec3 watercolour(vec3 paper, vec2 uv, vec2 d, vec3 avg, float g) {
    vec2 w = 3.0 * d;
    vec3 blur = (2.0 * avg + src(uv + w).rgb + src(uv - w).rgb
               + src(uv + vec2(w.x, -w.y)).rgb + src(uv + vec2(-w.x, w.y)).rgb) / 6.0;
    vec3 c = posterize(saturation(blur, threshold2 * 2.4), 8.0);
    c = mix(vec3(1.0), c, 0.85) * (1.0 - 0.25 * edgeMask(g, 0.2, 1.0));
    return c * paper;
}

// Dot screen; the dot pitch grows with threshold1, dot size with darkness.
vec3 halftone(vec2 uv, vec2 d) {
    vec2 cell = d * (3.0 + 3.0 * threshold1);
    vec2 p = uv / cell;
    vec3 c = src((floor(p) + 0.5) * cell).rgb;
    float r = 0.75 * sqrt(1.0 - lum(c));
    float dots = 1.0 - smoothstep(r - 0.08, r + 0.08, length(fract(p) - 0.5));
    vec3 ink = mix(vec3(0.08), saturation(c, 1.5), threshold2);
    return mix(vec3(0.97), ink, dots);
}

void main() {
    vec2 up = vec2(tc.x, 1.0 - tc.y);   // upright lookup for the bitmap textures
    vec2 d = vec2(x, y);
    vec3 avg;
    float g = sobel(tc, d, avg);
    vec3 col = src(tc).rgb;
    float l = lum(col);
    float edge = edgeMask(g, 0.4, 0.8);
    float colour = threshold2 * 2.0;    // default 0.5 keeps the saturation
    vec3 paper = texture2D(effectimage, up).rgb;
    vec3 res;

    if (acounter1 == 0) {               // Cartoon: flat colours, dark outlines
        res = posterize(saturation(avg, colour), 6.0) * (1.0 - edge);
    } else if (acounter1 == 1) {        // Neon: glowing coloured edges on black
        vec3 hue = avg / max(max(avg.r, avg.g), max(avg.b, 0.05));
        hue = mix(vec3(1.0), hue, threshold2);
        res = hue * edgeMask(g, 0.15, 0.8) * 1.3 + avg * 0.08;
    } else if (acounter1 == 2) {        // Pencil sketch
        res = sketch(paper, col, g, 0.0);
    } else if (acounter1 == 3) {        // Pencil sketch soft
        res = sketch(mix(vec3(1.0), paper, 0.6), avg, g, 1.0);
    } else if (acounter1 == 4) {        // BallPen: blue ink lines and hatching
        vec3 pen = texture2D(effectimage, up).rgb * vec3(0.25, 0.35, 0.75);
        float hatch = smoothstep(0.55, 0.1, l) * step(0.5, fract((tc.x / x + tc.y / y) * 0.25));
        res = mix(vec3(0.98, 0.97, 0.95), pen, max(edge, hatch * 0.7));
    } else if (acounter1 == 5) {        // WaterColour on paper
        res = watercolour(paper, tc, d, avg, g);
    } else if (acounter1 == 6) {        // Chalk: light grainy strokes on the board
        float grain = 0.6 + 0.4 * hash(floor(tc / d));
        float stroke = max(edge, 0.6 * smoothstep(0.55, 0.95, l)) * grain;
        res = paper + tint(vec3(0.92), col, threshold2 * 0.6) * stroke;
    } else if (acounter1 == 7) {        // HalfTone
        res = halftone(tc, d);
    } else if (acounter1 == 8) {        // Posterize: fewer levels with more strength
        res = posterize(saturation(col, colour), max(floor(8.0 - 2.0 * threshold1), 2.0));
    } else if (acounter1 == 9) {        // Multi 1: posterize + outlines + halftone shade
        res = posterize(saturation(avg, colour * 1.2), 4.0) * (1.0 - edge);
        res *= mix(vec3(1.0), halftone(tc, d), 0.4);
    } else {                            // Multi 2: watercolour + pencil lines
        res = watercolour(paper, tc, d, avg, g) * (1.0 - 0.8 * edge);
    }
    gl_FragColor = vec4(clamp(res, 0.0, 1.0), 1.0);
}
