/*
 * Builds a four-pass GPU filter chain: a ColorMatrixEffect pass, a shader pass that scales blue by
 * 220/255, a ContrastFilter pass built with 1.0, and a BlurOverlayFilter pass with two inputs.
 * bindFramebuffer feeds each pass's output texture into the next pass and renders them in a fixed
 * order, checking the GL error state between steps. The overlay gets the blue-scaled texture in
 * slot 0 and the ContrastFilter's output in slot 1.
 */
package app.camera.ui3;

import app.effect.matrix.ColorMatrixEffect;
import app.gl.BaseFilter;
import app.gl.ContrastFilter;
import app.gl.GlUtil;
import app.gl.ImageFilterGroup;
import overlay.BlurOverlayFilter;

public class ColorGradeFilterGroup extends ImageFilterGroup {

    public ContrastFilter downscalingFilter;

    public ColorMatrixEffect contrastFilter;

    public BaseFilter colorFilter;

    public BlurOverlayFilter blurFilter;

    public ColorGradeFilterGroup() {
        super(null);
        int step = 40;
        this.contrastFilter = new ColorMatrixEffect(step);
        this.addFilter(contrastFilter);

        float cutoff = 1.0f;
        String vertexShader;
        vertexShader = "attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n \n" +
                "varying vec2 textureCoordinate;\n \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}";
        String colorShader;
        // Example: a blue value of 1.0 becomes 220/255, about 0.863; red, green and alpha pass
        // through unchanged.
        colorShader = "precision highp float;\n\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n\n" +
                "void main()\n" +
                "{\n" +
                "  lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "  textureColor.b = textureColor.b * 220.0 / 255.0;\n\n" +
                "  gl_FragColor = textureColor;\n" +
                "}";

        // This local shadows the field, which is assigned on the next line so bindFramebuffer can
        // reach the same instance.
        BaseFilter colorFilter = new BaseFilter(vertexShader, colorShader);
        this.colorFilter = colorFilter;
        addFilter(colorFilter);

        this.downscalingFilter = new ContrastFilter(cutoff);
        this.addFilter(downscalingFilter);
        this.blurFilter = new BlurOverlayFilter();
        this.addFilter(blurFilter);
    }

    @Override
    public void bindFramebuffer() {
        // Order matters: each pass must render before its output texture id is read, so
        // setTexture, bindFramebuffer and getTextureId run pass by pass.
        this.contrastFilter.setTexture(this.inputTextureId);
        this.contrastFilter.bindFramebuffer();
        int textureId = contrastFilter.getTextureId();
        GlUtil.checkGlError("contrast");
        colorFilter.setTexture(textureId);
        colorFilter.bindFramebuffer();
        textureId = colorFilter.getTextureId();
        // The overlay takes its slot 0 texture here, and its slot 1 texture only after the
        // ContrastFilter pass has rendered, just before the overlay renders.
        blurFilter.setTextureId(textureId, 0);
        GlUtil.checkGlError("downscaling");
        downscalingFilter.setTexture(textureId);
        downscalingFilter.bindFramebuffer();
        blurFilter.setTextureId(downscalingFilter.getTextureId(), 1);
        GlUtil.checkGlError("gaussian");
        blurFilter.bindFramebuffer();
        GlUtil.checkGlError("overlay");
    }
}
