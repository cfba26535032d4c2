/*
 * Puts a video file in ImageGridActivity.imageFolder(), taps the first item of the grid, and opens
 * the started intent as VideoPreviewActivity, checking that its VideoView got that file's path and
 * was started.
 */
package com.lzy.imagepicker.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.VideoView;

import com.lzy.imagepicker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VideoPreviewActivityTest {

    @Test
    public void videoTappedInTheGridStartsPlaying() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File video = new File(ImageGridActivity.imageFolder(), "scene.mp4");
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});

        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class).setup().get();
        // The grid is found by position, as the second child of the layout's root, so a layout
        // change that moves it breaks this lookup.
        ViewGroup root = (ViewGroup) ((ViewGroup) grid.findViewById(android.R.id.content)).getChildAt(0);
        GridView items = (GridView) root.getChildAt(1);
        // A null view and id 0 are enough to fire the item listener. Position 0 has to be the file
        // written above, which the path assertion below confirms.
        items.performItemClick(null, 0, 0);
        Intent play = shadowOf(grid).getNextStartedActivity();

        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class, play).setup().get();
        ShadowVideoView player = shadowOf((VideoView) preview.findViewById(R.id.vv_player));
        assertEquals(video.getPath(), player.getVideoPath());
        // Robolectric's VideoView shadow keeps the last two player calls. START followed by RESUME
        // means the preview called start() and then resume().
        assertEquals(ShadowVideoView.START, player.getPrevVideoState());
        assertEquals(ShadowVideoView.RESUME, player.getCurrentVideoState());
    }
}
