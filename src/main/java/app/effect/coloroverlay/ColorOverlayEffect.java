/*
 * Gives GradientFilter a shader that interpolates from color to color2 along x (direction 0) or
 * along y, overlay-blends that over the image, and mixes in 0.4 times opacity.
 */
package app.effect.coloroverlay;

import app.effect.tone.GradientFilter;

/**
 * Blends a colour, or a gradient of two, over the image in overlay mode at 40%.
 */
public class ColorOverlayEffect extends GradientFilter {

    public ColorOverlayEffect(int color) {
        // Passing one colour as both ends makes the gradient flat.
        this(color, color, GradientDirection.HORIZONTAL);
    }

    public ColorOverlayEffect(int startColor, int endColor, GradientDirection direction) {
        // Overlay with blend 0.5 returns the base itself, so mid grey leaves the image as it is;
        // opacity 1 shows 40% of the overlay.
        super("precision highp float;\nvarying highp vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform vec4 color;\nuniform vec4 color2;\nuniform int direction;\nuniform float opacity;\n"
                + "void main()\n{\n    vec4 base = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    float t = (direction == 0) ? textureCoordinate.x : textureCoordinate.y;\n"
                + "    vec3 blend = mix(color, color2, t).rgb;\n"
                + "    vec3 overlay = mix(2.0 * base.rgb * blend, 1.0 - 2.0 * (1.0 - base.rgb) * (1.0 - blend), step(0.5, base.rgb));\n"
                + "    gl_FragColor = vec4(mix(base.rgb, overlay, 0.4 * opacity), base.a);\n}");
        setColorStart(startColor);
        setColorEnd(endColor);
        // Set straight on the field; it is turned into the direction uniform before each draw.
        this.direction = direction;
    }
}
