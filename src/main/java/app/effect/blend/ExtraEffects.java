/*
 * Fixed colour styles as nested ShaderEffect subclasses. Each passes amount 0 and a hard-coded
 * body, so the amount uniform plays no part in any of them.
 */
package app.effect.blend;

import android.content.Context;

import app.effect.ShaderEffect;

/**
 * Whole-image colour styles, one class each.
 */
public class ExtraEffects {

    public static class SepiaEffect extends ShaderEffect {
        public SepiaEffect(Context context) {
            // Each output channel is a weighted sum of all three inputs. The first two rows add up
            // to 1.351 and 1.203, so white would overflow without the clamp.
            super("    vec3 s = vec3(dot(c.rgb, vec3(0.393, 0.769, 0.189)), dot(c.rgb, vec3(0.349, 0.686, 0.168)), dot(c.rgb, vec3(0.272, 0.534, 0.131)));\n"
                    + "    gl_FragColor = vec4(clamp(s, 0.0, 1.0), c.a);", 0.0f);
        }
    }

    // Lighter and softer colours.
    public static class PastelEffect extends ShaderEffect {
        public PastelEffect(Context context) {
            // Keeps 70% of the colour against its grey, then moves 20% towards white, so black
            // becomes 0.2.
            super("    vec3 soft = mix(vec3(luma(c.rgb)), c.rgb, 0.7);\n    gl_FragColor = vec4(mix(soft, vec3(1.0), 0.2), c.a);", 0.0f);
        }
    }

    // Warm at the top, cool at the bottom.
    public static class GradientEffect extends ShaderEffect {
        public GradientEffect(Context context) {
            // The tint runs from the first vector at uv.y 0 to the second at uv.y 1, and only half
            // of the tinted colour is mixed in.
            super("    vec3 tint = mix(vec3(1.0, 0.85, 0.7), vec3(0.7, 0.85, 1.0), uv.y);\n    gl_FragColor = vec4(mix(c.rgb, c.rgb * tint, 0.5), c.a);", 0.0f);
        }
    }

    // Lifted blacks and lowered whites.
    public static class FadeEffect extends ShaderEffect {
        public FadeEffect(Context context) {
            // Maps 0..1 onto 0.1..0.9.
            super("    gl_FragColor = vec4(c.rgb * 0.8 + 0.1, c.a);", 0.0f);
        }
    }

    public static class WarmthEffect extends ShaderEffect {
        public WarmthEffect(Context context) {
            // Raises red by 10% and lowers blue by 12%.
            super("    gl_FragColor = vec4(clamp(c.rgb * vec3(1.1, 1.0, 0.88), 0.0, 1.0), c.a);", 0.0f);
        }
    }

    // Cool tones.
    public static class Style1011Effect extends ShaderEffect {
        public Style1011Effect(Context context) {
            // The mirror of WarmthEffect: red down 10%, blue up 12%.
            super("    gl_FragColor = vec4(clamp(c.rgb * vec3(0.9, 1.0, 1.12), 0.0, 1.0), c.a);", 0.0f);
        }
    }

    // Hard black and white.
    public static class Style1012Effect extends ShaderEffect {
        public Style1012Effect(Context context) {
            // Grey contrast of 1.5 around 0.5: luma below about 0.167 turns black and luma above
            // about 0.833 turns white.
            super("    gl_FragColor = vec4(vec3(clamp((luma(c.rgb) - 0.5) * 1.5 + 0.5, 0.0, 1.0)), c.a);", 0.0f);
        }
    }

    // Faded sepia.
    public static class Style1017Effect extends ShaderEffect {
        public Style1017Effect(Context context) {
            // The same sepia mix as SepiaEffect, followed by the 0.1..0.9 fade.
            super("    vec3 s = vec3(dot(c.rgb, vec3(0.393, 0.769, 0.189)), dot(c.rgb, vec3(0.349, 0.686, 0.168)), dot(c.rgb, vec3(0.272, 0.534, 0.131)));\n"
                    + "    gl_FragColor = vec4(clamp(s, 0.0, 1.0) * 0.8 + 0.1, c.a);", 0.0f);
        }
    }

    // Vivid colours.
    public static class Style1018Effect extends ShaderEffect {
        public Style1018Effect(Context context) {
            // A mix factor of 1.4 goes past the colour, 40% further away from grey.
            super("    gl_FragColor = vec4(clamp(mix(vec3(luma(c.rgb)), c.rgb, 1.4), 0.0, 1.0), c.a);", 0.0f);
        }
    }
}
