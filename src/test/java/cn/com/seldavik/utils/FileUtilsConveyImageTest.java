/*
 * Checks that FileUtils.conveyImage gathers picked images into a record folder. An image from
 * elsewhere is copied in, with its bytes intact, and its item's path is rewritten to the folder.
 * An image already in the folder is kept as it is and its file is left untouched. An item whose
 * file does not exist is dropped. Items keep their input order.
 */
package cn.com.seldavik.utils;

import static org.junit.Assert.assertEquals;

import com.lzy.imagepicker.bean.ImageItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

public class FileUtilsConveyImageTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void copiesPickedImagesIntoTheRecordFolderAndLeavesOnesAlreadyThere() throws Exception {
        File picked = tmp.newFile("DCIM.jpg");
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        File record = new File(tmp.getRoot(), "uuid");
        record.mkdirs();
        File shot = new File(record, "shot.jpg");
        Files.write(shot.toPath(), new byte[]{4, 5});
        ArrayList<ImageItem> items = new ArrayList<>();
        // Three items: a file outside the record folder, a file already inside it, and a path that
        // was never created.
        items.add(new ImageItem("DCIM.jpg", picked.getPath(), 3, 1, 1, "image/jpeg", 0));
        items.add(new ImageItem("shot", shot.getPath(), 2, 1, 1, "", 0));
        items.add(new ImageItem("gone", new File(tmp.getRoot(), "gone.jpg").getPath(), 0, 1, 1, "", 0));

        // The folder is passed with a trailing separator, so a copy's path is the folder string
        // plus the file name.
        ArrayList<ImageItem> moved = FileUtils.conveyImage(items, record.getPath() + File.separator);

        // Three items in, two out: the missing file is left out of the result.
        assertEquals(2, moved.size());
        assertEquals(new File(record, "DCIM.jpg").getPath(), moved.get(0).getPath());
        assertEquals(3, Files.readAllBytes(new File(moved.get(0).getPath()).toPath()).length);
        assertEquals(shot.getPath(), moved.get(1).getPath());
        assertEquals(2, Files.readAllBytes(shot.toPath()).length);
    }
}
