/*
 * Supplies one VideoFragment per pager position, each given a VideoInfo from the list under the
 * "VIDEO_INFO" argument. instantiateItem and destroyItem queue add, detach and remove on one
 * shared FragmentTransaction that finishUpdate commits at once. setPrimaryItem moves the menu
 * visibility and user-visible hint from the old page to the new one. getCount reads the list size
 * directly, so setVideos has to run before the pager first queries the adapter.
 */
package cn.telsarex.android.ke2.video.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import cn.telsarex.android.ke2.VideoInfo;
import cn.telsarex.android.ke2.video.fragment.VideoFragment;

import java.util.List;

public class VideoPagerAdapter extends PagerAdapter {
	/**
	 * Page last passed to setPrimaryItem, compared by reference so that repeated calls for the
	 * same page change nothing.
	 */
	private Fragment currentFragment = null;
	private FragmentTransaction curTransaction;
	private FragmentManager fragmentManager;
	private List<VideoInfo> videos;

	public VideoPagerAdapter(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	public void setVideos(List<VideoInfo> videos) {
		this.videos = videos;
	}

	@Override
	public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
		Fragment fragment = (Fragment) object;
		// The pager calls this on every update, so hints change only when the primary page
		// actually switches.
		if (fragment != this.currentFragment) {
			if (this.currentFragment != null) {
				this.currentFragment.setMenuVisibility(false);
				// A false hint makes VideoFragment pause playback through Jzvd.
				this.currentFragment.setUserVisibleHint(false);
			}
			if (fragment != null) {
				fragment.setMenuVisibility(true);
				// A true hint lets BaseVideoFragment start playback once the view exists, and
				// makes VideoFragment resume it.
				fragment.setUserVisibleHint(true);
			}
			this.currentFragment = fragment;
		}
	}

	@Override
	public int getCount() {
		return this.videos.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Instantiate and destroy calls share one transaction until finishUpdate commits it
		// and clears the field.
		if (this.curTransaction == null) {
			this.curTransaction = this.fragmentManager.beginTransaction();
		}
		VideoFragment fragment = new VideoFragment();
		if (this.videos != null && this.videos.size() > 0) {
			Bundle bundle = new Bundle();
			// positions past the end of the list wrap around to its start
			if (position >= this.videos.size()) {
				// With three videos, position 4 gives index 4 % 3 = 1, the second video.
				bundle.putSerializable("VIDEO_INFO", this.videos.get(position % this.videos.size()));
			} else {
				bundle.putSerializable("VIDEO_INFO", this.videos.get(position));
			}
			fragment.setArguments(bundle);
		}
		this.curTransaction.add(container.getId(), fragment, makeFragmentName(container.getId(), position));
		// New pages start invisible. Only setPrimaryItem switches a page to visible.
		fragment.setUserVisibleHint(false);
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (this.curTransaction == null) {
			this.curTransaction = this.fragmentManager.beginTransaction();
		}
		Fragment fragment = (Fragment) object;
		this.curTransaction.detach(fragment);
		// Both operations only join the pending transaction, and nothing happens until
		// finishUpdate commits it.
		this.curTransaction.remove(fragment);
	}

	@Override
	public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
		// A page matches only when getView() returns this exact view instance.
		return ((Fragment) object).getView() == view;
	}

	private String makeFragmentName(int viewId, int index) {
		// There is no separator between id and index, so id 12 with index 3 gives
		// "android:switcher:123".
		return "android:switcher:" + viewId + index;
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (this.curTransaction != null) {
			// Runs the queued operations synchronously and allows the commit even after the host
			// state was saved.
			this.curTransaction.commitNowAllowingStateLoss();
			this.curTransaction = null;
		}
	}
}
