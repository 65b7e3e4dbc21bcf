/*
 * Multiplies the colour by 2 raised to amount, without clamping; the int 60 becomes 0.6 stops, a
 * factor of about 1.52.
 */
package app.effect.adjust;

import app.effect.ShaderEffect;

/**
 * Exposure in stops: each stop doubles the light. An int is in hundredths of a stop (60 is 0.6).
 */
public class ExposureEffect extends ShaderEffect {

    public ExposureEffect(int percent) {
        this(percent / 100.0f);
    }

    public ExposureEffect(float stops) {
        super("    gl_FragColor = vec4(c.rgb * pow(2.0, amount), c.a);", stops);
    }
}
