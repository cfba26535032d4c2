/*
 * Plays the video whose path comes from the extra_file_path extra in a VideoView driven by the
 * platform MediaController, starting playback as soon as onCreate runs. Playback pauses in
 * onPause, resumes in onResume and is suspended in onDestroy. The back button just finishes,
 * without setting a result.
 */
package com.lzy.imagepicker.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.lzy.imagepicker.R;

/**
 * 视频预览页面
 */
public class VideoPreviewActivity extends ImageBaseActivity implements View.OnClickListener {

    private ImageView btn_back;

    private Button btn_ok;
    private TextView tv_des;
    private VideoView vv_player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagepciker_activity_video_preview);
        // initView must run first, because initData uses vv_player and initEvent uses btn_back.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        tv_des = (TextView) findViewById(R.id.tv_des);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        vv_player = (VideoView) findViewById(R.id.vv_player);

        tv_des.setText(getString(R.string.ip_video_play));
        btn_ok.setVisibility(View.GONE);
    }

    private void initData() {
        String path = getIntent().getStringExtra("extra_file_path");
        //使用系统自带的MediaController控制播放
        MediaController mediaController = new MediaController(this);
        vv_player.setMediaController(mediaController);
        // The controller is linked both ways: the view shows it, and it drives the view.
        mediaController.setMediaPlayer(vv_player);
        vv_player.setVideoPath(path);
        vv_player.start();
    }

    private void initEvent() {
        btn_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_back) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        vv_player.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        vv_player.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check keeps suspend from running if the player was never bound.
        if (vv_player != null) {
            vv_player.suspend();
        }
    }

}
