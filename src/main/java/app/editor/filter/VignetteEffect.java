/*
 * Wraps one ShaderEffect in a filter group that darkens each pixel by its uv distance from the
 * centre.
 */
package app.editor.filter;

import app.effect.ShaderEffect;
import app.gl.ImageFilterGroup;

/**
 * Darkens the corners; strength 1 makes them black.
 */
public class VignetteEffect extends ImageFilterGroup {

    public VignetteEffect(float strength) {
        super(null);
        // Darkening starts 0.3 from the centre. A corner is about 0.707 away, where smoothstep
        // gives about 0.97, so strength 1 keeps about 3% of the colour.
        addFilter(new ShaderEffect("    float d = distance(uv, vec2(0.5));\n"
                + "    gl_FragColor = vec4(c.rgb * (1.0 - amount * smoothstep(0.3, 0.75, d)), c.a);", strength));
    }
}
