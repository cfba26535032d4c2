/*
 * Checks that the About screen builds one expandable group per entry of the versions array
 * resource. It also checks that the first group is opened and shows the version, the date and the
 * release notes.
 */
package cn.com.seldavik.pmp.home.mine;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.seldavik.pmp.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void listsEachVersionOfTheArrayExpandedWithItsDateAndNotes() {
        AboutUsActivity activity = Robolectric.setupActivity(AboutUsActivity.class);
        ExpandableListView list = activity.findViewById(R.id.el_about_list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // The count is compared with the array resource's length rather than a fixed number, so a
        // new entry in the array keeps the test valid.
        assertEquals(activity.getResources().obtainTypedArray(R.array.versions).length(), adapter.getGroupCount());
        assertTrue(list.isGroupExpanded(0));
        // Group and child views are built straight from the adapter with no convertView, so the
        // checks do not depend on the list having been laid out.
        View group = adapter.getGroupView(0, true, null, list);
        assertEquals("V1.0", ((TextView) group.findViewById(R.id.tv_about_version)).getText().toString());
        assertEquals("2026-12-01", ((TextView) group.findViewById(R.id.tv_about_date)).getText().toString());
        View child = adapter.getChildView(0, 0, true, null, list);
        // Only the start of the notes is checked, so later text in that entry may change.
        assertTrue(((TextView) child.findViewById(R.id.tv_about_content)).getText().toString().startsWith("首个版本"));
    }
}
