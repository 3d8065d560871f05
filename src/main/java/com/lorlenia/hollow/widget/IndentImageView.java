/*
 * A square image view that draws its bitmap as a center-cropped square and punches a transparent
 * half-circle notch into the middle of the right edge. Each image setter turns the current
 * drawable into sourceBitmap, and updateShader then rebuilds the paints, rectangles and shader
 * matrix from that bitmap and the view size. Shader work is held back until init has run and is
 * skipped while the view has no size, so onSizeChanged or init performs it later. Each rebuild
 * also queues a ViewRefreshTask that computes a ColorArt palette from the bitmap and then calls
 * the observer.
 */
package com.lorlenia.hollow.widget;

import com.lorlenia.hollow.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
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

import com.lorlenia.hollow.AppEnvironment;
import com.lorlenia.hollow.BackgroundExecutor;
import com.lorlenia.hollow.callback.SimpleCallback;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.Logger;
import com.lorlenia.hollow.widget.colorart.ColorArt;

import java.lang.ref.WeakReference;

/**
 * 右侧带圆形缺口的方形图片
 */
public class IndentImageView extends ImageView {

  // 缩进默认大小
  private static final int DEFAULT_OFFSET = (int) (AppEnvironment.density * 5.0F);
  // 固定的ScaleType
  private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
  // 固定的Bitmap Config
  private static final Bitmap.Config DEFAULT_BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
  // 图像在内容区域内的矩形
  private final RectF imageRect = new RectF();
  // 图像在view上的矩形
  private final RectF contentRect = new RectF();
  // 矩阵
  private final Matrix imageMatrix = new Matrix();
  // 图像画笔
  private final Paint imagePaint = new Paint();
  // 边框画笔
  private final Paint borderPaint = new Paint();
  // 填充画笔
  private final Paint fillPaint = new Paint();
  // 不可见画笔
  private Paint clearPaint;
  // 图像资源
  private Bitmap sourceBitmap;
  // 彩色过滤器
  private ColorFilter colorFilter;
  // 绘制时需要的着色器
  private BitmapShader shader;
  // 颜色艺术
  private ColorArt colorArt;
  private ViewRefreshTask refreshTask;
  private SimpleCallback observer;

  // 是否就绪
  private boolean ready;
  // 是否禁用圆形变换
  private boolean disableCircularTransformation;
  // 图像尺寸 (px)
  private int bitmapWidth, bitmapHeight;
  private int borderColor = Color.BLACK;
  private int borderWidth = 0;
  private int fillColor = Color.TRANSPARENT;
  private int offset = DEFAULT_OFFSET;
  // 圆形半径
  private float circleRadius;
  // 边框半径
  private float borderRadius;
  // 是否要求更新
  private boolean pendingUpdate;
  // 不可见区域中心点坐标
  private int centerX, centerY;
  // 图片和边框是否重叠
  private boolean borderOverlay;
  // 清除部分的半径
  private int clearRadius;

  /**
   * Edit mode skips init, so ready stays false and shader updates stay deferred.
   */
  public IndentImageView(Context context) {
    super(context);

    if (!isInEditMode()) {
      init();
    }
  }

  public IndentImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public IndentImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    if (!isInEditMode()) {
      // Attributes are read by position: 0 border width, 1 border color, 2 border overlay, 3 fill
      // color, 4 offset.
      final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView,
        defStyle, 0);

      borderWidth = array.getDimensionPixelSize(0, 0);
      borderColor = array.getColor(1, Color.BLACK);
      borderOverlay = array.getBoolean(2, false);

      fillColor = array.getColor(3, Color.TRANSPARENT);

      offset = array.getDimensionPixelOffset(4, DEFAULT_OFFSET);
      array.recycle();

      init();
    }
  }

  /**
   * Returns the drawable's own bitmap when it is a BitmapDrawable, otherwise renders it into a new
   * ARGB_8888 bitmap; returns null for a null drawable or when creation or drawing throws.
   */
  private Bitmap drawableToBitmap(Drawable drawable) {
    Bitmap bitmap = null;

    if (drawable != null) {
      if (drawable instanceof BitmapDrawable) {
        bitmap = ((BitmapDrawable) drawable).getBitmap();
      } else {
        try {
          // 创建位图
          Bitmap created;
          if (drawable instanceof ColorDrawable) {
            // A ColorDrawable has no intrinsic size, so a 2x2 bitmap is enough to hold its single
            // color.
            created = Bitmap.createBitmap(2, 2, DEFAULT_BITMAP_CONFIG);
          } else {
            // Drawables without an intrinsic size report -1 here, which makes createBitmap throw
            // and the method return null.
            created = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
              drawable.getIntrinsicHeight(), DEFAULT_BITMAP_CONFIG);
          }

          final Canvas canvas = new Canvas(created);
          drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
          drawable.draw(canvas);
          bitmap = created;
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

    return bitmap;
  }

  /**
   * Marks the view ready and runs any shader update that arrived earlier, for example from the
   * superclass constructor, which runs before this class's field initializers.
   */
  private void init() {
    super.setScaleType(DEFAULT_SCALE_TYPE);
    ready = true;

    initClearPaint();

    if (pendingUpdate) {
      updateShader();
      pendingUpdate = false;
    }
  }

  private void initClearPaint() {
    clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    clearPaint.setColor(Color.TRANSPARENT);
    // The notch radius is a fixed 12dp.
    clearRadius = AppUtils.dpToPx(12);
  }

  private void updateColorFilter() {
    if (null != imagePaint) {
      imagePaint.setColorFilter(colorFilter);
    }
  }

  /**
   * With the circular transformation disabled no bitmap is kept, so onDraw falls back to
   * ImageView's own drawing.
   */
  private void updateBitmap() {
    if (disableCircularTransformation) {
      sourceBitmap = null;
    } else {
      sourceBitmap = drawableToBitmap(getDrawable());
    }

    updateShader();
  }

  /**
   * 更新图像着色器
   */
  private void updateShader() {
    if (!ready) {
      pendingUpdate = true;
      return;
    }

    // A view with no size yet is skipped; onSizeChanged calls this method again once it is laid
    // out.
    if (getWidth() == 0 && getHeight() == 0) {
      return;
    }

    // Without a bitmap there is nothing to shade, but a redraw is still requested so any old image
    // disappears.
    if (null == sourceBitmap) {
      invalidate();
      return;
    }

    shader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    imagePaint.setAntiAlias(true);
    imagePaint.setShader(shader);

    // 初始化边框画笔
    borderPaint.setStyle(Style.STROKE);
    borderPaint.setAntiAlias(true);
    borderPaint.setColor(borderColor);
    borderPaint.setStrokeWidth(borderWidth);

    // 初始化填充画笔
    fillPaint.setStyle(Style.FILL);
    fillPaint.setAntiAlias(true);
    fillPaint.setColor(fillColor);

    // 设置图像尺寸
    bitmapHeight = sourceBitmap.getHeight();
    bitmapWidth = sourceBitmap.getWidth();

    // 设置内容区域矩形
    contentRect.set(getContentRect());

    // 设置边框半径
    borderRadius = Math.min((contentRect.height() - borderWidth) / 2.0f, (contentRect.width() - borderWidth) / 2.0f);

    // 设置图像矩形
    imageRect.set(contentRect);
    // Unless the border overlays the image, the image is shrunk inside the border; the inset is
    // one pixel less than the border width so image and stroke meet without a gap.
    if (!borderOverlay && borderWidth > 0) {
      imageRect.inset(borderWidth - 1.0f, borderWidth - 1.0f);
    }

    // 设置圆形半径
    circleRadius = Math.min(imageRect.height() / 2.0f, imageRect.width() / 2.0f);

    // 更新颜色艺术
    refreshTask = new ViewRefreshTask(this);
    BackgroundExecutor.getInstance().execute(refreshTask);

    updateColorFilter();
    updateMatrix();
    invalidate();
  }

  /**
   * Invoked through ViewRefreshTask via BackgroundExecutor; the observer is notified after
   * colorArt is replaced.
   */
  private void updateColorArt() {
    colorArt = new ColorArt(sourceBitmap);
    if (null != observer) {
      observer.onDone();
    }
  }

  /**
   * Largest square that fits inside the padding, centered on the spare axis. Example: a 120x100
   * view without padding gives side 100, left 10, top 0.
   */
  private RectF getContentRect() {
    final int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
    final int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
    final int sideLength = Math.min(availableWidth, availableHeight);

    float left = getPaddingLeft() + (availableWidth - sideLength) / 2.0f;
    float top = getPaddingTop() + (availableHeight - sideLength) / 2.0f;

    return new RectF(left, top, left + sideLength, top + sideLength);
  }

  /**
   * Center-crop matrix: scales the bitmap so it covers imageRect and centers the overflow.
   * Example: a 200x100 bitmap in a 100x100 rect: 200*100 > 100*100, so scale = 1 and dx = (100 -
   * 200) / 2 = -50, cropping 50px from each side.
   */
  private void updateMatrix() {
    float dx, dy;
    float scale;
    dy = dx = 0;
    imageMatrix.set(null);

    if (bitmapWidth * imageRect.height() > imageRect.width() * bitmapHeight) {
      // 图像宽高比大于控件宽高比

      scale = imageRect.height() / bitmapHeight;
      dx = (imageRect.width() - bitmapWidth * scale) * 0.5f;
    } else {
      // 图像宽高比不大于控件宽高比

      scale = imageRect.width() / bitmapWidth;
      dy = (imageRect.height() - bitmapHeight * scale) * 0.5f;
    }

    imageMatrix.setScale(scale, scale);
    // Offsets are rounded to whole pixels before being moved into imageRect's position.
    imageMatrix.postTranslate((int) (dx + 0.5f) + imageRect.left, (int) (dy + 0.5f) + imageRect.top);
    shader.setLocalMatrix(imageMatrix);
  }

  /**
   * Only the most recent refresh task is cleared, so it does nothing if it runs later; the
   * observer is dropped so no further callbacks arrive.
   */
  public void release() {
    if (null != refreshTask) {
      refreshTask.clear();
    }

    observer = null;
    Logger.warn("释放引用");
  }

  @ColorInt
  public int getBackgroundColor() {
    // White until a ColorArt has been computed.
    return colorArt != null ? colorArt.getBackgroundColor() : Color.WHITE;
  }

  @ColorInt
  public int getBorderColor() {
    return borderColor;
  }

  public int getBorderWidth() {
    return borderWidth;
  }

  @Override
  public ColorFilter getColorFilter() {
    return colorFilter;
  }

  @Deprecated
  public int getFillColor() {
    return fillColor;
  }

  @Override
  public ScaleType getScaleType() {
    return DEFAULT_SCALE_TYPE;
  }

  @ColorInt
  public int getSecondaryColor() {
    return colorArt != null ? colorArt.getSecondaryColor() : Color.WHITE;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (disableCircularTransformation) {
      super.onDraw(canvas);
      return;
    }

    // Nothing is drawn until a bitmap is available.
    if (null == sourceBitmap) {
      return;
    }

    canvas.drawColor(Color.TRANSPARENT);
    // Drawing into a separate layer makes the CLEAR circle erase only this view's pixels, leaving
    // a transparent hole instead of wiping what lies behind the view.
    final int saveCount = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null,
      Canvas.MATRIX_SAVE_FLAG |
        Canvas.CLIP_SAVE_FLAG |
        Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
        Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
        Canvas.CLIP_TO_LAYER_SAVE_FLAG);

    if (fillColor != Color.TRANSPARENT) {
      canvas.drawRect(imageRect, fillPaint);
    }
    canvas.drawRect(imageRect, imagePaint);

    if (borderWidth > 0) {
      canvas.drawRect(contentRect, borderPaint);
    }

    // The circle's center sits on the view's right edge at mid-height, so only its left half falls
    // inside the view and forms the notch.
    canvas.drawCircle(centerX, centerY, clearRadius, clearPaint);
    canvas.restoreToCount(saveCount);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    int width = getMeasuredWidth();
    int height = getMeasuredHeight();

    // Notch center is taken from the measured size: right edge, vertical middle.
    centerX = width;
    centerY = height / 2;
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    updateShader();
  }

  @Override
  public void setAdjustViewBounds(boolean adjustViewBounds) {
    // Only false is accepted; it is not passed to the superclass.
    if (adjustViewBounds) {
      throw new IllegalArgumentException("adjustViewBounds not supported.");
    }
  }

  public void setBorderColor(@ColorInt int borderColor) {
    if (borderColor == this.borderColor) {
      return;
    }

    this.borderColor = borderColor;
    // Only the paint color changes, so a redraw is enough and the geometry is left alone.
    borderPaint.setColor(this.borderColor);
    invalidate();
  }

  @Deprecated
  public void setBorderColorResource(@ColorRes int borderColorRes) {
    setBorderColor(getContext().getResources().getColor(borderColorRes));
  }

  public void setBorderOverlay(boolean borderOverlay) {
    if (borderOverlay == this.borderOverlay) {
      return;
    }

    this.borderOverlay = borderOverlay;
    // Overlay changes imageRect, so geometry and matrix are rebuilt.
    updateShader();
  }

  public void setBorderWidth(int borderWidth) {
    if (borderWidth == this.borderWidth) {
      return;
    }

    this.borderWidth = borderWidth;
    updateShader();
  }

  @Override
  public void setColorFilter(ColorFilter cf) {
    if (cf == colorFilter) {
      return;
    }

    colorFilter = cf;
    updateColorFilter();
    invalidate();
  }

  public void setDisableCircularTransformation(boolean disableCircularTransformation) {
    if (this.disableCircularTransformation == disableCircularTransformation) {
      return;
    }

    this.disableCircularTransformation = disableCircularTransformation;
    // Switching mode re-extracts or drops the bitmap and rebuilds the shader.
    updateBitmap();
  }

  @Deprecated
  public void setFillColor(@ColorInt int fillColor) {
    if (fillColor == this.fillColor) {
      return;
    }

    this.fillColor = fillColor;
    fillPaint.setColor(fillColor);
    invalidate();
  }

  @Deprecated
  public void setFillColorResource(@ColorRes int fillColorRes) {
    setFillColor(getContext().getResources().getColor(fillColorRes));
  }

  @Override
  public void setImageBitmap(Bitmap bm) {
    // Each image setter lets ImageView store the drawable first, then rebuilds sourceBitmap from
    // it.
    super.setImageBitmap(bm);
    updateBitmap();
  }

  @Override
  public void setImageDrawable(Drawable drawable) {
    super.setImageDrawable(drawable);
    updateBitmap();
  }

  @Override
  public void setImageResource(@DrawableRes int resId) {
    super.setImageResource(resId);
    updateBitmap();
  }

  @Override
  public void setImageURI(Uri uri) {
    super.setImageURI(uri);
    updateBitmap();
  }

  public void setObserver(SimpleCallback observer) {
    this.observer = observer;
  }

  @Override
  public void setScaleType(ScaleType scaleType) {
    // Any scale type other than CENTER_CROP is rejected; CENTER_CROP itself is not passed on, as
    // init already set it.
    if (scaleType != DEFAULT_SCALE_TYPE) {
      throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
    }
  }

  /**
   * A static class holding only a weak reference, so a queued task does not keep the view alive;
   * once the view is collected or clear is called, run does nothing.
   */
  private static class ViewRefreshTask implements Runnable {
    private WeakReference<IndentImageView> viewRef;

    public ViewRefreshTask(IndentImageView view) {
      this.viewRef = new WeakReference<>(view);
    }

    public void clear() {
      if (null != viewRef) {
        viewRef.clear();
      }
    }

    @Override
    public void run() {
      IndentImageView view = viewRef.get();
      if (null != view) {
        view.updateColorArt();
      }
    }
  }
}
