/*
 * Fills VideoFragment's five bound view fields from the inflated layout and clears them on unbind.
 * BaseVideoFragment keeps the Unbinder from ButterKnife.bind and calls unbind in onDestroyView.
 * Each lookup throws if the id is missing or the view has another type.
 */
package cn.telsarex.android.ke2.video.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.telsarex.android.ke2.R;
import cn.telsarex.android.ke2.video.widget.MyVideoPlayer;

public class VideoFragment_ViewBinding implements Unbinder {
	private VideoFragment target;

	@UiThread
	public VideoFragment_ViewBinding(VideoFragment target, View source) {
		// Kept only so that unbind can clear the same fragment's fields.
		this.target = target;
		target.txvVideo = Utils.findRequiredViewAsType(source, R.id.txv_video, "field 'txvVideo'", MyVideoPlayer.class);
		target.rlBackRight = Utils.findRequiredViewAsType(source, R.id.rl_back_right, "field 'rlBackRight'", RelativeLayout.class);
		target.dlBackPlay = Utils.findRequiredViewAsType(source, R.id.dl_back_play, "field 'dlBackPlay'", DrawerLayout.class);
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);


	}

	@CallSuper
	public void unbind() {
		VideoFragment target = this.target;
		// target is set to null before the fields are cleared, so a second unbind finds null and
		// throws.
		if (target != null) {
			this.target = null;
			target.txvVideo = null;
			target.rlBackRight = null;
			target.dlBackPlay = null;
			target.tvTitle = null;
			target.tvDescription = null;


			return;
		}
		throw new IllegalStateException("Bindings already cleared.");
	}
}
