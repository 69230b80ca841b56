/*
 * Shows whitelisted apps in a grid, one cell per AppInfo with its icon and label. It keeps the
 * list passed in rather than a copy, so a refilled list shows after the adapter is rebuilt or
 * notified.
 */
package com.cyvirel.forcedlockscreen.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvirel.LayoutIds;
import com.cyvirel.ViewIds;
import com.cyvirel.zhuanzhu.AppInfo;

import java.util.List;

public class WhiteListAdapter extends BaseAdapter {
    Context context;
    List<AppInfo> apps;

    public WhiteListAdapter(Context context, List<AppInfo> apps) {
        this.context = context;
        this.apps = apps;
    }


    /**
     * Both child views are looked up on every bind, since no holder is cached.
     */
    private void bindView(View view, int position) {
        AppInfo info = apps.get(position);
        ImageView icView = view.findViewById(ViewIds.iv_app_icon);
        TextView nameView = view.findViewById(ViewIds.tv_app_name);
        icView.setImageDrawable(info.getIcon());
        nameView.setText(info.getLabel());
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no view to recycle; bindView then overwrites icon and label
        // either way.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(LayoutIds.white_list_item_layout, parent, false);
        }
        bindView(convertView, position);
        return convertView;
    }
}
