/*
 * Blends two textures with an overlay blend in a fragment shader, taking colour from both inputs
 * and alpha from the first.
 */
package overlay;

import app.gl.TwoInputFilter;

/**
 * Overlay blend of the second input (the blurred chain input) onto the first.
 */
public class BlurOverlayFilter extends TwoInputFilter {
    public BlurOverlayFilter() {
        // Per channel, step(0.5, base) picks the formula: base 0.25 with overlay 0.5 gives 2 *
        // 0.25 * 0.5 = 0.25, and base 0.75 gives 1 - 2 * 0.25 * 0.5 = 0.75.
        super("varying highp vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform sampler2D inputImageTexture2;\n\nvoid main()\n{\n    mediump vec4 base = texture2D(inputImageTexture, textureCoordinate);\n    mediump vec4 overlay = texture2D(inputImageTexture2, textureCoordinate);\n    mediump vec3 low = 2.0 * base.rgb * overlay.rgb;\n    mediump vec3 high = 1.0 - 2.0 * (1.0 - base.rgb) * (1.0 - overlay.rgb);\n    gl_FragColor = vec4(mix(low, high, step(0.5, base.rgb)), base.a);\n}");
    }
}
