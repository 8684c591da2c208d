package cn.telsarex.android.ke2.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that pages vertically: its pages are laid along Y, and touch events reach the
 * ViewPager with X and Y swapped, so a vertical swipe turns the page.
 */
public class VerticalViewPager2 extends ViewPager {

	public VerticalViewPager2(Context context) {
		this(context, null);
	}

	public VerticalViewPager2(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPageTransformer(true, new VerticalPageTransformer());
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	private static final class VerticalPageTransformer implements PageTransformer {
		@Override
		public void transformPage(@NonNull View page, float position) {
			// Cancels the horizontal slide and moves the page by the same fraction along Y.
			page.setTranslationX(page.getWidth() * -position);
			page.setTranslationY(page.getHeight() * position);
		}
	}

	private MotionEvent swapXY(MotionEvent event) {
		float width = getWidth();
		float height = getHeight();
		event.setLocation(event.getY() / height * width, event.getX() / width * height);
		return event;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean intercepted = super.onInterceptTouchEvent(swapXY(event));
		// Swapped back, so the pages' own views get the event as it came.
		swapXY(event);
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(swapXY(event));
	}
}
