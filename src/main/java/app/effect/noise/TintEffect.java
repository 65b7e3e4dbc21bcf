/*
 * Screens the colour over the image and keeps 30%: white stays white, and black becomes 0.3 times
 * the colour.
 */
package app.effect.noise;

import app.effect.ShaderEffect;

/**
 * Tints by screening the colour over the image at 30%, which lifts the shadows towards it.
 */
public class TintEffect extends ShaderEffect {

    public TintEffect(int color) {
        super("    vec3 screen = 1.0 - (1.0 - c.rgb) * (1.0 - color.rgb);\n    gl_FragColor = vec4(mix(c.rgb, screen, 0.3), c.a);", 0.0f);
        setColor(color);
    }
}
