/*
 * Shows the saved alarms in a RecyclerView, each row with time, repeat days, tag, an on/off
 * switch, an off-method icon and delete controls, and passes taps and switch changes to listeners
 * set by the caller. When GooglePayManager reports Google Play and GlobalConfigure reports a
 * non-VIP user, every fourth row is an ad slot. getItemCount, onBindViewHolder and updateItem then
 * convert between row positions and indexes into alarmItems with matching arithmetic. Views carry
 * the data index in their tags, so onClick and onCheckedChanged read alarmItems directly. An empty
 * list still yields one row holding an empty-state text.
 */
package mellario.com.digitalclockdomo.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.bean.AlarmItem;
import mellario.com.digitalclockdomo.bean.GooglePayManager;
import mellario.com.digitalclockdomo.utils.ResourceUtil;

public class AlarmMenuAdapter extends RecyclerView.Adapter<AlarmMenuAdapter.ViewHolder> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Indexes into this list, not adapter row positions, are what the view tags hold and what the
     * listeners receive.
     */
    private List<AlarmItem> alarmItems = new ArrayList<>();
    /**
     * Receives taps on a row's background button.
     */
    private OnItemClickListener onClickListener;
    private OnCheckChangeListener onCheckedChangeListener;
    /**
     * Shared by both delete controls: the one behind a confirmation dialog and the one that
     * reports at once.
     */
    private OnItemClickListener onDeleteClickListener;
    /**
     * The confirmation dialog in onClick is built on this context, so set it with setmContext
     * before that button can be tapped.
     */
    private Context mContext;

    public void addItem(AlarmItem item) {
        this.alarmItems.add(item);
        // The full refresh after the insert notice rebinds every row, so ad slots that move as the
        // list grows are redrawn as well.
        notifyItemInserted(getItemCount());
        notifyDataSetChanged();
    }

    /**
     * pos is an index into alarmItems; a full refresh follows because one removal can move ad
     * slots and change the mapping of every later row.
     */
    public void deleteItem(int pos) {
        this.alarmItems.remove(pos);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alarm_menu_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // With no alarms getItemCount still returns 1, and that single row shows the empty-state
        // text instead of a time.
        if (position==0&&alarmItems.size()==0){
            holder.haveclcok.setVisibility(View.VISIBLE);
            holder.backgroundIb.setVisibility(View.GONE);
            holder.item_time.setVisibility(View.GONE);
        }else {
            holder.haveclcok.setVisibility(View.GONE);
            holder.backgroundIb.setVisibility(View.VISIBLE);
            holder.item_time.setVisibility(View.VISIBLE);
            // Ad mode: a Google Play build and a non-VIP user.
            if (GooglePayManager.getInstance().isGooglePlay()&& GlobalConfigure.getInstance().isVIP()==false){
                if (alarmItems.size()<=0&&position==0){
                    holder.facebookLayout.setVisibility(View.VISIBLE);
                    holder.alarmItme.setVisibility(View.GONE);
                    return;
                }else {
                    // every fourth row is an ad slot
                    if ((position+1) % 4 == 0&& position>0){
                        // Rows 3, 7, 11 and so on show the ad layout; returning here skips the
                        // delete-button binding at the end of the method.
                        holder.facebookLayout.setVisibility(View.VISIBLE);
                        holder.alarmItme.setVisibility(View.GONE);
                        return;
                    }else {
                        if (!GlobalConfigure.getInstance().isVIP()){
                            // Subtract the ad slots above this row to get the data index: row 4
                            // gives 4 - 5/4 = 3, and row 6 gives 6 - 7/4 = 5.
                            position=position-((position+1) /4);
                        }
                        holder.facebookLayout.setVisibility(View.GONE);
                        holder.alarmItme.setVisibility(View.VISIBLE);
                        AlarmItem item = alarmItems.get(position);
                        setTime(holder, item);
                        setRepeatDay(holder, item);
                        holder.alarmTagTv.setText(item.getTag());
                        // Tags hold the data index so the shared click and check handlers can look
                        // up the alarm without repeating the row arithmetic.
                        holder.backgroundIb.setTag(position);
                        holder.backgroundIb.setOnClickListener(this);
                        holder.deleteIb.setTag(position);
                        holder.deleteIb.setOnClickListener(this);
                        holder.isAlarmOnSwitch.setTag(position);
                        holder.isAlarmOnSwitch.setChecked(item.isAlarmOn());
                        holder.isAlarmOnSwitch.setOnCheckedChangeListener(this);
                        // The default icon is set first because the holder may be reused from a
                        // row with another icon; a stored icon of 0 keeps the default.
                        holder.closeIcon.setImageResource(R.drawable.ic_defaul_little_white);
                        if (item.getIcon() != 0) {
                            holder.closeIcon.setImageResource(item.getIcon());
                        }
                    }
                }

            }else {
                // Without ad slots the row position and the data index are the same.
                holder.facebookLayout.setVisibility(View.GONE);
                holder.alarmItme.setVisibility(View.VISIBLE);
                AlarmItem item = alarmItems.get(position);
                setTime(holder, item);
                setRepeatDay(holder, item);
                holder.alarmTagTv.setText(item.getTag());
                holder.backgroundIb.setTag(position);
                holder.backgroundIb.setOnClickListener(this);
                holder.deleteIb.setTag(position);
                holder.deleteIb.setOnClickListener(this);
                holder.isAlarmOnSwitch.setTag(position);
                holder.isAlarmOnSwitch.setChecked(item.isAlarmOn());
                holder.isAlarmOnSwitch.setOnCheckedChangeListener(this);
                holder.closeIcon.setImageResource(R.drawable.ic_defaul_little_white);
                if (item.getIcon() != 0) {
                    holder.closeIcon.setImageResource(item.getIcon());
                }
            }
            // Tagged with the data index; ad rows returned earlier and never reach this.
            holder.deleteBtn.setTag(position);
            holder.deleteBtn.setOnClickListener(this);
        }
    }

    private void setTime(ViewHolder holder, AlarmItem item) {
        // The time is stored as minutes since midnight: 450 gives hour 7 and minute 30, shown as
        // 07:30.
        int time = item.getTime();
        final int hour = time / 60;
        final int minute =  time % 60;
        String at = String.format(Locale.getDefault(), "%02d:%02d", hour, minute);
        if (!TextUtils.isEmpty(at)) {
            holder.alarmTimeTv.setText(at);
        }
    }

    private void setRepeatDay(ViewHolder holder, AlarmItem item) {
        String repeatDayStr = "";
        if (!TextUtils.isEmpty(item.getRepeatDay())) {
            // Repeat days are stored as space-separated integers such as "1 3 5"; each part goes
            // through Integer.parseInt, so a non-numeric part throws NumberFormatException.
            String[] repeatDayArr = item.getRepeatDay().split(" ");
            ArrayList<Integer> repeatDay = new ArrayList<>();
            for (String str : repeatDayArr) {
                repeatDay.add(Integer.parseInt(str));
            }
            repeatDayStr = makeRepeatDayString(repeatDay);
            // A string of only spaces, for example, splits into no parts and gives an empty label;
            // the text view is then left as it was.
            if (TextUtils.isEmpty(repeatDayStr)) {
                return;
            }
            holder.alarmRepeatDayTv.setText(repeatDayStr);
        } else {
            // A null or empty repeat string marks a one-off alarm.
            repeatDayStr = ResourceUtil.getString(R.string.never_repeat);
            holder.alarmRepeatDayTv.setText(repeatDayStr);
        }
    }

    private String makeRepeatDayString(ArrayList<Integer> repeatDayList) {
        String repeatDayStr = "";
        if (repeatDayList == null) {
            return repeatDayStr;
        }
        int size = repeatDayList.size();
        // Seven entries are taken to mean every day, without checking which values they are.
        if (size == 7) {
            return ResourceUtil.getString(R.string.every_day);
        }

        // Short weekday labels from resources; value n maps to entry n-1 and is uppercased, so "1
        // 3 5" gives entries 0, 2 and 4 joined by spaces.
        String[] temp = ResourceUtil.getStringArray(R.array.week_string_array_short2);
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < repeatDayList.size(); i++) {
            int number = repeatDayList.get(i);
            String day = null;
            if (i == 0) {
                // A 0 is handled only as the first value: it takes the array's last label, not
                // uppercased, so "0 6" gives that label followed by entry 5 uppercased.
                if (repeatDayList.get(i) == 0) {
                    day = temp[temp.length - 1];
                } else {
                    day = temp[number - 1].toUpperCase();
                }
                stringBuilder.append(day);
                continue;
            }
            // Each later value is appended to the builder after a single space.
            day = stringBuilder.append(" ").append(temp[number - 1].toUpperCase()).toString();
        }
        return stringBuilder.toString();
    }

    @Override
    public int getItemCount() {

        // Ad mode gives n + n/3 rows, so 6 alarms give 8 rows with ads at rows 3 and 7; otherwise
        // there are n rows, and a null or empty list still gives 1 row for the empty-state text.
        int currentsizei=0;
        if (alarmItems!=null&&alarmItems.size()>0){
            currentsizei=alarmItems.size() + alarmItems.size() / 3;
        }
        if (GooglePayManager.getInstance().isGooglePlay() && GlobalConfigure.getInstance().isVIP()==false){
            currentsizei=currentsizei;
        }else {
            currentsizei= (alarmItems==null?0:alarmItems.size());
        }
        if (currentsizei==0){
            currentsizei=1;
        }else {
            if (GlobalConfigure.getInstance().isVIP() || !GooglePayManager.getInstance().isGooglePlay()){
                currentsizei=alarmItems==null?0:alarmItems.size();
            }
        }
        return currentsizei;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag is the data index set in onBindViewHolder and is cast to int, so the switch must
        // have been bound before it changes.
        int pos = (int) buttonView.getTag();
        final AlarmItem item = alarmItems.get(pos);
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckChange(pos, item, isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        AlarmItem item = null;
        int pos = -1;
        // Dispatch by view id: the row background opens the item, delete_img asks for
        // confirmation, and btnDelete reports the deletion at once.
        switch (v.getId()) {
            case R.id.background_ib:
                pos = (int) v.getTag();
                item = alarmItems.get(pos);
                if (onClickListener != null) {
                    onClickListener.onItemClick(pos, item);
                }
                break;
            case R.id.delete_img:
                final int pos2 = pos = (int) v.getTag();
                final AlarmItem item2 = item = alarmItems.get(pos);
                // No dialog is shown unless a delete listener is set.
                if (onDeleteClickListener != null) {
                    AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
                    builder.setTitle("删除闹钟");
                    builder.setMessage("确定删除闹钟?");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The listener fires only on the positive button; the negative button
                            // just closes the dialog.
                            onDeleteClickListener.onItemClick(pos2, item2);
                        }
                    });
                    builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                }
                break;
            case R.id.btnDelete:
                pos = (int) v.getTag();
                item = alarmItems.get(pos);
                if (onDeleteClickListener != null) {
                    onDeleteClickListener.onItemClick(pos, item);
                }
                break;
            default:
                break;
        }
    }

    /**
     * pos is a data index; the stored alarm object stays in the list and takes the new values
     * through copy, then update is called on the passed item with the stored item's id.
     */
    public void updateItem(int pos, AlarmItem item) {
        if(this.alarmItems!=null&&this.alarmItems.size()>0){
            AlarmItem tempItem = this.alarmItems.get(pos);
            tempItem.copy(item);
            item.update(tempItem.getId());
            if (GooglePayManager.getInstance().isGooglePlay() && !GlobalConfigure.getInstance().isVIP()) {
                // Convert the data index back to a row position by adding the ad slots before it:
                // index 3 becomes row 4, and index 6 becomes row 8.
                notifyItemChanged(pos + pos / 3);
            } else {
                notifyItemChanged(pos);
            }
        }
    }

    public void updateList(List<AlarmItem> items) {
        // The caller's list object itself is kept, so changes the caller later makes to it show up
        // after the next notify.
        this.alarmItems = items;
        notifyDataSetChanged();
    }

    /**
     * Holds both the alarm layout and the ad layout; onBindViewHolder shows one and hides the
     * other for each row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView alarmTimeTv;
        private TextView alarmTagTv;
        private TextView alarmRepeatDayTv;
        private SwitchCompat isAlarmOnSwitch;
        private ImageButton backgroundIb;
        private Button deleteIb;
        private LinearLayout item_time;
        private ImageView closeIcon;
        private ImageButton deleteBtn;
        private TextView haveclcok;
        private LinearLayout facebookLayout;
        private FrameLayout alarmItme;

        ViewHolder(View v) {
            super(v);
            alarmItme=v.findViewById(R.id.alarm_itme_container);
            haveclcok=v.findViewById(R.id.haveclcok);
            alarmTimeTv = (TextView) v.findViewById(R.id.alarm_time_tv);
            // The digital font is loaded from assets for every new holder.
            alarmTimeTv.setTypeface(Typeface.createFromAsset(MyApplication.getContext().getAssets(), "fonts/Digital-7Mono.ttf"));
            alarmTagTv = (TextView) v.findViewById(R.id.alarm_tag);
            alarmRepeatDayTv = (TextView) v.findViewById(R.id.alarm_repeat_day_tv);
            isAlarmOnSwitch = (SwitchCompat) v.findViewById(R.id.is_alarm_on_switch);
            backgroundIb = (ImageButton) v.findViewById(R.id.background_ib);
            deleteIb = (Button) v.findViewById(R.id.btnDelete);
            closeIcon = (ImageView) v.findViewById(R.id.close_img);
            deleteBtn = (ImageButton) v.findViewById(R.id.delete_img);
            item_time = (LinearLayout) v.findViewById(R.id.item_time);
            facebookLayout=(LinearLayout) v.findViewById(R.id.facebook_itme_layout);
        }
    }

    public void setOnClickListener(OnItemClickListener clickListener) {
        this.onClickListener = clickListener;
    }

    public void setOnCheckedChangeListener(OnCheckChangeListener checkChangeListener) {
        this.onCheckedChangeListener = checkChangeListener;
    }

    public void setOnDeleteClickListener(OnItemClickListener clickListener) {
        this.onDeleteClickListener = clickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, AlarmItem item);
    }

    public interface OnCheckChangeListener {
        void onCheckChange(int pos, AlarmItem item, boolean isChecked);
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }
}
