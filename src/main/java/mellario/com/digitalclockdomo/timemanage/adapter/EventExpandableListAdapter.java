/*
 * Adapts a map of group titles to item lists for an ExpandableListView, where a group position is
 * the index of a key in the map's iteration order. Group 1 is drawn as the completed group, and
 * every other group as pending, with a priority icon. Tapping a child's icon in group 0 or group 1
 * saves a copy of the item through LitePal with a new completed value. Once the save succeeds, the
 * original is deleted, the copy moves to the other group's list and the list redraws. Taps on a
 * child's content area are passed to the OnItemClickListener, if one is set.
 */
package mellario.com.digitalclockdomo.timemanage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.BitmapRequestBuilder;
import com.cyvirel.DateFormatter;

import java.util.List;
import java.util.Map;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.timemanage.bean.TimeManageItem;

import org.litepal.crud.callback.SaveCallback;

public class EventExpandableListAdapter extends BaseExpandableListAdapter {

    static final String TAG = "Adapter - ";
    /**
     * Time text color for children of group 1; UNFINISHED_TEXT_COLOR is used for all other groups.
     */
    static final int COMPLETED_TEXT_COLOR = Color.parseColor("#999999");
    static final int UNFINISHED_TEXT_COLOR = Color.parseColor("#FF9C53");

    /**
     * Keys are group titles and values are that group's items. The adapter changes these lists in
     * place when items move between groups.
     */
    Map<String, List<TimeManageItem>> mModelMap;

    /**
     * Built from the application context so image loading is not bound to the activity's
     * lifecycle.
     */
    private RequestManager mLoader;
    Context mContext;

    public EventExpandableListAdapter() {

    }

    /**
     * Keeps the map itself, not a copy, so changes made here show up in the caller's map. Logs
     * each title in group 0 on creation.
     */
    public EventExpandableListAdapter(Context context, Map<String, List<TimeManageItem>> mModelMap) {
        this.mLoader = Glide.with(context.getApplicationContext());
        this.mContext = context;
        this.mModelMap = mModelMap;
        for (TimeManageItem t : mModelMap.get(getGroup(0))) {
            Log.e(TAG, t.getTitle());
        }
    }

    static class ChildViewHolder {
        TextView tvTitle, tvContent, tvTime;
        ImageView ivPriority;
        ImageView ivAlarm;
        LinearLayout contentLayout;

        public ChildViewHolder(View view) {
            tvTitle = view.findViewById(R.id.tv_title);
            tvContent = view.findViewById(R.id.tv_content);
            tvTime = view.findViewById(R.id.tv_time);
            ivPriority = view.findViewById(R.id.iv_priority);
            ivAlarm = view.findViewById(R.id.iv_alarm);
            contentLayout = view.findViewById(R.id.ll_content_layout);
        }
    }

    static class GroupViewHolder {
        TextView tvTitle;
        /**
         * Saved when the view is first inflated so a recycled view that showed group 1's color can
         * get its original background back.
         */
        android.graphics.drawable.Drawable defaultBackground;

        public GroupViewHolder(View view) {
            tvTitle = view.findViewById(R.id.tv_group);
            defaultBackground = tvTitle.getBackground();
        }
    }

    @Override
    public int getGroupCount() {
        // Group count equals the number of keys, including keys whose list is empty.
        return mModelMap.keySet().size();
    }

    @Override
    public String getGroup(int groupPosition) {
        // Copies the key set into a new array on each call and indexes it. The result depends on
        // the iteration order of the map the caller passed.
        return mModelMap.keySet().toArray(new String[mModelMap.keySet().size()])[groupPosition];

    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean b, View view, ViewGroup viewGroup) {
        GroupViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_expand_group, viewGroup, false);
            holder = new GroupViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }
        // Recycled views can come from either group, so both branches must set the background
        // explicitly.
        if (groupPosition == 1) {
            holder.tvTitle.setBackgroundColor(Color.parseColor("#90AC81"));
        } else {
            holder.tvTitle.setBackgroundDrawable(holder.defaultBackground);
        }
        if (groupPosition == 1) {
            // The completed group's header is hidden when it has no children; other headers always
            // show.
            view.setVisibility(getChildrenCount(groupPosition) > 0 ? View.VISIBLE : View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        holder.tvTitle.setText(getGroup(groupPosition));
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Resolves the position to a key first, so it uses the same order as getGroup.
        return mModelMap.get(getGroup(groupPosition)).size();
    }

    @Override
    public Object getChild(final int groupPosition, final int childPosition) {
        return mModelMap.get(getGroup(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int i, int i1) {
        // Child ids are positions within their group, so they change when items move between
        // lists.
        return i1;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    /**
     * 区分完成与未完成显示状态
     * @param item
     * @param holder
     * @param groupPosition
     */
    private void classify(TimeManageItem item, ChildViewHolder holder, int groupPosition) {
        // Group 1 shows the completed icon and hides the alarm icon. Other groups show an alarm
        // icon and a priority icon.
        if (groupPosition == 1) {
            BitmapRequestBuilder<Integer, android.graphics.Bitmap> requestBuilder = mLoader.load(R.drawable.ic_event_completed).asBitmap();
            requestBuilder.centerCrop();
            requestBuilder.into(holder.ivPriority);
            holder.ivAlarm.setVisibility(View.GONE);
            holder.tvTime.setTextColor(COMPLETED_TEXT_COLOR);
            holder.tvTime.setText(DateFormatter.formatDateCompact(item.getTime()));
        } else {
            int priority = item.getPriorityIndex();
            holder.tvTime.setTextColor(UNFINISHED_TEXT_COLOR);
            holder.ivAlarm.setVisibility(View.VISIBLE);
            BitmapRequestBuilder<Integer, android.graphics.Bitmap> requestBuilder;
            // Priority index 4, 3 and 2 map to the high, middle and low icons; any other value,
            // such as 0 or 5, gets the none icon.
            if (priority == 4) {
                requestBuilder = mLoader.load(R.drawable.ic_priority_high).asBitmap();
            } else if (priority == 3) {
                requestBuilder = mLoader.load(R.drawable.ic_priority_middle).asBitmap();
            } else if (priority == 2) {
                requestBuilder = mLoader.load(R.drawable.ic_priority_low).asBitmap();
            } else {
                requestBuilder = mLoader.load(R.drawable.ic_priority_none).asBitmap();
            }
            requestBuilder.centerCrop();
            requestBuilder.into(holder.ivPriority);
        }
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean b, View view, ViewGroup viewGroup) {
        ChildViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_expand_child, viewGroup, false);
            holder = new ChildViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ChildViewHolder) view.getTag();
        }
        // The same item is passed to classify and to the click listeners below, so they all refer
        // to this row.
        final TimeManageItem timeManageItem = mModelMap.get(getGroup(groupPosition)).get(childPosition);
        classify(timeManageItem, holder, groupPosition);
        holder.tvTitle.setText(timeManageItem.getTitle());
        holder.tvContent.setText(timeManageItem.getContent());
        holder.tvTime.setText(DateFormatter.formatHourMinute(timeManageItem.getTime()));
        // A new listener is set on every bind, so a recycled view never keeps the item or group it
        // was last bound to.
        holder.ivPriority.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groupPosition == 0) {
                    //已完成
                    //组索引0：未完成，1：已完成
                    //childPosition: 事件索引
                    timeManageItem.setCompleted(10);
                    // The copy has the same fields as the item, with the new completed value, and
                    // is saved as a separate record.
                    final TimeManageItem update = new TimeManageItem();
                    update.setCompleted(timeManageItem.getCompleted());
                    update.setContent(timeManageItem.getContent());
                    update.setTitle(timeManageItem.getTitle());
                    update.setTime(timeManageItem.getTime());
                    update.setDayString(timeManageItem.getDayString());
                    update.setPriorityIndex(timeManageItem.getPriorityIndex());

                    // Deletion waits for a successful save, so a failed save leaves the original
                    // record in place.
                    update.saveAsync().listen(new SaveCallback() {
                        @Override
                        public void onFinish(boolean success) {
                            if (success) {
                                timeManageItem.delete();
                                //移除未完成集合与列表项
                                mModelMap.get(getGroup(0)).remove(timeManageItem);
                                //添加到已完成
                                mModelMap.get(getGroup(1)).add(update);
                                notifyDataSetChanged();
                            }
                        }
                    });

                } else {
                    //组1：已完成
                    timeManageItem.setCompleted(11);
                    final TimeManageItem update = new TimeManageItem();
                    update.setCompleted(timeManageItem.getCompleted());
                    update.setContent(timeManageItem.getContent());
                    update.setTitle(timeManageItem.getTitle());
                    update.setTime(timeManageItem.getTime());
                    update.setDayString(timeManageItem.getDayString());
                    update.setPriorityIndex(timeManageItem.getPriorityIndex());
                    update.saveAsync().listen(new SaveCallback() {
                        @Override
                        public void onFinish(boolean success) {
                            if (success) {
                                timeManageItem.delete();
                                mModelMap.get(getGroup(0)).add(update);
                                mModelMap.get(getGroup(1)).remove(timeManageItem);
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing listener is allowed; the content tap is then ignored.
                if (getOnItemClickListener() != null) {
                    getOnItemClickListener().onItemClick(timeManageItem, groupPosition, childPosition);
                }
            }
        });
        return view;
    }

    /**
     * Receives the tapped item together with its group and child positions at the time of binding.
     */
    public interface OnItemClickListener {
        void onItemClick(TimeManageItem item, int groupPosition, int childPosition);
    }

    private OnItemClickListener onItemClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
