/*
 * Multiplies by the colour and keeps half of the result: white leaves the image unchanged, black
 * halves every channel.
 */
package app.effect.colortint;

import app.effect.ShaderEffect;

/**
 * Tints by multiplying with the colour, half strength.
 */
public class ColorTintEffect extends ShaderEffect {

    public ColorTintEffect(int color) {
        super("    gl_FragColor = vec4(mix(c.rgb, c.rgb * color.rgb, 0.5), c.a);", 0.0f);
        setColor(color);
    }
}
