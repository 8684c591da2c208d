/*
 * Wraps a MaterialShapeDrawable and draws it only while the view state holds state_enabled
 * together with pressed, focused or hovered, as decided by ColorStateUtils.isEnabledAndActive in
 * onStateChange. Tint, alpha, color filter, bounds and shape appearance calls all go straight to
 * the inner shape, so it keeps full styling even while hidden. The inner shape and the draw flag
 * live in a ShapeState, which serves as this drawable's ConstantState and is replaced by a copy on
 * newDrawable or mutate.
 */
package app.shape.wrapper;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.graphics.drawable.TintAwareDrawable;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.Shapeable;

/**
 * {@link Drawable} that wraps a {@link MaterialShapeDrawable} and only draws it while enabled and
 * active.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ShapeDrawableWrapper extends Drawable implements Shapeable, TintAwareDrawable {

  /**
   * Holds the inner shape and the draw flag; newDrawable gives each new wrapper its own copy made
   * by the copy constructor.
   */
  static final class ShapeState extends ConstantState {
    @NonNull MaterialShapeDrawable shape;
    boolean shouldDraw;

    public ShapeState(MaterialShapeDrawable shape) {
      this.shape = shape;
      shouldDraw = false;
    }

    public ShapeState(@NonNull ShapeState orig) {
      // Duplicates the inner shape through its constant state and mutates it, so later tint or
      // alpha changes on the copy do not reach the original.
      shape = (MaterialShapeDrawable) orig.shape.getConstantState().newDrawable().mutate();
      shouldDraw = orig.shouldDraw;
    }

    @NonNull
    @Override
    public ShapeDrawableWrapper newDrawable() {
      return new ShapeDrawableWrapper(new ShapeState(this));
    }

    @Override
    public int getChangingConfigurations() {
      return 0;
    }
  }

  private ShapeState state;

  @Override
  public void draw(Canvas canvas) {
    // With shouldDraw false nothing is drawn at all, for example when the view is enabled but not
    // pressed.
    if (state.shouldDraw) {
      state.shape.draw(canvas);
    }
  }

  @Nullable
  @Override
  public ConstantState getConstantState() {
    return state;
  }

  @Override
  public int getOpacity() {
    // Opacity comes from the inner shape even while nothing is being drawn.
    return state.shape.getOpacity();
  }

  @Override
  @NonNull
  public Drawable mutate() {
    mutateState();
    return this;
  }

  @Override
  protected void onBoundsChange(@NonNull Rect bounds) {
    super.onBoundsChange(bounds);
    // Keeps the inner shape in the same rectangle as the wrapper.
    state.shape.setBounds(bounds);
  }

  @Override
  protected boolean onStateChange(@NonNull int[] stateSet) {
    // The result is true if the base class, the inner shape or the draw flag changed. For example,
    // going from {enabled, pressed} to {enabled} turns shouldDraw from true to false and returns
    // true, so the change is reported even when the shape itself is unchanged.
    boolean changed = super.onStateChange(stateSet);
    changed |= state.shape.setState(stateSet);
    final boolean shouldDraw = ColorStateUtils.isEnabledAndActive(stateSet);
    if (state.shouldDraw != shouldDraw) {
      state.shouldDraw = shouldDraw;
      changed = true;
    }
    return changed;
  }

  @Override
  public void setAlpha(int alpha) {
    state.shape.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(@Nullable ColorFilter colorFilter) {
    state.shape.setColorFilter(colorFilter);
  }

  @Override
  public void setShapeAppearanceModel(@NonNull ShapeAppearanceModel shapeAppearanceModel) {
    state.shape.setShapeAppearanceModel(shapeAppearanceModel);
  }

  @NonNull
  @Override
  public ShapeAppearanceModel getShapeAppearanceModel() {
    return state.shape.getShapeAppearanceModel();
  }

  @Override
  public boolean isStateful() {
    // Always reports stateful so the view keeps sending state changes, which the draw flag depends
    // on.
    return true;
  }

  @Override
  public void setTint(@ColorInt int tintColor) {
    state.shape.setTint(tintColor);
  }

  @Override
  public void setTintList(@Nullable ColorStateList tintList) {
    state.shape.setTintList(tintList);
  }

  @Override
  public void setTintMode(@Nullable PorterDuff.Mode tintMode) {
    state.shape.setTintMode(tintMode);
  }

  public ShapeDrawableWrapper(ShapeAppearanceModel shapeAppearanceModel) {
    // A new wrapper starts with shouldDraw false and draws nothing until an enabled and active
    // state arrives.
    this(new ShapeState(new MaterialShapeDrawable(shapeAppearanceModel)));
  }

  @NonNull
  public ShapeDrawableWrapper mutateState() {
    // Swaps the shared state for a private copy; later tint, alpha or shape changes then affect
    // only this drawable. The copy takes this drawable's bounds.
    state = new ShapeState(state);
    state.shape.setBounds(getBounds());
    return this;
  }

  private ShapeDrawableWrapper(ShapeState state) {
    this.state = state;
  }
}
