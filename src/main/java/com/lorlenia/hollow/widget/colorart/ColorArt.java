/*
 * Picks a background color and contrasting primary, secondary and detail colors from a bitmap. The
 * constructor shrinks the image to 120×120 and runs analyze(). analyze() first calls
 * findBackgroundColor(), which counts every pixel color into the shared colorCounts bag and
 * chooses the background from the left column. It then calls collectCandidates() to pick the other
 * three colors from that bag, and finally fills any color still null with black, white or dark
 * gray. All work happens in the constructor, so the getters only return stored results.
 */
package com.lorlenia.hollow.widget.colorart;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class ColorArt {

    private static final String TAG = ColorArt.class.getSimpleName();

    /**
     * Share of the column height that a left-column color must reach to become a background
     * candidate; with 120 rows, (int)(120 × 0.01) = 1, so any color seen once qualifies.
     */
    private final double minRatio = 0.01;
    /**
     * When the most frequent left-column color is neutral, a later colored candidate is taken only
     * if its count is above this share of the leader's count.
     */
    private final double maxRatio = 0.3;
    /**
     * Lowest HSV saturation that a candidate color is raised to before it is compared.
     */
    private final float minSaturation = 0.15f;
    private int backgroundColor;
    /**
     * These stay null until a candidate is chosen; analyze() replaces any that are still null with
     * a fallback, so none is null once the constructor returns.
     */
    private Integer primaryColor = null;
    private Integer secondaryColor = null;
    private Integer detailColor = null;
    private final Bitmap scaledBitmap;
    /**
     * Count of every pixel color in the scaled image; findBackgroundColor() fills it and
     * collectCandidates() reads it, so the first must run before the second.
     */
    private HashBag<Integer> colorCounts;

    public ColorArt(Bitmap bitmap) {
        // A fixed 120×120 size bounds each pixel loop at 14,400 reads whatever the input size;
        // filtering is off.
        scaledBitmap = Bitmap.createScaledBitmap(bitmap, 120, 120, false);
        analyze();
    }

    /**
     * Returns rgb unchanged when its saturation is already at least minSaturation; otherwise it
     * rebuilds the color with saturation set to exactly that value, and the rebuilt color is
     * opaque.
     */
    private int forceSaturation(int rgb, float minSaturation) {
        float[] hsv = new float[3];
        Color.colorToHSV(rgb, hsv);
        if (hsv[1] < minSaturation) {
            hsv[1] = minSaturation;
            rgb = Color.HSVToColor(hsv);
        }
        return rgb;
    }

    /**
     * Keeps only colors whose darkness is opposite to the background's, after raising their
     * saturation, and sorts them by pixel count, most frequent first. The first one that contrasts
     * with the background becomes primary. The next that isSimilar reports as distinct from
     * primary and that also contrasts becomes secondary. The next that is distinct from both and
     * contrasts becomes detail.
     */
    private void collectCandidates(HashBag<Integer> colors) {
        Iterator<Integer> keyIterator = colors.keyIterator();
        ArrayList<ColorCount> colorCounts = new ArrayList<ColorCount>();
        boolean isInvertedBG = !isDark(backgroundColor);
        //整理出所有关键词及其次数
        while (keyIterator.hasNext()) {
            int original = keyIterator.next();
            // The count is looked up by the original pixel value, because saturated values are not
            // keys in the bag; originals that saturate to the same color stay separate entries.
            int color = this.forceSaturation(original, minSaturation);

            // Example: on a white background isInvertedBG is true, so only colors with weighted
            // luminance below 0.8 pass.
            if (isDark(color) == isInvertedBG) {
                int count = colors.getCount(original);
                ColorCount colorCount = new ColorCount(color, count);
                colorCounts.add(colorCount);
            }
        }
        //排序
        Collections.sort(colorCounts);
        //设置主颜色、次颜色、细节颜色
        for (ColorCount count : colorCounts) {
            int colorInt = count.getColor();
            if (primaryColor == null) {
                //第一个差异度足够大的颜色为主颜色色
                if (this.hasContrast(colorInt, this.backgroundColor))
                    primaryColor = colorInt;
            } else if (secondaryColor == null) {
                //第二个跟主颜色差异度足够大的颜色设定为次颜色
                if (!this.isSimilar(primaryColor, colorInt)) continue;
                if (this.hasContrast(colorInt, this.backgroundColor))
                    secondaryColor = colorInt;
            } else {
                //第三个既与细节和第一都足够打的颜色设定为细节颜色
                if (this.detailColor == null &&
                        this.isSimilar(secondaryColor, colorInt) &&
                        this.isSimilar(primaryColor, colorInt) &&
                        this.hasContrast(colorInt, this.backgroundColor)) {
                    detailColor = colorInt;
                    // All three roles are filled at this point, so later candidates could not
                    // change the result.
                    break;
                }
            }

        }
    }


    /**
     * Weighs the channels 0.2126, 0.7152 and 0.0722 on their 0–1 values and calls the color dark
     * below 0.8, ignoring alpha; e.g. pure red gives 0.2126 (dark), pure green gives 0.7152 (dark)
     * and white gives 1.0 (not dark).
     */
    private boolean isDark(int color) {
        int RGBmax = 255;
        double a = 0.8;// 亮度阈值

        //获得分量
        double Y = (0.2126 * Color.red(color) / RGBmax + 0.7152 * Color.green(color) / RGBmax + 0.0722 * Color.blue(color) / RGBmax);
        if ((Y * 1) < a) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares the weighted luminances as (brighter + 0.05) / (darker + 0.05), so argument order
     * does not matter, and needs a ratio above 1.6. Against black (0) a color must exceed
     * luminance 0.03, since 0.08 / 0.05 = 1.6, while white against black gives 1.05 / 0.05 = 21.
     */
    private boolean hasContrast(int color0, int color1) {
        double color0_R = (double) Color.red(color0) / 255;
        double color0_G = (double) Color.green(color0) / 255;
        double color0_B = (double) Color.blue(color0) / 255;
        double color1_R = (double) Color.red(color1) / 255;
        double color1_G = (double) Color.green(color1) / 255;
        double color1_B = (double) Color.blue(color1) / 255;

        double L1 = (0.2126 * color0_R + 0.7152 * color0_G + 0.0722 * color0_B);
        double L2 = (0.2126 * color1_R + 0.7152 * color1_G + 0.0722 * color1_B);
        double L = L1 > L2 ? (L1 + 0.05) / (L2 + 0.05) : (L2 + 0.05) / (L1 + 0.05);

        return L > 1.6;

    }

    /**
     * Returns true when the colors count as distinct. It returns false if every RGBA channel
     * differs by at most 0.25, and also false when both colors are near gray (in each, red within
     * 0.03 of green and of blue). Example: black vs red differ by 1.0 in red and red is not gray,
     * so true; black vs white differ by 1.0 but both are gray, so false.
     */
    private boolean isSimilar(int color0, int color1) {
        double color0_R = (double) Color.red(color0) / 255;
        double color0_G = (double) Color.green(color0) / 255;
        double color0_B = (double) Color.blue(color0) / 255;
        double color0_A = (double) Color.alpha(color0) / 255;
        double color1_R = (double) Color.red(color1) / 255;
        double color1_G = (double) Color.green(color1) / 255;
        double color1_B = (double) Color.blue(color1) / 255;
        double color1_A = (double) Color.alpha(color1) / 255;

        //1. RGBA 各分量差异都在 0.25 以内时返回 false
        if (Math.abs(color0_R - color1_R) <= 0.25 &&
                Math.abs(color0_G - color1_G) <= 0.25 &&
                Math.abs(color0_B - color1_B) <= 0.25 &&
                Math.abs(color0_A - color1_A) <= 0.25) {
            return false;
        }

        //2. 两个颜色都接近灰色时同样返回 false
        return Math.abs(color0_R - color0_G) >= 0.03 ||
                Math.abs(color0_R - color0_B) >= 0.03 ||
                Math.abs(color1_R - color1_G) >= 0.03 ||
                Math.abs(color1_R - color1_B) >= 0.03;
    }


    /**
     * Fallbacks depend only on whether the background is dark: white for all three on a dark
     * background, otherwise black primary, dark gray secondary and black detail.
     */
    private void analyze() {
        backgroundColor = findBackgroundColor();
        collectCandidates(this.colorCounts);
        boolean isDarkMode = isDark(backgroundColor);
        if (primaryColor == null) {
            if (isDarkMode) {
                primaryColor = Color.WHITE;
            } else {
                primaryColor = Color.BLACK;
            }
        }
        if (secondaryColor == null) {
            if (isDarkMode) {
                secondaryColor = Color.WHITE;
            } else {
                secondaryColor = Color.DKGRAY;
            }
        }
        if (detailColor == null) {
            if (isDarkMode) {
                detailColor = Color.WHITE;
            } else {
                detailColor = Color.BLACK;
            }
        }
    }

    /**
     * Counts every pixel into colorCounts and counts the left column (x == 0) separately.
     * Candidates are left-column colors that reach the minRatio threshold, sorted by that count,
     * most frequent first. The top candidate wins unless it is neutral; in that case the list is
     * walked for the first non-neutral color, stopping once a count falls to 30% of the top count
     * or below. Example: white leads with 80 rows; a blue with 30 rows gives 0.375 and is taken,
     * but with 20 rows the ratio is 0.25, the walk stops and white stays.
     */
    private int findBackgroundColor() {
        int height = this.scaledBitmap.getHeight();
        int width = this.scaledBitmap.getWidth();

        //记录所有颜色出现的次数
        colorCounts = new HashBag<Integer>();
        //记录第一列所有颜色出现的次数
        HashBag<Integer> firstColumnColors = new HashBag<Integer>();
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                //如果是第一列就多放一份
                if (x == 0) {
                    firstColumnColors.add(this.scaledBitmap.getPixel(x, y));
                }
                colorCounts.add(this.scaledBitmap.getPixel(x, y));
            }
        }

        ArrayList<ColorCount> proposedEdgeColors = new ArrayList<ColorCount>();

        int minimumEdgeColorOccurrenceCount = (int) (height * minRatio);
        //把第一列里面用到的颜色添加到列表中
        Iterator<Integer> keysIterator = firstColumnColors.keyIterator();
        while (keysIterator.hasNext()) {
            Integer color = keysIterator.next();
            int occurrenceCount = firstColumnColors.getCount(color);
            if (occurrenceCount >= minimumEdgeColorOccurrenceCount) {
                proposedEdgeColors.add(new ColorCount(color, occurrenceCount));
            }
        }
        //按照在第一列中使用次数进行排序
        Collections.sort(proposedEdgeColors);

        // Black is returned when no left-column color meets the threshold.
        int backgroundColor = Color.BLACK;
        Iterator<ColorCount> colorIterator = proposedEdgeColors.iterator();
        if (colorIterator.hasNext()) {
            //找到使用最多的颜色
            ColorCount colorCount = colorIterator.next();
            if (colorCount.isNeutral()) {
                //如果使用最多的颜色基本是灰色，展开寻找第二多的颜色
                //如果后面颜色使用次数是背景色的30%或以下则停止，否则优先取彩色
                while (colorIterator.hasNext()) {
                    ColorCount secondColorCount = colorIterator.next();
                    if ((double) secondColorCount.getCount() / (double) colorCount.getCount() <= maxRatio)
                        break;
                    if (!secondColorCount.isNeutral()) {
                        colorCount = secondColorCount;
                        break;
                    }
                }
            }
            backgroundColor = colorCount.getColor();
        }
        return backgroundColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    /**
     * Pairs a color with its occurrence count. Its natural ordering puts higher counts first, so
     * Collections.sort yields the most frequent color first; equal counts compare as 0.
     */
    private class ColorCount implements Comparable {
        private final int color;
        private final int count;

        public ColorCount(int c, int n) {
            color = c;
            count = n;
        }

        // 按出现次数从多到少排序
        public int compareCount(ColorCount cc) {
            int result = 0;
            if (this.getCount() > cc.getCount()) result = -1;
            else if (this.getCount() == cc.getCount()) result = 0;
            else result = 1;
            return result;
        }

        /**
         * True when all three channels exceed 0.91 (233 or more out of 255) or all are below 0.09
         * (22 or less), i.e. near white or near black; alpha is ignored.
         */
        public boolean isNeutral() {
            int RGBmax = 255;
            double whiteOffset = 0.91;
            double blackOffset = 0.09;

            //获得分量
            double red = (Color.red(color) / (double) RGBmax);
            double green = (Color.green(color) / (double) RGBmax);
            double blue = (Color.blue(color) / (double) 255);
            //是否是都是很亮
            boolean isWhite = red > whiteOffset && green > whiteOffset && blue > whiteOffset;
            boolean isBlack = red < blackOffset && green < blackOffset && blue < blackOffset;
            return isWhite || isBlack;
        }

        public int getCount() {
            return count;
        }

        public int getColor() {
            return color;
        }

        @Override
        public int compareTo(Object another) {
            return this.compareCount((ColorCount) another);
        }
    }
}
