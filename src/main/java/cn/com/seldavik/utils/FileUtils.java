/*
 * Static file helpers built around one copy loop. Readers pass streams through readToString, which
 * collects the bytes with copy and decodes them as UTF-8. Writers encode text as UTF-8 and create
 * parent directories first. delAllFile recurses through a tree, and conveyImage copies picked
 * images into a folder. I/O errors are printed and swallowed, so callers see an empty string, a
 * missing file or a skipped item rather than an exception.
 */
package cn.com.seldavik.utils;

import android.content.Context;

import com.lzy.imagepicker.bean.ImageItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * @Description: 文件读写工具
 **/
public class FileUtils {

    /**
     * 在目录 dir（末尾有无分隔符均可，不存在则创建）下写入文件 fileName
     */
    public static void writeFile(String dir, String fileName, String content) {
        // new File(dir, fileName) adds a separator only when needed, so "a/b" and "a/b/" give the
        // same path; the other overload creates the folder.
        writeFile(new File(dir, fileName).getPath(), content);
    }

    /**
     * 写入完整路径的文件，必要时创建上级目录
     */
    public static void writeFile(String fullPath, String content) {
        File file = new File(fullPath);
        // getParentFile() is null for a bare name with no folder part, so fullPath needs one. The
        // mkdirs result is ignored, and a failure shows up as the stream's IOException.
        file.getParentFile().mkdirs();
        // Replaces any existing content; try-with-resources closes the stream even when the write
        // throws.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取文件内容，文件不存在或读取失败时返回 ""
     */
    public static String readFile(String path) {
        File file = new File(path);
        // isFile is also false for directories, so reading a directory returns "".
        if (!file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            return readToString(in);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String ReadAssetsFileToString(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            return readToString(in);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String readToString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The whole content is buffered before decoding, so a multibyte character split across two
        // reads still decodes intact.
        copy(in, out);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * 把 in 的内容全部写入 out，两者都不关闭
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        // read returns -1 only at end of stream; any positive count is written as it is.
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }

    /**
     * 删除目录及其下所有文件
     */
    public static void delAllFile(String dir) {
        delete(new File(dir));
    }

    private static void delete(File file) {
        // listFiles returns null for a plain file or an unreadable directory, which ends the
        // recursion. Children go first because File.delete cannot remove a non-empty directory.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    public static void delFile(String path) {
        new File(path).delete();
    }

    /**
     * 创建空文件，必要时创建上级目录
     */
    public static void createFile(String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 把选中的图片复制到 destDir（不存在则创建），返回指向副本的图片列表；已在 destDir 中的图片不再复制，
     * 复制失败的图片不返回。items 为 null 时返回 null
     */
    public static ArrayList<ImageItem> conveyImage(ArrayList<ImageItem> items, String destDir) {
        if (items == null) {
            return null;
        }
        File dir = new File(destDir);
        dir.mkdirs();
        ArrayList<ImageItem> copies = new ArrayList<>();
        for (ImageItem item : items) {
            File source = new File(item.getPath());
            // The copy keeps the source file name, so picks that share a name overwrite one
            // another in destDir.
            File dest = new File(dir, source.getName());
            try {
                // Canonical paths catch an image already in destDir, even when it is reached by
                // another path. Opening the output stream first would empty that file before it
                // was read.
                if (!source.getCanonicalPath().equals(dest.getCanonicalPath())) {
                    try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(dest)) {
                        copy(in, out);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A failed copy is left out, so the result can be shorter than items.
                continue;
            }
            // A new ImageItem points at the copy and carries the other fields over; the input
            // items are left unchanged.
            copies.add(new ImageItem(item.name, dest.getPath(), item.size, item.width, item.height, item.mimeType, item.addTime));
        }
        return copies;
    }
}
