/*
 * Adds amount times four times the centre minus its four neighbours one texel away. Flat areas
 * stay the same, and a 0.6 pixel among 0.5 neighbours becomes 0.8.
 */
package app.effect.sharpen;

import app.effect.ShaderEffect;

/**
 * Sharpens by subtracting the four neighbours' average difference, strength 0.5.
 */
public class SharpenEffect extends ShaderEffect {

    public SharpenEffect() {
        super("    vec3 sum = texture2D(inputImageTexture, uv + vec2(texel.x, 0.0)).rgb + texture2D(inputImageTexture, uv - vec2(texel.x, 0.0)).rgb\n"
                + "        + texture2D(inputImageTexture, uv + vec2(0.0, texel.y)).rgb + texture2D(inputImageTexture, uv - vec2(0.0, texel.y)).rgb;\n"
                + "    gl_FragColor = vec4(clamp(c.rgb + amount * (4.0 * c.rgb - sum), 0.0, 1.0), c.a);", 0.5f);
    }
}
