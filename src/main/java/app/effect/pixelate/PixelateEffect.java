/*
 * Blocks are amount wide in uv, and their height is scaled by the aspect ratio so they are square
 * in pixels; each pixel takes its block centre's colour. At 1080x1920, coarse blocks are 27 pixels
 * each way.
 */
package app.effect.pixelate;

import app.effect.ShaderEffect;

/**
 * Shows the image in square blocks: 1/40 of the width when coarse (the default), else 1/80.
 */
public class PixelateEffect extends ShaderEffect {

    public PixelateEffect() {
        this(true);
    }

    public PixelateEffect(boolean coarse) {
        super("    vec2 block = vec2(amount, amount * texel.y / texel.x);\n"
                + "    gl_FragColor = texture2D(inputImageTexture, (floor(uv / block) + 0.5) * block);", coarse ? 1.0f / 40.0f : 1.0f / 80.0f);
    }
}
