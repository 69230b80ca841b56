/*
 * Shows one of two lists of TimeManageItem from a shared map in a RecyclerView. Key 0 holds
 * unfinished items, key 1 holds completed ones, and mIndex chooses the list. onCreateViewHolder
 * inflates a row with its ChildViewHolder, and onBindViewHolder fills it and wires three actions:
 * a delete control that asks for confirmation, a priority icon that moves the item to the other
 * list, and a content tap forwarded to OnItemClickListener. A move saves a copy with LitePal's
 * saveAsync; once the save succeeds, it deletes the original and updates both lists. notifyData
 * swaps the displayed list without touching the map.
 */
package mellario.com.digitalclockdomo.timemanage.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.cyvirel.DateFormatter;

import java.util.List;
import java.util.Map;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.timemanage.bean.TimeManageItem;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

import org.litepal.crud.callback.SaveCallback;

public class EventRecyclerAdapter extends RecyclerView.Adapter<EventRecyclerAdapter.ChildViewHolder> {

    /**
     * Completed rows use semi-transparent white (alpha 0x66 for the title, 0x33 for the content),
     * so they look dimmed beside unfinished rows.
     */
    static final int COMPLETED_TEXT_COLOR = Color.parseColor("#66FFFFFF");
    static final int COMPLETED_CONTENT_TEXT_COLOR =Color.parseColor("#33FFFFFF");
    static final int UNFINISHED_TEXT_COLOR = Color.parseColor("#FFFFFF");
    static final int UNFINISHED_CONTENT_TEXT_COLOR = Color.parseColor("#999999");
    /**
     * A formatted time equal to this is shown as blank text, so 00:00 displays nothing while 07:45
     * displays 07:45.
     */
    static final String ZERO_MS = "00:00";
    Context mContext;
    /**
     * Keyed by list index, 0 for unfinished and 1 for completed; the toggle and delete paths touch
     * both keys, so both lists must exist.
     */
    Map<Integer, List<TimeManageItem>> mModelMap;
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
     * Leaves the map null, so getItemCount returns 0.
     */
    public EventRecyclerAdapter() {
        super();
    }
    public EventRecyclerAdapter(Context context,int index, Map<Integer, List<TimeManageItem>> modelMap) {
        super();
        mLoader = Glide.with(context.getApplicationContext());
        mContext = context;
        mIndex = index;
        mModelMap = modelMap;
    }
    /**
     * Styles a row for list i and, unlike the list adapter, also owns the time text. Completed
     * rows hide the time and alarm icon. Unfinished rows show both only when alarm status is 1, so
     * an item without an alarm shows neither. Each branch sets visibility explicitly because
     * holders are reused across items.
     */
    private void classify(TimeManageItem timeManageItem, ChildViewHolder holder, int i){

        // index 1 is the list of completed items, 0 the unfinished ones
        if(i==1){
            BitmapRequestBuilder<Integer, android.graphics.Bitmap> requestBuilder = mLoader.load(R.drawable.ic_event_completed).asBitmap();
            requestBuilder.centerCrop();
            requestBuilder.into(holder.ivPriority);
            holder.ivAlarm.setVisibility(View.GONE);
            holder.tvTitle.setTextColor(COMPLETED_TEXT_COLOR);
            holder.tvContent.setTextColor(COMPLETED_CONTENT_TEXT_COLOR);
            holder.tvTime.setVisibility(View.GONE);
        }else{

            int index =  timeManageItem.getPriorityIndex();

            holder.tvTitle.setTextColor(UNFINISHED_TEXT_COLOR);
            holder.tvContent.setTextColor(UNFINISHED_CONTENT_TEXT_COLOR);
            holder.tvTime.setTextColor(UNFINISHED_TEXT_COLOR);

            holder.ivAlarm.setVisibility(timeManageItem.getAlarmStatus() == 1 ? View.VISIBLE : View.GONE);
            holder.tvTime.setVisibility(timeManageItem.getAlarmStatus() == 1 ? View.VISIBLE : View.GONE);
            String str = DateFormatter.formatHourMinute(timeManageItem.getTime());
            // The case-insensitive check makes no difference for digits. A time that formats to
            // 00:00 leaves an empty but still visible view when the alarm is on.
            holder.tvTime.setText(ZERO_MS.equalsIgnoreCase(str)?"":str);
            BitmapRequestBuilder<Integer, android.graphics.Bitmap> requestBuilder;
            // Priority 4 maps to high, 3 to middle and 2 to low; any other value gets the
            // no-priority icon.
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
    public int getItemCount() {
        // With no map there is nothing to show; otherwise the count is the size of the selected
        // list.
        if (mModelMap != null) {
            return mModelMap.get(mIndex).size();
        } else {
            return 0;
        }
    }


    @Override
    public void onBindViewHolder(ChildViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The holder may be reused from another position, so every view it shows is reset here,
        // not only in onCreateViewHolder.
        final TimeManageItem timeManageItem = mModelMap.get(mIndex).get(position);
        holder.tvTitle.setText(timeManageItem.getTitle());
        holder.tvContent.setText(timeManageItem.getContent());
        // Empty content hides the text view and any other value re-shows it, undoing a hide left
        // over from an earlier item.
        if("".equals(timeManageItem.getContent())){
            holder.tvContent.setVisibility(View.GONE);
        }else{
            holder.tvContent.setVisibility(View.VISIBLE);
        }
        classify(timeManageItem,holder,mIndex);
        // Deleting goes through a confirmation dialog; only its positive button removes anything,
        // and the negative one just dismisses it.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("删除日程");
                builder.setMessage("确定删除日程吗?");
                builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // mIndex is read when the deletion is confirmed, and any nonzero value
                        // selects the completed list. The database row is deleted at once, with no
                        // callback, before the in-memory list is updated.
                        int  mIndex2 = mIndex;
                        timeManageItem.delete();
                        mModelMap.get(mIndex2 == 0 ? 0 : 1).remove(timeManageItem);
                        notifyDataSetChanged();

                    }
                });
                builder.setNegativeButton("关闭",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //什么也不做，关闭dialog
                        dialog.dismiss();
                    }
                });
                // 显示出来
                builder.show();

            }
        });
        // Set on every bind, so the listener captures this row's item and not the item the holder
        // showed before.
        holder.ivPriority.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggles the item between the unfinished (0) and completed (1) lists
                if(mIndex==0){
                    timeManageItem.setCompleted(10);
                    // A fresh object is saved instead of the original being updated; only the
                    // fields copied below, including the value 10 just set, carry over to the new
                    // row.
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
                            // list, and a failed save leaves both lists unchanged.
                            if(success){
                                timeManageItem.delete();
                                mModelMap.get(0).remove(timeManageItem);
                                mModelMap.get(1).add(updateItem);
                                notifyDataSetChanged();
                            }
                        }
                    });
                    // Runs right after the save is started, without waiting for its result. A
                    // stored value of 0 becomes 2, and any other value is left alone. Only the
                    // move to the completed list does this.
                    if (SharePreferenceUtil.getfirst() == 0) {
                    SharePreferenceUtil.setfirst(2);
                }
                }else{
                    // Same move in reverse: the copy carries the value 11, and after a successful
                    // save it is appended to the unfinished list.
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
                    // Passes the position captured at the last bind, together with the list index
                    // at the time of the tap.
                    getOnItemClickListener().onItemClick(timeManageItem,mIndex,position);
                }
            }
        });
    }

    @Override
    public EventRecyclerAdapter.ChildViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent is passed for layout parameters but the view is not attached, because
        // RecyclerView attaches rows itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_expand_child, viewGroup,false);
        ChildViewHolder holder = new ChildViewHolder(view);
        return holder;
    }

    public  OnItemClickListener getOnItemClickListener(){
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener mListener) {
        onItemClickListener = mListener;
    }

    /**
     * Switches the displayed list to key index and rebinds every row; the map itself is not
     * changed.
     */
    public void notifyData(int index) {
        this.mIndex = index;
        notifyDataSetChanged();
    }

    /**
     * Looks up each row's views once when the row is inflated. delete is the layout that opens the
     * confirmation dialog, and contentLayout is the tap area forwarded to the item listener.
     */
    static class ChildViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvContent;
        TextView tvTime;
        ImageView ivPriority;
        ImageView ivAlarm;
        LinearLayout contentLayout;
        LinearLayout delete;


        public ChildViewHolder(View v) {
            super(v);
            tvTitle = (TextView) v.findViewById(R.id.tv_title);
            tvContent = (TextView) v.findViewById(R.id.tv_content);
            tvTime = (TextView) v.findViewById(R.id.tv_time);
            ivPriority = (ImageView) v.findViewById(R.id.iv_priority);
            ivAlarm = (ImageView)v.findViewById(R.id.iv_alarm);
            contentLayout = (LinearLayout)v.findViewById(R.id.ll_content_layout);
            delete = (LinearLayout) v.findViewById(R.id.delete);
        }

    }
}
