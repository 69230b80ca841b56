/*
 * Feeds a settings screen built as an expandable list. Each group is a map holding a title under
 * "GROUP_TITLE" and a list of row items under "GROUP_DATA". Every row is drawn from the shared
 * my_list_item layout, with only the control that suits its item type made visible. Arrow rows
 * become clickable, and switch rows show a switch, seek bar or two-button radio group filled from
 * GlobalConfigure or SharePreferenceUtil. The adapter listens to these controls itself: the bound
 * item is stored as the view's tag, and each callback reads it back and forwards the row title to
 * the one OnItemClickListener, while seek bars write alpha values to preferences and post a
 * settings-changed notification directly. Rows are told apart by comparing their titles with
 * string resources, so a row's behaviour depends on its title equalling one of those strings
 * exactly.
 */
package mellario.com.digitalclockdomo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.util.ArrayList;
import java.util.HashMap;

import mellario.com.digitalclockdomo.EventTrackingConfigure;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.bean.SimpeArrowRedTipItem;
import mellario.com.digitalclockdomo.bean.SimpleArrowItem;
import mellario.com.digitalclockdomo.bean.SimpleSwitchItem;
import mellario.com.digitalclockdomo.bean.SimpleTitleItem;
import com.cysano.common.notification.NotificationCenter;
import mellario.com.digitalclockdomo.utils.ResourceUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;
import mellario.com.digitalclockdomo.view.RedTipImageButton;

/**
 * Implements the three listener interfaces itself so one instance serves every row; which row
 * fired is known only from the tag of the view passed to the callback.
 */
public class MyExpandableListAdapter extends BaseExpandableListAdapter
        implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private static final String TAG = MyExpandableListAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Kept by reference as given; each map needs "GROUP_TITLE" as a String and "GROUP_DATA" as a
     * list of SimpleTitleItem.
     */
    private ArrayList<HashMap<String, Object>> mGroupData;
    /**
     * While this is null, clicks and switch or radio changes are dropped, but seek bars still save
     * their values.
     */
    private OnItemClickListener onItemClickListener;

    public MyExpandableListAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
        mGroupData = list;
        mContext = context;
    }

    @Override
    public int getGroupCount() {
        // A null group list yields an empty list rather than an exception.
        return mGroupData != null ? mGroupData.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group without a "GROUP_DATA" entry counts as having no children; getChildView reads
        // the same key when binding a row.
        ArrayList childData = (ArrayList) mGroupData.get(groupPosition).get("GROUP_DATA");
        return childData != null ? childData.size() : 0;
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
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView tv;
        // The title TextView itself is cached as the tag of a new group row, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_group_item, parent, false);
            tv = (TextView) convertView.findViewById(R.id.setting_group_textView);
            convertView.setTag(tv);
        } else {
            tv = (TextView) convertView.getTag();
        }
        tv.setText((String) mGroupData.get(groupPosition).get("GROUP_TITLE"));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A freshly inflated row gets a ViewHolder as its tag and a recycled one reuses it; since
        // rows are recycled across item types, each branch below sets the visibility of every
        // control rather than relying on layout defaults.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ArrayList childData = (ArrayList) mGroupData.get(groupPosition).get("GROUP_DATA");
        // Every child must be a SimpleTitleItem or this cast fails; only the three subtypes tested
        // below get their controls set up.
        final SimpleTitleItem item = (SimpleTitleItem) childData.get(childPosition);
        holder.textView.setText(item.getTitle());
        // The info line appears only for the float window and lock screen rows; every other row
        // hides it so a recycled row does not keep an old hint.
        if (item.getTitle().equals(ResourceUtil.getString(R.string.float_window))) {
            holder.infroTextView.setVisibility(View.VISIBLE);
            holder.infroTextView.setText(ResourceUtil.getString(R.string.float_window_tipstring));
        } else if (item.getTitle().equals(ResourceUtil.getString(R.string.lock_screen))) {
            holder.infroTextView.setVisibility(View.VISIBLE);
            holder.infroTextView.setText(ResourceUtil.getString(R.string.lock_screen_tipstring));
        } else {
            holder.infroTextView.setVisibility(View.GONE);
        }
        // The whole arrow row is clickable, and its tag carries the item so onClick can forward
        // the title.
        if (item instanceof SimpleArrowItem) {
            holder.containerView.setOnClickListener(this);
            holder.arrowIv.setVisibility(View.VISIBLE);
            holder.arrowIv.setRedTipVisiable(false);
            holder.switchSc.setVisibility(View.GONE);
            holder.radioBtn.setVisibility(View.GONE);
            holder.seekBar.setVisibility(View.GONE);
            holder.containerView.setTag(item);
            holder.tipeText.setVisibility(View.GONE);
        } else if (item instanceof SimpleSwitchItem) {
            holder.arrowIv.setVisibility(View.GONE);
            // The old listeners are removed before setChecked and setProgress below, so binding
            // reports no change.
            holder.switchSc.setTag(item);
            holder.switchSc.setOnCheckedChangeListener(null);
            holder.seekBar.setOnSeekBarChangeListener(null);
            holder.arrowIv.setRedTipVisiable(false);
            holder.containerView.setTag(item);
            holder.tipeText.setVisibility(View.GONE);
            // Restore the stored state of the setting shown in this row
            if (item.getTitle().equals(ResourceUtil.getString(R.string.has_landscape))) {
                holder.switchSc.setChecked(GlobalConfigure.getInstance().hasLandscape());
                holder.tipeText.setText("New");
                holder.tipeText.setTextColor(Color.parseColor("#ffa800"));
                holder.tipeText.setVisibility(View.VISIBLE);
            } else if (item.getTitle().equals(ResourceUtil.getString(R.string.has_location))) {
                holder.switchSc.setChecked(GlobalConfigure.getInstance().hasLocation());
            } else if (item.getTitle().equals(ResourceUtil.getString(R.string.has_power))) {
                holder.switchSc.setChecked(GlobalConfigure.getInstance().hasPower());
            } else if (item.getTitle().equals(ResourceUtil.getString(R.string.is_show_date_string))) {
                holder.switchSc.setChecked(GlobalConfigure.getInstance().isShowDateString());
            } else if (item.getTitle().equals(ResourceUtil.getString(R.string.is_show_week_string))) {
                holder.switchSc.setChecked(GlobalConfigure.getInstance().isShowWeekString());
            } else if (item.getTitle().equals(ResourceUtil.getString(R.string.is_show_weather_string))) {
                holder.switchSc.setChecked(GlobalConfigure.getInstance().isShowWeather());
            } else if (item.getTitle().equals(ResourceUtil.getString(R.string.is_show_humidity_string))) {
                holder.switchSc.setChecked(GlobalConfigure.getInstance().isShowHumitidy());
            } else if (item.getTitle().equals(ResourceUtil.getString(R.string.is_show_temperture_string))) {
                holder.switchSc.setChecked(GlobalConfigure.getInstance().isShpwTemperture());
            } else if (item.getTitle().equals(ResourceUtil.getString(R.string.float_window_switch))) {
                holder.switchSc.setChecked(GlobalConfigure.getInstance().isOpenFloatWindowBall());
            } else if (item.getTitle().equals(ResourceUtil.getString(R.string.float_window))) {
                holder.switchSc.setChecked(GlobalConfigure.getInstance().isOpenFloatWindow());
                holder.tipeText.setText("Hot");
                holder.tipeText.setTextColor(Color.parseColor("#ff0000"));
                holder.tipeText.setVisibility(View.VISIBLE);
            } else if (item.getTitle().equals(ResourceUtil.getString(R.string.lock_screen))) {
                holder.switchSc.setChecked(GlobalConfigure.getInstance().isOpenLockScreen());
                holder.tipeText.setText("Hot");
                holder.tipeText.setTextColor(Color.parseColor("#ff0000"));
                holder.tipeText.setVisibility(View.VISIBLE);
            } else if (item.getTitle().equals(ResourceUtil.getString(R.string.display_second))) {
                holder.switchSc.setChecked(GlobalConfigure.getInstance().hasSecond());
            } else if (item.getTitle().equals(ResourceUtil.getString(R.string.shadow))) {
                holder.switchSc.setChecked(GlobalConfigure.getInstance().hasShadow());
            } else if (item.getTitle().equals(ResourceUtil.getString(R.string.halo))) {
                holder.switchSc.setChecked(GlobalConfigure.getInstance().hasHalo());
            } else if (item.getTitle().equals(ResourceUtil.getString(R.string.is_24_hour))) {
                holder.switchSc.setChecked(GlobalConfigure.getInstance().is24HourStyle());
            } else if (item.getTitle().equals(ResourceUtil.getString(R.string.front_alpha))) {
                // The seek bar shows the inverse of the stored alpha: alpha 0.75 gives progress (1
                // - 0.75) * 100 = 25. The int cast truncates, so 0.333 gives 66, which reads back
                // as 0.34.
                holder.seekBar.setProgress((int) ((1.0f - GlobalConfigure.getInstance().getFloatFontAlpha()) * 100.0f));
            } else if (item.getTitle().equals(ResourceUtil.getString(R.string.brackground_alpha))) {
                holder.seekBar.setProgress((int) ((1.0f - GlobalConfigure.getInstance().getFloatAlpha()) * 100.0f));
            } else if (item.getTitle().equals(ResourceUtil.getString(R.string.reminder_tipe))) {
                // The reminder switch reads its preference directly instead of through
                // GlobalConfigure.
                holder.switchSc.setChecked(SharePreferenceUtil.getBoolean("IS_REMINDER"));
            }
            // Choose the control (radio group, seek bar or switch) shown for this row
            if (item.getTitle().equals(ResourceUtil.getString(R.string.is_italic_typeface))) {
                holder.seekBar.setVisibility(View.GONE);
                holder.radioBtn.setVisibility(View.VISIBLE);
                holder.radioBtn.setTag(item);
                holder.radioBtnLeft.setText("12:00");
                Typeface typeface1 = Typeface.createFromAsset(mContext.getAssets(), "fonts/Digital-7Mono-Italic.ttf");
                holder.radioBtnLeft.setTypeface(typeface1);
                holder.radioBtnRight.setText("12:00");
                Typeface typeface2 = Typeface.createFromAsset(mContext.getAssets(), "fonts/Digital-7Mono.ttf");
                holder.radioBtnRight.setTypeface(typeface2);
                // The right button is checked when the stored flag is true, and onCheckedChanged
                // reports true only for the right button, so the choice goes back with the same
                // meaning.
                holder.radioBtn.check(GlobalConfigure.getInstance().isItalicTypeface() ? holder.radioBtnRight.getId() : holder.radioBtnLeft.getId());
                holder.radioBtn.setOnCheckedChangeListener(this);
                holder.switchSc.setVisibility(View.GONE);
                // Returning here skips the radio group hiding at the end of this branch, which
                // would undo the VISIBLE set above.
                return convertView;
            } else if (item.getTitle().equals(ResourceUtil.getString(R.string.is_c_or_f))) {
                holder.seekBar.setVisibility(View.GONE);
                holder.radioBtn.setVisibility(View.VISIBLE);
                holder.radioBtn.setTag(item);
                holder.radioBtnLeft.setText("°C");
                holder.radioBtnRight.setText("°F");
                // The checked state is restored button by button and then through the group,
                // before this row's listener is attached.
                holder.radioBtnLeft.setChecked(!GlobalConfigure.getInstance().isFOrC());
                holder.radioBtnRight.setChecked(GlobalConfigure.getInstance().isFOrC());
                holder.radioBtn.check(GlobalConfigure.getInstance().isFOrC() ? holder.radioBtnRight.getId() : holder.radioBtnLeft.getId());
                holder.radioBtn.setOnCheckedChangeListener(this);
                holder.switchSc.setVisibility(View.GONE);
                return convertView;
            }
            holder.radioBtn.setVisibility(View.GONE);
            // The two alpha rows use a seek bar instead of a switch, enabled only while the
            // OPEN_FLOAT_WINDOW preference is true.
            if (item.getTitle().equals(ResourceUtil.getString(R.string.front_alpha)) || item.getTitle().equals(ResourceUtil.getString(R.string.brackground_alpha))) {
                holder.switchSc.setVisibility(View.GONE);
                holder.seekBar.setVisibility(View.VISIBLE);
                holder.seekBar.setEnabled(SharePreferenceUtil.getBoolean("OPEN_FLOAT_WINDOW"));
                // A new listener per bind captures this row's item, so a recycled seek bar saves
                // to the key of the item it now shows.
                holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Inverse of the mapping used when binding: progress 25 becomes alpha (100
                        // - 25) / 100 = 0.75. The value is saved and broadcast on every change,
                        // whether or not the user made it.
                        float alpha = (100 - progress) / 100f;
                        if (item.getTitle().equals(ResourceUtil.getString(R.string.front_alpha))) {
                            SharePreferenceUtil.putFloat("FLOAT_WINDOW_FONT_ALPHA", alpha);
                        } else if (item.getTitle().equals(ResourceUtil.getString(R.string.brackground_alpha))) {
                            SharePreferenceUtil.putFloat("FLOAT_WINDOW_BG_ALPHA", alpha);
                        }
                        NotificationCenter.defaultCenter().postNotification("NOTIFICATION_SETTINGS_CHANGED", 255);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        // Rechecks the preference when a drag starts, so the bar's enabled state
                        // follows the preference at that moment, not only as it was at binding.
                        seekBar.setEnabled(SharePreferenceUtil.getBoolean("OPEN_FLOAT_WINDOW"));
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Saves the final position once the drag ends, with the same key choice
                        // and notification as onProgressChanged.
                        float alpha = (100 - seekBar.getProgress()) / 100f;
                        if (item.getTitle().equals(ResourceUtil.getString(R.string.front_alpha))) {
                            SharePreferenceUtil.putFloat("FLOAT_WINDOW_FONT_ALPHA", alpha);
                        } else if (item.getTitle().equals(ResourceUtil.getString(R.string.brackground_alpha))) {
                            SharePreferenceUtil.putFloat("FLOAT_WINDOW_BG_ALPHA", alpha);
                        }
                        NotificationCenter.defaultCenter().postNotification("NOTIFICATION_SETTINGS_CHANGED", 255);
                    }
                });
            } else {
                holder.seekBar.setVisibility(View.GONE);
                holder.switchSc.setVisibility(View.VISIBLE);
                // Plain switch rows route changes to onCheckedChanged(CompoundButton, boolean),
                // which finds the item through the switch tag set above.
                holder.switchSc.setOnCheckedChangeListener(this);
            }
            holder.radioBtn.setVisibility(View.GONE);
        } else if (item instanceof SimpeArrowRedTipItem) {
            holder.containerView.setOnClickListener(this);
            holder.arrowIv.setVisibility(View.VISIBLE);
            holder.arrowIv.setRedTipVisiable(false);
            holder.switchSc.setVisibility(View.GONE);
            holder.radioBtn.setVisibility(View.GONE);
            holder.seekBar.setVisibility(View.GONE);
            holder.containerView.setTag(item);
            holder.arrowIv.setRedTipVisiable(((SimpeArrowRedTipItem) item).isRedTipVisiable());
            holder.arrowIv.setRedTipPosition(2);
            holder.tipeText.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only switches bound to a SimpleSwitchItem are handled; with no listener set nothing
        // happens, not even the float window tracking.
        if (buttonView.getTag() instanceof SimpleSwitchItem) {
            SimpleSwitchItem item = (SimpleSwitchItem) buttonView.getTag();
            if (onItemClickListener != null) {
                // Turning the float window switch either way logs a tracking event and asks the
                // list to rebind its rows before the listener is told.
                if (item.getTitle().equals(ResourceUtil.getString(R.string.float_window))) {
                    EventTrackingConfigure.FloatUseEvent.openFloatWindowFromSet(mContext);
                    notifyDataSetChanged();
                }
                onItemClickListener.onSwitchChanged(buttonView, item.getTitle(), isChecked);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getTag() instanceof SimpleSwitchItem) {
            SimpleSwitchItem item = (SimpleSwitchItem) group.getTag();
            // Any checked id other than the right button, the left one included, reports false.
            boolean isRight = false;
            switch (checkedId) {
                case R.id.radio_btn_right:
                    isRight = true;
                    break;
            }
            if (onItemClickListener != null) {
                // No CompoundButton is involved for radio rows, so null is passed; listeners must
                // not rely on buttonView here.
                onItemClickListener.onSwitchChanged(null, item.getTitle(), isRight);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Only the row root registered in getChildView is handled; the tag decides the item type,
        // and both arrow types forward just their title.
        if (v.getId() == R.id.root_view) {
            if (v.getTag() instanceof SimpleArrowItem) {
                SimpleArrowItem item = (SimpleArrowItem) v.getTag();
                if (onItemClickListener == null) {
                    return;
                }
                onItemClickListener.onItemSelected(item.getTitle());
            } else if (v.getTag() instanceof SimpeArrowRedTipItem) {
                SimpeArrowRedTipItem item = (SimpeArrowRedTipItem) v.getTag();
                if (onItemClickListener == null) {
                    return;
                }
                onItemClickListener.onItemSelected(item.getTitle());
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the adapter from forwarding events.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Callbacks keyed by row title: onItemSelected for arrow rows and onSwitchChanged for switches
     * and radio groups, where checked is true for the right radio button.
     */
    public interface OnItemClickListener {
        void onItemSelected(String title);

        void onSwitchChanged(CompoundButton buttonView, String title, boolean checked);
    }

    /**
     * Looks up each child view once per inflated row; being a non-static inner class, each holder
     * keeps a reference to the adapter.
     */
    class ViewHolder {
        TextView textView;
        TextView infroTextView;
        TextView tipeText;
        RedTipImageButton arrowIv;
        SwitchCompat switchSc;
        RadioGroup radioBtn;
        RadioButton radioBtnLeft;
        RadioButton radioBtnRight;
        View containerView;
        SeekBar seekBar;

        ViewHolder(View convertView) {
            containerView = convertView.findViewById(R.id.root_view);
            textView = (TextView) convertView.findViewById(R.id.title_tv);
            infroTextView = (TextView) convertView.findViewById(R.id.title_infro_tv);
            tipeText = (TextView) convertView.findViewById(R.id.title_tipe_tv);
            arrowIv = (RedTipImageButton) convertView.findViewById(R.id.right_icon_iv);
            switchSc = (SwitchCompat) convertView.findViewById(R.id.switch_sc);
            radioBtn = (RadioGroup) convertView.findViewById(R.id.radio_btn);
            radioBtnLeft = (RadioButton) convertView.findViewById(R.id.radio_btn_left);
            radioBtnRight = (RadioButton) convertView.findViewById(R.id.radio_btn_right);
            seekBar = (SeekBar) convertView.findViewById(R.id.set_seekbar);
        }
    }
}
