/*
 * Moves each channel away from 0.5 by 1 + value/100 and clamps: value 50 maps 0.8 to 0.95, and
 * -100 gives flat grey.
 */
package app.effect.adjust;

import app.effect.ShaderEffect;

/**
 * Contrast around mid grey, -100..100; 100 doubles the distance from grey.
 */
public class ContrastEffect extends ShaderEffect {

    public ContrastEffect(int value) {
        super("    gl_FragColor = vec4(clamp((c.rgb - 0.5) * (1.0 + amount) + 0.5, 0.0, 1.0), c.a);", value / 100.0f);
    }
}
