/*
 * Robolectric tests that draw shapes and shadows into Bitmaps and read the pixels back. They check
 * four things: ShadowRenderer's edge and corner shadows, whether ShapeDrawableWrapper draws in a
 * given view state, how its tint behaves after mutate(), and the state rules in ColorStateUtils.
 * Each test builds its own bitmap and objects, so the tests share no state and can run in any
 * order. Most pixel checks compare alpha values, which keeps them independent of the shadow
 * colour.
 */
package app.shape;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.google.android.material.shape.ShapeAppearanceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.shape.shadow.ShadowRenderer;
import app.shape.wrapper.ColorStateUtils;
import app.shape.wrapper.ShapeDrawableWrapper;

import static android.R.attr.state_enabled;
import static android.R.attr.state_focused;
import static android.R.attr.state_hovered;
import static android.R.attr.state_pressed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * NATIVE mode makes Canvas calls really render into the Bitmap, and every getPixel check below
 * depends on that.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeLibraryTest {

    /**
     * Only the alpha channel is read, so a check tells whether something was drawn there and how
     * strongly, whatever its colour.
     */
    private static int alphaAt(Bitmap bitmap, int x, int y) {
        return Color.alpha(bitmap.getPixel(x, y));
    }

    @Test
    public void edgeShadowGrowsUpAndDarkensDownwards() {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        RectF bounds = new RectF(10, 40, 90, 60);
        // The renderer is asked for an edge shadow 10 wide on a strip from y 40 to 60.
        new ShadowRenderer(Color.BLACK).drawEdgeShadow(new Canvas(bitmap), null, bounds, 10);

        // The call changes the RectF it was given: the top moves from 40 to 30, up by the shadow
        // width of 10, and the other three edges stay where they were.
        assertEquals(new RectF(10, 30, 90, 60), bounds);
        // Along x = 50, alpha must fall from row 59, next to the strip's bottom, through row 45 to
        // row 31, next to the new top.
        assertTrue(alphaAt(bitmap, 50, 59) > alphaAt(bitmap, 50, 45));
        assertTrue(alphaAt(bitmap, 50, 45) > alphaAt(bitmap, 50, 31));
        // The strongest shade, next to the bottom edge, is capped at an alpha of 68.
        assertTrue(alphaAt(bitmap, 50, 59) <= 68);
        // Row 65 lies below the bounds and column 5 lies left of them, so both must stay
        // untouched.
        assertEquals(0, alphaAt(bitmap, 50, 65));
        assertEquals(0, alphaAt(bitmap, 5, 50));
    }

    @Test
    public void outerCornerShadowLeavesTheArcWedgeClear() {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        RectF bounds = new RectF(20, 20, 60, 60);
        // The corner shadow starts at 180 degrees and sweeps 90, with a shadow width of 10, on a
        // 40-by-40 square centred on (40, 40).
        new ShadowRenderer(Color.BLACK).drawCornerShadow(new Canvas(bitmap), null, bounds, 10, 180, 90);

        // Each side grows outward by 10, so the bounds go from 20..60 to 10..70 while the centre
        // stays at (40, 40).
        assertEquals(new RectF(10, 10, 70, 70), bounds);
        // Up and left of the centre (40, 40): shaded just past the arc's radius of 20, clear inside it.
        assertTrue(alphaAt(bitmap, 24, 24) > 0);
        // (33, 33) lies about 9.9 from the centre, inside the radius of 20. (24, 24) lies about
        // 22.6 away, between 20 and 30, which puts it in the shaded ring.
        assertEquals(0, alphaAt(bitmap, 33, 33));
        // The other quarters stay clear.
        assertEquals(0, alphaAt(bitmap, 56, 56));
        // (56, 56) and (56, 24) lie in the lower-right and upper-right quarters, outside the swept
        // quarter, so both must stay clear.
        assertEquals(0, alphaAt(bitmap, 56, 24));
    }

    /**
     * A new transparent 20-by-20 bitmap is made for each draw, so pixels from an earlier draw
     * never carry over into a later check.
     */
    private static Bitmap draw(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void wrapperDrawsOnlyWhileEnabledAndActive() {
        ShapeDrawableWrapper wrapper = new ShapeDrawableWrapper(new ShapeAppearanceModel());
        wrapper.setBounds(0, 0, 20, 20);
        wrapper.setTint(Color.RED);

        // With no states, and with enabled alone, the wrapper draws nothing at all, even though it
        // has a red tint.
        wrapper.setState(new int[0]);
        assertEquals(0, alphaAt(draw(wrapper), 10, 10));
        wrapper.setState(new int[] {state_enabled});
        assertEquals(0, alphaAt(draw(wrapper), 10, 10));

        // setState must return true here, because adding pressed to enabled changes what the
        // wrapper draws.
        assertTrue(wrapper.setState(new int[] {state_enabled, state_pressed}));
        assertEquals(Color.RED, draw(wrapper).getPixel(10, 10));
        wrapper.setAlpha(128);
        // A delta of 2 allows for rounding when the alpha of 128 is applied to the drawn colour.
        assertEquals(128, alphaAt(draw(wrapper), 10, 10), 2);
        wrapper.setAlpha(255);

    }

    @Test
    public void mutatedWrapperKeepsItsOwnTint() {
        ShapeDrawableWrapper wrapper = new ShapeDrawableWrapper(new ShapeAppearanceModel());
        wrapper.setTint(Color.RED);
        wrapper.setBounds(0, 0, 20, 20);
        // The shared constant state is captured before mutate(), so it still holds the red tint.
        Drawable.ConstantState shared = wrapper.getConstantState();
        // mutate() returns the same object but gives it a new constant state, so a later tint
        // reaches only this wrapper.
        assertSame(wrapper, wrapper.mutate());
        assertNotSame(shared, wrapper.getConstantState());
        wrapper.setTint(Color.BLUE);

        Drawable fromShared = shared.newDrawable();
        for (Drawable drawable : new Drawable[] {wrapper, fromShared}) {
            drawable.setBounds(0, 0, 20, 20);
            // Both drawables get enabled plus focused, a state in which the wrapper draws.
            drawable.setState(new int[] {state_enabled, state_focused});
        }
        assertEquals(Color.BLUE, draw(wrapper).getPixel(10, 10));
        // The drawable made from the old shared state still draws red, so setting blue on the
        // mutated wrapper did not reach it.
        assertEquals(Color.RED, draw(fromShared).getPixel(10, 10));
    }

    @Test
    public void colorStateRules() {
        // A state set passes only when it holds enabled together with pressed, focused or hovered,
        // and the order of the states does not matter.
        assertTrue(ColorStateUtils.isEnabledAndActive(new int[] {state_pressed, state_enabled}));
        assertTrue(ColorStateUtils.isEnabledAndActive(new int[] {state_enabled, state_focused}));
        assertTrue(ColorStateUtils.isEnabledAndActive(new int[] {state_enabled, state_hovered}));
        assertFalse(ColorStateUtils.isEnabledAndActive(new int[] {state_pressed}));
        assertFalse(ColorStateUtils.isEnabledAndActive(new int[] {state_enabled}));
        // A negated id marks a state that is absent, so -state_pressed does not count as pressed.
        assertFalse(ColorStateUtils.isEnabledAndActive(new int[] {state_enabled, -state_pressed}));
        assertFalse(ColorStateUtils.isEnabledAndActive(new int[0]));

        // A null list is replaced by one whose default colour is transparent. A list that is not
        // null comes back as the same instance.
        assertEquals(Color.TRANSPARENT, ColorStateUtils.ensureVisibleDefaultColor(null).getDefaultColor());
        ColorStateList list = ColorStateList.valueOf(Color.RED);
        assertSame(list, ColorStateUtils.ensureVisibleDefaultColor(list));
    }
}
