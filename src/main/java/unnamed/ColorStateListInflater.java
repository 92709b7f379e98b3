/*
 * Inflates a ColorStateList from a selector XML resource by resolving each item's color, applying
 * an optional alpha multiplier and an optional CIE L* (perceived lightness) override, and pairing
 * each color with the item's state list. createFromXml skips to the first start tag and hands off
 * to createFromXmlInner, which walks the items in document order; because ColorStateList matches
 * the first fitting spec, earlier items take precedence. The L* override searches CAM16 lightness
 * and chroma at a fixed hue for a color near the requested L*, and falls back to argbFromLstar
 * when it finds none. A per-thread TypedValue is reused across all resource lookups.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.util.Xml;

import com.bravimex.apps.filebrowser.R;

import java.io.IOException;
import java.lang.reflect.Array;

import org.xmlpull.v1.XmlPullParserException;

public abstract class ColorStateListInflater {
    /**
     * One TypedValue per thread, created lazily on the first resource lookup and reused afterwards
     * instead of being allocated for each item.
     */
    public static final ThreadLocal typedValueCache = new ThreadLocal<>();

    public static ColorStateList createFromXml(Resources r, XmlResourceParser parser, Resources.Theme theme) throws IOException, XmlPullParserException {
        int type;
        // The attribute view is backed by the parser, so it always reflects whichever tag the
        // parser is currently on.
        AttributeSet attrs = Xml.asAttributeSet(parser);
        // 2 = START_TAG, 1 = END_DOCUMENT
        do {
            type = parser.next();
            if (type == 2) {
                return createFromXmlInner(r, parser, attrs, theme);
            }
        } while (type != 1);
        // Reached only when the document ends before any start tag.
        throw new XmlPullParserException("No start tag found");
    }

    public static ColorStateList createFromXmlInner(Resources r, XmlResourceParser parser, AttributeSet attrs, Resources.Theme theme) throws IOException, XmlPullParserException {
        String name = parser.getName();
        // Only a selector root is accepted; any other first tag fails, with its parser position
        // included in the message.
        if (!name.equals("selector")) {
            throw new XmlPullParserException(parser.getPositionDescription() + ": invalid color state list tag " + name);
        }
        // Items are direct children of the selector, one level deeper than it; tags nested more
        // deeply are skipped.
        int innerDepth = parser.getDepth() + 1;
        // Parallel growable arrays: entry i of colorList belongs to the state spec at entry i of
        // stateSpecList, and listSize counts the filled entries.
        Object[] stateSpecList = new int[20][];
        int[] colorList = new int[20];
        int listSize = 0;
        while (true) {
            int type = parser.next();
            if (type == 1) {
                break;
            }
            int depth = parser.getDepth();
            // An end tag (3) shallower than the items is the selector closing, which ends parsing,
            // as does the end of the document.
            if (depth < innerDepth && type == 3) {
                break;
            }
            if (type == 2 && depth <= innerDepth && parser.getName().equals("item")) {
                int[] itemAttrs = StyleableAttrs.colorStateListItem;
                TypedArray typedArray;
                // Without a theme, theme attribute references in the item cannot be resolved, so
                // plain resource attributes are used.
                if (theme == null) {
                    typedArray = r.obtainAttributes(attrs, itemAttrs);
                } else {
                    typedArray = theme.obtainStyledAttributes(attrs, itemAttrs, 0, 0);
                }
                // Index 0 is the color attribute; -1 means it is not a resource reference.
                int resourceId = typedArray.getResourceId(0, -1);
                // -65281 is opaque magenta, used as the fallback color
                int color;
                if (resourceId != -1) {
                    ThreadLocal threadLocal = ColorStateListInflater.typedValueCache;
                    TypedValue typedValue = (TypedValue) threadLocal.get();
                    if (typedValue == null) {
                        typedValue = new TypedValue();
                        threadLocal.set(typedValue);
                    }
                    r.getValue(resourceId, typedValue, true);
                    // valueType is read before any recursive inflation below, which reuses and
                    // overwrites this same per-thread TypedValue.
                    int valueType = typedValue.type;
                    // 28..31 are the plain color value types
                    if (valueType < 28 || valueType > 31) {
                        try {
                            // A reference to anything other than a plain color is inflated as a
                            // nested color state list and its default color is used; any failure
                            // falls back to the attribute's own color.
                            color = createFromXml(r, r.getXml(resourceId), theme).getDefaultColor();
                        } catch (Exception e) {
                            color = typedArray.getColor(0, -65281);
                        }
                    } else {
                        color = typedArray.getColor(0, -65281);
                    }
                } else {
                    color = typedArray.getColor(0, -65281);
                }
                float alphaMod;
                // For the alpha multiplier, index 1 wins over index 3; if neither is set the
                // multiplier is 1.0, which leaves alpha unchanged.
                if (typedArray.hasValue(1)) {
                    alphaMod = typedArray.getFloat(1, 1.0f);
                } else if (typedArray.hasValue(3)) {
                    alphaMod = typedArray.getFloat(3, 1.0f);
                } else {
                    alphaMod = 1.0f;
                }
                float lStar;
                // On API 31 and later, index 2 is read first; otherwise, or if it is unset, index
                // 4 supplies L*, defaulting to -1, which means no override.
                if (Build.VERSION.SDK_INT >= 31 && typedArray.hasValue(2)) {
                    lStar = typedArray.getFloat(2, -1.0f);
                } else {
                    lStar = typedArray.getFloat(4, -1.0f);
                }
                typedArray.recycle();
                // Every attribute other than color, alpha and lStar is treated as a state;
                // stateSpec is sized for the worst case and trimmed afterwards.
                int attributeCount = attrs.getAttributeCount();
                int[] stateSpec = new int[attributeCount];
                int stateSpecCount = 0;
                for (int i = 0; i < attributeCount; i++) {
                    int attributeNameResource = attrs.getAttributeNameResource(i);
                    if (attributeNameResource != android.R.attr.color && attributeNameResource != android.R.attr.alpha && attributeNameResource != R.attr.alpha && attributeNameResource != R.attr.lStar) {
                        int nextCount = stateSpecCount + 1;
                        // A state set to false is stored negated, which ColorStateList reads as a
                        // state that must be absent; e.g. state_pressed="false" becomes
                        // -state_pressed.
                        if (!attrs.getAttributeBooleanValue(i, false)) {
                            attributeNameResource = -attributeNameResource;
                        }
                        stateSpec[stateSpecCount] = attributeNameResource;
                        stateSpecCount = nextCount;
                    }
                }
                int[] trimStateSet = StateSet.trimStateSet(stateSpec, stateSpecCount);
                boolean hasLStar;
                // Only L* values in 0..100 count as an override, so the -1 default disables it.
                if (lStar >= 0.0f && lStar <= 100.0f) {
                    hasLStar = true;
                } else {
                    hasLStar = false;
                }
                // The item color is rewritten only when alpha changes or L* applies; otherwise it
                // is stored exactly as resolved.
                if (alphaMod != 1.0f || hasLStar) {
                    // Scales the color's own alpha, rounds to the nearest integer and clamps to
                    // 0..255; e.g. alpha 255 with multiplier 0.5 gives 128, and alpha 200 with 2.0
                    // gives 400, which clamps to 255.
                    int alpha = (int) (Color.alpha(color) * alphaMod + 0.5f);
                    int clampedAlpha;
                    if (alpha < 0) {
                        clampedAlpha = 0;
                    } else {
                        clampedAlpha = 255;
                        if (alpha <= 255) {
                            clampedAlpha = alpha;
                        }
                    }
                    // Labelled block, so that a first-pass hit can skip the rest of the search
                    // while still reaching the alpha merge below.
                    applyLStar: {
                        if (hasLStar) {
                            Cam16Color baseCam = Cam16Color.fromColor(color);
                            float baseHue = baseCam.hue;
                            float maxChroma = baseCam.chroma;
                            ViewingEnvironment viewing = ViewingEnvironment.DEFAULT;
                            // The search is skipped for near-neutral colors (chroma under 1) and
                            // for an L* that rounds to 0 or 100; those cases use argbFromLstar
                            // directly.
                            if (!(maxChroma < 1.0) && !(Math.round(lStar) <= 0.0) && !(Math.round(lStar) >= 100.0)) {
                                float hue;
                                if (baseHue < 0.0f) {
                                    hue = 0.0f;
                                } else {
                                    // Hue is clamped into 0..360 and then held fixed for the whole
                                    // search.
                                    hue = Math.min(360.0f, baseHue);
                                }
                                float minChroma = 0.0f;
                                float chroma = maxChroma;
                                boolean firstPass = true;
                                Cam16Color bestAnswer = null;
                                // Binary search on chroma, with an inner binary search on lightness
                                while (Math.abs(minChroma - maxChroma) >= 0.4f) {
                                    // Each chroma pass bisects CAM16 lightness J over 0..100 until
                                    // the bracket is 0.01 wide, keeping the last candidate that
                                    // met both tolerances.
                                    float lowestDeltaL = 1000.0f;
                                    float high = 100.0f;
                                    float low = 0.0f;
                                    float lowestDeltaE = 1000.0f;
                                    Cam16Color bestCandidate = null;
                                    while (Math.abs(low - high) > 0.01f) {
                                        float mid = (high - low) / 2.0f + low;
                                        int candidateColor = Cam16Color.fromJch(mid, chroma, hue).toColor(ViewingEnvironment.DEFAULT);
                                        // Relative luminance Y is the linearized RGB times the
                                        // second row of srgbToXyz, divided by 100, then converted
                                        // to CIE L* using the linear segment below 0.008856452 and
                                        // the cube-root curve above it.
                                        float red = CompatHelper.linearized(Color.red(candidateColor));
                                        float green = CompatHelper.linearized(Color.green(candidateColor));
                                        float blue = CompatHelper.linearized(Color.blue(candidateColor));
                                        float[] yRow = CompatHelper.srgbToXyz[1];
                                        float redPart = red * yRow[0];
                                        float redGreenPart = green * yRow[1] + redPart;
                                        float y = (blue * yRow[2] + redGreenPart) / 100.0f;
                                        float candidateLStar;
                                        if (y <= 0.008856452f) {
                                            candidateLStar = y * 903.2963f;
                                        } else {
                                            candidateLStar = (float) Math.cbrt(y) * 116.0f - 16.0f;
                                        }
                                        float deltaL = Math.abs(lStar - candidateLStar);
                                        // A candidate within 0.2 of the target L* is kept only if
                                        // rebuilding it at the target hue stays within distance
                                        // 1.0, measured as 1.41 times d to the power 0.63 in
                                        // jStar/aStar/bStar space; this rejects colors whose hue
                                        // shifted when mapped to sRGB.
                                        if (deltaL < 0.2f) {
                                            Cam16Color candidate = Cam16Color.fromColor(candidateColor);
                                            Cam16Color reference = Cam16Color.fromJch(candidate.lightness, candidate.chroma, hue);
                                            float deltaJ = candidate.jStar - reference.jStar;
                                            float deltaA = candidate.aStar - reference.aStar;
                                            float deltaB = candidate.bStar - reference.bStar;
                                            float deltaE = (float) (Math.pow(Math.sqrt(deltaB * deltaB + (deltaA * deltaA + deltaJ * deltaJ)), 0.63) * 1.41);
                                            if (deltaE <= 1.0f) {
                                                lowestDeltaE = deltaE;
                                                lowestDeltaL = deltaL;
                                                bestCandidate = candidate;
                                            }
                                        }
                                        // Exits early only on an exact match of both deltas;
                                        // otherwise bisection runs until the bracket reaches its
                                        // width limit.
                                        if (lowestDeltaL == 0.0f && lowestDeltaE == 0.0f) {
                                            break;
                                        }
                                        // A candidate that is too dark raises the lower bound, and
                                        // one that is too light lowers the upper bound.
                                        if (candidateLStar < lStar) {
                                            low = mid;
                                        } else {
                                            high = mid;
                                        }
                                    }
                                    // The first pass tries the color's full chroma; a hit there is
                                    // used directly, with no chroma search.
                                    if (firstPass) {
                                        if (bestCandidate != null) {
                                            color = bestCandidate.toColor(viewing);
                                            break applyLStar;
                                        }
                                        chroma = (maxChroma - minChroma) / 2.0f + minChroma;
                                        firstPass = false;
                                    } else {
                                        // Later passes bisect chroma: a hit records the answer and
                                        // raises the floor, a miss lowers the ceiling; e.g. with
                                        // max 40, pass one fails, then try 20 (hit), 30 (miss),
                                        // 25, and so on until the range is under 0.4.
                                        if (bestCandidate == null) {
                                            maxChroma = chroma;
                                        } else {
                                            bestAnswer = bestCandidate;
                                            minChroma = chroma;
                                        }
                                        chroma = (maxChroma - minChroma) / 2.0f + minChroma;
                                    }
                                }
                                // If no chroma level produced an acceptable color, only the
                                // requested lightness is honoured.
                                if (bestAnswer == null) {
                                    color = CompatHelper.argbFromLstar(lStar);
                                } else {
                                    color = bestAnswer.toColor(viewing);
                                }
                            } else {
                                color = CompatHelper.argbFromLstar(lStar);
                            }
                        }
                    }
                    // Keeps the RGB of the possibly replaced color and puts the clamped alpha in
                    // the top byte.
                    color = color & 0xffffff | clampedAlpha << 24;
                }
                int newSize = listSize + 1;
                int length = colorList.length;
                int grownLength = 8;
                // Grows to 8 entries when at most 4 are filled, otherwise doubles; with the
                // initial capacity of 20, the first growth happens at the 21st item and goes to
                // 40.
                if (newSize > length) {
                    int[] grownColors = new int[listSize <= 4 ? 8 : listSize << 1];
                    System.arraycopy(colorList, 0, grownColors, 0, listSize);
                    colorList = grownColors;
                }
                colorList[listSize] = color;
                if (newSize > stateSpecList.length) {
                    // The state specs grow by the same rule and are allocated reflectively with
                    // the list's own element type, int[].
                    Class componentType = stateSpecList.getClass().getComponentType();
                    if (listSize > 4) {
                        grownLength = listSize << 1;
                    }
                    Object[] grownStateSpecs = (Object[]) Array.newInstance(componentType, grownLength);
                    System.arraycopy(stateSpecList, 0, grownStateSpecs, 0, listSize);
                    stateSpecList = grownStateSpecs;
                }
                stateSpecList[listSize] = trimStateSet;
                listSize = newSize;
            }
        }
        // Copies out exactly listSize entries so the ColorStateList gets no unused trailing slots;
        // an empty selector yields empty arrays.
        int[] colors = new int[listSize];
        int[][] stateSpecs = new int[listSize][];
        System.arraycopy(colorList, 0, colors, 0, listSize);
        System.arraycopy(stateSpecList, 0, stateSpecs, 0, listSize);
        return new ColorStateList(stateSpecs, colors);
    }
}
