/*
 * Packs a whole directory tree into one zip file. zip checks the source, creates the target folder
 * and opens the stream. addEntries then walks the tree recursively, copying each file's bytes
 * through FileUtils.copy.
 */
package cn.com.seldavik.dataToZip;

import cn.com.seldavik.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * @Description: 把采集目录压缩成 zip
 **/
public class ZipThread {

    /**
     * 把 srcDirPath 下的所有文件（保留相对路径）压缩为 destDirPath 下的 zipFileName
     */
    public static void zip(String srcDirPath, String destDirPath, String zipFileName) throws Exception {
        File srcDir = new File(srcDirPath);
        if (!srcDir.isDirectory()) {
            throw new IOException("not a directory: " + srcDirPath);
        }
        File destDir = new File(destDirPath);
        // The result of mkdirs is ignored; if the folder cannot be made, opening the output stream
        // below throws instead.
        destDir.mkdirs();
        // Closing the stream writes the zip's central directory, so the archive is complete only
        // once this block exits.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(destDir, zipFileName)))) {
            addEntries(out, srcDir, "");
        }
    }

    private static void addEntries(ZipOutputStream out, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        // listFiles returns null for a directory that cannot be read; such a directory is skipped
        // without error.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Names are relative to the source root and use '/': for example, src/img/a.jpg yields
            // the entries "img/" and "img/a.jpg".
            String name = prefix + file.getName();
            if (file.isDirectory()) {
                // A directory entry is written even for an empty folder, so empty folders survive
                // extraction.
                out.putNextEntry(new ZipEntry(name + "/"));
                out.closeEntry();
                addEntries(out, file, name + "/");
                continue;
            }
            out.putNextEntry(new ZipEntry(name));
            try (InputStream in = new FileInputStream(file)) {
                FileUtils.copy(in, out);
            }
            out.closeEntry();
        }
    }
}
