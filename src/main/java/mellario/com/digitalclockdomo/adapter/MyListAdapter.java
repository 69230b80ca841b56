/*
 * Shows a settings-style list of SimpleTitleItem rows in a RecyclerView, with an optional header
 * view at position 0 and an optional footer view at the last position. When a header is set,
 * adapter positions and list indexes differ by one, so getItem, setupItem and updateItem shift
 * back before reading mItemList. Full binds go through the payload overload of onBindViewHolder,
 * which fills only normal rows; a bind carrying UPDATE_SUBTITLE rewrites just the subtitle text.
 * Arrow rows report clicks and switch rows report toggles to one OnItemClickListener, with the
 * adapter position read from the row's tag.
 */
package mellario.com.digitalclockdomo.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.bean.SimpleArrowItem;
import mellario.com.digitalclockdomo.bean.SimpleSwitchItem;
import mellario.com.digitalclockdomo.bean.SimpleTitleItem;

public class MyListAdapter extends RecyclerView.Adapter<MyListAdapter.ViewHolder> {
    private static final String TAG = MyListAdapter.class.getName();
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NORMAL = 2;
    /**
     * Payload that updateItem passes to notifyItemChanged, so the bind rewrites only the subtitle
     * instead of rebuilding the whole row.
     */
    private static final int UPDATE_SUBTITLE = 101;

    private View mHeaderView;
    private View mFooterView;

    private List<SimpleTitleItem> mItemList;

    private OnItemClickListener onItemClickListener;

    /**
     * A null list becomes an empty one, so mItemList is never null afterwards.
     */
    public MyListAdapter(List<SimpleTitleItem> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        mItemList = list;
    }

    public View getFooterView() {
        return mFooterView;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * Maps an adapter position to a list item: with a header, position 3 reads index 2. A position
     * that drops below zero after the shift is clamped to 0, so asking for the header itself
     * returns the first item instead of throwing.
     */
    public SimpleTitleItem getItem(int position) {
        if (mHeaderView != null) {
            position--;
        }

        if (position <= 0) {
            position = 0;
        }

        return mItemList.get(position);
    }

    @Override
    public int getItemCount() {
        // Adds one row for each header or footer present: 6 items with both views give 8, and with
        // only one of them give 7.
        if (mHeaderView == null && mFooterView == null) {
            return mItemList.size();
        } else if ((mHeaderView == null && mFooterView != null) ||
                (mHeaderView != null && mFooterView == null)) {
            return mItemList.size() + 1;
        } else {
            return mItemList.size() + 2;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header takes position 0 and the footer the last position, and every other position
        // is a list row: with 6 items and both views, 0 is the header, 7 the footer and 1 to 6 are
        // normal.
        if (mHeaderView == null && mFooterView == null) {
            return TYPE_NORMAL;
        }
        if ((position == 0) && (mHeaderView != null)) {
            return TYPE_HEADER;
        }
        if ((position == getItemCount() - 1) && (mFooterView != null)) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // In a grid, header and footer rows take every span so they fill the full width, while
            // list rows take one span each.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    return (getItemViewType(position) == TYPE_HEADER) || (getItemViewType(position) == TYPE_FOOTER) ?
                            gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }


    /**
     * Binding happens in the payload overload below; its super call lands here and does nothing.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // An empty payload list means a full bind. Header and footer holders are skipped because
        // their view fields were never looked up.
        if (payloads.isEmpty()) {
            int viewType = getItemViewType(position);
            if (viewType == TYPE_NORMAL) {
                setupItem(holder, position);
            }
        } else {
            // Only the first payload is checked. For UPDATE_SUBTITLE the row keeps its listeners
            // and visibility and only gets the new subtitle from its SimpleArrowItem.
            if (payloads.get(0) instanceof Integer && ((Integer) payloads.get(0)) == UPDATE_SUBTITLE) {
                if (position >= 0) {
                    SimpleTitleItem simpleTitleItem = getItem(position);
                    if (simpleTitleItem instanceof SimpleArrowItem) {
                        SimpleArrowItem itemTemp = (SimpleArrowItem) simpleTitleItem;
                        holder.subTitleTv.setText(itemTemp.getSubTitle());
                    }
                }
            }
        }


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer holders wrap the single stored view for each; every other view type
        // inflates my_list_item.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new ViewHolder(mHeaderView);
        }
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new ViewHolder(mFooterView);
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_list_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        // Runs after the field is set, so getItemCount already counts the footer and the inserted
        // position is the new last one.
        notifyItemInserted(getItemCount() - 1);
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    private void setupItem(final ViewHolder holder, int position) {
        final SimpleTitleItem item;
        // the tag keeps the adapter position, header included
        holder.container.setTag(position);
        // From here on, position is the list index used for the line and background choices below,
        // while the tag keeps the unshifted value.
        if (mHeaderView != null) {
            position = position - 1;
        }
        item = mItemList.get(position);
        if (!TextUtils.isEmpty(item.getTitle())) {
            holder.titleTv.setText(item.getTitle());
        }
        // The top line shows only on the first list row. The bottom line, the divider and the
        // alarm_off_item_background color show only at list index 5.
        if (position == 0) {
            holder.topLine.setVisibility(View.VISIBLE);
        } else {
            holder.topLine.setVisibility(View.GONE);
        }
        if (position == 5) {
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.dividerView.setVisibility(View.VISIBLE);
            holder.container.setBackgroundColor(MyApplication.getContext().getResources().getColor(R.color.alarm_off_item_background));
        } else {
            holder.bottomLine.setVisibility(View.GONE);
            holder.dividerView.setVisibility(View.GONE);
        }
        // Arrow rows show the subtitle and arrow and hide the switch. A click anywhere on the row
        // reports the adapter position read from the tag at click time.
        if (item instanceof SimpleArrowItem) {
            holder.subTitleTv.setVisibility(View.VISIBLE);
            holder.arrowIv.setVisibility(View.VISIBLE);
            holder.switchCompat.setVisibility(View.GONE);
            SimpleArrowItem item1 = (SimpleArrowItem) item;
            if (!TextUtils.isEmpty(item1.getSubTitle())) {
                holder.subTitleTv.setText(item1.getSubTitle());
            } else {
                holder.subTitleTv.setText("");
            }
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        int position = (int) holder.container.getTag();
                        onItemClickListener.onItemSelected(position, item.getTitle());
                    }
                }
            });
        } else if (item instanceof SimpleSwitchItem) {
            SimpleSwitchItem item1 = (SimpleSwitchItem) item;
            holder.subTitleTv.setVisibility(View.GONE);
            holder.arrowIv.setVisibility(View.GONE);
            holder.switchCompat.setVisibility(View.VISIBLE);
            holder.container.setOnClickListener(null);
            // The old listener is removed before setChecked, so restoring the state of a recycled
            // holder does not report a toggle for the item it showed before.
            holder.switchCompat.setOnCheckedChangeListener(null);
            holder.switchCompat.setChecked(item1.isOn());
            holder.switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (onItemClickListener != null) {
                        int position = (int) holder.container.getTag();
                        onItemClickListener.onSwitchChanged(position, item.getTitle(), isChecked);
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * index is an adapter position, like the positions sent to the listener, and getItem removes
     * the header offset. The model is updated first, then the UPDATE_SUBTITLE payload triggers the
     * partial bind that copies the subtitle into the visible row. A null or empty subtitle is
     * stored as "".
     */
    public void updateItem(int index, String subTitle) {
        if (index >= 0) {
            SimpleTitleItem simpleTitleItem = getItem(index);
            if (simpleTitleItem instanceof SimpleArrowItem) {
                ((SimpleArrowItem) simpleTitleItem).setSubTitle(TextUtils.isEmpty(subTitle) ? "" : subTitle);
            }
            notifyItemChanged(index, UPDATE_SUBTITLE);
        }
    }

    /**
     * Holds the views of one my_list_item row; for the header or footer view the constructor
     * returns early and every field stays null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;
        private TextView titleTv;
        private TextView subTitleTv;
        private ImageView arrowIv;
        private View dividerView;
        private SwitchCompat switchCompat;
        private View topLine;
        private View bottomLine;

        ViewHolder(View itemView) {
            super(itemView);
            ////如果是headerview或者是footerview,直接返回
            if (itemView == mHeaderView) {
                return;
            }
            if (itemView == mFooterView) {
                return;
            }

            container = (LinearLayout) itemView.findViewById(R.id.root_view);
            titleTv = (TextView) itemView.findViewById(R.id.title_tv);
            subTitleTv = (TextView) itemView.findViewById(R.id.sub_title_tv);
            arrowIv = (ImageView) itemView.findViewById(R.id.right_icon_iv);
            switchCompat = (SwitchCompat) itemView.findViewById(R.id.switch_sc);
            dividerView = itemView.findViewById(R.id.divider);
            topLine = itemView.findViewById(R.id.top_line);
            bottomLine = itemView.findViewById(R.id.bottom_line);
        }
    }


    /**
     * Both callbacks receive adapter positions, so with a header the first list row arrives as 1.
     */
    public interface OnItemClickListener {
        void onItemSelected(int pos, String title);

        void onSwitchChanged(int pos, String title, boolean isOn);
    }
}
