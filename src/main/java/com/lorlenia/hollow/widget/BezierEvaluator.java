/*
 * Evaluates a cubic Bezier curve for property animation. The two control points are fixed at
 * construction. The start and end points arrive on each frame through evaluate, which casts them
 * to PointF and passes them to bezierPoint.
 */
package com.lorlenia.hollow.widget;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator {

  private PointF controlPoint1;
  private PointF controlPoint2;

  public BezierEvaluator (PointF controlPoint1, PointF controlPoint2) {
    this.controlPoint1 = controlPoint1;
    this.controlPoint2 = controlPoint2;
  }

  /**
   * Returns a new PointF on each call, computed as (1-t)^3·p0 + 3(1-t)^2·t·c1 + 3(1-t)·t^2·c2 +
   * t^3·p3. At t = 0 this is exactly p0, and at t = 1 it is exactly p3.
   */
  public PointF bezierPoint (float t, PointF p0, PointF p3) {
    // 计算公式如下
    float tempT = 1 - t;
    PointF currentPoint = new PointF ();
    // p0, p3 即起始坐标和终点坐标
    currentPoint.x = tempT * tempT * tempT * p0.x +
        3 * tempT * tempT * t * controlPoint1.x +
        3 * tempT * t * t * controlPoint2.x +
        t * t * t * p3.x;
    // The y coordinate uses the same four terms as x, only split across two statements.
    float partialY = tempT * tempT * tempT * p0.y +
        3 * tempT * tempT * t * controlPoint1.y;
    currentPoint.y = tempT * 3 * t * t * controlPoint2.y +
        partialY +
        t * t * t * p3.y;
    return currentPoint;
  }

  @Override
  public Object evaluate (float t, Object startValue, Object endValue) {
    return bezierPoint (t, (PointF) startValue, (PointF) endValue);
  }
}
