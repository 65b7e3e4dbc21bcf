/*
 * Soft-light blends each channel with itself, using the darkening formula below 0.5 and the
 * square-root one above, then mixes the result in by amount. At strength 1, channel 0.25 becomes
 * about 0.156.
 */
package app.effect.blend;

import android.content.Context;

import app.effect.ShaderEffect;

/**
 * Blends the image with itself in soft-light mode, which deepens its tones, by the given
 * strength 0..1.
 */
public class ImageBlendEffect extends ShaderEffect {
    public Context context;

    public ImageBlendEffect(Context context, float strength) {
        super("    vec3 b = c.rgb;\n    vec3 soft = mix(2.0 * c.rgb * b + c.rgb * c.rgb * (1.0 - 2.0 * b),"
                + " sqrt(c.rgb) * (2.0 * b - 1.0) + 2.0 * c.rgb * (1.0 - b), step(0.5, b));\n"
                + "    gl_FragColor = vec4(mix(c.rgb, soft, amount), c.a);", strength);
        this.context = context;
    }
}
