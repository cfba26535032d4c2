package cn.com.seldavik.pmp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import cn.com.seldavik.TestServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (not a job test; surefire's default pattern leaves the name out):
 * launches the manifest's launcher activity, lets the main looper run, follows each activity the app starts,
 * prints every activity shown with its texts and writes the last one to target/screen.png.
 * Uses the backend stand-in that -Dhttp.proxyHost/-Dhttp.proxyPort point at, else starts one in-process.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        boolean running = System.getProperty("http.proxyPort") != null;
        if (!running) {
            TestServer.start();
        }
        System.out.println("Backend stand-in: 127.0.0.1:" + System.getProperty("http.proxyPort")
                + (running ? "" : " (started in-process)"));
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        int shown = 0;
        while (intent != null && shown < 5) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            shown++;
            intent = null;
            for (int i = 0; i < 100 && intent == null; i++) {   // up to 10 s of app time, network answers in real time
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                intent = shadowOf(activity).getNextStartedActivity();
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("Shown: " + activity.getClass().getName());
            printTexts(root);
            screenshot(root, "target/screen-" + shown + ".png");
            screenshot(root, "target/screen.png");
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() == null ? "" : "(" + text.getHint() + ")";
            if (!shown.isEmpty()) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void screenshot(View root, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
