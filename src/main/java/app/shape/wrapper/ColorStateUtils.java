package app.shape.wrapper;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;

/** Utility class containing methods to help with {@link ColorStateList}s. */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ColorStateUtils {
  public static final boolean IS_LOLLIPOP_OR_LATER =
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

  /**
   * Lookup key for the enabled-and-pressed colour checked in ensureVisibleDefaultColor.
   */
  private static final int[] ENABLED_PRESSED_STATES =
      new int[] {android.R.attr.state_enabled, android.R.attr.state_pressed};
  @VisibleForTesting static final String CLASS_NAME = ColorStateUtils.class.getSimpleName();

  private ColorStateUtils() {}

  /**
   * On api 22-27, the system relies on the default color in a ColorStateList to finish ripple
   * animations. This logs a warning when the default color is transparent while the enabled and
   * pressed color is not.
   *
   * @param csl The input ColorStateList.
   * @return The given ColorStateList, or a transparent one if it is null.
   */
  @NonNull
  public static ColorStateList ensureVisibleDefaultColor(@Nullable ColorStateList csl) {
    if (csl == null) {
      return ColorStateList.valueOf(Color.TRANSPARENT);
    }
    // LOLLIPOP_MR1 through O_MR1 inclusive is API 22 to 27. Warns only when the default alpha is 0
    // and the pressed alpha is not; the list is returned unchanged either way.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
        && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1
        && (Color.alpha(csl.getDefaultColor()) == Color.TRANSPARENT)
        && (Color.alpha(csl.getColorForState(ENABLED_PRESSED_STATES, Color.TRANSPARENT))
            != Color.TRANSPARENT)) {
      Log.w(
          CLASS_NAME,
          "Use a non-transparent color for the default color as it will be used to finish"
              + " ripple animations.");
    }
    return csl;
  }

  /**
   * Returns true if the given stateSet corresponds to an enabled and active (pressed, hovered or
   * focused) state.
   *
   * @param stateSet An array of View state attributes. Ex - {@link
   *     android.view.View#EMPTY_STATE_SET}.
   */
  public static boolean isEnabledAndActive(@NonNull int[] stateSet) {
    boolean state_enabled = false;
    boolean state_active = false;
    // Attribute order and duplicates do not matter, and an empty array gives false. Only exact
    // matches count, so negated entries never set a flag.
    for (int attr : stateSet) {
      if (attr == android.R.attr.state_enabled) {
        state_enabled = true;
      } else if (attr == android.R.attr.state_focused
          || attr == android.R.attr.state_pressed
          || attr == android.R.attr.state_hovered) {
        state_active = true;
      }
    }
    // For example, {state_enabled, state_hovered} gives true, while {state_pressed} alone gives
    // false.
    return state_enabled && state_active;
  }
}
