/*
 * Shows one video page: initData reads the "VIDEO_INFO" argument, loads a thumbnail with Glide,
 * sets up the player, fills the title and description, and registers a broadcast receiver. The
 * receiver and setUserVisibleHint both drive playback through static Jzvd calls. Pause and resume
 * broadcasts from MainActivity, and page switches, pause or resume playback, while the destroy
 * broadcast releases all videos. onDestroyView unregisters the receiver and releases all videos.
 */
package cn.telsarex.android.ke2.video.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;

import cn.jzvd.Jzvd;
import cn.telsarex.android.ke2.MainActivity;
import cn.telsarex.android.ke2.R;
import cn.telsarex.android.ke2.VideoInfo;
import cn.telsarex.android.ke2.video.widget.MyVideoPlayer;

import com.bumptech.glide.Glide;

public class VideoFragment extends BaseVideoFragment {
    @BindView(R.id.txv_video)
    MyVideoPlayer txvVideo;
    @BindView(R.id.rl_back_right)
    RelativeLayout rlBackRight;
    @BindView(R.id.dl_back_play)
    DrawerLayout dlBackPlay;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    private VideoInfo videoInfo;
    private VideoReceiver receiver;

    class VideoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The null checks skip broadcasts once unbind has cleared the view fields.
            if (intent.getAction().equals(MainActivity.Companion.getPauseAction()) && txvVideo != null) {
                Jzvd.goOnPlayOnPause();
            }
            if (intent.getAction().equals(MainActivity.Companion.getDestroyAction()) && txvVideo != null) {
                Jzvd.releaseAllVideos();
            }
            if (intent.getAction().equals(MainActivity.Companion.getResumeAction()) && txvVideo != null) {
                Jzvd.goOnPlayOnResume();
            }
        }
    }

    protected int getLayoutId() {
        return R.layout.fm_video;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Uses the Context from onAttach, the same one initData registered the receiver with.
        this.context.unregisterReceiver(this.receiver);
        if (this.txvVideo != null) {
            Jzvd.releaseAllVideos();
        }
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The base call runs first and may already start playback through playVideo before the
        // resume below.
        super.setUserVisibleHint(isVisibleToUser);
        // Null until onCreateView binds views, so the adapter's setUserVisibleHint(false) on a new
        // fragment does nothing here.
        if (this.txvVideo != null) {
            if (isVisibleToUser) {
                Jzvd.goOnPlayOnResume();
            } else {
                Jzvd.goOnPlayOnPause();
            }
        }
    }

    protected void initData() {
        this.videoInfo = (VideoInfo) getArguments().getSerializable("VIDEO_INFO");
        Glide.with(this.context).load(this.videoInfo.getVideo()).into(this.txvVideo.thumbImageView);
        // The video URL is passed as both the URL and the title.
        this.txvVideo.setUp(this.videoInfo.getVideo(), this.videoInfo.getVideo());
        this.tvTitle.setText(this.videoInfo.getTitle());
        this.tvDescription.setText(this.videoInfo.getDescription());
        registerReceiver();
    }

    protected void playVideo() {
        // MyVideoPlayer.startVideo also refreshes its start icon.
        this.txvVideo.startVideo();
    }

    public void registerReceiver() {
        // Creates a new receiver on each call, and onDestroyView unregisters only the one held in
        // the field.
        this.receiver = new VideoReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MainActivity.Companion.getPauseAction());
        intentFilter.addAction(MainActivity.Companion.getResumeAction());
        intentFilter.addAction(MainActivity.Companion.getDestroyAction());
        this.context.registerReceiver(this.receiver, intentFilter);
    }
}
