/*
 * Spawns small images at the bottom centre of this layout and flies each one away. Each image gets
 * a 200 ms pop that scales it up from nothing and lifts it, then a 3000 ms curved path to a random
 * point on the top edge while it fades, and the view is then removed. The curve's endpoints and
 * control points come from the width and height saved in onMeasure, the shared Random and the
 * current drawable size. Every spawned view reuses one layout params object, and
 * useAlternateDrawables swaps the image set for later spawns.
 */
package com.lorlenia.hollow.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.util.AppUtils;

import java.util.Random;

public class PeriscopeLayout extends RelativeLayout {
    private Interpolator linearInterpolator = new LinearInterpolator();//线性插值器，匀速
    private Interpolator accelerateInterpolator = new AccelerateInterpolator();//加速插值器，匀加速
    private Interpolator decelerateInterpolator = new DecelerateInterpolator();//减速插值器，匀减速
    private Interpolator accelerateDecelerateInterpolator = new
            AccelerateDecelerateInterpolator();//加减速插值器，先加速后减速
    /**
     * Shared by every spawned image, sized to the first drawable and pinned to the bottom centre.
     */
    private LayoutParams childLayoutParams;
    private Random random = new Random();
    /**
     * Raw sizes from the last measure specs; they stay 0 until the first measure.
     */
    private int width;
    private int height;
    private int drawableWidth;
    private int drawableHeight;
    private int bottomMargin;
    private Interpolator[] interpolators;
    private Drawable[] currentDrawables;
    private Drawable[] drawables;
    private Drawable[] alternateDrawables;

    public PeriscopeLayout(Context context) {
        super(context);
        initLayout();
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout();
    }

    private Animator
    createFlightAnimator(View view) {
        // The pop runs first and the path starts only when it ends, so one flight lasts 3200 ms.
        AnimatorSet popAnim = createPopAnimator(view);
        ValueAnimator flightAnim = createPathAnimator(view);
        AnimatorSet finalSet = new AnimatorSet();
        finalSet.play(popAnim).before(flightAnim);
        finalSet.setTarget(view);
        return finalSet;
    }

    private AnimatorSet createPopAnimator(View target) {
        // Starts half a drawable below the image's laid-out spot and ends bottomMargin above it.
        ObjectAnimator animHideY = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y,
                drawableHeight / 2, -bottomMargin);
        ObjectAnimator animX = ObjectAnimator.ofFloat(target, View.SCALE_X, 0f, 1f);
        ObjectAnimator animY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0f, 1f);
        ObjectAnimator animAlpha = ObjectAnimator.ofFloat(target, View.ALPHA, 0.2f, 1f);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(200);
        set.setInterpolator(new LinearInterpolator());
        set.play(animHideY).with(animX).with(animY).with(animAlpha);
        set.setTarget(target);
        return set;
    }

    private ValueAnimator createPathAnimator(View target) {
        PointF point2 = randomPoint(2); //控制点2
        PointF point1 = randomPoint(1); //控制点1
        // The start point is the horizontal centre, just above bottomMargin: width 600, drawable
        // 80, margin 30 and height 1000 give (260, 890). The end point is a random x on the top
        // edge.
        ValueAnimator bezierAnimator = ValueAnimator.ofObject(new BezierEvaluator(point2, point1),
                new PointF((width - drawableWidth) / 2, height - drawableHeight - bottomMargin),
                new PointF(random.nextInt(getWidth() > 0 ? getWidth() : AppUtils.dpToPx(50)), 0));
        bezierAnimator.addUpdateListener(new PathUpdateListener(target));
        bezierAnimator.setTarget(target); //设置追踪评估对象
        bezierAnimator.setDuration(3000);
        return bezierAnimator;
    }

    private PointF randomPoint(int level) { //用于产生控制点
        PointF point = new PointF();
        // Guards nextInt, which rejects bounds of 0 or less; a dimension of 100 px or less leaves
        // that coordinate at 0.
        if (width - 100 > 0) {
            point.x = random.nextInt(width - 100);
        }
        if (height - 100 > 0) {
            // Integer division pulls the point toward the top for larger levels, e.g. height 1000
            // and level 2 give y from 0 to 449.
            point.y = random.nextInt(height - 100) / level;
        }
        return point;
    }

    private void initLayout() {
        drawables = new Drawable[3];
        Drawable drawable1 = getResources().getDrawable(R.drawable.fi);
        Drawable drawable2 = getResources().getDrawable(R.drawable.fj);
        Drawable drawable3 = getResources().getDrawable(R.drawable.fk);
        drawables[0] = drawable1;
        drawables[1] = drawable2;
        drawables[2] = drawable3;
        alternateDrawables = new Drawable[3];
        alternateDrawables[0] = getResources().getDrawable(R.drawable.g9);
        alternateDrawables[1] = getResources().getDrawable(R.drawable.g_);
        alternateDrawables[2] = getResources().getDrawable(R.drawable.ga);
        currentDrawables = drawables;
        // The sizes come from the first drawable, so all three images are laid out at its size.
        drawableHeight = drawable1.getIntrinsicHeight();
        drawableWidth = drawable1.getIntrinsicWidth();
        childLayoutParams = new RelativeLayout.LayoutParams(drawableWidth, drawableHeight);
        childLayoutParams.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
        childLayoutParams.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        interpolators = new Interpolator[4];
        interpolators[0] = linearInterpolator;
        interpolators[1] = accelerateInterpolator;
        interpolators[2] = decelerateInterpolator;
        interpolators[3] = accelerateDecelerateInterpolator;
        bottomMargin = AppUtils.dpToPx(10);
    }

    public void useAlternateDrawables() {
        currentDrawables = alternateDrawables;
        // Only the size fields change here; later animations use these values for their offsets.
        drawableHeight = alternateDrawables[0].getIntrinsicHeight();
        drawableWidth = alternateDrawables[0].getIntrinsicWidth();
    }

    public void addHeart() {
        final ImageView imageView = new ImageView(getContext());
        // Picks one of the three drawables of the current set at random.
        imageView.setImageDrawable(currentDrawables[random.nextInt(3)]);
        imageView.setLayoutParams(childLayoutParams);
        addView(imageView);
        Animator anim = createFlightAnimator(imageView);
        // Removing the view when its animation ends keeps spawned images from piling up in this
        // layout.
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(imageView);
            }
        });
        anim.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Stores the spec sizes, which the path math uses, rather than getMeasuredWidth and
        // getMeasuredHeight.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
    }

    private class PathUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private View target;

        public PathUpdateListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Each frame places the view at the evaluated point and fades it linearly, e.g. alpha
            // 0.25 three quarters of the way through.
            PointF pointF = (PointF) animation.getAnimatedValue();
            target.setX(pointF.x);
            target.setY(pointF.y);
            target.setAlpha(1 - animation.getAnimatedFraction()); //根据动画播放进度实时设置透明度
        }
    }
}
