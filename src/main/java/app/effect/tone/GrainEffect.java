/*
 * Scales hashed noise by 4·l·(1 − l), which is 1 at luma 0.5, 0.75 at 0.25 and 0 at black or
 * white. The default strength 0.05 shifts mid tones by up to ±0.025.
 */
package app.effect.tone;

import app.effect.ShaderEffect;

/**
 * Film grain: noise that is strongest in the mid tones; the default strength is 0.05.
 */
public class GrainEffect extends ShaderEffect {

    public GrainEffect() {
        this(0.05f);
    }

    public GrainEffect(float strength) {
        super("    float n = fract(sin(dot(uv, vec2(12.9898, 78.233))) * 43758.5453) - 0.5;\n    float l = luma(c.rgb);\n"
                + "    gl_FragColor = vec4(clamp(c.rgb + n * amount * 4.0 * l * (1.0 - l), 0.0, 1.0), c.a);", strength);
    }
}
