/*
 * Supplies ShaderEffect with a fragment-shader body that averages a 3x3 neighborhood and blends it
 * with the pixel's own color.
 */
package app.gl;

import app.effect.ShaderEffect;

/**
 * Skin smoothing: mixes a 9-tap blur into the image by the level, 0..100.
 */
public class SmoothEffect extends ShaderEffect {

    public SmoothEffect(int level) {
        // Samples sit two texels apart, and the weights are 0.25 for the center, 0.125 per axis
        // neighbor and 0.0625 per diagonal, which sum to 1. Level 40 is passed as 0.4, and alpha
        // is kept from c, never blended.
        super("    vec2 d = texel * 2.0;\n    vec3 sum = c.rgb * 0.25;\n"
                + "    sum += (texture2D(inputImageTexture, uv + vec2(d.x, 0.0)).rgb + texture2D(inputImageTexture, uv - vec2(d.x, 0.0)).rgb"
                + " + texture2D(inputImageTexture, uv + vec2(0.0, d.y)).rgb + texture2D(inputImageTexture, uv - vec2(0.0, d.y)).rgb) * 0.125;\n"
                + "    sum += (texture2D(inputImageTexture, uv + d).rgb + texture2D(inputImageTexture, uv - d).rgb"
                + " + texture2D(inputImageTexture, uv + vec2(d.x, -d.y)).rgb + texture2D(inputImageTexture, uv + vec2(-d.x, d.y)).rgb) * 0.0625;\n"
                + "    gl_FragColor = vec4(mix(c.rgb, sum, amount), c.a);", level / 100.0f);
    }
}
