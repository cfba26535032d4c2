// Stand-in for OkGo 3's com.lzy.okgo.callback.FileCallback: writes the response body to
// destFileDir + destFileName, reporting downloadProgress on the main looper.
package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        // A null or empty folder or file name is used as given, unlike OkGo, which falls back to
        // its download folder and the response's file name.
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, destFileName);
        long total = response.body().contentLength();
        long done = 0;
        long lastReport = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                long now = System.currentTimeMillis();
                if (now - lastReport >= 100 || done == total) {
                    lastReport = now;
                    final Progress progress = new Progress();
                    progress.fraction = total > 0 ? (float) done / total : 0;
                    OkGo.runOnUiThread(() -> downloadProgress(progress));
                }
            }
        }
        return file;
    }
}
