/*
 * Backs a ListView with one of two lists of TimeManageItem held in a shared map. Key 0 holds
 * unfinished items, key 1 holds completed ones, and mIndex picks which list is shown. getView
 * fills a recycled row and classify styles it for its list. Tapping the priority icon moves the
 * item to the other list: it saves a copy through LitePal's saveAsync, and only when that save
 * succeeds does it delete the original and update both map lists. notifyData switches the
 * displayed list; the map is held by reference, so edits made here are visible to whoever passed
 * it in.
 */
package mellario.com.digitalclockdomo.timemanage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.cyvirel.DateFormatter;

import java.util.List;
import java.util.Map;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.timemanage.bean.TimeManageItem;

import org.litepal.crud.callback.SaveCallback;

public class EventListAdapter extends BaseAdapter {

    /**
     * Completed rows use semi-transparent white (alpha 0x66 for title and time, 0x33 for content),
     * so they look dimmed next to the opaque colors of unfinished rows.
     */
    static final int COMPLETED_TEXT_COLOR = Color.parseColor("#66FFFFFF");
    static final int COMPLETED_CONTENT_TEXT_COLOR =Color.parseColor("#33FFFFFF");
    static final int UNFINISHED_TEXT_COLOR = Color.parseColor("#FFFFFF");
    static final int UNFINISHED_CONTENT_TEXT_COLOR = Color.parseColor("#999999");
    Context mContext;
    /**
     * Keyed by list index, 0 for unfinished and 1 for completed; the toggle reads and writes both
     * lists, so both keys must be present.
     */
    Map<Integer, List<TimeManageItem>> mModelMap;
    /**
     * Glide loader built from the application context, so image requests are tied to the
     * application rather than to the passed context.
     */
    RequestManager mLoader;
    /**
     * Key of the list currently displayed; set in the constructor and changed by notifyData.
     */
    int mIndex = 0;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener{
        void onItemClick(TimeManageItem item,int index,int position);
    }
    /**
     * Leaves the map null, so getCount returns 0.
     */
    public EventListAdapter() {
        super();
    }
    public EventListAdapter(Context context,int index, Map<Integer, List<TimeManageItem>> modelMap) {
        super();
        mLoader = Glide.with(context.getApplicationContext());
        mContext = context;
        mIndex = index;
        mModelMap = modelMap;
    }
    /**
     * Styles a row for list i. Completed rows get the completed icon, no alarm icon and dim
     * colors. Unfinished rows get full colors, an alarm icon only when alarm status is 1, and a
     * priority icon. Both branches set the colors and the alarm visibility because rows are
     * recycled and would otherwise keep another item's look.
     */
    private void classify(TimeManageItem timeManageItem, EventExpandableListAdapter.ChildViewHolder holder, int i){

        // index 1 is the list of completed items, 0 the unfinished ones
        if(i==1){
            BitmapRequestBuilder<Integer, android.graphics.Bitmap> requestBuilder = mLoader.load(R.drawable.ic_event_completed).asBitmap();
            requestBuilder.centerCrop();
            requestBuilder.into(holder.ivPriority);
            holder.ivAlarm.setVisibility(View.GONE);
            holder.tvTitle.setTextColor(COMPLETED_TEXT_COLOR);
            holder.tvContent.setTextColor(COMPLETED_CONTENT_TEXT_COLOR);
            holder.tvTime.setTextColor(COMPLETED_TEXT_COLOR);
        }else{

            int index =  timeManageItem.getPriorityIndex();

            holder.tvTitle.setTextColor(UNFINISHED_TEXT_COLOR);
            holder.tvContent.setTextColor(UNFINISHED_CONTENT_TEXT_COLOR);
            holder.tvTime.setTextColor(UNFINISHED_TEXT_COLOR);

            holder.ivAlarm.setVisibility(timeManageItem.getAlarmStatus() == 1 ? View.VISIBLE : View.GONE);
            BitmapRequestBuilder<Integer, android.graphics.Bitmap> requestBuilder;

            // Priority 4 maps to high, 3 to middle and 2 to low; any other value, such as 0, 1 or
            // 5, gets the no-priority icon.
            if(index ==4){
                requestBuilder = mLoader.load(R.drawable.ic_priority_high).asBitmap();
            }else if(index ==3){
                requestBuilder =  mLoader.load(R.drawable.ic_priority_middle).asBitmap();
            }else if(index ==2){
                requestBuilder =  mLoader.load(R.drawable.ic_priority_low).asBitmap();
            }else{
                requestBuilder = mLoader.load(R.drawable.ic_priority_none).asBitmap();
            }

            requestBuilder.centerCrop();
            requestBuilder.into(holder.ivPriority);
        }

    }

    @Override
    public int getCount() {
        // With no map there is nothing to show; otherwise the count is the size of the selected
        // list.
        if (mModelMap != null) {
            return mModelMap.get(mIndex).size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return mModelMap.get(mIndex).get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an item's id changes when items before it are moved to the
        // other list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EventExpandableListAdapter.ChildViewHolder holder = null;
        // A row is inflated only when no recycled view is offered; its holder is stored as the
        // view's tag, so later reuses fetch it instead of building a new one.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_expand_child, parent,false);
            holder = new EventExpandableListAdapter.ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (EventExpandableListAdapter.ChildViewHolder) convertView.getTag();
        }
        final TimeManageItem timeManageItem = mModelMap.get(mIndex).get(position);
        holder.tvTitle.setText(timeManageItem.getTitle());
        holder.tvContent.setText(timeManageItem.getContent());
        holder.tvTime.setText(DateFormatter.formatHourMinute(timeManageItem.getTime()));
        // Empty content hides the text view. The else branch re-shows it because a recycled row
        // may have been hidden for an earlier item. Null content takes the else branch and stays
        // visible.
        if("".equals(timeManageItem.getContent())){
            holder.tvContent.setVisibility(View.GONE);
        }else{
            holder.tvContent.setVisibility(View.VISIBLE);
        }
        classify(timeManageItem,holder,mIndex);

        // Listeners are set on every bind, so they capture this row's item rather than the item
        // the recycled view showed before.
        holder.ivPriority.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggles the item between the unfinished (0) and completed (1) lists
                if(mIndex==0){
                    // The in-memory item is set to 10 before copying, so the copy is saved with
                    // that value.
                    timeManageItem.setCompleted(10);
                    // A fresh object is saved instead of the original being updated, so the copy
                    // gets its own row; only the fields copied below carry over.
                    final TimeManageItem updateItem = new TimeManageItem();
                    updateItem.setCompleted(timeManageItem.getCompleted());
                    updateItem.setAlarmStatus(timeManageItem.getAlarmStatus());
                    updateItem.setContent(timeManageItem.getContent());
                    updateItem.setTitle(timeManageItem.getTitle());
                    updateItem.setTime(timeManageItem.getTime());
                    updateItem.setDayString(timeManageItem.getDayString());
                    updateItem.setPriorityIndex(timeManageItem.getPriorityIndex());
                    updateItem.saveAsync().listen(new SaveCallback() {
                        @Override
                        public void onFinish(boolean success) {
                            // The original is deleted and the lists are swapped only after the
                            // copy is stored; the copy is appended to the end of the completed
                            // list. If the save fails, both lists stay as they were.
                            if(success){
                                timeManageItem.delete();
                                mModelMap.get(0).remove(timeManageItem);
                                mModelMap.get(1).add(updateItem);
                                notifyDataSetChanged();
                            }
                        }
                    });
                }else{
                    // Same move in reverse: the copy carries the value 11 and is appended to the
                    // unfinished list.
                    timeManageItem.setCompleted(11);
                    final TimeManageItem updateItem = new TimeManageItem();
                    updateItem.setCompleted(timeManageItem.getCompleted());
                    updateItem.setAlarmStatus(timeManageItem.getAlarmStatus());
                    updateItem.setContent(timeManageItem.getContent());
                    updateItem.setTitle(timeManageItem.getTitle());
                    updateItem.setTime(timeManageItem.getTime());
                    updateItem.setDayString(timeManageItem.getDayString());
                    updateItem.setPriorityIndex(timeManageItem.getPriorityIndex());

                    updateItem.saveAsync().listen(new SaveCallback() {
                        @Override
                        public void onFinish(boolean success) {
                            if(success){
                                timeManageItem.delete();
                                mModelMap.get(0).add(updateItem);
                                mModelMap.get(1).remove(timeManageItem);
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
              if(getOnItemClickListener() != null){
                  // Passes the position captured when this row was last bound, together with the
                  // list index at the time of the tap.
                  getOnItemClickListener().onItemClick(timeManageItem,mIndex,position);
              }
          }
      });

        return convertView;
    }

    public  OnItemClickListener getOnItemClickListener(){
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener mListener) {
        onItemClickListener = mListener;
    }

    /**
     * Switches the displayed list to key index and redraws every row; the map itself is not
     * changed.
     */
    public void notifyData(int index) {
        this.mIndex = index;
        notifyDataSetChanged();
    }
}
