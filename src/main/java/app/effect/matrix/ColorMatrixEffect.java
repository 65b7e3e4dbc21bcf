/*
 * Mixes from the luma grey to the colour by 1 + value/100 and clamps: 50 pushes colour 50% further
 * from grey.
 */
package app.effect.matrix;

import app.effect.ShaderEffect;

/**
 * Saturation through a colour matrix, -100..100: -100 is grey, 0 unchanged, 100 doubles it.
 */
public class ColorMatrixEffect extends ShaderEffect {

    public ColorMatrixEffect(int saturation) {
        super("    float l = luma(c.rgb);\n    gl_FragColor = vec4(clamp(mix(vec3(l), c.rgb, 1.0 + amount), 0.0, 1.0), c.a);", saturation / 100.0f);
    }
}
