/*
 * Turns an integer filter code into one configured BaseFilter. Each call builds a local list of
 * new effect instances in a fixed order for that code. The lone element is returned as is, and two
 * or more are wrapped in an ImageFilterGroup. Lookup-table codes decode a drawable through
 * BitmapFactory, either inline or through addLookupFilter, which appends to the same local list
 * that createFilter owns. No state is kept between calls, and codes without a case fall to the
 * default, which yields a plain BaseFilter.
 */
package app.editor.filter;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

import app.camera.ui2.ShadowOverlayEffect;
import app.camera.ui3.ColorGradeFilterGroup;
import app.filter.ui.SoftEleganceFilter;
import app.gl.BaseFilter;
import app.gl.BilateralBlurFilter;
import app.gl.ContrastFilter;
import app.gl.ExposureFilter;
import app.gl.ImageFilterGroup;
import app.gl.SmoothEffect;
import filter.ColorGradientFilter;
import app.effect.overlay.OverlayEffect;
import app.effect.matrix.ColorMatrixEffect;
import app.effect.matrix.RgbAdjustEffect;
import app.effect.adjust.ContrastEffect;
import app.effect.adjust.ExposureEffect;
import app.effect.blend.ExtraEffects;
import app.effect.blend.ImageBlendEffect;
import app.effect.hue.HueEffect;
import app.effect.coloroverlay.ColorOverlayEffect;
import app.effect.lookup.LookupFilter;
import app.effect.colortint.ColorTintEffect;
import app.effect.tone.GradientFilter;
import app.effect.tone.GrainEffect;
import app.effect.tone.GrayscaleEffect;
import app.effect.noise.NoiseEffect;
import app.effect.noise.TintEffect;
import app.effect.pixelate.PixelateEffect;
import app.effect.solid.SolidOverlayEffect;
import app.effect.sharpen.FadeAmountEffect;
import app.effect.sharpen.SharpenEffect;

import sweet.beauty.camera.R;

/**
 * 滤镜工厂类
 */
public class FilterFactory {

    /**
     * Builds a fresh filter for filterType on every call, so two calls with the same code return
     * independent objects. context feeds ImageBlendEffect, the ExtraEffects styles,
     * ExposureFilter, BilateralBlurFilter, NoiseEffect, SoftEleganceFilter, SpotlightEffect and
     * every resource decode. Cases such as 16, 43, 69 or 1002 never read context in this method.
     */
    public static BaseFilter createFilter(Context context, int filterType) {
        // Insertion order is the order the group receives. Moving an add inside a case changes the
        // sequence handed to ImageFilterGroup, even when the same filters stay in the list.
        ArrayList<BaseFilter> filters = new ArrayList<>();
        // Java rejects duplicate case labels at compile time, so a new code that is already used
        // elsewhere here will not build. The labels are not sorted, so search for a code before
        // adding it.
        switch (filterType) {
            // Case 5 uses no ImageBlendEffect and never reads context. Its four adds give size 4,
            // so the size check wraps them in an ImageFilterGroup.
            case 5: {
                filters.add(new SmoothEffect(15));
                filters.add(new ExposureEffect(30));
                filters.add(new HueEffect(20));
                filters.add(new ColorOverlayEffect(-7949569));
                break;
            }
            case 6: {
                // The float given to ImageBlendEffect varies by case, from 0.2f up to 1f in this
                // method. Here 0.6f comes first, and five more filters follow, for a group of six.
                filters.add(new ImageBlendEffect(context, 0.6f));
                filters.add(new SmoothEffect(10));
                filters.add(new ExposureEffect(60));
                filters.add(new HueEffect(20));
                filters.add(new ColorTintEffect(-7954003));
                filters.add(new ColorMatrixEffect(-10));
                break;
            }
            // Case 9 pairs the highest blend value below 1f (0.9f) with exposure, contrast, tint
            // and a ColorMatrixEffect of -20, five filters in all.
            case 9: {
                filters.add(new ImageBlendEffect(context, 0.9f));
                filters.add(new ExposureEffect(60));
                filters.add(new ContrastEffect(20));
                filters.add(new ColorTintEffect(-13996634));
                filters.add(new ColorMatrixEffect(-20));
                break;
            }
            // Case 43 never reads context. SharpenEffect is built with its no-argument
            // constructor, and ColorMatrixEffect gets a positive 20, where many blended cases pass
            // -20.
            case 43: {
                filters.add(new SmoothEffect(10));
                filters.add(new SharpenEffect());
                filters.add(new ColorMatrixEffect(20));
                break;
            }
            // Case 33 uses ColorOverlayEffect rather than ColorTintEffect; the two are separate
            // classes from different packages and are not interchangeable here.
            case 33: {
                filters.add(new ImageBlendEffect(context, 0.6f));
                filters.add(new HueEffect(20));
                filters.add(new ColorOverlayEffect(-9113391));
                filters.add(new ColorMatrixEffect(-20));
                break;
            }
            // HueEffect receives -20 here and +20 in case 5; the sign is passed straight through
            // to the constructor.
            case 47: {
                filters.add(new ImageBlendEffect(context, 0.2f));
                filters.add(new ExposureEffect(60));
                filters.add(new HueEffect(-20));
                filters.add(new ColorOverlayEffect(-5717413));
                break;
            }
            // Cases 87 and 86 are identical apart from the ColorTintEffect argument. Editing the
            // shared steps in one leaves the other unchanged.
            case 87: {
                filters.add(new ImageBlendEffect(context, 0.8f));
                filters.add(new ExposureEffect(60));
                filters.add(new ContrastEffect(-10));
                filters.add(new HueEffect(-10));
                filters.add(new ColorTintEffect(-3696022));
                break;
            }
            case 86: {
                filters.add(new ImageBlendEffect(context, 0.8f));
                filters.add(new ExposureEffect(60));
                filters.add(new ContrastEffect(-10));
                filters.add(new HueEffect(-10));
                filters.add(new ColorTintEffect(-4489870));
                break;
            }
            // Cases 12 to 15 share one four-step shape and differ only in the TintEffect argument.
            // TintEffect comes from the noise package and is a different class from
            // ColorTintEffect.
            case 12: {
                filters.add(new ImageBlendEffect(context, 0.5f));
                filters.add(new ExposureEffect(10));
                filters.add(new TintEffect(-10332340));
                filters.add(new ColorMatrixEffect(-20));
                break;
            }
            case 13: {
                filters.add(new ImageBlendEffect(context, 0.5f));
                filters.add(new ExposureEffect(10));
                filters.add(new TintEffect(-9734261));
                filters.add(new ColorMatrixEffect(-20));
                break;
            }
            case 14: {
                filters.add(new ImageBlendEffect(context, 0.5f));
                filters.add(new ExposureEffect(10));
                filters.add(new TintEffect(-12303047));
                filters.add(new ColorMatrixEffect(-20));
                break;
            }
            case 15: {
                filters.add(new ImageBlendEffect(context, 0.5f));
                filters.add(new ExposureEffect(10));
                filters.add(new TintEffect(-9799818));
                filters.add(new ColorMatrixEffect(-20));
                break;
            }
            // Case 101 has no blend step and ends with ColorMatrixEffect(40), the largest matrix
            // argument used in this method.
            case 101: {
                filters.add(new ExposureEffect(40));
                filters.add(new ColorOverlayEffect(-3891510));
                filters.add(new ColorMatrixEffect(40));
                break;
            }
            // Case 59 stops after the overlay. Its three filters form a group with no
            // ColorMatrixEffect.
            case 59: {
                filters.add(new ImageBlendEffect(context, 0.3f));
                filters.add(new ExposureEffect(40));
                filters.add(new ColorOverlayEffect(-2904947));
                break;
            }
            // Case 52 needs no context. Exposure, contrast and tint give a three-element group.
            case 52: {
                filters.add(new ExposureEffect(60));
                filters.add(new ContrastEffect(35));
                filters.add(new ColorTintEffect(-5350817));
                break;
            }
            case 46: {
                filters.add(new ImageBlendEffect(context, 0.5f));
                filters.add(new ExposureEffect(60));
                filters.add(new HueEffect(40));
                filters.add(new ColorTintEffect(-11568596));
                filters.add(new ColorMatrixEffect(-20));
                break;
            }
            // Case 114 ends with a positive ColorMatrixEffect(20), unlike the -20 used by most
            // tinted blend cases.
            case 114: {
                filters.add(new ImageBlendEffect(context, 0.8f));
                filters.add(new ExposureEffect(20));
                filters.add(new HueEffect(-30));
                filters.add(new ColorTintEffect(-5397370));
                filters.add(new ColorMatrixEffect(20));
                break;
            }
            case 115: {
                filters.add(new ImageBlendEffect(context, 0.7f));
                filters.add(new ContrastEffect(20));
                filters.add(new HueEffect(-30));
                filters.add(new ColorOverlayEffect(-3288985));
                filters.add(new ColorMatrixEffect(-20));
                break;
            }
            // Case 64 is the only case that passes 1f to ImageBlendEffect. It uses
            // ColorGradientFilter from the filter package, which cases 62, 126 and 128 also use.
            case 64: {
                filters.add(new ImageBlendEffect(context, 1f));
                filters.add(new ExposureEffect(60));
                filters.add(new HueEffect(-20));
                filters.add(new ColorGradientFilter(-6267645));
                filters.add(new ColorMatrixEffect(20));
                break;
            }
            case 2072: {
                // Cases like this pass the list itself to addLookupFilter, together with a drawable id and
                // a new LookupFilter. This case contributes only what that call leaves in filters,
                // and the size check after the switch chooses the return value from that.
                addLookupFilter(context, R.drawable.gs_clookup_dreamlight, new LookupFilter(), filters);
                break;
            }
            // Case 84 and case 2003 pass the same seer drawable to the helper, so both codes build
            // equal pipelines.
            case 84: {
                addLookupFilter(context, R.drawable.gs_clookup_seer, new LookupFilter(), filters);
                break;
            }
            case 2042: {
                filters.add(new ImageBlendEffect(context, 0.5f));
                filters.add(new ExposureEffect(60));
                // Blend and exposure are already in the list when addLookupFilter receives it, so anything
                // that call appends comes after them.
                addLookupFilter(context, R.drawable.gs_clookup_wedding2, new LookupFilter(), filters);
                break;
            }
            // A single add gives size 1, so the caller receives this GrayscaleEffect itself, not
            // an ImageFilterGroup.
            case 16: {
                filters.add(new GrayscaleEffect());
                break;
            }
            // Case 18 smooths and raises contrast before GrayscaleEffect. Case 24 smooths and then
            // applies a ColorMatrixEffect after grayscale.
            case 18: {
                filters.add(new SmoothEffect(10));
                filters.add(new ContrastEffect(40));
                filters.add(new GrayscaleEffect());
                break;
            }
            case 54: {
                filters.add(new ImageBlendEffect(context, 0.4f));
                filters.add(new SmoothEffect(10));
                filters.add(new ExposureEffect(60));
                filters.add(new HueEffect(10));
                filters.add(new ColorTintEffect(-12166532));
                filters.add(new ColorMatrixEffect(20));
                break;
            }
            // Exposure comes after grayscale here. ExposureEffect gets the float literal 1.7f,
            // while other cases pass int literals such as 60. Which constructor each call reaches
            // depends on ExposureEffect's own overloads.
            case 23: {
                filters.add(new ImageBlendEffect(context, 0.7f));
                filters.add(new GrayscaleEffect());
                filters.add(new ExposureEffect(1.7f));
                break;
            }
            // 3001 falls through into 10000's block, so both codes build one GrainEffect with its
            // no-argument constructor and return it unwrapped. Case 363 instead passes 0.03f.
            case 3001:
            case 10000: {
                filters.add(new GrainEffect());
                break;
            }
            // Cases 39 and 1006 both pass only the amatorka drawable to addLookupFilter. Case 201 does the
            // same after an exposure step. Changing one of these ids leaves the others as they
            // are.
            case 39: {
                addLookupFilter(context, R.drawable.gs_clookup_amatorka, new LookupFilter(), filters);
                break;
            }
            // Cases 2200 and 2201 differ only in the jj16 and jj17 drawables; each ends with one
            // element from the helper.
            case 2200: {
                addLookupFilter(context, R.drawable.gs_clookup_jj16, new LookupFilter(), filters);
                break;
            }
            case 2201: {
                addLookupFilter(context, R.drawable.gs_clookup_jj17, new LookupFilter(), filters);
                break;
            }
            // Case 68 and case 2041 both use retro_vintage9, so changing one id does not change
            // the other.
            case 68: {
                addLookupFilter(context, R.drawable.gs_clookup_retro_vintage9, new LookupFilter(), filters);
                break;
            }
            case 2033: {
                addLookupFilter(context, R.drawable.gs_clookup_retro_vintage1, new LookupFilter(), filters);
                break;
            }
            case 2028: {
                addLookupFilter(context, R.drawable.gs_clookup_vintage1, new LookupFilter(), filters);
                break;
            }
            case 2034: {
                addLookupFilter(context, R.drawable.gs_clookup_retro_vintage2, new LookupFilter(), filters);
                break;
            }
            case 2041: {
                addLookupFilter(context, R.drawable.gs_clookup_retro_vintage9, new LookupFilter(), filters);
                break;
            }
            // Case 74 has six filters and ends with ColorMatrixEffect(-30).
            case 74: {
                filters.add(new ImageBlendEffect(context, 0.5f));
                filters.add(new SmoothEffect(10));
                filters.add(new ExposureEffect(60));
                filters.add(new HueEffect(10));
                filters.add(new ColorOverlayEffect(-2521466));
                filters.add(new ColorMatrixEffect(-30));
                break;
            }
            // Case 24 is like case 19 with a smoothing step in front; both end with
            // ColorMatrixEffect(40) after grayscale.
            case 24: {
                filters.add(new SmoothEffect(10));
                filters.add(new GrayscaleEffect());
                filters.add(new ColorMatrixEffect(40));
                break;
            }
            // Hue comes before exposure here, the reverse of most blended cases. ExposureEffect
            // again gets the float 1.7f, as in case 23.
            case 125: {
                filters.add(new ImageBlendEffect(context, 0.5f));
                filters.add(new HueEffect(-30));
                filters.add(new ExposureEffect(1.7f));
                break;
            }
            // Case 62 uses ColorGradientFilter after contrast, four filters in total.
            case 62: {
                filters.add(new ImageBlendEffect(context, 0.5f));
                filters.add(new ExposureEffect(50));
                filters.add(new ContrastEffect(20));
                filters.add(new ColorGradientFilter(-3247780));
                break;
            }
            // Case 57 adds seven filters, more than any other case in this method. Its
            // ExposureEffect(90) is the largest exposure argument here.
            case 57: {
                filters.add(new ImageBlendEffect(context, 0.6f));
                filters.add(new SmoothEffect(10));
                filters.add(new ExposureEffect(90));
                filters.add(new ContrastEffect(20));
                filters.add(new HueEffect(-30));
                filters.add(new ColorTintEffect(-15990430));
                filters.add(new ColorMatrixEffect(-20));
                break;
            }
            // Case 102 matches case 57 without the smoothing step, with different exposure, hue
            // and tint values.
            case 102: {
                filters.add(new ImageBlendEffect(context, 0.7f));
                filters.add(new ExposureEffect(60));
                filters.add(new ContrastEffect(20));
                filters.add(new HueEffect(-20));
                filters.add(new ColorTintEffect(-13221013));
                filters.add(new ColorMatrixEffect(-20));
                break;
            }
            // Case 56 uses the lowest blend value, 0.2f, and has no hue step.
            case 56: {
                filters.add(new ImageBlendEffect(context, 0.2f));
                filters.add(new ExposureEffect(70));
                filters.add(new ContrastEffect(20));
                filters.add(new ColorTintEffect(-13340294));
                break;
            }
            // Case 19 never reads context and returns a two-element group.
            case 19: {
                filters.add(new GrayscaleEffect());
                filters.add(new ColorMatrixEffect(40));
                break;
            }
            // Case 207 puts ExposureEffect before ExtraEffects.GradientEffect. Cases 70 and 1014
            // use GradientEffect alone, so those two return it unwrapped.
            case 207: {
                filters.add(new ExposureEffect(40));
                filters.add(new ExtraEffects.GradientEffect(context));
                break;
            }
            // Case 206 puts SmoothEffect(5) before PastelEffect. Case 1013 has the Pastel step
            // alone, and case 103 adds contrast as well.
            case 206: {
                filters.add(new SmoothEffect(5));
                filters.add(new ExtraEffects.PastelEffect(context));
                break;
            }
            // Case 210 and case 1016 both produce a lone SepiaEffect. Case 211 adds a blend and
            // smoothing first.
            case 210: {
                filters.add(new ExtraEffects.SepiaEffect(context));
                break;
            }
            case 211: {
                filters.add(new ImageBlendEffect(context, 0.7f));
                filters.add(new SmoothEffect(10));
                filters.add(new ExtraEffects.SepiaEffect(context));
                break;
            }
            // Case 208 matches case 1015 with a single FadeEffect. Case 209 prepends a blend and
            // smoothing.
            case 208: {
                filters.add(new ExtraEffects.FadeEffect(context));
                break;
            }
            case 209: {
                filters.add(new ImageBlendEffect(context, 0.7f));
                filters.add(new SmoothEffect(10));
                filters.add(new ExtraEffects.FadeEffect(context));
                break;
            }
            // Case 51 passes HueEffect(-100), the largest hue magnitude in this method, with no
            // blend step.
            case 51: {
                filters.add(new ExposureEffect(60));
                filters.add(new HueEffect(-100));
                filters.add(new ColorTintEffect(-11836918));
                filters.add(new ColorMatrixEffect(-20));
                break;
            }
            // Cases 91, 88, 92, 90 and 89 share the same five steps and differ only in the
            // ColorOverlayEffect argument. Cases 87 and 86 use the same steps with ColorTintEffect
            // instead.
            case 91: {
                filters.add(new ImageBlendEffect(context, 0.8f));
                filters.add(new ExposureEffect(60));
                filters.add(new ContrastEffect(-10));
                filters.add(new HueEffect(-10));
                filters.add(new ColorOverlayEffect(-14405544));
                break;
            }
            case 88: {
                filters.add(new ImageBlendEffect(context, 0.8f));
                filters.add(new ExposureEffect(60));
                filters.add(new ContrastEffect(-10));
                filters.add(new HueEffect(-10));
                filters.add(new ColorOverlayEffect(-7171817));
                break;
            }
            // Case 2023 uses only the helper, so it yields a single element.
            case 2023: {
                addLookupFilter(context, R.drawable.gs_clookup_yummy1, new LookupFilter(), filters);
                break;
            }
            // Codes 301 to 306 use the i_ drawables. 301, 302, 303, 304 and 306 go through the
            // helper, while 305 decodes inline and appends smoothing.
            case 301: {
                addLookupFilter(context, R.drawable.gs_clookup_i_cloudy, new LookupFilter(), filters);
                break;
            }
            case 306: {
                addLookupFilter(context, R.drawable.gs_clookup_i_cloudy_plus, new LookupFilter(), filters);
                break;
            }
            case 304: {
                addLookupFilter(context, R.drawable.gs_clookup_i_soft, new LookupFilter(), filters);
                break;
            }
            case 303: {
                addLookupFilter(context, R.drawable.gs_clookup_i_love, new LookupFilter(), filters);
                break;
            }
            case 302: {
                addLookupFilter(context, R.drawable.gs_clookup_i_sunny, new LookupFilter(), filters);
                break;
            }
            case 305: {
                // Unlike the addLookupFilter cases, this one builds the LookupFilter inline.
                // BitmapFactory.decodeResource decodes the drawable on the calling thread every
                // time this filter is created, and it returns null when the resource cannot be
                // decoded; that result goes straight into setBitmap. context.getResources() throws
                // if context is null.
                filters.add(new LookupFilter().setBitmap(
                        BitmapFactory.decodeResource(context.getResources(), R.drawable.gs_clookup_i_film)));
                // Smoothing is added after the lookup here, while case 356 adds it before the
                // addLookupFilter call. The order is chosen per case and is not shared between them.
                filters.add(new SmoothEffect(5));
                break;
            }
            // Case 307 follows case 305's pattern with the i_fade drawable: lookup first, then
            // SmoothEffect(5), for a two-element group.
            case 307: {
                filters.add(new LookupFilter().setBitmap(
                        BitmapFactory.decodeResource(context.getResources(), R.drawable.gs_clookup_i_fade)));
                filters.add(new SmoothEffect(5));
                break;
            }
            case 356: {
                filters.add(new SmoothEffect(5));
                // Smoothing is in the list before addLookupFilter receives it, so it stays ahead of
                // whatever that call appends.
                addLookupFilter(context, R.drawable.gs_clookup_marry_gd, new LookupFilter(), filters);
                break;
            }
            // Case 361 decodes marry_gfrd inline and adds smoothing after it; no other case uses
            // that drawable.
            case 361: {
                filters.add(new LookupFilter().setBitmap(
                        BitmapFactory.decodeResource(context.getResources(), R.drawable.gs_clookup_marry_gfrd)));
                filters.add(new SmoothEffect(5));
                break;
            }
            // The marry_you drawable also backs case 352 through the helper. Here exposure and
            // ColorTintEffect(-12166532) follow it, the same tint argument case 54 uses.
            case 358: {
                filters.add(new LookupFilter().setBitmap(
                        BitmapFactory.decodeResource(context.getResources(), R.drawable.gs_clookup_marry_you)));
                filters.add(new ExposureEffect(30));
                filters.add(new ColorTintEffect(-12166532));
                break;
            }
            // ShadowOverlayEffect is held in an OverlayEffect variable, and setOpacity is called
            // before the add. Case 409 repeats this pattern with the food_soft table and the same
            // opacity.
            case 357: {
                filters.add(new LookupFilter().setBitmap(
                        BitmapFactory.decodeResource(context.getResources(), R.drawable.gs_clookup_marry_exo)));
                OverlayEffect shadowOverlayEffect = new ShadowOverlayEffect(-10320132);
                shadowOverlayEffect.setOpacity(0.18f);
                filters.add(shadowOverlayEffect);
                break;
            }
            // Case 362 builds five filters: the food_soft lookup, a shadow overlay at 0.08f, hue,
            // a curve and a solid overlay at 0.03f. Its shadow uses the same constructor argument
            // as cases 357 and 409.
            case 362: {
                filters.add(new LookupFilter().setBitmap(
                        BitmapFactory.decodeResource(context.getResources(), R.drawable.gs_clookup_food_soft)));
                OverlayEffect shadowOverlayEffect4 = new ShadowOverlayEffect(-10320132);
                shadowOverlayEffect4.setOpacity(0.08f);
                filters.add(shadowOverlayEffect4);
                filters.add(new HueEffect(-20));
                // setParams is called with five positional float values before the add, so the
                // list receives the curve already configured.
                CurveEffect curveEffect = new CurveEffect();
                curveEffect.setParams(0.0f, 1.2f, 1.0f, 0.0f, 0.95f);
                filters.add(curveEffect);
                OverlayEffect solidOverlayEffect = new SolidOverlayEffect(-16449640);
                solidOverlayEffect.setOpacity(0.03f);
                filters.add(solidOverlayEffect);
                break;
            }
            // Cases 2005, 2007 and 2008 each pass a different dazzle drawable to the helper and
            // return its single element.
            case 2008: {
                addLookupFilter(context, R.drawable.gs_clookup_dazzle5, new LookupFilter(), filters);
                break;
            }
            // Grain comes before the lookup here, and this is the only case that combines
            // GrainEffect with other filters. Case 223 uses the same love_shine table with
            // smoothing instead.
            case 363: {
                filters.add(new GrainEffect(0.03f));
                filters.add(new LookupFilter().setBitmap(
                        BitmapFactory.decodeResource(context.getResources(), R.drawable.gs_clookup_love_shine)));
                filters.add(new HueEffect(-30));
                break;
            }
            // Case 32 puts SmoothEffect(10) ahead of the miss_etikate lookup. Cases 202 and 1007
            // use that table alone.
            case 32: {
                filters.add(new SmoothEffect(10));
                addLookupFilter(context, R.drawable.gs_clookup_miss_etikate, new LookupFilter(), filters);
                break;
            }
            case 202: {
                addLookupFilter(context, R.drawable.gs_clookup_miss_etikate, new LookupFilter(), filters);
                break;
            }
            case 2007: {
                addLookupFilter(context, R.drawable.gs_clookup_dazzle4, new LookupFilter(), filters);
                break;
            }
            // Case 1010 returns a lone WarmthEffect. Case 203 puts ExposureEffect(30) before it
            // and returns a group.
            case 1010: {
                filters.add(new ExtraEffects.WarmthEffect(context));
                break;
            }
            case 203: {
                filters.add(new ExposureEffect(30));
                filters.add(new ExtraEffects.WarmthEffect(context));
                break;
            }
            // Cases 2015, 2016, 2018 and 2019 use one cross drawable each and nothing else. Only
            // 2021 and 2022 add contrast.
            case 2019: {
                addLookupFilter(context, R.drawable.gs_clookup_cross6, new LookupFilter(), filters);
                break;
            }
            case 2015: {
                addLookupFilter(context, R.drawable.gs_clookup_cross2, new LookupFilter(), filters);
                break;
            }
            case 2018: {
                addLookupFilter(context, R.drawable.gs_clookup_cross5, new LookupFilter(), filters);
                break;
            }
            case 2016: {
                addLookupFilter(context, R.drawable.gs_clookup_cross3, new LookupFilter(), filters);
                break;
            }
            case 2021: {
                filters.add(new ContrastEffect(20));
                // Contrast is added before the addLookupFilter call, so it comes first in the list; case
                // 2022 does the same with 30 instead of 20.
                addLookupFilter(context, R.drawable.gs_clookup_cross8, new LookupFilter(), filters);
                break;
            }
            case 2022: {
                filters.add(new ContrastEffect(30));
                addLookupFilter(context, R.drawable.gs_clookup_cross9, new LookupFilter(), filters);
                break;
            }
            case 1006: {
                addLookupFilter(context, R.drawable.gs_clookup_amatorka, new LookupFilter(), filters);
                break;
            }
            case 201: {
                filters.add(new ExposureEffect(30));
                addLookupFilter(context, R.drawable.gs_clookup_amatorka, new LookupFilter(), filters);
                break;
            }
            // Case 2076 uses the vintage_film drawable through the helper.
            case 2076: {
                addLookupFilter(context, R.drawable.gs_clookup_vintage_film, new LookupFilter(), filters);
                break;
            }
            // Case 407 applies food_soft through the helper alone. Cases 409 and 362 decode the
            // same drawable inline and add overlays.
            case 407: {
                addLookupFilter(context, R.drawable.gs_clookup_food_soft, new LookupFilter(), filters);
                break;
            }
            case 406: {
                addLookupFilter(context, R.drawable.gs_clookup_food_crispy, new LookupFilter(), filters);
                break;
            }
            // Cases 2044, 2048 and 2051 use darviana drawables. Case 105 repeats 2048's darviana7.
            case 2044: {
                addLookupFilter(context, R.drawable.gs_clookup_darviana2, new LookupFilter(), filters);
                break;
            }
            case 2048: {
                addLookupFilter(context, R.drawable.gs_clookup_darviana7, new LookupFilter(), filters);
                break;
            }
            // VignetteEffect is held as an ImageFilterGroup and flagged before the add. With one
            // element, the size check returns this flagged instance directly.
            case 1000: {
                ImageFilterGroup vignetteEffect = new VignetteEffect(1.0f);
                vignetteEffect.setFlagged(true);
                filters.add(vignetteEffect);
                break;
            }
            // FadeAmountEffect comes from the sharpen package and gets 3f; it is the only filter
            // for code 1003.
            case 1003: {
                filters.add(new FadeAmountEffect(3f));
                break;
            }
            // ContrastFilter from app.gl is a different class from ContrastEffect. Code 1002
            // returns it alone with 8f.
            case 1002: {
                filters.add(new ContrastFilter(8f));
                break;
            }
            case 92: {
                filters.add(new ImageBlendEffect(context, 0.8F));
                filters.add(new ExposureEffect(60));
                filters.add(new ContrastEffect(-10));
                filters.add(new HueEffect(-10));
                filters.add(new ColorOverlayEffect(-9085770));
                break;
            }
            case 90: {
                filters.add(new ImageBlendEffect(context, 0.8F));
                filters.add(new ExposureEffect(60));
                filters.add(new ContrastEffect(-10));
                filters.add(new HueEffect(-10));
                filters.add(new ColorOverlayEffect(-13335850));
                break;
            }
            // Case 1004 builds ExposureFilter from app.gl with context and 1f, flags it, and
            // returns it unwrapped.
            case 1004: {
                ImageFilterGroup exposureFilter = new ExposureFilter(context, 1f);
                exposureFilter.setFlagged(true);
                filters.add(exposureFilter);
                break;
            }
            // Only the final ColorOverlayEffect is flagged; setFlagged is reached through the
            // BaseFilter type. The group of four therefore holds one flagged member. Cases 124,
            // 130 to 136 repeat this pattern.
            case 137: {
                filters.add(new ImageBlendEffect(context, 0.4F));
                filters.add(new ExposureEffect(30));
                filters.add(new HueEffect(-15));
                BaseFilter filter1 = new ColorOverlayEffect(-1581443);
                filter1.setFlagged(true);
                filters.add(filter1);
                break;
            }
            // Case 60 smooths after the blend and before exposure, then hue and overlay: five
            // filters.
            case 60: {
                filters.add(new ImageBlendEffect(context, 0.8F));
                filters.add(new SmoothEffect(10));
                filters.add(new ExposureEffect(50));
                filters.add(new HueEffect(-20));
                filters.add(new ColorOverlayEffect(-1591421));
                break;
            }
            // Case 67 passes HueEffect(-50), with a 0.7F blend.
            case 67: {
                filters.add(new ImageBlendEffect(context, 0.7F));
                filters.add(new ExposureEffect(20));
                filters.add(new HueEffect(-50));
                filters.add(new ColorOverlayEffect(-1003924));
                break;
            }
            // Case 127 ends on ColorTintEffect without a matrix step.
            case 127: {
                filters.add(new ImageBlendEffect(context, 0.4F));
                filters.add(new ExposureEffect(50));
                filters.add(new HueEffect(-20));
                filters.add(new ColorTintEffect(-12549523));
                break;
            }
            // Case 99 lowers contrast by 10 between exposure and hue.
            case 99: {
                filters.add(new ImageBlendEffect(context, 0.6F));
                filters.add(new ExposureEffect(40));
                filters.add(new ContrastEffect(-10));
                filters.add(new HueEffect(-20));
                filters.add(new ColorOverlayEffect(-7178554));
                break;
            }
            // Case 126 has three filters with ColorGradientFilter last.
            case 126: {
                filters.add(new ImageBlendEffect(context, 0.4F));
                filters.add(new ExposureEffect(20));
                filters.add(new ColorGradientFilter(-530482));
                break;
            }
            // Case 134 adds smoothing before exposure and flags the closing overlay, like case
            // 137.
            case 134: {
                filters.add(new ImageBlendEffect(context, 0.3F));
                filters.add(new SmoothEffect(10));
                filters.add(new ExposureEffect(30));
                filters.add(new HueEffect(-20));
                BaseFilter filter1 = new ColorOverlayEffect(-5385762);
                filter1.setFlagged(true);
                filters.add(filter1);
                break;
            }
            case 131: {
                filters.add(new ImageBlendEffect(context, 0.7F));
                filters.add(new ExposureEffect(20));
                filters.add(new HueEffect(-30));
                BaseFilter filter1 = new ColorOverlayEffect(-2174816);
                filter1.setFlagged(true);
                filters.add(filter1);
                break;
            }
            // Case 128 places ColorGradientFilter before a positive ColorMatrixEffect(10).
            case 128: {
                filters.add(new ImageBlendEffect(context, 0.7F));
                filters.add(new ExposureEffect(40));
                filters.add(new ContrastEffect(-15));
                filters.add(new HueEffect(-20));
                filters.add(new ColorGradientFilter(-2034018));
                filters.add(new ColorMatrixEffect(10));
                break;
            }
            case 130: {
                filters.add(new ImageBlendEffect(context, 0.5F));
                filters.add(new ExposureEffect(20));
                filters.add(new HueEffect(-25));
                BaseFilter filter1 = new ColorOverlayEffect(-4082003);
                filter1.setFlagged(true);
                filters.add(filter1);
                break;
            }
            // This ColorOverlayEffect constructor takes two ints and a GradientDirection. Cases
            // 119 and 123 differ only in HORIZONTAL versus VERTICAL, as do the pairs 116 and 120,
            // 117 and 121, 118 and 122, and 138 and 139.
            case 119: {
                filters.add(new ImageBlendEffect(context, 0.5F));
                filters.add(new ExposureEffect(40));
                filters.add(new HueEffect(-10));
                ColorOverlayEffect filter = new ColorOverlayEffect(-13329753, -9555798, GradientFilter.GradientDirection.HORIZONTAL);
                filters.add(filter);
                break;
            }
            case 123: {
                filters.add(new ImageBlendEffect(context, 0.5F));
                filters.add(new ExposureEffect(40));
                filters.add(new HueEffect(-10));
                ColorOverlayEffect filter = new ColorOverlayEffect(-13329753, -9555798, GradientFilter.GradientDirection.VERTICAL);
                filters.add(filter);
                break;
            }
            // Case 129 uses a positive HueEffect(30) with the lowest blend value among the overlay
            // cases near it.
            case 129: {
                filters.add(new ImageBlendEffect(context, 0.3F));
                filters.add(new ExposureEffect(20));
                filters.add(new HueEffect(30));
                ColorOverlayEffect filter = new ColorOverlayEffect(-8388611);
                filters.add(filter);
                break;
            }
            // NoiseEffect takes context and is returned alone.
            case 1030: {
                filters.add(new NoiseEffect(context));
                break;
            }
            case 227: {
                addLookupFilter(context, R.drawable.gs_clookup_love_sky, new LookupFilter(), filters);
                break;
            }
            // SoftEleganceFilter comes from app.filter.ui and needs context; it is the only filter
            // for 1008.
            case 1008: {
                filters.add(new SoftEleganceFilter(context));
                break;
            }
            // Codes 351 to 360 use the marry drawables. Most go through the helper, while 357, 358
            // and 361 decode inline and add extra steps.
            case 359: {
                addLookupFilter(context, R.drawable.gs_clookup_marry_twice, new LookupFilter(), filters);
                break;
            }
            case 360: {
                addLookupFilter(context, R.drawable.gs_clookup_marry_btob, new LookupFilter(), filters);
                break;
            }
            // Codes 221 to 230 use love drawables through the helper, except 223, which decodes
            // inline and then smooths.
            case 226: {
                addLookupFilter(context, R.drawable.gs_clookup_love_orange, new LookupFilter(), filters);
                break;
            }
            case 221: {
                addLookupFilter(context, R.drawable.gs_clookup_love_love, new LookupFilter(), filters);
                break;
            }
            case 230: {
                addLookupFilter(context, R.drawable.gs_clookup_love_orange_plus, new LookupFilter(), filters);
                break;
            }
            case 228: {
                addLookupFilter(context, R.drawable.gs_clookup_love_love_plus, new LookupFilter(), filters);
                break;
            }
            case 224: {
                addLookupFilter(context, R.drawable.gs_clookup_love_vivid, new LookupFilter(), filters);
                break;
            }
            // Case 223 builds a two-element group: the inline love_shine lookup, then
            // SmoothEffect(10).
            case 223: {
                filters.add(new LookupFilter().setBitmap(
                        BitmapFactory.decodeResource(context.getResources(), R.drawable.gs_clookup_love_shine)));
                filters.add(new SmoothEffect(10));
                break;
            }
            case 222: {
                addLookupFilter(context, R.drawable.gs_clookup_love_vintage, new LookupFilter(), filters);
                break;
            }
            case 225: {
                addLookupFilter(context, R.drawable.gs_clookup_love_pink, new LookupFilter(), filters);
                break;
            }
            // Codes 401 to 408 map to food drawables through the helper and each return a single
            // element.
            case 408: {
                addLookupFilter(context, R.drawable.gs_clookup_food_clear, new LookupFilter(), filters);
                break;
            }
            case 404: {
                addLookupFilter(context, R.drawable.gs_clookup_food_warm, new LookupFilter(), filters);
                break;
            }
            case 403: {
                addLookupFilter(context, R.drawable.gs_clookup_food_sweet, new LookupFilter(), filters);
                break;
            }
            case 405: {
                addLookupFilter(context, R.drawable.gs_clookup_food_pudding, new LookupFilter(), filters);
                break;
            }
            case 402: {
                addLookupFilter(context, R.drawable.gs_clookup_food_cooling, new LookupFilter(), filters);
                break;
            }
            case 401: {
                addLookupFilter(context, R.drawable.gs_clookup_food_cool, new LookupFilter(), filters);
                break;
            }
            // The darviana, saturn and variety codes each pass one drawable to the helper;
            // variety5 is shared with case 26.
            case 2051: {
                addLookupFilter(context, R.drawable.gs_clookup_darviana11, new LookupFilter(), filters);
                break;
            }
            case 2053: {
                addLookupFilter(context, R.drawable.gs_clookup_saturn1, new LookupFilter(), filters);
                break;
            }
            case 2056: {
                addLookupFilter(context, R.drawable.gs_clookup_saturn4, new LookupFilter(), filters);
                break;
            }
            case 2057: {
                addLookupFilter(context, R.drawable.gs_clookup_saturn5, new LookupFilter(), filters);
                break;
            }
            case 2066: {
                addLookupFilter(context, R.drawable.gs_clookup_variety2, new LookupFilter(), filters);
                break;
            }
            case 2068: {
                addLookupFilter(context, R.drawable.gs_clookup_variety4, new LookupFilter(), filters);
                break;
            }
            case 2069: {
                addLookupFilter(context, R.drawable.gs_clookup_variety5, new LookupFilter(), filters);
                break;
            }
            // Case 901 uses the bw_lip drawable through the helper.
            case 901: {
                addLookupFilter(context, R.drawable.gs_clookup_bw_lip, new LookupFilter(), filters);
                break;
            }
            // ColorGradeFilterGroup is built without context and returned alone.
            case 69: {
                filters.add(new ColorGradeFilterGroup());
                break;
            }
            case 70: {
                filters.add(new ExtraEffects.GradientEffect(context));
                break;
            }
            // Codes 29, 28 and 27 each pass 1.0f in a different argument position of
            // RgbAdjustEffect, first, second and third, with 0.0f elsewhere.
            case 29: {
                filters.add(new RgbAdjustEffect(1.0f, 0.0f, 0.0f));
                break;
            }
            case 28: {
                filters.add(new RgbAdjustEffect(0.0f, 1.0f, 0.0f));
                break;
            }
            case 27: {
                filters.add(new RgbAdjustEffect(0.0f, 0.0f, 1.0f));
                break;
            }
            // Smoothing precedes the flagged spotlight, so the group of two carries the flag only
            // on its second element.
            case 220: {
                SmoothEffect smoothEffect = new SmoothEffect(10);
                filters.add(smoothEffect);
                ImageFilterGroup spotlightEffect = new SpotlightEffect(context);
                spotlightEffect.setFlagged(true);
                filters.add(spotlightEffect);
                break;
            }
            // Case 26 and case 2069 share variety5, so both codes yield equal pipelines.
            case 26: {
                addLookupFilter(context, R.drawable.gs_clookup_variety5, new LookupFilter(), filters);
                break;
            }
            // Case 34 ends with ColorMatrixEffect(-30) after a tint.
            case 34: {
                filters.add(new ImageBlendEffect(context, 0.6f));
                filters.add(new ExposureEffect(60));
                filters.add(new HueEffect(-20));
                filters.add(new ColorTintEffect(-10651827));
                filters.add(new ColorMatrixEffect(-30));
                break;
            }
            // Case 42 passes the largest positive hue here, HueEffect(50), before an overlay and
            // matrix.
            case 42: {
                filters.add(new ImageBlendEffect(context, 0.5f));
                filters.add(new ExposureEffect(60));
                filters.add(new HueEffect(50));
                filters.add(new ColorOverlayEffect(-16667721));
                filters.add(new ColorMatrixEffect(-20));
                break;
            }
            // SolidOverlayEffect is added without setOpacity, unlike case 362, so it keeps
            // whatever opacity its constructor sets.
            case 44: {
                filters.add(new ContrastEffect(20));
                filters.add(new SolidOverlayEffect(-16645560));
                break;
            }
            // Case 75 has no exposure step; contrast follows smoothing directly.
            case 75: {
                filters.add(new ImageBlendEffect(context, 0.8f));
                filters.add(new SmoothEffect(10));
                filters.add(new ContrastEffect(-10));
                filters.add(new HueEffect(-20));
                filters.add(new ColorOverlayEffect(-5010035));
                filters.add(new ColorMatrixEffect(-30));
                break;
            }
            // Case 76 uses a positive hue of 20 with a 0.4f blend.
            case 76: {
                filters.add(new ImageBlendEffect(context, 0.4f));
                filters.add(new ExposureEffect(50));
                filters.add(new HueEffect(20));
                filters.add(new ColorOverlayEffect(-2255657));
                filters.add(new ColorMatrixEffect(-30));
                break;
            }
            // Case 81 passes ColorMatrixEffect(-40), the most negative matrix argument in this
            // method.
            case 81: {
                filters.add(new ImageBlendEffect(context, 0.7f));
                filters.add(new ExposureEffect(30));
                filters.add(new HueEffect(-20));
                filters.add(new ColorTintEffect(-5531027));
                filters.add(new ColorMatrixEffect(-40));
                break;
            }
            // Case 89 belongs to the 86 to 92 family; only its ColorOverlayEffect argument
            // differs.
            case 89: {
                filters.add(new ImageBlendEffect(context, 0.8f));
                filters.add(new ExposureEffect(60));
                filters.add(new ContrastEffect(-10));
                filters.add(new HueEffect(-10));
                filters.add(new ColorOverlayEffect(-12747456));
                break;
            }
            // PixelateEffect(false) picks a different constructor than case 95's no-argument call.
            // HueEffect gets the float 2.0f here, while other cases pass ints.
            case 93: {
                filters.add(new PixelateEffect(false));
                filters.add(new HueEffect(2.0f));
                break;
            }
            case 95: {
                filters.add(new PixelateEffect());
                break;
            }
            // Case 97 uses six filters with a 0.2f blend and a positive matrix step.
            case 97: {
                filters.add(new ImageBlendEffect(context, 0.2f));
                filters.add(new SmoothEffect(10));
                filters.add(new ExposureEffect(40));
                filters.add(new HueEffect(-30));
                filters.add(new ColorOverlayEffect(-7571826));
                filters.add(new ColorMatrixEffect(20));
                break;
            }
            // Case 98 puts a blend and smoothing before Style1017Effect, which case 212 and case
            // 1017 use alone.
            case 98: {
                filters.add(new ImageBlendEffect(context, 0.7f));
                filters.add(new SmoothEffect(10));
                filters.add(new ExtraEffects.Style1017Effect(context));
                break;
            }
            // Case 103 lowers contrast before PastelEffect, after smoothing.
            case 103: {
                filters.add(new SmoothEffect(10));
                filters.add(new ContrastEffect(-20));
                filters.add(new ExtraEffects.PastelEffect(context));
                break;
            }
            // Case 105 repeats case 2048's darviana7 lookup.
            case 105: {
                addLookupFilter(context, R.drawable.gs_clookup_darviana7, new LookupFilter(), filters);
                break;
            }
            // Case 116 has no blend step; its horizontal overlay pairs with case 120's vertical
            // one.
            case 116: {
                filters.add(new ExposureEffect(20));
                filters.add(new ContrastEffect(-20));
                filters.add(new HueEffect(-20));
                filters.add(new ColorOverlayEffect(-1911691, -2976287, GradientFilter.GradientDirection.HORIZONTAL));
                break;
            }
            // Case 117 adds one two-colour overlay, so it is returned unwrapped.
            case 117: {
                filters.add(new ColorOverlayEffect(-623786, -6946861, GradientFilter.GradientDirection.HORIZONTAL));
                break;
            }
            // Case 118 blends at 0.5f and raises exposure before the horizontal two-colour
            // overlay.
            case 118: {
                filters.add(new ImageBlendEffect(context, 0.5f));
                filters.add(new ExposureEffect(20));
                filters.add(new ColorOverlayEffect(-2368946, -12716551, GradientFilter.GradientDirection.HORIZONTAL));
                break;
            }
            case 120: {
                filters.add(new ExposureEffect(20));
                filters.add(new ContrastEffect(-20));
                filters.add(new HueEffect(-20));
                filters.add(new ColorOverlayEffect(-1911691, -2976287, GradientFilter.GradientDirection.VERTICAL));
                break;
            }
            case 121: {
                filters.add(new ColorOverlayEffect(-623786, -6946861, GradientFilter.GradientDirection.VERTICAL));
                break;
            }
            case 122: {
                filters.add(new ImageBlendEffect(context, 0.5f));
                filters.add(new ExposureEffect(20));
                filters.add(new ColorOverlayEffect(-2368946, -12716551, GradientFilter.GradientDirection.VERTICAL));
                break;
            }
            // Case 124 flags its closing overlay and has no hue step.
            case 124: {
                filters.add(new ImageBlendEffect(context, 0.5f));
                filters.add(new ExposureEffect(50));
                BaseFilter filter1 = new ColorOverlayEffect(-4144960);
                filter1.setFlagged(true);
                filters.add(filter1);
                break;
            }
            // Case 132 uses HueEffect(-40) before the flagged overlay.
            case 132: {
                filters.add(new ImageBlendEffect(context, 0.6f));
                filters.add(new ExposureEffect(30));
                filters.add(new HueEffect(-40));
                BaseFilter filter1 = new ColorOverlayEffect(-1712424);
                filter1.setFlagged(true);
                filters.add(filter1);
                break;
            }
            // Case 133 blends at 0.4f, then exposure and hue, then a flagged overlay.
            case 133: {
                filters.add(new ImageBlendEffect(context, 0.4f));
                filters.add(new ExposureEffect(30));
                filters.add(new HueEffect(-30));
                BaseFilter filter1 = new ColorOverlayEffect(-2770559);
                filter1.setFlagged(true);
                filters.add(filter1);
                break;
            }
            // Case 135 adds smoothing before the flagged overlay, like case 136, with a different
            // blend value and overlay argument.
            case 135: {
                filters.add(new ImageBlendEffect(context, 0.6f));
                filters.add(new SmoothEffect(10));
                filters.add(new ExposureEffect(30));
                filters.add(new HueEffect(-30));
                BaseFilter filter1 = new ColorOverlayEffect(-3491986);
                filter1.setFlagged(true);
                filters.add(filter1);
                break;
            }
            // Case 136 uses the lowest blend value, 0.2f, among the flagged-overlay cases.
            case 136: {
                filters.add(new ImageBlendEffect(context, 0.2f));
                filters.add(new SmoothEffect(10));
                filters.add(new ExposureEffect(30));
                filters.add(new HueEffect(-30));
                BaseFilter filter1 = new ColorOverlayEffect(-3232338);
                filter1.setFlagged(true);
                filters.add(filter1);
                break;
            }
            // Cases 138 and 139 are the longest gradient cases, six filters each, and differ only
            // in direction.
            case 138: {
                filters.add(new ImageBlendEffect(context, 0.5f));
                filters.add(new SmoothEffect(10));
                filters.add(new ExposureEffect(40));
                filters.add(new ContrastEffect(-20));
                filters.add(new HueEffect(-10));
                filters.add(new ColorOverlayEffect(-9931110, -6790740, GradientFilter.GradientDirection.HORIZONTAL));
                break;
            }
            case 139: {
                filters.add(new ImageBlendEffect(context, 0.5f));
                filters.add(new SmoothEffect(10));
                filters.add(new ExposureEffect(40));
                filters.add(new ContrastEffect(-20));
                filters.add(new HueEffect(-10));
                filters.add(new ColorOverlayEffect(-9931110, -6790740, GradientFilter.GradientDirection.VERTICAL));
                break;
            }
            // Case 204 lowers contrast before Style1011Effect, which case 1011 returns alone.
            case 204: {
                filters.add(new ContrastEffect(-20));
                filters.add(new ExtraEffects.Style1011Effect(context));
                break;
            }
            // Case 205 and case 1012 both return a lone Style1012Effect.
            case 205: {
                filters.add(new ExtraEffects.Style1012Effect(context));
                break;
            }
            // Case 212 and case 1017 are identical.
            case 212: {
                filters.add(new ExtraEffects.Style1017Effect(context));
                break;
            }
            // Case 213 blends at 0.7f before Style1018Effect, which case 1018 uses alone.
            case 213: {
                filters.add(new ImageBlendEffect(context, 0.7f));
                filters.add(new ExtraEffects.Style1018Effect(context));
                break;
            }
            // Case 229 uses love_pink_plus through the helper.
            case 229: {
                addLookupFilter(context, R.drawable.gs_clookup_love_pink_plus, new LookupFilter(), filters);
                break;
            }
            // Codes 351 to 355 pass the marry_me, marry_you, marry_exo, marry_wjsn and marry_bts
            // drawables to the helper with nothing else.
            case 351: {
                addLookupFilter(context, R.drawable.gs_clookup_marry_me, new LookupFilter(), filters);
                break;
            }
            case 352: {
                addLookupFilter(context, R.drawable.gs_clookup_marry_you, new LookupFilter(), filters);
                break;
            }
            case 353: {
                addLookupFilter(context, R.drawable.gs_clookup_marry_exo, new LookupFilter(), filters);
                break;
            }
            case 354: {
                addLookupFilter(context, R.drawable.gs_clookup_marry_wjsn, new LookupFilter(), filters);
                break;
            }
            case 355: {
                addLookupFilter(context, R.drawable.gs_clookup_marry_bts, new LookupFilter(), filters);
                break;
            }
            // Case 409 is case 362 reduced to its first two steps, with opacity 0.18f instead of
            // 0.08f.
            case 409: {
                filters.add(new LookupFilter().setBitmap(
                        BitmapFactory.decodeResource(context.getResources(), R.drawable.gs_clookup_food_soft)));
                OverlayEffect shadowOverlayEffect = new ShadowOverlayEffect(-10320132);
                shadowOverlayEffect.setOpacity(0.18f);
                filters.add(shadowOverlayEffect);
                break;
            }
            // BilateralBlurFilter from app.gl takes context and 3.0f and is the only filter for
            // 1001.
            case 1001: {
                filters.add(new BilateralBlurFilter(context, 3.0f));
                break;
            }
            // Case 1007 matches case 202 exactly.
            case 1007: {
                addLookupFilter(context, R.drawable.gs_clookup_miss_etikate, new LookupFilter(), filters);
                break;
            }
            // Codes 1011 to 1018 each add one ExtraEffects style, so each returns that effect
            // unwrapped.
            case 1011: {
                filters.add(new ExtraEffects.Style1011Effect(context));
                break;
            }
            case 1012: {
                filters.add(new ExtraEffects.Style1012Effect(context));
                break;
            }
            case 1013: {
                filters.add(new ExtraEffects.PastelEffect(context));
                break;
            }
            case 1014: {
                filters.add(new ExtraEffects.GradientEffect(context));
                break;
            }
            case 1015: {
                filters.add(new ExtraEffects.FadeEffect(context));
                break;
            }
            case 1016: {
                filters.add(new ExtraEffects.SepiaEffect(context));
                break;
            }
            case 1017: {
                filters.add(new ExtraEffects.Style1017Effect(context));
                break;
            }
            case 1018: {
                filters.add(new ExtraEffects.Style1018Effect(context));
                break;
            }
            // Case 2003 duplicates case 84.
            case 2003: {
                addLookupFilter(context, R.drawable.gs_clookup_seer, new LookupFilter(), filters);
                break;
            }
            // Case 2005 uses dazzle2 alone.
            case 2005: {
                addLookupFilter(context, R.drawable.gs_clookup_dazzle2, new LookupFilter(), filters);
                break;
            }
            // Case 2040 uses retro_vintage8 through the helper.
            case 2040: {
                addLookupFilter(context, R.drawable.gs_clookup_retro_vintage8, new LookupFilter(), filters);
                break;
            }
            // SmoothEffect(50) is the largest smoothing argument here. It is flagged and, as the
            // only element, returned directly.
            case 3002: {
                BaseFilter smoothFilter = new SmoothEffect(50);
                smoothFilter.setFlagged(true);
                filters.add(smoothFilter);
                break;
            }
            // Any code not listed, including negative ones, yields one new plain BaseFilter, which
            // the size check returns without wrapping.
            default: {
                filters.add(new BaseFilter());
                break;
            }
        }
        // Worked example: case 16 leaves size 1, so GrayscaleEffect is returned; case 5 leaves
        // size 4, so an ImageFilterGroup is built.
        if (filters.size() == 1) {
            return filters.get(0);
        } else if (filters.size() > 1) {
            // The local list is handed to the group and not used again in this method.
            return new ImageFilterGroup(filters);
        } else {
            // Reached only when a case added nothing. The default case and every case that calls
            // add directly add at least one filter. So only the cases that rely solely on addLookupFilter
            // can end here, if that call leaves the list empty. Callers therefore have to handle
            // null.
            return null;
        }
    }

    /** Adds the lookup filter with the given drawable as its table image to the list. */
    private static void addLookupFilter(Context context, int drawableId, LookupFilter filter, ArrayList<BaseFilter> filters) {
        // Each call makes exactly one add, so the list grows by one per call. Case 84 ends with
        // one element and is returned unwrapped; case 2042 ends with three and is grouped. The
        // resource is decoded anew on every call.
        filters.add(filter.setBitmap(BitmapFactory.decodeResource(context.getResources(), drawableId)));
    }
}
