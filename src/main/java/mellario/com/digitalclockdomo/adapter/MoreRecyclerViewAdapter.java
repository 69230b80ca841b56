/*
 * Shows MoreItem entries in a RecyclerView, each with an icon loaded by Glide and two titles. The
 * icon comes from DefaultMoreItemConstant.ICON_ID at the item's icon id, and falls back to the
 * entry at the row position if that load throws. Taps go to the registered OnItemClickListener
 * with the item, the view and the position, while long presses only give haptic feedback.
 */
package mellario.com.digitalclockdomo.adapter;

import android.content.Context;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import mellario.com.digitalclockdomo.DefaultMoreItemConstant;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.bean.MoreItem;

public class MoreRecyclerViewAdapter extends RecyclerView.Adapter<MoreRecyclerViewAdapter.ViewHolder> {
    Context mContext;
    List<MoreItem> mMoreItems;
    private OnItemClickListener onItemClickListener;

    /**
     * Leaves the context and list unset, so getItemCount reports 0.
     */
    public MoreRecyclerViewAdapter() {
    }

    public MoreRecyclerViewAdapter(Context context, List<MoreItem> moreItems) {
        mContext = context;
        mMoreItems = moreItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // attaches the view itself.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.more_item_layout, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final MoreItem moreItem = mMoreItems.get(position);
        // Any exception, such as an icon id outside the array, sends the load to the position's
        // entry; if that also throws, the error is swallowed and the view keeps whatever image it
        // had.
        try {
            //加载icon
            Glide.with(mContext).load(DefaultMoreItemConstant.ICON_ID[moreItem.getIconId()]).into(holder.mIcon);
        } catch (Exception e) {
            //加载icon出错，按位置加载默认icon
            try {
                Glide.with(mContext).load(DefaultMoreItemConstant.ICON_ID[position]).into(holder.mIcon);
            } catch (Exception e2) {
            }
        }
        holder.mZnTitle.setText(moreItem.getZhTitle());
        holder.mEnTitle.setText(moreItem.getEnTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // taps.
                if (getOnItemClickListener() != null) {
                    getOnItemClickListener().onClick(moreItem, v, position);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //添加触觉反馈
                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMoreItems != null ? mMoreItems.size() : 0;
    }

    public interface OnItemClickListener {
        void onClick(MoreItem item, View view, int position);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIcon;
        TextView mEnTitle, mZnTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.iv_icon);
            mEnTitle = itemView.findViewById(R.id.tv_en_title);
            mZnTitle = itemView.findViewById(R.id.tv_zh_title);
        }
    }

}
