/*
 * Writes the weighted luma into all three channels and keeps alpha; amount is not read.
 */
package app.effect.tone;

import app.effect.ShaderEffect;

/**
 * Black and white by luminance.
 */
public class GrayscaleEffect extends ShaderEffect {

    public GrayscaleEffect() {
        super("    gl_FragColor = vec4(vec3(luma(c.rgb)), c.a);", 0.0f);
    }
}
