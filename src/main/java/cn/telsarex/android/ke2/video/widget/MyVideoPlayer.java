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
		if (isPlayingState()) {
			this.startIcon.setBackgroundResource(0);
		} else {
			this.startIcon.setBackgroundResource(R.drawable.stop);
		}
	}

	private boolean isPlayingState() {
		// Preparing, playing and idle count as playing for both the icon and the click handler.
		return state == STATE_PREPARING || state == STATE_PLAYING || state == STATE_IDLE;
	}

	public void init(Context context) {
		super.init(context);
		this.touchHelpLayout = findViewById(R.id.rl_touch_help);
		this.startLayout = findViewById(R.id.ll_start);
		this.startIcon = findViewById(R.id.iv_start);

		updateStartIcon();
		// A tap anywhere on the touch area runs the same toggle as the start button.
		this.touchHelpLayout.setOnClickListener(view -> startLayout.performClick());

		this.startIcon.setBackgroundResource(R.drawable.stop);
		// Playing states call goOnPlayOnPause, a paused one calls goOnPlayOnResume, and any other
		// state starts the video. The icon is refreshed afterwards.
		this.startLayout.setOnClickListener(view -> {
			if (isPlayingState()) {
				Jzvd.goOnPlayOnPause();
			} else if (state == STATE_PAUSE) {
				Jzvd.goOnPlayOnResume();
			} else {
				startVideo();
			}
			updateStartIcon();
		});
	}

	public void onAutoCompletion() {
		this.thumbImageView.setVisibility(View.GONE);
		// Both branches set up the same URL and title again and start it, so a finished video
		// plays again. Full screen stays full screen, and any other screen becomes the normal one.
		if (this.screen == SCREEN_FULLSCREEN) {
			onStateAutoComplete();
			setUp((String) this.jzDataSource.getCurrentUrl(), this.jzDataSource.title, SCREEN_FULLSCREEN);
		} else {
			super.onAutoCompletion();
			setUp((String) this.jzDataSource.getCurrentUrl(), this.jzDataSource.title, SCREEN_NORMAL);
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
