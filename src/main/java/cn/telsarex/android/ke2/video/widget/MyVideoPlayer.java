package cn.telsarex.android.ke2.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;
import cn.telsarex.android.ke2.MyApp;
import cn.telsarex.android.ke2.R;

/**
 * A JzvdStd with one start/pause control. It replays on completion, and HTTP URLs go through the
 * app proxy.
 */
public class MyVideoPlayer extends JzvdStd {
	private Context context;
	private ImageView startIcon;
	private LinearLayout startLayout;
	public RelativeLayout touchHelpLayout;

	public MyVideoPlayer(Context context) {
		super(context);
		this.context = context;
	}

	public MyVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	private void updateStartIcon() {
		if (isStoppedState()) {
			this.startIcon.setBackgroundResource(0);
		} else {
			this.startIcon.setBackgroundResource(R.drawable.stop);
		}
	}

	private boolean isStoppedState() {
		int i = this.state;
		// States 1, 4 and -1 count as stopped for both the icon and the click handler.
		return i == 1 || i == 4 || i == -1;
	}

	public void init(Context context2) {
		super.init(context2);
		this.touchHelpLayout = (RelativeLayout) findViewById(R.id.rl_touch_help);
		this.startLayout = (LinearLayout) findViewById(R.id.ll_start);
		this.startIcon = (ImageView) findViewById(R.id.iv_start);

		updateStartIcon();
		// A tap anywhere on the touch area runs the same toggle as the start button.
		this.touchHelpLayout.setOnClickListener(view -> startLayout.performClick());

		this.startIcon.setBackgroundResource(R.drawable.stop);
		// Stopped states call goOnPlayOnPause, state 5 calls goOnPlayOnResume, and any other state
		// starts the video. The icon is refreshed afterwards.
		this.startLayout.setOnClickListener(view -> {
			if (isStoppedState()) {
				Jzvd.goOnPlayOnPause();
			} else if (MyVideoPlayer.this.state == 5) {
				Jzvd.goOnPlayOnResume();
			} else {
				MyVideoPlayer.this.startVideo();
			}
			updateStartIcon();
		});
	}

	public void onAutoCompletion() {
		this.thumbImageView.setVisibility(View.GONE);
		// Both branches set up the same URL and title again and start it, so a finished video
		// plays again. Screen 1 keeps screen 1, and any other value becomes 0.
		if (this.screen == 1) {
			onStateAutoComplete();
			setUp((String) this.jzDataSource.getCurrentUrl(), this.jzDataSource.title, 1);
		} else {
			super.onAutoCompletion();
			setUp((String) this.jzDataSource.getCurrentUrl(), this.jzDataSource.title, 0);
		}
		startVideo();
	}

	public void setUp(String url, String title, int screen) {
		super.setUp(url, title, screen);
		// The prefix test also matches "https". Other URLs are used as given.
		if (url.startsWith("http")) {
			super.setUp(MyApp.getProxy(this.context).getProxyUrl(url), title, screen);
		} else {
			super.setUp(url, title, screen);
		}
	}

	public void startVideo() {
		super.startVideo();
		updateStartIcon();
	}
}
