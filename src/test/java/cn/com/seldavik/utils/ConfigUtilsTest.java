/*
 * Writes a JSON dictionary file into the app's config folder and reads it back through
 * ConfigUtils. getStringArray returns the detail names of the entry with the given name, and null
 * for a name that is not there. getMapType returns the "mapType" details as nested beans, whose
 * picker text is their name.
 */
package cn.com.seldavik.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.com.seldavik.bean.ConfigBean;
import cn.com.seldavik.common.AppDir;

@RunWith(RobolectricTestRunner.class)
public class ConfigUtilsTest {

    @Test
    public void readsTheSavedConfigDictionary() {
        // Two top-level entries: "visitType" with two plain details, and "mapType", whose single
        // detail has a child detail of its own.
        FileUtils.writeFile(AppDir.CONFIG_DIR, AppDir.CONFIG_NAME, "[{\"name\":\"visitType\",\"detail\":[{\"name\":\"走访\"},{\"name\":\"回访\"}]},"
                + "{\"name\":\"mapType\",\"detail\":[{\"name\":\"单位\",\"detail\":[{\"name\":\"学校\"}]}]}]");

        // Detail names come back in file order as a String array.
        assertArrayEquals(new String[]{"走访", "回访"}, ConfigUtils.getStringArray("visitType"));
        assertNull(ConfigUtils.getStringArray("nation"));
        List<ConfigBean> mapTypes = ConfigUtils.getMapType();
        assertEquals("单位", mapTypes.get(0).getPickerViewText());
        assertEquals("学校", mapTypes.get(0).getDetail().get(0).getName());
    }
}
