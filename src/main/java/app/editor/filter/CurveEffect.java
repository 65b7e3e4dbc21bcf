/*
 * A levels adjustment done as a fragment shader, with its five parameters packed into the base
 * effect's color and amount fields.
 */
package app.editor.filter;

import app.effect.ShaderEffect;

/**
 * Levels: input black, gamma and input white, then output black and white, all 0..1 except gamma.
 * They are packed into color as (input black, output white, input white, output black).
 */
public class CurveEffect extends ShaderEffect {

    public CurveEffect() {
        // Maps each channel from the input black..white range to 0..1 and clamps it. It then
        // applies the gamma and spreads the result between output black and output white. For
        // example, with input black 0.2, input white 0.8 and gamma 2, a channel of 0.5 maps to
        // 0.5, then to about 0.707. The max with 0.001 keeps the division finite when both input
        // points are equal.
        super("    vec3 v = clamp((c.rgb - color.r) / max(color.b - color.r, 0.001), 0.0, 1.0);\n"
                + "    v = pow(v, vec3(1.0 / amount));\n"
                + "    gl_FragColor = vec4(mix(vec3(color.a), vec3(color.g), v), c.a);", 1.0f);
        // These defaults make the effect an identity: the full input range maps to the full output
        // range with gamma 1.
        setParams(0.0f, 1.0f, 1.0f, 0.0f, 1.0f);
    }

    public void setParams(float inBlack, float gamma, float inWhite, float outBlack, float outWhite) {
        amount = gamma;
        color = new float[]{inBlack, outWhite, inWhite, outBlack};
    }
}
