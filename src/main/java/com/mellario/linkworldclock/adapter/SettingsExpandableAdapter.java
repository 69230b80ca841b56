/*
 * Renders setting groups as an expandable list, where each group is a map whose "GROUP_TITLE"
 * entry is the header text and whose "GROUP_DATA" entry is an ArrayList of child label strings.
 * The group count comes from the list size and each child count from that group's data list. Group
 * and child rows are inflated once and then reused: the TextView is stored as the row's tag, so
 * later binds skip the view lookup.
 */
package com.mellario.linkworldclock.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mellario.LCDWatch.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingsExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Held by reference rather than copied; every count and every bind reads this list afresh.
     */
    private ArrayList<HashMap<String, Object>> groups;

    public SettingsExpandableAdapter(ArrayList<HashMap<String, Object>>  groups) {
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with no "GROUP_DATA" entry counts as having zero children.
        ArrayList<String> children = (ArrayList<String>) groups.get(groupPosition).get("GROUP_DATA");
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat the group position, so all children of one group share an id, and
        // hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView groupTitle;
        if(convertView == null){
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.setting_group_item,null);
            groupTitle = convertView.findViewById(R.id.setting_group_textView);
            // Storing the TextView as the tag lets a recycled convertView be rebound in the else
            // branch without another findViewById.
            convertView.setTag(groupTitle);
        }
        else{
            groupTitle = (TextView) convertView.getTag();
        }
        groupTitle.setText((String)groups.get(groupPosition).get("GROUP_TITLE"));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView childTitle;
        if(convertView == null){
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.setting_child_item,null);
            childTitle = convertView.findViewById(R.id.setting_child_textView) ;
            convertView.setTag(childTitle);
        }
        else {
            childTitle = (TextView) convertView.getTag();
        }
        ArrayList<String> data = (ArrayList<String>) groups.get(groupPosition).get("GROUP_DATA");
        // childPosition indexes straight into the group's data list, so it must be below the count
        // getChildrenCount reported.
        childTitle.setText(data.get(childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
