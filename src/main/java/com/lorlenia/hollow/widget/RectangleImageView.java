/*
 * Draws the image center-cropped inside a rounded rectangle with per-corner radii, with an
 * optional fill behind it and a stroked border on top. Setting an image goes through updateImage,
 * which turns the drawable into a bitmap, and then through refreshShader. refreshShader builds a
 * BitmapShader, the border and clip paths from the padded content box, and the shader matrix, then
 * invalidates so onDraw paints the paths. initialized and pendingUpdate hold back that rebuild
 * until setup has run, and a zero size holds it back until onSizeChanged.
 */
package com.lorlenia.hollow.widget;

import com.lorlenia.hollow.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.widget.ImageView;


public class RectangleImageView extends ImageView {

    private static final ScaleType scaleType = ScaleType.CENTER_CROP;

    private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    /**
     * borderRect is the content box inside the padding; fillRect starts as that box and is inset
     * when the border must not overlap the image.
     */
    private final RectF fillRect = new RectF();
    private final RectF borderRect = new RectF();

    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final Paint fillPaint = new Paint();

    // Opaque black
    private int borderColor = 0xFF000000;
    private int borderWidth = 0;

    private int fillColor = 0;

    /**
     * The bitmap the shader samples. While it is null, onDraw draws nothing unless the
     * transformation is disabled.
     */
    private Bitmap image;
    private BitmapShader shader;

    /**
     * Copied from image by refreshShader for updateShaderMatrix to use.
     */
    private int bitmapWidth;
    private int bitmapHeight;

    private float circleRadius;
    private float imageRadius;

    private ColorFilter colorFilter;

    private boolean borderOverlay;
    /**
     * Set by setup; until then refreshShader only sets pendingUpdate, which setup replays once.
     */
    private boolean initialized;
    private boolean pendingUpdate;
    private boolean disableCircularTransformation;

    private int radius;

    // Corner radii as x/y pairs: top-left, top-right, bottom-right, bottom-left
    private float[] cornerRadii = new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
    /**
     * roundPath clips the fill and the image to fillRect; borderPath traces borderRect for the
     * stroke.
     */
    private Path roundPath = new Path();
    private Path borderPath = new Path();

    public RectangleImageView(Context context) {
        super(context);
        // In the layout editor setup is skipped, so initialized stays false and no shader is ever
        // built.
        if (!isInEditMode())
            setup();
    }

    public RectangleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectangleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (!isInEditMode()) {
            // Reads, by index from the CircleImageView styleable, the border width, border color,
            // overlay flag, fill color, a uniform radius and four corner radii.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
            this.borderWidth = a.getDimensionPixelSize(0, 0);
            this.borderColor = a.getColor(1, 0xFF000000);
            this.borderOverlay = a.getBoolean(2, false);
            this.fillColor = a.getColor(3, 0);
            radius = a.getDimensionPixelOffset(4, 0);
            // A nonzero uniform radius wins over the four corner values, and each corner repeats
            // its value as both its x and y radius.
            if (radius == 0) {
                int topLeftRadius = a.getDimensionPixelOffset(5, 0);
                int topRightRadius = a.getDimensionPixelOffset(6, 0);
                int bottomRightRadius = a.getDimensionPixelOffset(7, 0);
                int bottomLeftRadius = a.getDimensionPixelOffset(8, 0);
                cornerRadii = new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
            } else {
                cornerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
            }
            a.recycle();
            setup();
        }

    }

    /**
     * A BitmapDrawable hands back its own bitmap. A ColorDrawable is painted into a 2x2 bitmap
     * that the center-crop matrix then stretches. Any other drawable is painted at its intrinsic
     * size. A size of -1 makes Bitmap.createBitmap throw, and the catch then returns null, just as
     * a null drawable does.
     */
    private Bitmap decodeDrawable(Drawable drawable) {
        Bitmap bitmap = null;
        try {
            if (null != drawable) {
                if (drawable instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                } else {
                    Bitmap created;
                    if (drawable instanceof ColorDrawable) {
                        created = Bitmap.createBitmap(2, 2, bitmapConfig);
                    } else {
                        created = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), bitmapConfig);
                    }
                    Canvas canvas = new Canvas(created);
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                    bitmap = created;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void setup() {
        // The super call is needed because this class's own setScaleType override only checks its
        // argument and never applies it.
        super.setScaleType(RectangleImageView.scaleType);

        this.initialized = true;

        // Replays a refresh that was requested before initialization, such as for an image set
        // while the constructors were still running.
        if (this.pendingUpdate) {
            this.refreshShader();
            this.pendingUpdate = false;
        }
    }

    private void updateColorFilter() {
        // imagePaint comes from a field initializer, so it is still null for any call made while
        // the superclass constructor runs.
        if (null != this.imagePaint) {
            this.imagePaint.setColorFilter(this.colorFilter);
        }
    }

    private void updateImage() {
        // When disabled, the bitmap is dropped and onDraw hands drawing back to ImageView.
        if (this.disableCircularTransformation) {
            this.image = null;
        } else {
            this.image = decodeDrawable(this.getDrawable());
        }

        this.refreshShader();
    }

    private void refreshShader() {
        if (!this.initialized) {
            this.pendingUpdate = true;
            return;
        }

        // Without a size there is nothing to lay out; onSizeChanged calls back here once the view
        // has one.
        if (this.getWidth() == 0 && this.getHeight() == 0) {
            return;
        }

        // With no bitmap, only a redraw is requested, and onDraw then paints nothing, so any
        // earlier image disappears.
        if (this.image == null) {
            this.invalidate();
            return;
        }

        // A new shader is built on every refresh; CLAMP extends edge pixels wherever the scaled
        // bitmap does not reach.
        this.shader = new BitmapShader(this.image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        this.imagePaint.setAntiAlias(true);
        this.imagePaint.setShader(this.shader);

        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setColor(this.borderColor);
        this.borderPaint.setStrokeWidth(this.borderWidth);

        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setColor(this.fillColor);

        this.bitmapHeight = this.image.getHeight();
        this.bitmapWidth = this.image.getWidth();

        // Example: a 200x120 view with 10 px padding on every side gives a rect from (10,10) to
        // (190,110).
        this.borderRect.set(this.calculateDrawableRect());
        this.imageRadius = Math.min((this.borderRect.height() - this.borderWidth) / 2.0f, (this.borderRect.width() - this.borderWidth) / 2.0f);
        this.fillRect.set(this.borderRect);
        borderPath.reset();
        borderPath.addRoundRect(borderRect, cornerRadii, Path.Direction.CW);

        // Without overlay, the image area shrinks by borderWidth - 1 on each side so it sits under
        // the stroke; a 4 px border insets fillRect by 3 px.
        if (!this.borderOverlay && this.borderWidth > 0) {
            this.fillRect.inset(this.borderWidth - 1.0f, this.borderWidth - 1.0f);
        }
        roundPath.reset();
        roundPath.addRoundRect(fillRect, cornerRadii, Path.Direction.CW);

        this.circleRadius = Math.min(this.fillRect.height() / 2.0f, this.fillRect.width() / 2.0f);

        this.updateColorFilter();
        // Must come after the rects and bitmap sizes above, because the matrix is computed from
        // fillRect, bitmapWidth and bitmapHeight.
        this.updateShaderMatrix();
        this.invalidate();
    }

    /**
     * Returns the view bounds minus padding, in the view's own coordinates.
     */
    private RectF calculateDrawableRect() {
        int contentWidth = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
        int contentHeight = this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();

        float left = (float) this.getPaddingLeft();
        float top = (float) this.getPaddingTop();

        return new RectF(left, top, contentWidth + left, contentHeight + top);
    }

    // Center-crops the bitmap into fillRect
    private void updateShaderMatrix() {
        float scale;
        float dx = 0.0f;
        float dy = 0.0f;

        // Matrix.set(null) resets to identity, so scale and translation from earlier refreshes do
        // not pile up.
        this.shaderMatrix.set(null);

        // Compares aspect ratios by cross-multiplying. A relatively wider bitmap is scaled to the
        // rect height and centered horizontally; otherwise it is scaled to the width and centered
        // vertically. Example: a 400x200 bitmap in a 100x100 rect scales by 0.5 to 200x100 with dx
        // -50, cutting 50 px from each side.
        if (this.bitmapWidth * this.fillRect.height() > this.fillRect.width() * this.bitmapHeight) {
            scale = this.fillRect.height() / (float) this.bitmapHeight;
            dx = (this.fillRect.width() - this.bitmapWidth * scale) * 0.5f;
        } else {
            scale = this.fillRect.width() / (float) this.bitmapWidth;
            dy = (this.fillRect.height() - this.bitmapHeight * scale) * 0.5f;
        }

        this.shaderMatrix.setScale(scale, scale);
        // The +0.5 and int cast bring the offset to whole pixels, and fillRect's corner is added
        // so the crop lines up with the padded, inset area.
        this.shaderMatrix.postTranslate((int) (dx + 0.5f) + this.fillRect.left, (int) (dy + 0.5f) + this.fillRect.top);
        this.shader.setLocalMatrix(this.shaderMatrix);
    }

    public int getBorderColor() {
        return this.borderColor;
    }

    public int getBorderWidth() {
        return this.borderWidth;
    }

    @Override
    public ColorFilter getColorFilter() {
        return this.colorFilter;
    }

    @Deprecated
    public int getFillColor() {
        return this.fillColor;
    }

    @Override
    public ScaleType getScaleType() {
        return RectangleImageView.scaleType;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.disableCircularTransformation) {
            super.onDraw(canvas);
            return;
        }

        if (this.image == null) {
            return;
        }

        // The fill is drawn first, then the image, then the border, so the fill shows through
        // transparent pixels and the stroke covers the image edge.
        if (0 != this.fillColor) {
            canvas.drawPath(roundPath, this.fillPaint);
        }
        canvas.drawPath(roundPath, this.imagePaint);
        if (this.borderWidth > 0) {
            canvas.drawPath(borderPath, this.borderPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilds the rects, paths and matrix for the new size.
        this.refreshShader();
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        // true is refused; false is accepted but never passed on to ImageView.
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    /**
     * A color change reuses the existing paint and paths, so a redraw is enough; width and overlay
     * changes alter geometry and go through refreshShader instead.
     */
    public void setBorderColor(@ColorInt int borderColor) {
        if (borderColor != this.borderColor) {
            this.borderColor = borderColor;
            this.borderPaint.setColor(this.borderColor);
            this.invalidate();
        }
    }

    @Deprecated
    public void setBorderColorResource(@ColorRes int borderColorRes) {
        this.setBorderColor(this.getContext().getResources().getColor(borderColorRes));
    }

    public void setBorderOverlay(boolean borderOverlay) {
        if (borderOverlay != this.borderOverlay) {
            this.borderOverlay = borderOverlay;
            this.refreshShader();
        }
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth != this.borderWidth) {
            this.borderWidth = borderWidth;
            this.refreshShader();
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (colorFilter != this.colorFilter) {
            this.colorFilter = colorFilter;
            this.updateColorFilter();
            this.invalidate();
        }
    }

    public void setDisableCircularTransformation(boolean disableCircularTransformation) {
        if (this.disableCircularTransformation != disableCircularTransformation) {
            this.disableCircularTransformation = disableCircularTransformation;
            this.updateImage();
        }
    }

    @Deprecated
    public void setFillColor(@ColorInt int fillColor) {
        if (fillColor != this.fillColor) {
            this.fillColor = fillColor;
            this.fillPaint.setColor(this.fillColor);
            this.invalidate();
        }
    }

    @Deprecated
    public void setFillColorResource(@ColorRes int fillColorRes) {
        this.setFillColor(this.getContext().getResources().getColor(fillColorRes));
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // super runs first so that getDrawable returns the new image when updateImage decodes it.
        super.setImageBitmap(bm);
        this.updateImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        this.updateImage();
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        super.setImageResource(resId);
        this.updateImage();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        this.updateImage();
    }

    /**
     * Replaces any per-corner radii with one value; the extra invalidate still redraws when
     * refreshShader returns early.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        cornerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        refreshShader();
        invalidate();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Only CENTER_CROP passes, and even it is not forwarded, since setup has already set it on
        // ImageView.
        if (scaleType != RectangleImageView.scaleType) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }
}
