/*
 * A two-input shader whose blend weight grows with each pixel's distance from a center point.
 * Callers change radius and center as plain fields, and onDrawArraysPre copies them into the
 * program on every draw, after the base class's own setup.
 */
package app.gl;

import android.graphics.PointF;
import android.opengl.GLES20;

/**
 * Focus blur: keeps the sharp image (index 0) inside radius of center and shows the blurred chain
 * input (index 1) outside it, with a soft edge.
 */
public class ToneFilter extends TwoInputFilter {
    public float radius = 0.5f;
    public PointF center = new PointF(0.5f, 0.5f);

    public ToneFilter() {
        // With radius 0.5, a distance under 0.375 is fully sharp and one over 0.5 fully blurred.
        // Distance is measured in texture units, so a non-square image shows an ellipse.
        super("varying highp vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform sampler2D inputImageTexture2;\nuniform highp float radius;\nuniform highp vec2 center;\n\nvoid main()\n{\n    lowp vec4 sharp = texture2D(inputImageTexture, textureCoordinate);\n    lowp vec4 blurred = texture2D(inputImageTexture2, textureCoordinate);\n    highp float d = distance(textureCoordinate, center);\n    gl_FragColor = mix(sharp, blurred, smoothstep(radius * 0.75, radius, d));\n}");
    }

    @Override
    public void onDrawArraysPre() {
        super.onDrawArraysPre();
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "radius"), radius);
        GLES20.glUniform2f(GLES20.glGetUniformLocation(programHandle, "center"), center.x, center.y);
    }
}
