/*
 * A single shader: the middle of the image is lit and the edges are dimmed.
 */
package app.editor.filter;

import android.content.Context;

import app.effect.ShaderEffect;
import app.gl.ImageFilterGroup;

/**
 * Lights the middle of the image and leaves the rest in shade.
 */
public class SpotlightEffect extends ImageFilterGroup {
    public Context context;

    public SpotlightEffect(Context context) {
        super(null);
        this.context = context;
        // light is 1 within a distance of 0.2 of the centre and 0 beyond 0.6. The colour is then
        // scaled from amount, 0.4, up to 1.15. So a centre pixel of 0.5 becomes 0.575, and a
        // corner pixel of 0.5 becomes 0.2.
        addFilter(new ShaderEffect("    float light = 1.0 - smoothstep(0.2, 0.6, distance(uv, vec2(0.5)));\n"
                + "    gl_FragColor = vec4(clamp(c.rgb * mix(amount, 1.15, light), 0.0, 1.0), c.a);", 0.4f));
    }
}
