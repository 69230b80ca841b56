/*
 * Backs a RecyclerView that works in one of two modes fixed at construction: a row of tab icons or
 * a list of reminder times. Both modes inflate the same item layout and show one of its two
 * containers while hiding the other. In icon mode each string is turned into a drawable resource
 * id through BitmapUtil, and a click reports that string. In reminder mode each string is shown as
 * text and marked selected when it appears in the list given to setmReminderSelectTimmes and the
 * IS_REMINDER preference is on. A click then toggles that mark, and the registered
 * OnItemClickListener receives the clicks of both modes.
 */
package mellario.com.digitalclockdomo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cysano.gradientcolorview.view.GradientColorImageView;

import java.util.List;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.utils.BitmapUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;
import mellario.com.digitalclockdomo.utils.StatusBarUtils;
import mellario.com.digitalclockdomo.utils.ViewSizeUtil;
import mellario.com.digitalclockdomo.view.ReminderTextView;

public class BottomTabbarAdapter extends RecyclerView.Adapter<BottomTabbarAdapter.ViewHolder> {
    /**
     * Set once in the constructor; it decides which array backs the rows, which container is shown
     * and whether the item size is forced.
     */
    private boolean isReminder = false;
    private String[] mItemList;
    private String[] mReminderTimmes;
    private List<String> mReminderSelectTimmes;//添加过提醒

    private static final String CHANGE_SELECTED_STATE = "CHANGE_SELECTED_STATE";
    private Context mContext;
    /**
     * The only row whose check icon stays visible when a CHANGE_SELECTED_STATE payload arrives; at
     * -1 no row matches.
     */
    private int selectedPosition = -1;

    /**
     * The array becomes mReminderTimmes when isReminder is true and mItemList otherwise; the other
     * array stays null, which getItemCount treats as empty.
     */
    public BottomTabbarAdapter(boolean isReminder, Context mContext, String[] itme) {
        this.isReminder = isReminder;
        this.mContext = mContext;
        if (isReminder) {
            mReminderTimmes = itme;
        } else {
            mItemList = itme;
        }
    }


    /**
     * Looks up the views of both containers up front, so one holder serves either mode and binding
     * only switches visibility.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout tabbarContainer;
        private GradientColorImageView icon;
        private ImageView redtip;

        private LinearLayout reminderContainer;
        private ReminderTextView reminderTV;
        private ImageView reminderIV;

        public ViewHolder(View itemView) {
            super(itemView);
            //首页
            tabbarContainer = (LinearLayout) itemView.findViewById(R.id.home_tabber);
            icon = (GradientColorImageView) itemView.findViewById(R.id.tabbar_itme);
            redtip = (ImageView) itemView.findViewById(R.id.tabbar_itme_redtip);

            //闹钟提醒列表
            reminderContainer = (LinearLayout) itemView.findViewById(R.id.reminder_itme);
            reminderTV = (ReminderTextView) itemView.findViewById(R.id.reminder_tv);
            reminderIV = (ImageView) itemView.findViewById(R.id.reminder_iv);
        }
    }

    public interface OnItemClickListener {
        /**
         * isSelected is the row's new state after a reminder toggle; icon-mode clicks always pass
         * true.
         */
        void onItemSelected(int position, String itemText, boolean isSelected);
    }

    private OnItemClickListener onItemClickListener;


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tabbar_itme, parent, false);
        // Only icon-mode items get a fixed size: one dimension fills the parent and the other is a
        // 5.4th of the screen, so about five and a half tabs fit; for example, a 1080-pixel width
        // gives (int) (1080 / 5.4) = 200.
        if (!isReminder) {
            int outW = LinearLayout.LayoutParams.MATCH_PARENT;
            int outH = LinearLayout.LayoutParams.MATCH_PARENT;
            // When isShuPing() is true the width is cut from the screen width and the height
            // fills; otherwise the height is cut from the screen height and the width fills.
            if (StatusBarUtils.isShuPing()) {
                outW = (int) (ViewSizeUtil.screenWidth(mContext) / 5.4);
            }else {
                outH = (int) (ViewSizeUtil.screenHeight(mContext) / 5.4);
            }
            view.setLayoutParams(new ViewGroup.LayoutParams(outW, outH));
        }

        return new ViewHolder(view);
    }

    /**
     * Left empty because all binding happens in the payload overload below, which RecyclerView
     * calls and whose super call reaches this method.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // An empty payload list means a full bind; any payload means only a partial refresh of the
        // check icon.
        if (payloads.isEmpty()) {
            if (isReminder) {
                holder.reminderContainer.setVisibility(View.VISIBLE);
                holder.tabbarContainer.setVisibility(View.GONE);

                final String itemStr = mReminderTimmes[position];
                holder.reminderTV.setText(itemStr);

                //从偏好获取，是否需要设置选中状态
                if (SharePreferenceUtil.getBoolean("IS_REMINDER")) {
                    // Matching is by string equality, so duplicate times in the array share one
                    // selection state.
                    if (mReminderSelectTimmes != null && mReminderSelectTimmes.contains(itemStr)) {
                        holder.reminderTV.setSelected(true);
                        holder.reminderIV.setVisibility(View.VISIBLE);
                    } else {
                        holder.reminderTV.setSelected(false);
                        holder.reminderIV.setVisibility(View.GONE);
                    }
                    holder.reminderTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onItemClickListener != null) {
                                // The toggle happens only when a listener is set, so the shown
                                // state and the listener's record move together; the new state is
                                // read back after setSelected and passed on.
                                holder.reminderTV.setSelected(holder.reminderTV.isSelected()?false:true);
                                holder.reminderIV.setVisibility(holder.reminderTV.isSelected()?View.VISIBLE:View.GONE);
                                onItemClickListener.onItemSelected(position, itemStr,holder.reminderTV.isSelected());
                            }
                        }
                    });

                } else {
                    holder.reminderTV.setSelected(false);
                    holder.reminderIV.setVisibility(View.GONE);
                }


            } else {
                holder.reminderContainer.setVisibility(View.GONE);
                holder.tabbarContainer.setVisibility(View.VISIBLE);

                final String iconId = mItemList[position];
                // The string is a drawable name that BitmapUtil resolves into a resource id for
                // the icon view.
                int id = BitmapUtil.getResourceByDrawable(iconId);
                holder.icon.setImageResource(id);
                // The red tip is hidden on every full bind.
                holder.redtip.setVisibility(View.GONE);

                holder.tabbarContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemSelected(position, iconId, true);
                        }
                    }
                });
            }
        } else {
            //刷新选中状态
            String data = (String) payloads.get(0);
            if (data.equals(CHANGE_SELECTED_STATE)) {
                holder.reminderIV.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        int size = 0;
        if (isReminder) {
            if (mReminderTimmes != null) {
                size = mReminderTimmes.length;
            }
        } else {
            if (mItemList != null) {
                size = mItemList.length;
            }
        }
        return size;
    }

    /**
     * Stores the reference without notifying the adapter; rows reflect it on their next full bind,
     * so a caller should refresh the adapter after setting it.
     */
    public void setmReminderSelectTimmes(List<String> mReminderSelectTimmes) {
        this.mReminderSelectTimmes = mReminderSelectTimmes;
    }

    /**
     * Returns the same list object that was set, so changes made through it show up on the next
     * full bind.
     */
    public List<String> getmReminderSelectTimmes() {
        return mReminderSelectTimmes;
    }
}
