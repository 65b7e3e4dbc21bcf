precision mediump float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec4 glowColor;
uniform float glow;
uniform float pixelWidth;
uniform float pixelHeight;

// Darkens (or tints with glowColor) the image towards its edges: the glow fades in over the
// outer glow fraction of the frame.
void main()
{
    vec4 color = texture2D(inputImageTexture, textureCoordinate);
    vec2 px = textureCoordinate * vec2(pixelWidth, pixelHeight);
    float edge = min(min(px.x, pixelWidth - px.x), min(px.y, pixelHeight - px.y));
    float band = max(glow * min(pixelWidth, pixelHeight), 1.0);
    float amount = 1.0 - clamp(edge / band, 0.0, 1.0);
    gl_FragColor = vec4(mix(color.rgb, glowColor.rgb, amount * glowColor.a), color.a);
}
