/*
 * Rotates each colour about the unit grey axis by amount degrees, then clamps. Greys stay put, and
 * 120 degrees turns pure red into pure green.
 */
package app.effect.hue;

import app.effect.ShaderEffect;

/**
 * Turns the hue by the given degrees, keeping brightness (rotation about the grey axis).
 */
public class HueEffect extends ShaderEffect {

    public HueEffect(int degrees) {
        this((float) degrees);
    }

    public HueEffect(float degrees) {
        super("    float a = radians(amount);\n    float cs = cos(a);\n    float sn = sin(a);\n    vec3 k = vec3(0.57735);\n"
                + "    vec3 rgb = c.rgb * cs + cross(k, c.rgb) * sn + k * dot(k, c.rgb) * (1.0 - cs);\n"
                + "    gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), c.a);", degrees);
    }
}
