/*
 * Mixes every pixel towards the colour's rgb by amount, ignoring the colour's alpha; amount 1
 * gives a flat colour.
 */
package app.effect.solid;

import app.effect.overlay.OverlayEffect;

/**
 * A flat colour over the whole image.
 */
public class SolidOverlayEffect extends OverlayEffect {

    public SolidOverlayEffect(int color) {
        super("    gl_FragColor = vec4(mix(c.rgb, color.rgb, amount), c.a);", color);
    }
}
