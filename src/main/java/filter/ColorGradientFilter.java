/*
 * GPU filter that tints an image. The fragment shader mixes two uniform colors along x or y,
 * blends that color 25% into the source pixel, then mixes the result with the source by opacity.
 * Output alpha is fixed at 1.
 */
package filter;

public class ColorGradientFilter extends app.effect.tone.GradientFilter
{
    public ColorGradientFilter(int color)
    {
        super("precision highp float;\n" +
                " varying highp vec2 textureCoordinate;\n" +
                " uniform sampler2D inputImageTexture;\n" +
                " \n" +
                " uniform vec4 color;\n" +
                " uniform vec4 color2;\n" +
                " uniform int direction;\n" +
                " uniform mediump float opacity;\n" +
                " \n" +
                " void main()\n" +
                " {\n" +
                "     mediump vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
                "     float gradation = (direction == 0) ? textureCoordinate.x : textureCoordinate.y;" +
                "     mediump vec4 blend = mix(color, color2, gradation);\n" +
                "     \n" +
                "     vec3 blended = mix(base.rgb, blend.rgb, 0.25);\n" +
                "     vec3 frag = mix(base.rgb, blended, opacity);\n" +
                "     gl_FragColor = vec4(frag, 1.0);\n" +
                " }");


        // Start and end get the same color, so the gradient mix yields that color at every pixel
        // whatever the direction. Example: at opacity 1, each pixel becomes 75% source plus 25%
        // color.
        setColorStart(color);
        setColorEnd(color);
        direction = app.effect.tone.GradientFilter.GradientDirection.HORIZONTAL;
    }
}
