/*
 * Stores the factors in the inherited color array, whose rgb the shader multiplies into each
 * channel; the alpha of 1 is not read.
 */
package app.effect.matrix;

import app.effect.ShaderEffect;

/**
 * Multiplies each channel by its factor.
 */
public class RgbAdjustEffect extends ShaderEffect {

    public RgbAdjustEffect(float red, float green, float blue) {
        super("    gl_FragColor = vec4(c.rgb * color.rgb, c.a);", 0.0f);
        color = new float[]{red, green, blue, 1.0f};
    }
}
