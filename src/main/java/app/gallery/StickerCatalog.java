/*
 * Builds the sticker catalog and loads sticker images that are placed over a face between the
 * eyes. Stickers come from a fixed array of bundled drawables and from a JSON index in the assets
 * that lists more images under an asset folder. buildStickerList joins a fresh none entry, the
 * index entries and the fixed array into one array. Each Sticker stores eye positions as fractions
 * of the image plus a sprite-sheet grid, and loadBitmap decodes it once, downsamples it, crops the
 * first card, adds a shadow and caches the result. FaceMaskSticker takes its eyes and image from
 * an EffectInfo and rescales its coordinates by the mask size.
 */
package app.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.CollectionArrays;
import effects.BitmapEffects;
import face.FaceEffects;
import face.FaceEffects.EffectInfo;
import face.FaceEffects.EyePosition;
import face.FaceEffects.FaceDirection;
import logo.LogoItem;
import util.NetworkUtil;
import sweet.beauty.camera.R;

public class StickerCatalog {

    /**
     * Assigned in the static block below, which runs after the masks array is built; it is
     * separate from the none entry that buildStickerList creates on each call.
     */
    public static final Sticker noneSticker;

    /**
     * Arguments are id, drawable, left eye X, right eye X, eye Y, grid columns, grid rows and
     * frame count. For example, id 121 is a 4 by 4 sheet holding 14 frames. Entries with only five
     * arguments get a 1 by 1 grid. These are shared static instances, so a bitmap cached by
     * loadBitmap stays on the entry and is reused by every later caller.
     */
    public static final Sticker[] masks = new Sticker[] {
            new Sticker(103, R.drawable.gs_mask_animal_rabbit_03, 0.37f, 0.63f, 1f, 3, 3, 9),
            new Sticker(104, R.drawable.gs_mask_animal_rabbit_01, 0.37f, 0.63f, 0.63f, 3, 3, 9),
            new Sticker(105, R.drawable.gs_mask_animal_rabbit_02, 0.37f, 0.63f, 0.63f, 3, 3, 9),
            new Sticker(100, R.drawable.gs_mask_animal_cat_01, 0.37f, 0.63f, 0.63f, 3, 3, 9),
            new Sticker(101, R.drawable.gs_mask_animal_cat_02, 0.37f, 0.63f, 0.63f, 3, 3, 9),
            new Sticker(102, R.drawable.gs_mask_animal_dog_03, 0.37f, 0.63f, 0.63f, 3, 3, 9),
            new Sticker(106, R.drawable.gs_mask_animal_cat_03, 0.39f, 0.61f, 0.55f, 3, 3, 9),
            new Sticker(107, R.drawable.gs_mask_animal_bear_01, 0.37f, 0.63f, 0.63f, 3, 3, 9),
            new Sticker(108, R.drawable.gs_mask_animal_fox_01, 0.39f, 0.61f, 0.6f, 3, 3, 9),
            new Sticker(109, R.drawable.gs_mask_animal_01, 0.4f, 0.6f, 0.5f, 3, 1, 3),
            new Sticker(110, R.drawable.gs_mask_animal_02, 0.4f, 0.6f, 0.5f, 3, 1, 3),
            new Sticker(111, R.drawable.gs_mask_animal_03, 0.4f, 0.6f, 0.5f, 3, 1, 3),
            new Sticker(112, R.drawable.gs_mask_animal_06, 0.39f, 0.61f, 0.57f, 3, 1, 3),
            new Sticker(113, R.drawable.gs_mask_animal_07, 0.4f, 0.6f, 0.5f, 3, 1, 3),
            new Sticker(114, R.drawable.gs_mask_animal_10, 0.39f, 0.61f, 0.57f, 3, 1, 3),
            new Sticker(115, R.drawable.gs_mask_animal_cat_04, 0.36f, 0.64f, 0.6f, 3, 3, 9),
            new Sticker(116, R.drawable.gs_mask_animal_cat_05, 0.32f, 0.68f, 0.88f, 3, 3, 9),
            new Sticker(117, R.drawable.gs_mask_animal_cat_06, 0.32f, 0.68f, 0.88f, 3, 3, 9),
            new Sticker(118, R.drawable.gs_mask_animal_mouse, 0.36f, 0.64f, 0.55f, 3, 3, 9),
            new Sticker(119, R.drawable.gs_mask_animal_pig, 0.36f, 0.64f, 0.55f, 3, 3, 9),
            new Sticker(120, R.drawable.gs_mask_animal_rabbit_04, 0.34f, 0.66f, 1f, 3, 3, 9),
            new Sticker(121, R.drawable.gs_mask_new_mouse, 0.35f, 0.65f, 0.7f, 4, 4, 14),
            new Sticker(122, R.drawable.gs_mask_new_rabit, 0.36f, 0.64f, 0.85f, 4, 4, 13),
            new Sticker(123, R.drawable.gs_mask_new_cow, 0.35f, 0.65f, 0.5f, 5, 4, 18),
            new Sticker(124, R.drawable.gs_mask_new_cat, 0.32f, 0.68f, 0.65f, 5, 5, 25),
            new Sticker(127, R.drawable.gs_mask_face_03, 0.415f, 0.585f, 0.66f, 3, 1, 3),
            new Sticker(128, R.drawable.gs_mask_animal_04, 0.33f, 0.67f, 0.5f, 3, 1, 3),
            new Sticker(129, R.drawable.gs_mask_animal_11, 0.33f, 0.67f, 0.5f, 3, 1, 3),
            new Sticker(130, R.drawable.gs_mask_face_04, 0.405f, 0.625f, 0.49f, 3, 1, 3),

            new Sticker(125, R.drawable.gs_mask_face_01, 0.41f, 0.62f, 0.70f, 3, 1, 3),
            new Sticker(126, R.drawable.gs_mask_face_02, 0.415f, 0.585f, 0.72f, 3, 1, 3),

            new Sticker(200, R.drawable.gs_mask_cat_nose_01, 0.39f, 0.61f, 0.67f, 3, 3, 9),
            new Sticker(201, R.drawable.gs_mask_cat_nose_02, 0.39f, 0.61f, 0.45f, 3, 3, 9),
            new Sticker(202, R.drawable.gs_mask_cat_nose_03, 0.39f, 0.61f, 0.45f, 3, 3, 9),
            new Sticker(203, R.drawable.gs_mask_ribbon_01, 0.37f, 0.63f, 0.63f, 3, 3, 9),

            new Sticker(700, R.drawable.gs_a42, 0.32f, 0.719f, -0.629f, 5, 1, 2),
            new Sticker(701, R.drawable.gs_a20, 0.33f, 0.659f, 0.2f, 5, 1, 2),
            new Sticker(702, R.drawable.gs_mask_cheek, 0.38f, 0.62f, 0.4f, 3, 3, 9),

            new Sticker(301, R.drawable.gs_a4, 0.44f, 0.61f, 0.52f, 3, 7, 21),

            new Sticker(400, R.drawable.gs_a24, 0.33f, 0.63f, 2.158f, 5, 6, 30),

            new Sticker(500, R.drawable.gs_mask_hair_01, 0.41f, 0.59f, 0.57f, 3, 1, 3),

            new Sticker(600, R.drawable.gs_mask_animal_heart_04, 0.37f, 0.63f, 0.63f, 3, 3, 9),
            new Sticker(601, R.drawable.gs_mask_eye_mozaic, 0.35f, 0.65f, 0.45f, 3, 3, 9),

            new Sticker(602, R.drawable.gs_mask_black_ear_01, 0.39f, 0.61f, 0.55f, 3, 3, 9),
            new Sticker(603, R.drawable.gs_mask_sunflower_01, 0.37f, 0.63f, 0.63f, 3, 3, 9),

            new Sticker(801, R.drawable.gs_a28, 0.35f, 0.669f, 0.64f, 5, 10, 48),
            new Sticker(802, R.drawable.gs_a31, 0.34f, 0.729f, 0.469f, 5, 3, 15),
            new Sticker(803, R.drawable.gs_a40, 0.3f, 0.669f, 0.689f, 5, 4, 20),

            new Sticker(804, R.drawable.gs_mask_sunglass_crowes, 0.385f, 0.615f, 0.46f),
            new Sticker(805, R.drawable.gs_mask_sunglass_jezebel, 0.385f, 0.615f, 0.46f),
            new Sticker(806, R.drawable.gs_mask_sunglass_trex, 0.385f, 0.615f, 0.46f),
            new Sticker(807, R.drawable.gs_mask_sunglass_zephyr, 0.385f, 0.615f, 0.46f),
            new Sticker(808, R.drawable.gs_mask_sunglass_stones, 0.385f, 0.615f, 0.46f),
            new Sticker(809, R.drawable.gs_mask_sunglass_jimmy, 0.385f, 0.615f, 0.46f),
            new Sticker(810, R.drawable.gs_mask_sunglass_dreamlover, 0.385f, 0.615f, 0.46f),
            new Sticker(811, R.drawable.gs_mask_sunglass_misskitten, 0.385f, 0.615f, 0.46f),
            new Sticker(812, R.drawable.gs_mask_sunglass_05, 0.33f, 0.67f, 0.5f, 3, 1, 3),
            new Sticker(813, R.drawable.gs_mask_sunglass_06, 0.33f, 0.67f, 0.5f, 3, 1, 3),
            new Sticker(814, R.drawable.gs_mask_sunglass_dreamlover2, 0.385f, 0.615f, 0.46f),
            new Sticker(815, R.drawable.gs_mask_sunglass_misskitten2, 0.385f, 0.615f, 0.46f),
            new Sticker(816, R.drawable.gs_mask_sunglass_stones2, 0.385f, 0.615f, 0.46f),
            new Sticker(817, R.drawable.gs_mask_sunglass_07, 0.33f, 0.67f, 0.5f, 3, 1, 3),
            new Sticker(818, R.drawable.gs_mask_sunglass_01, 0.33f, 0.67f, 0.5f, 3, 1, 3),
            new Sticker(819, R.drawable.gs_mask_sunglass_03, 0.33f, 0.67f, 0.5f, 3, 1, 3),

    };

    static {
        noneSticker = new Sticker(0, R.drawable.gs_ic_overlay_none, 0f, 0f, 0f);
        // With this flag set, loadBitmap decodes the full image through decodeBitmap, skipping
        // downsampling, cropping and the shadow.
        noneSticker.fallbackOnLoad = true;
    }

    public static class Sticker extends LogoItem {
        /**
         * Eye-layout presets chosen by the type argument of the path constructor; each array holds
         * left eye X, right eye X and eye Y in that order.
         */
        public final float[] presetType1 = new float[] { 0.27f, 0.71f, -2.01f };
        public final float[] presetType2 = new float[] { 0.34f, 0.65f, -1.1f };
        public final static float[] presetType100 = new float[] {0.4f, 0.6f, 0.5f};
        public final float[] presetType200 = new float[] {0.34f, 0.59f, 2.3f};
        public final float[] presetType300 = new float[] {0.37f, 0.65f, 0.34f};
        public final static  float[] presetType400 = new float[] {0.38f, 0.59f, 0.85f};
        public final  static float[] presetType500 = new float[] {0.4f, 0.6f, 0.17f};

        public int resId;

        /**
         * Eye positions are fractions of the sticker image; eyeY can fall outside 0 to 1, as in id
         * 700 with -0.629.
         */
        public float leftEyeX;
        public float rightEyeX;
        public float eyeY;
        public int gridCols;
        public int gridRows;
        /**
         * Frame count of the sheet, which can be less than columns times rows, as with the 4 by 4
         * grid holding 13 frames.
         */
        public int gridDepth;

        /**
         * -1 marks a plain sheet whose first card is cut out in prepareBitmap; any other value
         * skips that crop.
         */
        public int sheetType = -1;
        public String path;
        public boolean fromAssets;
        public Bitmap bitmap;


        @Override
        public Bitmap loadBitmap(Context context) {
            // Decodes only when nothing is cached or the cached bitmap was recycled, so repeated
            // calls return the same object.
            if (bitmap == null || bitmap.isRecycled()) {
                if (fallbackOnLoad) {
                    return bitmap = decodeBitmap(context);
                }
                BitmapFactory.Options options = new BitmapFactory.Options();

                // The first pass reads only the image size, so the sample size can be picked
                // before any pixels are decoded.
                options.inJustDecodeBounds = true;
                // Every loader checks fromAssets before sourceKind, so an asset entry that also
                // has sourceKind 1 is still read from the assets.
                if (fromAssets) {
                    decodeAsset(context, options, path);
                } else if (sourceKind == 1) {
                    BitmapFactory.decodeFile(path, options);
                } else {
                    BitmapFactory.decodeResource(context.getResources(), drawableId, options);
                }
                int imageHeight = options.outWidth;
                // Full width divided by the column count gives one card's width; a 1536-pixel-wide
                // sheet with 3 columns gives 512, so the ratio below is 4 and the sheet decodes at
                // a quarter of each dimension.
                int eachCardHeight = imageHeight / gridCols;
                //size >= 512 or size >= 256
                int ratio = eachCardHeight >= 512 ? 4 : eachCardHeight >= 256 ? 2 : 1;
                options.inSampleSize = ratio;
                options.inJustDecodeBounds = false;
                // The decoded bitmap is requested mutable; the shadow step in prepareBitmap
                // receives it and its return value is discarded.
                options.inMutable = true;

                bitmap = prepareBitmap(context, options);
            }
            return bitmap;
        }

        /**
         * Decodes at full size with default options and no crop or shadow. Unlike the other
         * loaders, the resource branch uses resId instead of the inherited drawableId.
         */
        public Bitmap decodeBitmap(Context context) {
            if (fromAssets) {
                return decodeAsset(context, null, path);
            } else if (sourceKind == 1) {
                return BitmapFactory.decodeFile(path);
            } else {
                return BitmapFactory.decodeResource(context.getResources(), resId);
            }
        }

        public final Bitmap prepareBitmap(Context context, BitmapFactory.Options options) {

            Bitmap bitmap = null;
            if (fromAssets) {
                bitmap = decodeAsset(context, options, path);
            } else if (sourceKind == 1) {
                bitmap = BitmapFactory.decodeFile(path, options);
            } else {
                bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId, options);
            }

            // cut the first card in the png
            if (sheetType == -1 && (gridCols * gridRows > 1) && bitmap != null) {
                // Cell size is measured on the already downsampled bitmap; a 900 by 900 decode of
                // a 3 by 3 sheet yields the 300 by 300 top-left card. The full sheet is recycled
                // once the card is copied out.
                Bitmap pngBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth() / gridCols, bitmap.getHeight() / gridRows);
                bitmap.recycle();
                bitmap = pngBitmap;
            }

            if (bitmap != null) {
                // The sticker with id 106 gets a darker shadow at a larger offset than every other
                // sticker.
                if (106 == id) {
                    BitmapEffects.addShadow(
                            bitmap, 5, 5,
                            0x8F000000);
                } else {
                    BitmapEffects.addShadow(
                            bitmap, 3, 3,
                            0x8F9F9F9F);
                }
            }
            return bitmap;
        }

        /**
         * 用assets形式加载贴纸bitmap
         */
        public static Bitmap decodeAsset(Context context,
                                          BitmapFactory.Options options, String filename) {
            InputStream is = null;
            Bitmap bitmap = null;
            try {
                is = context.getAssets().open(filename);
                // The asset bytes pass through readDecoded before BitmapFactory sees them, so the
                // stored files are decoded from this byte array and not from the stream.
                byte[] readBuffer = CollectionArrays.readDecoded(is, true);
                if (options == null) {
                    bitmap = BitmapFactory.decodeByteArray(readBuffer, 0, readBuffer.length);
                } else {
                    bitmap = BitmapFactory.decodeByteArray(readBuffer, 0, readBuffer.length, options);
                }
            } catch (IOException e) {
                return null;
            } finally {
                // The stream is closed on both the success and the failure path, and a failure
                // while closing is ignored.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
            }
            return bitmap;
        }

        /**
         * The base sticker ignores imageSize; FaceMaskSticker overrides these getters to rescale
         * by it.
         */
        public float getLeftEyeX(int imageSize) {
            return leftEyeX;
        }

        public float getRightEyeX(int imageSize) {
            return rightEyeX;
        }

        public float getEyeY(int imageSize) {
            return eyeY;
        }

        // 0: bundled resource, 1: file path
        public int sourceKind = 0;
        public boolean fallbackOnLoad;

        public Sticker() {
        }

        /**
         * Delegates with resId 0, so hasResId reports true for these stickers. An unknown type
         * leaves all eye values at 0. The grid stays 1 by 1, so prepareBitmap never crops these
         * images.
         */
        public Sticker(int index, String path, int type, boolean fromAssets) {
            this(index, 0, 0f, 0f, 0f);

            if (type == 1) {
                leftEyeX = presetType1[0];
                rightEyeX = presetType1[1];
                eyeY = presetType1[2];
            } else if (type == 2) {
                leftEyeX = presetType2[0];
                rightEyeX = presetType2[1];
                eyeY = presetType2[2];
            } else if (type == 100) {
                leftEyeX = presetType100[0];
                rightEyeX = presetType100[1];
                eyeY = presetType100[2];
            } else if (type == 200) {
                leftEyeX = presetType200[0];
                rightEyeX = presetType200[1];
                eyeY = presetType200[2];
            } else if (type == 300) {
                leftEyeX = presetType300[0];
                rightEyeX = presetType300[1];
                eyeY = presetType300[2];
            } else if (type == 400) {
                leftEyeX = presetType400[0];
                rightEyeX = presetType400[1];
                eyeY = presetType400[2];
            } else if (type == 500) {
                leftEyeX = presetType500[0];
                rightEyeX = presetType500[1];
                eyeY = presetType500[2];
            }
            this.path = path;
            this.sourceKind = 1;
            this.fromAssets = fromAssets;
        }

        public Sticker(int index, int resId, float leftEyeX, float rightEyeX,
                       float eyeY) {
            this(index, -1, resId, leftEyeX, rightEyeX, eyeY, 1, 1, 1);
        }

        public Sticker(int index, int resId, float leftEyeX, float rightEyeX,
                       float eyeY, int width, int height, int cardsCount) {
            this(index, -1, resId, leftEyeX, rightEyeX, eyeY, width, height,
                    cardsCount);
        }

        /**
         * The parent receives resId when it is not -1, otherwise sheetType; for example resId -1
         * with sheetType 5 passes 5, and both -1 passes -1.
         */
        public Sticker(int index, int sheetType, int resId, float leftEyeX, float rightEyeX,
                       float eyeY, int columnCount, int rowCount, int frameCount) {
            super(index, (resId != -1) ? resId : (sheetType != -1) ? sheetType : -1);

            this.resId = resId;
            this.leftEyeX = leftEyeX;
            this.rightEyeX = rightEyeX;
            this.eyeY = eyeY;
            this.gridCols = columnCount;
            this.gridRows = rowCount;
            this.gridDepth = frameCount;

            this.sheetType = sheetType;
        }

        /**
         * Only -1 counts as missing, so the resId 0 used by path-based stickers counts as present.
         */
        public boolean hasResId() {
            return resId != -1;
        }

        public boolean isFaceMask() {
            return false;
        }

        // The mask is placed between the eyes, scaled to the eye distance.
        public float getCenterX(int imageSize) {
            // With eyes at 0.37 and 0.63 the center is 0.5; getScale below returns their distance,
            // 0.26.
            return (getLeftEyeX(imageSize) + getRightEyeX(imageSize)) / 2.0f;
        }

        public float getCenterY(int imageSize) {
            return getEyeY(imageSize);
        }

        public float getScale(int imageSize) {
            return getRightEyeX(imageSize) - getLeftEyeX(imageSize);
        }
    }

    /**
     * A sticker built from an EffectInfo whose eye positions come from the effect data and are
     * mapped into image coordinates using FaceEffects.maskSize. Its image comes from FaceEffects,
     * and getFaceDirection picks a direction from where the eyes lie.
     */
    public static class FaceMaskSticker extends Sticker {
        public EffectInfo material;

        public FaceMaskSticker(EffectInfo material) {
            // The five-argument constructor takes -1 as the resource id and a 1 by 1 grid; the
            // zero eye values are replaced from eyePosition just below.
            super(material.id, -1, 0f, 0f, 0f);
            this.material = material;
            EyePosition r = material.eyePosition;
            this.leftEyeX = r.mLeftEyeX;
            this.rightEyeX = r.mRightEyeX;
            this.eyeY = r.mEyeY;

        }

        @Override
        public Bitmap loadBitmap(Context context) {
            // Unlike the base class nothing is cached here, so every call loads the mask again;
            // decodeBitmap passes 0 for the size and false for the last flag.
            return FaceEffects.loadMaskBitmap(context, material.imagePath, FaceEffects.maskSize, material.frameInfo, getFaceDirection(), 10, true);
        }

        @Override
        public Bitmap decodeBitmap(Context context) {
            return FaceEffects.loadMaskBitmap(context, material.imagePath, 0, material.frameInfo, getFaceDirection(), 10, false);
        }


        @Override
        public boolean isFaceMask() {
            return true;
        }

        @Override
        public boolean hasResId() {
            // A face mask counts as having an image when its image path is non-empty, regardless
            // of resId.
            return material.imagePath != null && material.imagePath.length() > 0;
        }

        @Override
        public float getLeftEyeX(int imageSize) {
            float eyeX = leftEyeX;
            // When both eyes lie near one edge, the same offset is applied to both eyes, so the
            // scale, their difference, stays unchanged and only the center moves.
            if (rightEyeX < 0.2f) {
                eyeX -= getDirectionOffset(imageSize);
            } else if (leftEyeX > 0.8f) {
                eyeX += getDirectionOffset(imageSize);
            }
            return toScreenCoord(eyeX, imageSize);
        }

        @Override
        public float getRightEyeX(int imageSize) {
            float eyeX = rightEyeX;
            if (rightEyeX < 0.2f) {
                eyeX -= getDirectionOffset(imageSize);
            } else if (leftEyeX > 0.8f) {
                eyeX += getDirectionOffset(imageSize);
            }
            return toScreenCoord(eyeX, imageSize);
        }

        @Override
        public float getEyeY(int imageSize) {
            return toScreenCoord(eyeY, imageSize);
        }

        public final float toScreenCoord(float value, int imageSize) {
            // Stretches a fraction around the center by maskSize over imageSize; if imageSize is
            // twice maskSize, 0.6 becomes 0.5 + 0.1 times 0.5, which is 0.55.
            return 0.5f + (value - 0.5f) * FaceEffects.maskSize / imageSize;
        }

        public final float getDirectionOffset(int imageSize) {
            // Grows with imageSize relative to maskSize; equal sizes give an offset of 0.7.
            return (float) imageSize / FaceEffects.maskSize * 0.7f;
        }

        public FaceDirection getFaceDirection() {
            FaceDirection direction = FaceDirection.NONE;
            // The horizontal checks come first, so a mask with both eyes near the left edge
            // reports LEFT even when eyeY is above 1.
            if (rightEyeX < 0.2f) {
                return FaceDirection.LEFT;
            } else if (leftEyeX > 0.8f) {
                return FaceDirection.RIGHT;
            }

            if (eyeY > 1.0f) {
                return FaceDirection.UP;
            } else if (eyeY < -1.0f) {
                return FaceDirection.DOWN;
            }

            return direction;
        }
    }


    /**
     * Returns an empty list when the index asset is missing or empty. On a JSON error it keeps the
     * entries parsed before the failing one and drops the rest.
     */
    public static List<Sticker> loadStickerList(Context context, boolean includeLocal) {
        String json = null;
        InputStream is = null;
        try {
            is = context.getAssets().open("s/inf");
            byte[] buffer = CollectionArrays.readDecoded(is, false);
            // Builds the string with the platform default charset.
            json = new String(buffer);
        } catch (IOException e) {
            // a missing index leaves json null
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        if (NetworkUtil.isEmpty(json)) {
            return new ArrayList<Sticker>();
        }

        List<Sticker> stickerList = new ArrayList<Sticker>();
        try {
            JSONArray items = new JSONArray(json);
            for (int i = 0; i < items.length(); i++) {
                JSONObject sticker = items.getJSONObject(i);
                // optInt and optString fall back to 0 and an empty name when a key is missing, so
                // such an entry still gets added with id 0 or the bare folder path.
                int index = sticker.optInt("id");
                String path = "s/d/" + sticker.optString("name");
                int type = sticker.optInt("type");
                boolean hidden = sticker.optBoolean("hide");
                // Hidden entries are listed only when includeLocal is true.
                if (!includeLocal && hidden) {
                    continue;
                }

                if (type == 0) {
                    // getDouble throws when an eye key is missing, which ends the whole loop
                    // through the catch below. BigDecimal.valueOf goes through the double's
                    // decimal string before narrowing to float.
                    float leftEyeX = BigDecimal.valueOf(sticker.getDouble("leftEye")).floatValue();
                    float rightEyeX = BigDecimal.valueOf(sticker.getDouble("rightEye")).floatValue();
                    float eyeY = BigDecimal.valueOf(sticker.getDouble("maskEye")).floatValue();

                    // The resource id is 0 here as well, so these entries are loaded from the path
                    // only because fromAssets is set.
                    Sticker item = new Sticker(index, 0, leftEyeX, rightEyeX, eyeY);
                    item.path = path;
                    item.sourceKind = 1;
                    item.fromAssets = true;
                    stickerList.add(item);
                } else {
                    // Non-zero types take their eye positions from the matching preset in the path
                    // constructor.
                    stickerList.add(new Sticker(index, path, type, true));
                }
            }

        } catch (JSONException e) {
            Log.v("JvL", "failed: " + e.getLocalizedMessage());
        }
        return stickerList;
    }


    /**
     * The JSON index is read again on each call, and hidden entries are left out.
     */
    public static Sticker[] buildStickerList(Context context) {
        List<Sticker> downloaded = loadStickerList(context, false);

        // One slot for the none entry, then the index entries, then every fixed mask in declared
        // order.
        Sticker[] stickers = new Sticker[1 + downloaded.size() + masks.length];
        int i = 0;
        // A new none entry is made on each call with id -1, and fallbackOnLoad is set so its icon
        // is decoded whole.
        Sticker none = new Sticker(-1, R.drawable.ic_camera_sticker_none, 0f, 0f, 0f);
        none.fallbackOnLoad = true;
        stickers[i++] = none;
        for (Sticker item : downloaded) {
            stickers[i++] = item;
        }
        for (Sticker item : masks) {
            stickers[i++] = item;
        }

        return stickers;
    }
}
