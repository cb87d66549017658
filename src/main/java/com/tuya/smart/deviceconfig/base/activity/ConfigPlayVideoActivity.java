/*
 * Plays one video from the URL in the "videoUrl" extra in a VideoView with standard media
 * controls. Companion.start opens it with a scale-up transition from the view that was tapped.
 */
package com.tuya.smart.deviceconfig.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.R;

/**
 * Plays the reset guide's video (extra "videoUrl").
 */
public class ConfigPlayVideoActivity extends BaseActivity {

    public static class Companion {
        /** Opens the video, growing from the guide animation that it explains. */
        public static void start(Activity activity, String videoUrl, View from) {
            Intent intent = new Intent(activity, ConfigPlayVideoActivity.class).putExtra("videoUrl", videoUrl);
            // The animation starts from the from view's own bounds, offset 0,0 with its full width
            // and height, so the new screen seems to grow out of that view. A view that is not
            // laid out yet has width and height 0.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(from, 0, 0, from.getWidth(), from.getHeight());
            ActivityCompat.startActivity(activity, intent, options.toBundle());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_play_video);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        VideoView video = (VideoView) findViewById(R.id.vv_config_video);
        // The MediaController gives the user pause and seek. Playback starts at once, without
        // waiting for a tap.
        video.setMediaController(new MediaController(this));
        video.setVideoURI(Uri.parse(getIntent().getStringExtra("videoUrl")));
        video.start();
    }
}
