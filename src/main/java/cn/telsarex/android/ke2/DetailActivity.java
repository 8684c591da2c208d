/*
 * Shows one project: it reads a ProjectModel from the launching intent, fills the title, points
 * and skill text, loads a thumbnail and sets up the video player. Playback follows the activity
 * lifecycle through static Jzvd calls. A broadcast receiver, registered during binding, applies
 * the same pause, resume and release when MainActivity's actions are broadcast.
 */
package cn.telsarex.android.ke2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import cn.jzvd.Jzvd;
import cn.telsarex.android.ke2.video.widget.MyVideoPlayer;

public class DetailActivity extends AppCompatActivity {
    private ImageView backButton;
    private TextView pointsText;
    private TextView skillText;
    private TextView titleText;
    private MyVideoPlayer videoPlayer;
    private ProjectModel project;

    private void bindProject() {
        titleText.setText(project.getTitle());
        pointsText.setText(project.getPoints());
        skillText.setText(project.getSkill());
        Glide.with(this)
            .load(project.getVideoUrl())
            .into(videoPlayer.thumbImageView);
        // The video URL is passed as both arguments.
        videoPlayer.setUp(project.getVideoUrl(), project.getVideoUrl());
        // The receiver is registered only here; onDestroy unregisters it.
        registerActionReceiver();
    }

    private void readProjectFromIntent() {
        // Expects a serializable ProjectModel under "projectItem"; bindProject reads the field
        // without a null check.
        project = (ProjectModel) getIntent().getExtras().getSerializable("projectItem");
    }

    protected void initViews() {
        backButton = findViewById(R.id.iv_back);
        pointsText = findViewById(R.id.tv_yaoling);
        skillText = findViewById(R.id.tv_jiqiao);
        titleText = findViewById(R.id.title);
        videoPlayer = findViewById(R.id.txv_video);
    }

    protected void initListeners() {
        backButton.setOnClickListener(view -> finish());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_detail);
        Window window = getWindow();
        View decorView = window.getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(uiOptions);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // This call replaces the flags set above, so on these versions LAYOUT_STABLE is no
            // longer set and the status bar uses dark icons.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Order matters: bindProject needs both the project and the found views.
        readProjectFromIntent();
        initViews();
        initListeners();
        bindProject();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        if (videoPlayer != null) {
            // The release is static and affects all Jzvd players, not only this activity's.
            Jzvd.releaseAllVideos();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();
    }

    private ActionReceiver receiver;

    public void registerActionReceiver() {
        receiver = new ActionReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // All three action strings come from MainActivity's companion; onReceive compares the
        // incoming action with each of them.
        intentFilter.addAction(MainActivity.Companion.getPauseAction());
        intentFilter.addAction(MainActivity.Companion.getResumeAction());
        intentFilter.addAction(MainActivity.Companion.getDestroyAction());
        registerReceiver(receiver, intentFilter);
    }

    class ActionReceiver extends BroadcastReceiver {
        /**
         * 接收到广播后自动调用该方法
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // The three checks are independent, so each broadcast triggers only the call that
            // matches its action.
            if (intent.getAction().equals(MainActivity.Companion.getPauseAction()) && videoPlayer != null) {
                Jzvd.goOnPlayOnPause();
            }
            if (intent.getAction().equals(MainActivity.Companion.getDestroyAction()) && videoPlayer != null) {
                Jzvd.releaseAllVideos();
            }
            if (intent.getAction().equals(MainActivity.Companion.getResumeAction()) && videoPlayer != null) {
                Jzvd.goOnPlayOnResume();
            }
        }
    }
}
