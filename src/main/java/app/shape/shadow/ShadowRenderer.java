package app.shape.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

/**
 * Renders stylized shadows
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ShadowRenderer {

  /**
   * Static scratch arrays shared by every instance; each draw call refills them right before
   * building its shader.
   */
  private static final int[] linearColors = new int[3];
  private static final float[] linearPositions = new float[] {0f, .5f, 1f};
  private static final int[] radialColors = new int[4];
  /**
   * The middle two stops are overwritten on every corner draw; only the first and last stay fixed.
   */
  private static final float[] radialPositions = new float[] {0f, 0f, .5f, 1f};

  private int lightShadowColor;
  private int mediumShadowColor;
  private int darkShadowColor;

  private final Path cornerPath = new Path();

  private Paint cornerPaint = new Paint();

  @NonNull private final Paint shadowPaint = new Paint();
  @NonNull private final Paint cornerShadowPaint;
  @NonNull private final Paint edgeShadowPaint;

  public void setShadowColor(int shadowColor) {
    this.darkShadowColor = androidx.core.graphics.ColorUtils.setAlphaComponent(shadowColor, 68);
    this.mediumShadowColor = androidx.core.graphics.ColorUtils.setAlphaComponent(shadowColor, 20);
    this.lightShadowColor = androidx.core.graphics.ColorUtils.setAlphaComponent(shadowColor, 0);
    // The shadow paint uses the darkest of the three colours.
    shadowPaint.setColor(this.darkShadowColor);
  }

  public ShadowRenderer() {
    this(Color.BLACK);
  }

  public ShadowRenderer(int shadowColor) {
    setShadowColor(shadowColor);
    this.cornerPaint.setColor(Color.TRANSPARENT);
    cornerShadowPaint = new Paint(Paint.DITHER_FLAG);
    cornerShadowPaint.setStyle(Paint.Style.FILL);
    // Copies the dither flag and fill style, so both must be set on the corner paint before this
    // line.
    edgeShadowPaint = new Paint(cornerShadowPaint);
  }

  /**
   * Draws an edge shadow.
   *
   * @param canvas The canvas to draw on
   * @param rotation Rotates the shadow by this angle
   * @param bounds The bounds of the edge shadow
   * @param shadowOffset The distance from the edge to offset the shadow by this amount outside of
   *     bounds
   */
  public void drawEdgeShadow(
      @NonNull Canvas canvas,
      @Nullable Matrix rotation,
      @NonNull RectF bounds,
      int shadowOffset) {
    // Mutates the caller's rect, extending it shadowOffset above the original top while the bottom
    // stays put. For example, top 10, bottom 20, offset 4 gives top 6, bottom 20.
    bounds.bottom += shadowOffset;
    bounds.offset(0, -shadowOffset);

    linearColors[0] = lightShadowColor;
    linearColors[1] = mediumShadowColor;
    linearColors[2] = darkShadowColor;

    // Vertical gradient running light at the top to dark at the bottom.
    edgeShadowPaint.setShader(
        new LinearGradient(
            bounds.left,
            bounds.top,
            bounds.left,
            bounds.bottom,
            linearColors,
            linearPositions,
            Shader.TileMode.CLAMP));

    canvas.save();
    canvas.concat(rotation);
    canvas.drawRect(bounds, edgeShadowPaint);
    canvas.restore();
  }

  /**
   * Draws a corner shadow.
   *
   * @param canvas The canvas to draw on
   * @param rotation Rotates the shadow by this angle
   * @param bounds The bounds of the corner shadow
   * @param shadowOffset The distance from the edge to offset the shadow by this amount outside of
   *     bounds
   * @param startAngle The start angle to draw the inner corner
   * @param sweepAngle The angle to draw the inner corner
   */
  public void drawCornerShadow(
      @NonNull Canvas canvas,
      @Nullable Matrix rotation,
      @NonNull RectF bounds,
      int shadowOffset,
      float startAngle,
      float sweepAngle) {
    // A negative sweep marks an inner corner. It gets a light-to-dark gradient outward and no
    // clip.
    boolean drawInnerStroke = sweepAngle < 0;

    final Path arcPath = this.cornerPath;
    if (drawInnerStroke) {
      radialColors[0] = 0;
      radialColors[1] = lightShadowColor;
      radialColors[2] = mediumShadowColor;
      radialColors[3] = darkShadowColor;
    } else {
      // Draw outer fill.
      arcPath.rewind();
      // The wedge from the centre along the arc is later clipped out, so the shadow falls only
      // outside the corner.
      arcPath.moveTo(bounds.centerX(), bounds.centerY());
      arcPath.arcTo(bounds, startAngle, sweepAngle);
      arcPath.close();
      // Grows the caller's rect by shadowOffset on every side. For example, 20 wide with offset 4
      // becomes 28 wide, a radius of 14.
      float edge = -shadowOffset;
      bounds.inset(edge, edge);

      radialColors[0] = 0;
      radialColors[1] = darkShadowColor;
      radialColors[2] = mediumShadowColor;
      radialColors[3] = lightShadowColor;
    }

    float radius = bounds.width() / 2f;
    // Returning here on zero or negative width also keeps the division below away from zero.
    if (radius <= 0) {
      return;
    }
    // Stays transparent out to the arc, then fades across the outer shadowOffset. For example,
    // radius 14 and offset 4 give stops at about 0.714 and 0.857.
    float stopRadiusRatio = 1 - (shadowOffset / radius);
    radialPositions[1] = stopRadiusRatio;
    radialPositions[2] = stopRadiusRatio + ((1 - stopRadiusRatio) / 2f);

    cornerShadowPaint.setShader(
        new RadialGradient(
            bounds.centerX(),
            bounds.centerY(),
            radius,
            radialColors,
            radialPositions,
            Shader.TileMode.CLAMP));

    canvas.save();
    canvas.concat(rotation);
    if (!drawInnerStroke) {
      canvas.clipPath(arcPath, Region.Op.DIFFERENCE);
      canvas.drawPath(arcPath, cornerPaint);
    }

    // With useCenter true the arc is drawn as a filled pie wedge.
    canvas.drawArc(bounds, startAngle, sweepAngle, true, cornerShadowPaint);

    // Restoring also drops the DIFFERENCE clip set above.
    canvas.restore();
  }

  @NonNull
  public Paint getShadowPaint() {
    return shadowPaint;
  }
}
