/*
 * Plays the audio at a given path on the task's background work while a non-cancelable progress
 * dialog is shown, then dismisses the dialog. The constructor shows the dialog and creates the
 * MediaPlayer. doInBackground registers the listeners, starts asynchronous preparation and polls
 * the isPlay flag until the completion listener clears it. onPostExecute then cancels the dialog,
 * so the dialog stays up for the whole playback.
 */
package cn.com.seldavik.aralm.asynctask;

import android.app.Activity;
import android.media.MediaPlayer;

import cn.com.seldavik.base.BaseAsyncTask;
import cn.com.seldavik.common.IDialog;

import java.io.IOException;

public class PlayTaskAsync extends BaseAsyncTask<Void, Void, String, Activity> {
    private MediaPlayer mPlayer = null;
    private String path;
    private IDialog loading = null;
    private boolean isPlay;


    public PlayTaskAsync(Activity target, String path) {
        super(target);
        if (loading == null) {
            loading = new IDialog(target);
            loading.showProgressDialog().setCancelable(false);
        }
        // Set before the task runs so the polling loop in doInBackground waits until the
        // completion listener clears it.
        this.isPlay = true;
        this.path = path;
        this.mPlayer = new MediaPlayer();
    }

    @Override
    protected String doInBackground(Activity target, Void... params) {
        try {
            // Playback can only start once preparation has finished, and prepareAsync returns
            // before that, so start is called from this callback.
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mPlayer.start();
                }
            });
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mp.isPlaying()) {
                        mp.stop();
                    }
                    // The player is released and cleared here, so one instance of this task plays
                    // its path once and cannot be reused.
                    mPlayer.release();
                    mPlayer = null;
                    isPlay = false;
                }
            });
            //音频路径
            mPlayer.setDataSource(path);
            // Returns at once; onPrepared starts playback later while the loop below keeps the
            // background work alive.
            mPlayer.prepareAsync();
            // Block until playback completes
            while (isPlay) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            // If setDataSource fails, the loop is never entered and the method returns at once, so
            // the dialog is dismissed without playback.
            e.printStackTrace();
        }
        // The result is always null; onPostExecute does not use it.
        return null;
    }

    @Override
    protected void onPostExecute(Activity target, String result) {

        // Dismisses the dialog the constructor showed, whether playback finished or setup failed.
        if (null != loading) loading.cancelDialog();

    }
}
