package app.shape.shadow;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

/**
 * Callbacks for a view's padding and background.
 */
public interface BackgroundDelegate {

  void setPadding(int left, int top, int right, int bottom);

  void setBackgroundDrawable(@Nullable Drawable drawable);

  boolean isReady();
}
