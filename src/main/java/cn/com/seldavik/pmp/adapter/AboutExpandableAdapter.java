/*
 * Builds a two-level expandable list of version notes from app resources. At construction,
 * getVersionResources walks the R.array.versions typed array, where each entry points to a string
 * array. Element 0 of that array becomes the group title, kept in parent in resource order, and
 * the remaining elements are stored under that title in versions. Element 1 is shown as the
 * group's date and elements 2 onward become its children, which is why the child methods add 1 to
 * childPosition and the count subtracts 1. Both collections are filled once and only read
 * afterwards.
 */
package cn.com.seldavik.pmp.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.seldavik.pmp.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AboutExpandableAdapter  extends BaseExpandableListAdapter {

    private Context context;

    /**
     * Group titles in resource order; index i here matches entry i of R.array.versions.
     */
    private List<String> parent;
    /**
     * Maps each title to the rest of its string array, where index 0 is the date and later indexes
     * are note lines. A LinkedHashMap keeps insertion order, and a repeated title replaces the
     * earlier list while parent keeps both entries.
     */
    private Map<String, List<String>> versions=null;

    public AboutExpandableAdapter(Context context) {
        this.context = context;
        getVersionResources();
    }

    //版本详情资源
    private void getVersionResources() {
        TypedArray versionArray = context.getResources().obtainTypedArray(
                R.array.versions);
        if (versionArray != null) {
            versions = new LinkedHashMap<>();
            parent = new ArrayList<>();
            // Example: an entry pointing to {"V2", "D", "A", "B"} adds "V2" to parent and maps it
            // to [D, A, B], giving one group dated D with children A and B.
            for (int i = 0; i < versionArray.length(); i++) {
                String[] versionItems = context.getResources().getStringArray(
                        versionArray.getResourceId(i, 0));
                List<String> list = new ArrayList<String>();
                for (int j = 0; j < versionItems.length; j++) {
                    if (j == 0)
                        parent.add(versionItems[j]);
                    else
                        list.add(versionItems[j]);
                }
                versions.put(parent.get(i), list);
            }
            // Recycled only after the loop, since the TypedArray must not be read once released.
            versionArray.recycle();
        }
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return versions.get(parent.get(groupPosition)).get(childPosition + 1);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.about_listitem_child,
                    null);
        }
        LinearLayout ll_about_content = (LinearLayout) convertView.findViewById(R.id.ll_about_content);
        TextView content = (TextView) convertView.findViewById(R.id.tv_about_content);
        // Child text goes through Html.fromHtml, so the resource strings may carry HTML markup.
        content.setText(Html.fromHtml(versions.get(this.parent.get(groupPosition)).get(childPosition + 1)));
        return ll_about_content;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return versions.get(parent.get(groupPosition)).size()-1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parent.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.parent.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.about_listitem_parent,
                    null);
        }
        LinearLayout ll_about_version = (LinearLayout) convertView.findViewById(R.id.ll_about_version);
        TextView version = (TextView) convertView.findViewById(R.id.tv_about_version);
        TextView date = (TextView) convertView.findViewById(R.id.tv_about_date);

        ImageView btn = (ImageView) convertView.findViewById(R.id.img_about_btn);
        // The arrow is set on every bind because convertView may come from a group in the other
        // state.
        if (isExpanded == true) {
            btn.setImageResource(R.mipmap.common_icon_up);
        } else {
            btn.setImageResource(R.mipmap.common_icon_down);
        }

        version.setText(this.parent.get(groupPosition));
        date.setText(versions.get(this.parent.get(groupPosition)).get(0));
        return ll_about_version;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
