/*
 * Mixes towards mid grey by amount/10, clamped to 0..1, so 10 or more gives flat grey and negative
 * values change nothing.
 */
package app.effect.sharpen;

import app.effect.ShaderEffect;

/**
 * Fades the image towards mid grey by amount tenths (3 fades it by 30%).
 */
public class FadeAmountEffect extends ShaderEffect {

    public FadeAmountEffect(float amount) {
        super("    gl_FragColor = vec4(mix(c.rgb, vec3(0.5), clamp(amount / 10.0, 0.0, 1.0)), c.a);", amount);
    }
}
