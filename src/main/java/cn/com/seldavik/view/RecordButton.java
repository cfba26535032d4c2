/*
 * Press-and-hold recorder. onTouchEvent sends a press to startRecord and a release or cancel to
 * finishRecord, and the two share recorder, which is non-null exactly while a recording runs.
 * startRecord calls the listener before reading savePath, so the listener can call setSavePath
 * inside onstratRecord. If preparing or starting fails, the recorder is released and cleared, so
 * the release does nothing.
 */
package cn.com.seldavik.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import java.io.IOException;

/**
 * 按住录音按钮: pressing it asks the listener for a save path (onstratRecord), records AMR audio
 * with MediaRecorder into that path while held, and on release reports the path and the length in
 * seconds (onFinishedRecord).
 */
public class RecordButton extends Button {

    public interface OnRecordListener {
        void onstratRecord();

        void onFinishedRecord(String audioPath, int time);
    }

    private OnRecordListener listener;
    private String savePath;
    /**
     * True by default, so the button shows as selected while it records.
     */
    private boolean changeBg = true;
    private MediaRecorder recorder;
    /**
     * Set only after start succeeds, so the length excludes setup time.
     */
    private long startTime;

    public RecordButton(Context context) {
        super(context);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRecordListener(OnRecordListener listener) {
        this.listener = listener;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /**
     * Whether the button shows its selected background while recording.
     */
    public void setChangeBg(boolean changeBg) {
        this.changeBg = changeBg;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecord();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                finishRecord();
                break;
        }
        // Consumes every event, including moves, so the release still arrives after the finger
        // slides off; the normal click handling of the superclass never runs.
        return true;
    }

    private void startRecord() {
        if (listener != null) {
            // Runs before savePath is read, so the listener can still set the path here.
            listener.onstratRecord();
        }
        if (savePath == null) {
            // With no path nothing is recorded, and finishRecord then returns early because
            // recorder is null.
            return;
        }
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order (source, format, encoder, file, prepare, start) or it
            // throws IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(savePath);
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
            // When changeBg is false, passing it leaves the button unselected.
            setSelected(changeBg);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // Cleared so that finishRecord sees no recording.
            recorder.release();
            recorder = null;
        }
    }

    private void finishRecord() {
        if (recorder == null) {
            return;
        }
        // Cleared before stop, so the background resets even if stop throws.
        setSelected(false);
        boolean recorded = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() fails when nothing was recorded (released too soon): no clip to report.
            recorded = false;
        }
        // Released whether or not stop succeeded.
        recorder.release();
        recorder = null;
        if (!recorded) {
            return;
        }
        // Integer division truncates: a hold of 2.9 s reports 2, and one under 1 s reports 0.
        int time = (int) ((System.currentTimeMillis() - startTime) / 1000);
        if (listener != null) {
            listener.onFinishedRecord(savePath, time);
        }
    }
}
