/*
 * The shader line mixes color into each pixel by amount scaled by 1 minus luma: fully on black,
 * not at all on white.
 */
package app.camera.ui2;

import app.effect.overlay.OverlayEffect;

/**
 * A colour over the shadows: the darker the pixel, the more of the colour shows.
 */
public class ShadowOverlayEffect extends OverlayEffect {

    public ShadowOverlayEffect(int color) {
        super("    gl_FragColor = vec4(mix(c.rgb, color.rgb, amount * (1.0 - luma(c.rgb))), c.a);", color);
    }
}
