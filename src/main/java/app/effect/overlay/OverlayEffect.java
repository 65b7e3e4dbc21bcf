/*
 * The subclass supplies the shader body. amount starts at 1, and setOpacity changes it for the
 * next draw.
 */
package app.effect.overlay;

import app.effect.ShaderEffect;

/**
 * Lays a colour over the image; the opacity (amount) says how much of it shows.
 */
public class OverlayEffect extends ShaderEffect {

    public OverlayEffect(String body, int color) {
        super(body, 1.0f);
        setColor(color);
    }

    public void setOpacity(float opacity) {
        amount = opacity;
    }
}
