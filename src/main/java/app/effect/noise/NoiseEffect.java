/*
 * A sine hash of uv gives a value in -0.5..0.5, so strength 0.08 shifts all three channels by the
 * same amount within ±0.04. The shift is the same at a given position in every frame.
 */
package app.effect.noise;

import android.content.Context;

import app.effect.ShaderEffect;

/**
 * Adds grey noise of strength 0.08, fixed per pixel position.
 */
public class NoiseEffect extends ShaderEffect {
    public Context context;

    public NoiseEffect(Context context) {
        super("    float n = fract(sin(dot(uv, vec2(12.9898, 78.233))) * 43758.5453) - 0.5;\n"
                + "    gl_FragColor = vec4(clamp(c.rgb + n * amount, 0.0, 1.0), c.a);", 0.08f);
        this.context = context;
    }
}
