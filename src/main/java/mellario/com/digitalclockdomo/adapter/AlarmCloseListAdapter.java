/*
 * Lists the ways an alarm can be turned off in a RecyclerView, each row showing an AlarmOffInfo's
 * icon, name and detail. The caller passes the list, marks the current choice with setType and
 * registers an OnItemClickListener. A tapped row reports a 1-based type, an icon from imgs at the
 * same position, and the row's name. The row whose type equals mType is highlighted, and row 0 is
 * highlighted when no type has been set.
 */
package mellario.com.digitalclockdomo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.bean.AlarmOffInfo;

public class AlarmCloseListAdapter extends RecyclerView.Adapter<AlarmCloseListAdapter.ViewHolder>{
    private OnItemClickListener onItemClickListener;
    private List<AlarmOffInfo> list;
    /**
     * Icons passed to the click listener, indexed by row position; with five entries, the list
     * must hold at most five items or imgs[position] throws.
     */
    private int[] imgs={R.drawable.ic_defaul_little_white,R.drawable.ic_shake_little_white,
            R.drawable.ic_calculator_little_white,R.drawable.ic_wenzi_little_white,
            R.drawable.ic_bar_code_little_white};
    /**
     * Selected 1-based type; the default 0 means nothing chosen yet.
     */
    private int mType;

    public AlarmCloseListAdapter(List<AlarmOffInfo> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Row positions map to 1-based types: row 0 is type 1, row 2 is type 3.
        final  int type=position+1;
        final int icon=imgs[position];
        final String title=list.get(position).getmName();
        holder.imageView.setImageResource(list.get(position).getmIcon());
        holder.infoTxt.setText(list.get(position).getmDetail());
        holder.titleTxt.setText(list.get(position).getmName());
        // Example: mType 3 highlights row 2, and mType 0 highlights row 0.
        if (mType==type||(mType==0&&position==0)){
            holder.mItem.setBackgroundColor(MyApplication.getContext().getResources().getColor(R.color.alarm_off_list_background));
        }
        holder.mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so setOnItemClickListener must run before any row
                // can be tapped.
                onItemClickListener.onItemSelected(type,icon,title);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alarm_close_list_item, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTxt;
        private TextView infoTxt;
        private ImageView imageView;
        private RelativeLayout mItem;
        public ViewHolder(View view) {
            super(view);
            titleTxt = (TextView) view.findViewById(R.id.title_text);
            infoTxt = (TextView) view.findViewById(R.id.info_text);
            imageView = (ImageView) view.findViewById(R.id.img);
            mItem=(RelativeLayout) view.findViewById(R.id.item_layout);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public interface OnItemClickListener{
        /**
         * The first argument receives the 1-based type, not the adapter position.
         */
        void onItemSelected(int position, int icon, String title);
    }
}
