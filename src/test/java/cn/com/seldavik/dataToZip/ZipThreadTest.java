/*
 * Zips a capture folder into a file next to it with ZipThread.zip and deletes the folder with
 * FileUtils.delAllFile. The test then lists the archive to check that entry names are relative to
 * the folder and that the media subfolder gets its own directory entry, and confirms that the
 * folder is gone. The second test expects zip to throw for a folder that doesn't exist.
 */
package cn.com.seldavik.dataToZip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipFile;

import cn.com.seldavik.utils.FileUtils;

public class ZipThreadTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void zipsTheCaptureFolderThenTheFolderIsDeleted() throws Exception {
        String root = tmp.getRoot().getPath() + File.separator;
        String src = root + "uuid1";
        FileUtils.writeFile(src, "pmp_20240101120000_case.txt", "{\"caseName\":\"盗窃\"}");
        FileUtils.writeFile(src + File.separator, "a.jpg", "jpg");
        // An empty file inside a subfolder, so the archive must keep the media/ path even with no
        // content.
        FileUtils.createFile(src + File.separator + "media" + File.separator + "b.amr");

        ZipThread.zip(src, root, "uuid1_case.zip");
        FileUtils.delAllFile(src);

        try (ZipFile zip = new ZipFile(root + "uuid1_case.zip")) {
            // Sorted so the check doesn't depend on the order in which zip writes its entries.
            List<String> names = zip.stream().map(e -> e.getName()).sorted().collect(Collectors.toList());
            assertEquals(java.util.Arrays.asList("a.jpg", "media/", "media/b.amr", "pmp_20240101120000_case.txt"), names);
        }
        assertFalse(new File(src).exists());
        // Reading a file whose folder was deleted gives an empty string here rather than an
        // exception.
        assertEquals("", FileUtils.readFile(src + File.separator + "a.jpg"));
    }

    @Test(expected = Exception.class)
    public void missingFolderFails() throws Exception {
        ZipThread.zip(tmp.getRoot().getPath() + "/none", tmp.getRoot().getPath(), "none.zip");
    }
}
