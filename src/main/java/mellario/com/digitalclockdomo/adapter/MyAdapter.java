/*
 * Feeds a RecyclerView grid of theme tiles in one of the modes named by the ITEM_TYPE constants:
 * color presets, mixed backgrounds, preset, network and custom backgrounds, and simulation
 * previews. getItemCount and onBindViewHolder map each adapter position to a list entry, an add or
 * more tile, an optional header or footer, or an ad slot (the facebookNativeAd view).
 * onAttachedToRecyclerView widens those ad slots to the full grid width. A tap reaches onClick
 * through the position stored as a tag on borderBtn; onClick moves the highlight with
 * setSelectedItem, writes the choice through SharePreferenceUtil and calls the listeners.
 * Highlight and download-progress changes are redrawn by partial binds that carry the
 * CHANGE_SELECTED_STATE payload, while the update methods swap the list and mode and refresh every
 * row.
 */
package mellario.com.digitalclockdomo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gradient.impl.Gradient;

import com.cysano.gradientcolorview.view.GradientColorTextView;

import java.util.ArrayList;
import java.util.List;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.EventTrackingConfigure;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.bean.GooglePayManager;
import mellario.com.digitalclockdomo.theme.CustomDigitalTheme;
import mellario.com.digitalclockdomo.theme.DigitalTheme;
import mellario.com.digitalclockdomo.theme.NetworkDigitalTheme;
import mellario.com.digitalclockdomo.theme.PresetDigitalTheme;
import mellario.com.digitalclockdomo.theme.PresetSimulationTheme;
import mellario.com.digitalclockdomo.utils.BitmapUtil;
import mellario.com.digitalclockdomo.utils.DialogDataUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;
import mellario.com.digitalclockdomo.utils.dialog.HintDialog;
import mellario.com.digitalclockdomo.utils.dialog.SelfDialog;
import mellario.com.digitalclockdomo.view.RoundProgressbar;

/**
 * The adapter is also the click listener for every tile's borderBtn, so all taps meet in onClick,
 * which reads the adapter position back from the tag set during binding.
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> implements View.OnClickListener {
    private static final String TAG = MyAdapter.class.getName();
    /**
     * Mode values held in itemType; the mode decides which list getItemCount, onBindViewHolder and
     * onClick read. For example, ITEM_TYPE_COLOR reads mDigitalThemeList, ITEM_TYPE_BG reads
     * mThemeList and ITEM_TYPE_SIMULATION reads mPresetSimulationThemesList.
     */
    public static final int ITEM_TYPE_COLOR = 60;
    public static final int ITEM_TYPE_BG = 37;
    public static final int ITEM_TYPE_BG_PRESET = 34;
    public static final int ITEM_TYPE_BG_NETWORK = 36;
    public static final int ITEM_TYPE_BG_CUSTOM = 35;
    public static final int ITEM_TYPE_SIMULATION = 881;

    private Intent intent;
    private OnItemSelectedListener onItemSelectedListener;
    private OnDownLoadThemeListener onDownLoadThemeListener;
    private OnItemSelectedDeleteListener onItemSelectedDeleteListener;
    /**
     * Adapter position of the highlighted tile, -1 for none; it changes only in setSelectedItem.
     */
    private int selectedPosition = -1;
    private Context context;
    private int itemType = 0;
    private List<PresetDigitalTheme> mPresetDigitalThemeList;
    private List<PresetSimulationTheme> mPresetSimulationThemesList;
    /**
     * Color themes for ITEM_TYPE_COLOR. The entry at an index pairs with the Gradient at the same
     * index in presetGradientAnimators, so both lists must reach every theme index that binding
     * computes.
     */
    private List<PresetDigitalTheme> mDigitalThemeList;
    private List<Gradient> presetGradientAnimators;
    private List<DigitalTheme> mThemeList;
    //自定义
    private List<CustomDigitalTheme> mCustomitalThemeList;

    private List<NetworkDigitalTheme> mNetworkDigitalThemeList;

    private static final String CHANGE_SELECTED_STATE = "CHANGE_SELECTED_STATE";
    /**
     * True keeps the delete check boxes on custom tiles hidden; showCheckBox changes it, and the
     * next full bind applies it.
     */
    private boolean hide = true;

    /**
     * Progress state for the more tile: while isLoading is true, the payload bind copies
     * progreesMax and downLoadProgrees into mLoadingSeekbar. onClick starts a download at 0 of
     * 100, and updataDownLoadProgrees sets the percentage.
     */
    private int progreesMax = 0;
    private int downLoadProgrees = 0;
    private boolean isLoading = false;


    /**
     * Last Gradient.Mode derived in aliPayDialogShow or aliPayNotShow; a mode outside 152 to 155
     * leaves the earlier value, which is null at first.
     */
    private Gradient.Mode gradientMode = null;


    /**
     * Ad-slot spacing for ITEM_TYPE_COLOR in ad mode (isGooglePlay() true, showDailog and isVip
     * false). Positions whose position + 1 is a multiple of 7 (6, 13, 20, ...) and the last
     * position hold the facebookNativeAd view instead of a theme.
     */
    private int intervalCount = 7;
    private View mHeaderView;
    private View mFooterView;
    /**
     * TYPE_HEADER doubles as the header's position, since getItemViewType compares the position
     * with it.
     */
    private static final int TYPE_NORMAL = 2;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FOOTER = 1;

    private SelfDialog selfDialog;

    private GooglePayManager googlePayManager = GooglePayManager.getInstance();
    /**
     * Adapter-level flag, separate from googlePayManager.isIsVip(). While it is true, no ad slots
     * are counted or laid out in the color and simulation modes.
     */
    private boolean isVip = false;

    /**
     * Changes counts and layout but makes no notify call, so the caller must refresh for the grid
     * to follow.
     */
    public void setVip(boolean vip) {
        isVip = vip;
    }


    public View getFooterView() {
        return mFooterView;
    }

    public View getHeaderView() {
        return mHeaderView;
    }


    /**
     * With neither a header nor a footer, every row is normal. Position 0 is the header only if
     * one is set, and the last position, getItemCount() - 1, is the footer only if one is set.
     * With a header, adapter position p therefore shows data index p - 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null && mFooterView == null) {
            return TYPE_NORMAL;
        }
        if (position == TYPE_HEADER && mHeaderView != null) {
            return TYPE_HEADER;
        } else if (position == getItemCount() - 1 && mFooterView != null) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    /**
     * The span lookup is installed only when the RecyclerView uses a GridLayoutManager, so
     * full-width rows exist only in grids; any other layout manager lays out every row alike.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            //页头、页尾和广告项占满宽度，其他的item都占一个宽度
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    //根据类型和位置返回每个item的占用控制，返回值为SpanCount的分数
                    int index = position + 1;
                    // isLinearComark marks an ad-slot position. With intervalCount 7, position 6
                    // gives index 7 and 7 % 7 == 0; the last position matches through
                    // getItemCount() == index.
                    boolean isLinearComark = index % intervalCount == 0 || getItemCount() == index ? true : false;
                    // A row spans the whole grid when it is the header or the footer, a color-mode
                    // ad slot (position 0 excluded), or the extra simulation slot at the list
                    // size; every other row takes one span. These tests mirror the ad-slot choice
                    // in onBindViewHolder, so changing one without the other puts wide rows in the
                    // wrong places.
                    return getItemViewType(position) == TYPE_HEADER ||
                            getItemViewType(position) == TYPE_FOOTER
                            ||
                            (isLinearComark &&
                                    itemType == ITEM_TYPE_COLOR && !showDailog && position > 0
                                    && googlePayManager.isGooglePlay() &&
                                    !isVip)
                            || (itemType == ITEM_TYPE_SIMULATION && position == mPresetSimulationThemesList.size() && !isVip)
                            ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * Builds a preset-background adapter. showDailog is the negation of the stored
     * Constants.SKIN_DIALOG flag. While showDailog is true, color mode shows no ad slots and no
     * VIP badges, and taps apply color themes directly.
     */
    public MyAdapter(Context context, List<PresetDigitalTheme> presetDigitalThemeList) {
        this.context = context;
        this.mPresetDigitalThemeList = presetDigitalThemeList;
        this.showDailog = !SharePreferenceUtil.getBoolean(Constants.SKIN_DIALOG);
        itemType = ITEM_TYPE_BG_PRESET;
    }


    /**
     * Builds a simulation-mode adapter. A null list becomes an empty list, so getItemCount can
     * still read its size. showDailog is not read from preferences here and keeps its initial
     * false.
     */
    public MyAdapter(Context context, List<PresetSimulationTheme> presetSimulationThemes, int itemType) {
        this.context = context;
        if (presetSimulationThemes == null) {
            mPresetSimulationThemesList = new ArrayList<>();
        } else {
            this.mPresetSimulationThemesList = presetSimulationThemes;
        }

        this.itemType = itemType;
    }

    /**
     * Adapter constructor
     * @param context
     * @param presetDigitalThemeList
     * @param itemType
     */
    public MyAdapter(Context context, List<PresetDigitalTheme> presetDigitalThemeList, int itemType, List<Gradient> presetGradientAnimators) {
        // Builds a color-mode adapter. With a null theme list, only an empty list is kept and
        // presetGradientAnimators stays unset. itemType is assigned again after the branch, so it
        // is set in both cases.
        this.context = context;
        if (presetDigitalThemeList == null) {
            mDigitalThemeList = new ArrayList<>();
        } else {
            this.itemType = itemType;
            this.mDigitalThemeList = presetDigitalThemeList;
            this.presetGradientAnimators = presetGradientAnimators;
        }
        this.showDailog = !SharePreferenceUtil.getBoolean(Constants.SKIN_DIALOG);
        this.itemType = itemType;
    }


    /**
     * Holds the views of one tile. For the header and the footer, the constructor returns before
     * any lookup, so every field stays null; only TYPE_NORMAL rows may touch these fields.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout borderItem;
        ImageView borderImage;
        RoundProgressbar mLoadingSeekbar;
        ImageButton borderBtn;
        GradientColorTextView borderText;
        CheckBox selectCheckBox;
        ImageView iv_vip_icon;
        LinearLayout facebookNativeAd;

        ViewHolder(View itemView) {
            super(itemView);
            if (itemView == mHeaderView){
                return;
            }
            if (itemView == mFooterView){
                return;
            }
            borderItem = (RelativeLayout) itemView.findViewById(R.id.border_item);
            borderImage = (ImageView) itemView.findViewById(R.id.border_item_img);

            mLoadingSeekbar = (RoundProgressbar) itemView.findViewById(R.id.ic_skin_loadingSeekbar);

            borderBtn = (ImageButton) itemView.findViewById(R.id.border_bg_btn);
            borderText = itemView.findViewById(R.id.border_text_btn);
            selectCheckBox = (CheckBox) itemView.findViewById(R.id.border_deleteSelect_btn);

            iv_vip_icon = itemView.findViewById(R.id.iv_vip_icon);
            facebookNativeAd = itemView.findViewById(R.id.facebook_itme_layout);
        }
    }

    /**
     * Header and footer rows reuse the one View passed to setHeaderView or setFooterView instead
     * of inflating a layout. Normal tiles use skin_item, or simulation_item in simulation mode.
     */
    @Override
    public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new ViewHolder(mHeaderView);
        }
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new ViewHolder(mFooterView);
        }
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.skin_item, viewGroup, false);
        if (itemType == ITEM_TYPE_SIMULATION) {
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.simulation_item, viewGroup, false);
        }
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    /**
     * Callbacks fired from onClick. Depending on the mode, onItemSelected receives a theme index,
     * the raw position or -1. onAlipayDialogShow receives a color theme's gradient settings
     * together with its adapter position.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
        void onHeaderSelected(int index);
        void onFooterSelected(int index);
        void onAddImageClick();
        void onAlipayDialogShow(Gradient.Mode gradientMode, boolean enableAnimation, int angle, int speed, int[] colors, int position);
    }

    /**
     * Called when the more tile is tapped, after the tile has switched to its 0% progress view.
     */
    public interface OnDownLoadThemeListener {
        void onDownLoadTheme();
    }


    /**
     * Reports each tick or untick of a custom tile's check box, together with that tile's
     * background image path.
     */
    public interface OnItemSelectedDeleteListener {
        void onItemSelected(boolean isDelete, String filePath);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setOnItemSelectedDeleteListener(OnItemSelectedDeleteListener onItemSelectedDeleteListener) {
        this.onItemSelectedDeleteListener = onItemSelectedDeleteListener;
    }

    public void setOnDownLoadThemeListener(OnDownLoadThemeListener onDownLoadThemeListener) {
        this.onDownLoadThemeListener = onDownLoadThemeListener;
    }

    /**
     * Left empty: RecyclerView calls the payload overload below, which does all the binding. That
     * overload's super call lands back here and does nothing.
     */
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {

    }

    /**
     * Field initializers run before any constructor body, so the constructors' assignments to
     * showDailog take effect.
     */
    private boolean showDailog = false;
    /**
     * Does a full bind when payloads is empty; otherwise it does a partial bind that refreshes
     * only the highlight and the progress bar. Holders are reused across positions, so the full
     * bind sets view state again for each mode. Any state that a branch leaves untouched keeps its
     * value from the holder's previous row.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.isEmpty()) {
            if (getItemViewType(position) == TYPE_NORMAL) {

                int i;
                if (mHeaderView != null) {
                    // With a header, position 0 is the header, so the data index is one less.
                    i = position-1;
                } else {
                    i = position;
                }

                if (itemType == ITEM_TYPE_COLOR) {
                    // j is the one-based index. It drives both the ad-slot test and the count of
                    // slots that come before this row.
                    int j = i + 1;
                    boolean isLinearComark = j % intervalCount == 0 || getItemCount() == j ? true : false;
                    // An ad slot shows the facebookNativeAd view and hides the theme tile. The
                    // test i > 0 keeps the first position a theme, even when it is also the last
                    // position.
                    if (isLinearComark && i > 0 && googlePayManager.isGooglePlay() && !showDailog && !isVip) {
                        holder.facebookNativeAd.setVisibility(View.VISIBLE);
                        holder.borderItem.setVisibility(View.GONE);
                    } else {

                        holder.facebookNativeAd.setVisibility(View.GONE);
                        holder.borderItem.setVisibility(View.VISIBLE);
                        if (googlePayManager.isGooglePlay() && !showDailog && !isVip) {
                            // Subtracts the ad slots that come before this row. With intervalCount
                            // 7, position 8 gives j = 9 and 9 / 7 = 1 slot, so theme 7; position 5
                            // gives j = 6 and no slot, so theme 5. The clamp keeps i inside the
                            // list.
                            i = i - (j / intervalCount);
                            i = i >= mDigitalThemeList.size() ? mDigitalThemeList.size() - 1 : i;
                        }
                        holder.borderText.setVisibility(View.VISIBLE);
                        int resourceByDrawable = BitmapUtil.getResourceByDrawable(mDigitalThemeList.get(i).getDigittBackground().getBackgroundImageResourceName());
                        BitmapUtil.loadRoundImage(MyApplication.getContext(), resourceByDrawable, holder.borderImage);
                        holder.borderBtn.setImageResource(R.drawable.skin_button);
                        // presetGradientAnimators is indexed like mDigitalThemeList; its entry at
                        // i is started and receives borderText through addTarget.
                        presetGradientAnimators.get(i).start();
                        presetGradientAnimators.get(i).addTarget(holder.borderText);

                        // A linear theme with speed 0 gets its Gradient holder's speed set to
                        // 60000 and is started again.
                        if (mDigitalThemeList.get(i).getPresetThemeGradientMode() == Constants.GRADIENTMODE_LINEAR
                                && mDigitalThemeList.get(i).getPresetThemeSpeed() == 0) {
                            presetGradientAnimators.get(i).getHolder().setSpeed(60000);
                            presetGradientAnimators.get(i).start();
                        }
                        // Uses the asset fonts/Digital-7Mono-Italic.ttf unless
                        // GlobalConfigure.isItalicTypeface() returns true, in which case it uses
                        // fonts/Digital-7Mono.ttf. The Typeface is created from assets on every
                        // bind.
                        String fonts = "Digital-7Mono-Italic";
                        if (GlobalConfigure.getInstance().isItalicTypeface()) {
                            fonts = "Digital-7Mono";
                        }
                        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fonts + ".ttf");
                        holder.borderText.setTypeface(typeface);

                        // Cleared first because a recycled holder may still carry the tint of a
                        // single-color theme bound to it earlier.
                        holder.borderImage.clearColorFilter();
                        //单色主题：用加深后的颜色给预览图着色
                        if (mDigitalThemeList.get(i).getPresetThemeColors().length == 1) {
                            // Only single-color themes before the last three entries are tinted.
                            // The color is blended 70% toward opaque black twice, so a channel of
                            // 200 becomes 60 and then 18, before getSkinColor is applied with 65.
                            if (i < (mDigitalThemeList.size() - 3)) {
                                int color = mDigitalThemeList.get(i).getPresetThemeColors()[0];
                                color = ColorUtils.blendARGB(color, 0xFF000000, 0.7f);
                                int changeColor = GlobalConfigure.getInstance().getSkinColor(ColorUtils.blendARGB(color, 0xFF000000, 0.7f), 65);
                                holder.borderImage.setColorFilter(changeColor, PorterDuff.Mode.SRC_ATOP);
                            }
                        }

                        // The VIP badge shows on every theme whose gradient mode is not single,
                        // and on no theme while showDailog is true.
                        if (mDigitalThemeList.get(i).getPresetThemeGradientMode() == Constants.GRADIENTMODE_SINGLE || showDailog) {
                            holder.iv_vip_icon.setVisibility(View.GONE);
                        } else {
                            holder.iv_vip_icon.setVisibility(View.VISIBLE);
                        }
                    }

                } else if (itemType == ITEM_TYPE_SIMULATION) {

                    // The slot just past the last simulation theme, where the index equals the
                    // list size, shows the facebookNativeAd view. getItemCount adds this slot only
                    // when isGooglePlay() is true and isVip is false.
                    if (googlePayManager.isGooglePlay() && i == mPresetSimulationThemesList.size() && !isVip) {
                        holder.facebookNativeAd.setVisibility(View.VISIBLE);
                        holder.borderItem.setVisibility(View.GONE);

                    } else {
                        holder.facebookNativeAd.setVisibility(View.GONE);
                        holder.borderItem.setVisibility(View.VISIBLE);
                        int preBackGround = mPresetSimulationThemesList.get(i).getPreviewBackgroundImageId();
                        BitmapUtil.loadRoundImage(MyApplication.getContext(), preBackGround, holder.borderImage);
                        holder.borderBtn.setImageResource(R.drawable.skin_button);
                        holder.borderText.setVisibility(View.GONE);
                    }

                } else if (itemType == ITEM_TYPE_BG) {
                    // Layout of this mode: index 0 is the add tile, indices 1 to size hold
                    // mThemeList entries 0 to size - 1, and size + 1 is the more tile, present
                    // only when getItemCount counts it. With 3 themes, that gives position 0,
                    // positions 1 to 3, and position 4.
                    holder.borderText.setVisibility(View.GONE);
                    holder.borderBtn.setImageResource(R.drawable.skin_button);
                    holder.iv_vip_icon.setVisibility(View.GONE);
                    holder.selectCheckBox.setVisibility(View.GONE);
                    if (i == 0) {
                        holder.borderBtn.setImageResource(R.drawable.ic_add);
                        holder.borderBtn.setBackgroundColor(Color.parseColor("#00000000"));
                        holder.borderBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        holder.borderImage.setVisibility(View.GONE);
                        holder.mLoadingSeekbar.setVisibility(View.GONE);

                    } else if (i == mThemeList.size() + 1) {
                        // The more tile hides its button while a download runs, leaving room for
                        // the progress bar that the payload bind shows.
                        holder.borderBtn.setImageResource(R.drawable.addmore);
                        holder.borderBtn.setBackgroundColor(Color.parseColor("#00000000"));
                        holder.borderBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        holder.borderBtn.setVisibility(isLoading ? View.GONE : View.VISIBLE);
                        holder.borderImage.setVisibility(View.GONE);

                    } else {
                        // Steps past the add tile to reach the mThemeList index.
                        i = i - 1;
                        holder.borderImage.setVisibility(View.VISIBLE);
                        holder.borderBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        holder.borderBtn.setVisibility(View.VISIBLE);
                        // The preview source depends on the theme's concrete class: custom and
                        // network themes load from a file path, and presets load from a drawable
                        // resource looked up by name.
                        if (mThemeList.get(i) instanceof CustomDigitalTheme) {
                            final String path = ((CustomDigitalTheme) mThemeList.get(i)).getDigittBackground().getBackgroundImagePath();
                            BitmapUtil.loadRoundImage(MyApplication.getContext(), path, holder.borderImage);

                            // Each full bind leaves the box unchecked, and visible only while hide
                            // is false. The new listener captures this tile's path, so a tick
                            // reports the matching file.
                            holder.selectCheckBox.setVisibility(hide ? View.GONE : View.VISIBLE);
                            holder.selectCheckBox.setChecked(false);
                            holder.selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    if (onItemSelectedDeleteListener != null) {
                                        onItemSelectedDeleteListener.onItemSelected(isChecked, path);
                                    }
                                }
                            });

                        } else if (mThemeList.get(i) instanceof PresetDigitalTheme) {
                            String backgroundImageResourceName = ((PresetDigitalTheme) mThemeList.get(i)).getDigittBackground().getBackgroundImageResourceName();
                            int resourceByDrawable = BitmapUtil.getResourceByDrawable(backgroundImageResourceName);
                            BitmapUtil.loadRoundImage(MyApplication.getContext(), resourceByDrawable, holder.borderImage);

                        } else if (mThemeList.get(i) instanceof NetworkDigitalTheme) {
                            String backgroundImagePath = ((NetworkDigitalTheme) mThemeList.get(i)).getDigittBackground().getBackgroundImagePath();
                            BitmapUtil.loadRoundImage(MyApplication.getContext(), backgroundImagePath, holder.borderImage);

                        }

                    }
                } else if (itemType == ITEM_TYPE_BG_PRESET) {
                    // Preset backgrounds map one to one from position to mPresetDigitalThemeList,
                    // with no add tile and no more tile.
                    holder.borderText.setVisibility(View.GONE);
                    String backgroundImageResourceName = mPresetDigitalThemeList.get(i).getDigittBackground().getBackgroundImageResourceName();
                    int resourceByDrawable = BitmapUtil.getResourceByDrawable(backgroundImageResourceName);
                    BitmapUtil.loadRoundImage(MyApplication.getContext(), resourceByDrawable, holder.borderImage);
                    holder.borderBtn.setImageResource(R.drawable.skin_button);

                } else if (itemType == ITEM_TYPE_BG_CUSTOM) {
                    // Position 0 is the add tile, and position p holds mCustomitalThemeList entry
                    // p - 1. getItemCount is therefore size + 1, and 1 for an empty list.
                    if (i == 0) {
                        holder.borderBtn.setImageResource(R.drawable.ic_add);
                        holder.borderBtn.setBackgroundColor(Color.parseColor("#00000000"));
                        holder.borderBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        holder.selectCheckBox.setVisibility(View.GONE);
                        holder.iv_vip_icon.setVisibility(View.GONE);
                        holder.borderImage.setVisibility(View.GONE);

                    } else {
                        // Indexes by position rather than by i; the two are equal only when there
                        // is no header.
                        final CustomDigitalTheme customDigitalTheme = mCustomitalThemeList.get(position - 1);
                        String path = customDigitalTheme.getDigittBackground().getBackgroundImagePath();

                        BitmapUtil.loadRoundImage(MyApplication.getContext(), path, holder.borderImage);
                        holder.borderImage.setVisibility(View.VISIBLE);
                        holder.iv_vip_icon.setVisibility(View.GONE);
                        holder.borderBtn.setImageResource(R.drawable.skin_button);
                        holder.borderBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        holder.selectCheckBox.setVisibility(hide ? View.GONE : View.VISIBLE);
                        holder.selectCheckBox.setChecked(false);
                        holder.selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (onItemSelectedDeleteListener != null) {
                                    onItemSelectedDeleteListener.onItemSelected(isChecked, customDigitalTheme.getDigittBackground().getBackgroundImagePath());
                                }
                            }
                        });

                    }
                    holder.borderText.setVisibility(View.GONE);

                } else if (itemType == ITEM_TYPE_BG_NETWORK) {
                    holder.borderText.setVisibility(View.GONE);
                    holder.mLoadingSeekbar.setVisibility(View.GONE);
                    // Network themes fill positions 0 to size - 1. Any position at or past the
                    // size draws the more tile, including the single position of an empty list.
                    if (mNetworkDigitalThemeList != null && mNetworkDigitalThemeList.size() > 0 &&
                            i < mNetworkDigitalThemeList.size()) {

                        String backgroundImagePath = mNetworkDigitalThemeList.get(i).getDigittBackground().getBackgroundImagePath();
                        BitmapUtil.loadRoundImage(MyApplication.getContext(), backgroundImagePath, holder.borderImage);
                        holder.borderBtn.setImageResource(R.drawable.skin_button);
                        holder.borderImage.setVisibility(View.VISIBLE);
                    } else {
                        holder.borderBtn.setImageResource(R.drawable.addmore);
                        holder.borderBtn.setBackgroundColor(Color.parseColor("#00000000"));
                        holder.borderBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        holder.borderBtn.setVisibility(isLoading ? View.GONE : View.VISIBLE);
                        holder.borderImage.setVisibility(View.GONE);
                    }
                    holder.iv_vip_icon.setVisibility(View.GONE);
                }

                // The adapter position, header included, is stored on the button under
                // R.id.imageloader_id, and onClick reads it back. Setting the selected state here
                // keeps the highlight in step with selectedPosition even on a full bind.
                holder.borderBtn.setTag(R.id.imageloader_id, Integer.valueOf(position));
                holder.borderBtn.setOnClickListener(this);
                holder.borderBtn.setSelected(position == selectedPosition);
            } else {
                // Header and footer rows get no data bound here.
                getItemViewType(position);
            }
        } else {
            // Only the first payload is read, and it must be a String, or the cast throws
            // ClassCastException. CHANGE_SELECTED_STATE is the only value acted on.
            String tag = (String) payloads.get(0);
            if (tag.equals(CHANGE_SELECTED_STATE)) {
                if (getItemViewType(position) == TYPE_NORMAL) {
                    // Only the highlight and the more tile's progress are touched, so a selection
                    // change does not reload any image.
                    holder.borderBtn.setSelected(position == selectedPosition);
                    if (itemType == ITEM_TYPE_BG || itemType == ITEM_TYPE_BG_NETWORK) {
                        // The "more" tile sits at mThemeList.size() + 1, or at
                        // mNetworkDigitalThemeList.size() in network mode. While loading, its button
                        // is hidden and the progress bar shows progreesMax and downLoadProgrees.
                        boolean isMoreTile = itemType == ITEM_TYPE_BG
                                ? mThemeList != null && position == mThemeList.size() + 1
                                : position == (mNetworkDigitalThemeList == null ? 0 : mNetworkDigitalThemeList.size());
                        if (isMoreTile && isLoading) {
                            holder.mLoadingSeekbar.setVisibility(View.VISIBLE);
                            holder.mLoadingSeekbar.setMax(progreesMax);
                            holder.mLoadingSeekbar.setProgress(downLoadProgrees);
                            holder.borderBtn.setVisibility(View.GONE);
                        } else {
                            holder.mLoadingSeekbar.setVisibility(View.GONE);

                        }
                    }
                } else {
                    getItemViewType(position);
                }
            }
        }

    }


    private int currentPositon;
    private int realPosition;

    /**
     * Acts only on borderBtn taps. Tapping the already selected position does nothing. In
     * ITEM_TYPE_BG, setSelectedItem runs before the more-tile check, so a second tap on the more
     * tile is ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.border_bg_btn) {
            int position = (Integer) v.getTag(R.id.imageloader_id);
            if (position == selectedPosition) {
                return;
            }
            // In color mode, the highlight moves here only for themes whose mode is not 151. It
            // moves only when googlePayManager reports VIP or, when isGooglePlay() is true, an
            // unlocked VIP. Otherwise only the later aliPayNotShow call can move it, and only in
            // ad mode.
            if (itemType == ITEM_TYPE_COLOR) {
                int i = position;
                int j = i + 1;
                if (googlePayManager.isGooglePlay() && !showDailog && !isVip) {
                    // Uses the same ad-slot mapping as onBindViewHolder: with intervalCount 7,
                    // position 8 maps to theme 7.
                    i = i - (j / intervalCount);
                }
                // Mode 151 is the value that aliPayNotShow stores as GRADIENTMODE_SINGLE.
                boolean isBlackBg = mDigitalThemeList.get(i).getPresetThemeGradientMode() == 151;
                if (!isBlackBg) {
                    if (googlePayManager.isGooglePlay()) {
                        if (googlePayManager.isIsVip() || googlePayManager.isUnclockVIP())
                            setSelectedItem(position);
                    } else {
                        if (googlePayManager.isIsVip()) {
                            setSelectedItem(position);
                        }
                    }
                }

            } else {
                setSelectedItem(position);
            }

            if (onItemSelectedListener != null) {
                // realPosition and currentPositon are fields because aliPayDialogShow and
                // aliPayNotShow read them, so they must be set before either call.
                realPosition = position;
                if (itemType == ITEM_TYPE_COLOR) {
                    currentPositon = position;
                    if (googlePayManager.isGooglePlay() && !showDailog && !isVip) {
                        realPosition = position - ((position + 1) / intervalCount);
                    }
                    // When internal testing is open or showDailog is true, the theme is applied at
                    // once, with no dialog.
                    if (GlobalConfigure.getInstance().internalTestIsopend() || showDailog) {
                        aliPayNotShow(realPosition);
                        return;
                    }
                    if (mDigitalThemeList.get(realPosition).getPresetThemeGradientMode() != 151) {
                        // The dialog opens for themes that are not single mode when isGooglePlay()
                        // is true and the user is neither VIP nor unlocked. Only this path passes
                        // the raw adapter position; every other branch applies the theme at
                        // realPosition.
                        if (googlePayManager.isGooglePlay() && !googlePayManager.isIsVip() && !googlePayManager.isUnclockVIP()) {
                            aliPayDialogShow(position);
                        } else if (!googlePayManager.isGooglePlay() && !googlePayManager.isIsVip()) {
                            aliPayNotShow(realPosition);
                        } else {
                            aliPayNotShow(realPosition);
                        }
                    } else {
                        aliPayNotShow(realPosition);
                    }
                } else {
                    if (itemType == ITEM_TYPE_BG) {
                        // Every tap in this mode clears isLoading first; the more-tile branch then
                        // sets it again.
                        isLoading = false;
                        if (position == 0) {
                            onItemSelectedListener.onAddImageClick();
                            return;
                        } else if (position == (mThemeList.size() + 1)) {
                            // Starts a download: a payload bind switches the tile to a 0 of 100
                            // progress bar before the listener runs. Without a download listener,
                            // the tap does nothing beyond the highlight already set.
                            if(onDownLoadThemeListener != null){
                                progreesMax = 100;
                                downLoadProgrees = 0;
                                isLoading = true;
                                notifyItemChanged(position, CHANGE_SELECTED_STATE);
                                onDownLoadThemeListener.onDownLoadTheme();
                            }
                            return;
                        }
                        // Position p maps to mThemeList entry p - 1, past the add tile. This mode
                        // stores the id but not BRACKGROUND_TYPE, then falls through to
                        // onItemSelected(position) and the tracking calls below.
                        String digitaId = mThemeList.get(position - 1).getDigitaId();
                        SharePreferenceUtil.putString(Constants.CURRENT_BACKGROUND_ID, digitaId);
                    } else if (itemType == ITEM_TYPE_BG_PRESET) {
                        // Preset backgrounds use the position directly and also reach the shared
                        // callback and the tracking calls below.
                        String digitaId = mPresetDigitalThemeList.get(position).getDigitaId();
                        SharePreferenceUtil.putString(Constants.CURRENT_BACKGROUND_ID, digitaId);
                    } else if (itemType == ITEM_TYPE_BG_CUSTOM) {
                        // The custom branch stores type 3 and reports -1 instead of an index, so
                        // the chosen id is held only in preferences.
                        if (position == 0) {
                            onItemSelectedListener.onAddImageClick();
                            return;
                        }
                        String digitaId = mCustomitalThemeList.get(position - 1).getDigitaId();
                        SharePreferenceUtil.putString(Constants.CURRENT_BACKGROUND_ID, digitaId);
                        SharePreferenceUtil.putInt(Constants.BRACKGROUND_TYPE, 3);
                        onItemSelectedListener.onItemSelected(-1);
                        setSelectedItem(position);
                        return;
                    } else if (itemType == ITEM_TYPE_BG_NETWORK) {
                        // The more tile sits at the list size; tapping it starts a download the
                        // same way as in ITEM_TYPE_BG.
                        if (position == mNetworkDigitalThemeList.size()) {
                            if(onDownLoadThemeListener != null){
                                progreesMax = 100;
                                downLoadProgrees = 0;
                                isLoading = true;
                                notifyItemChanged(position, CHANGE_SELECTED_STATE);
                                onDownLoadThemeListener.onDownLoadTheme();
                            }
                            return;
                        }
                        isLoading = false;
                        // realPosition equals position here, since it was assigned once the
                        // listener check passed. This mode stores type 2 and reports -1.
                        String digitaId = mNetworkDigitalThemeList.get(realPosition).getDigitaId();
                        SharePreferenceUtil.putString(Constants.CURRENT_BACKGROUND_ID, digitaId);
                        SharePreferenceUtil.putInt(Constants.BRACKGROUND_TYPE, 2);
                        onItemSelectedListener.onItemSelected(-1);
                        return;
                    } else {
                        // The remaining modes, simulation among them, report the data index, which
                        // is the position minus one when a header exists.
                        if (mHeaderView != null) {
                            realPosition = position - 1;
                        }
                        onItemSelectedListener.onItemSelected(realPosition);
                        return;
                    }
                    // Reached only from the mixed and preset background modes. Both pass the raw
                    // adapter position, and both are counted by the two tracking events.
                    onItemSelectedListener.onItemSelected(position);
                    EventTrackingConfigure.ChangeBgEvent.trackSelectBrackGround(context);
                    EventTrackingConfigure.ChangeBgEvent.trackChangeBrackGround(context);
                }
            }
        }
    }


    /**
     * check box show
     * @param hide （true 隐藏，false 切换显示状态）
     */
    public void showCheckBox(boolean hide) {
        // hide true always hides the boxes, while false flips the current state. The loop finds
        // the first and last mThemeList indices that hold a CustomDigitalTheme. The first index is
        // recorded only when it is 0, so rows refresh only when the list starts with a custom
        // theme.
        int startCheckBoxPosition = -1;
        int endCheckBoxPosition = -1;
        if (hide) {
            this.hide = true;
        } else {
            this.hide = !this.hide;
        }

        for (int i = 0; i < mThemeList.size(); i++) {
            if (mThemeList.get(i) instanceof CustomDigitalTheme) {
                if (i == 0) {
                    startCheckBoxPosition = i;
                    endCheckBoxPosition = i;
                } else {
                    endCheckBoxPosition = i;
                }
            }
        }

        if (startCheckBoxPosition < 0) {
            return;
        }

        // Adapter rows sit one past their mThemeList index because of the add tile. The range call
        // takes a start and a count: custom themes at indices 0 to 2 give
        // notifyItemRangeChanged(1, 4), which refreshes positions 1 to 4.
        if (startCheckBoxPosition == endCheckBoxPosition) {
            notifyItemChanged(startCheckBoxPosition + 1);
        } else {
            notifyItemRangeChanged(startCheckBoxPosition + 1, endCheckBoxPosition + 2);
        }

    }

    /**
     * A position of 0 or more becomes the highlight, and both the new and the old position get a
     * CHANGE_SELECTED_STATE partial bind, so only those two buttons redraw. A negative position
     * clears the highlight and rebinds every row.
     */
    public void setSelectedItem(int position) {
        if (position >= 0) {
            int temp = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(selectedPosition, CHANGE_SELECTED_STATE);
            notifyItemChanged(temp, CHANGE_SELECTED_STATE);
        } else {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    /**
     * Without a header or footer, the count depends on the mode. With either one, the count is
     * mPresetSimulationThemesList's size plus one for each header or footer, whatever the mode.
     */
    @Override
    public int getItemCount() {
        if (mHeaderView == null && mFooterView == null) {

            if (itemType == ITEM_TYPE_COLOR) {
                int count = GlobalConfigure.getInstance().getPresetThemesCount();
                if (!showDailog && googlePayManager.isGooglePlay() && !isVip) {
                    count = GlobalConfigure.getInstance().getPresetThemesCount();
                    // One extra slot is reserved after every intervalCount - 1 themes that are
                    // followed by another theme, plus one for the trailing ad. For example, 20
                    // themes give 20 + 19/6 + 1 = 24 items, and the last position (23) is an ad slot.
                    count = count + (GlobalConfigure.getInstance().getPresetThemesCount() - 1) / (intervalCount - 1) + 1;
                }
                // When showDailog is true, the count is always the plain theme count, with no ad
                // slots.
                return showDailog ? GlobalConfigure.getInstance().getPresetThemesCount() : count;
            } else if (itemType == ITEM_TYPE_BG) {
                // Counts the add tile plus the themes, plus the more tile when the stored
                // BRACKGROUND_NETWORK_HAVEMORE flag is true. 3 themes give 4, or 5 with the flag;
                // a null list gives 2 either way.
                int moreCount = mThemeList == null ? 2 : mThemeList.size() + 2;
                int count = mThemeList == null ? 2 : mThemeList.size() + 1;
                return !SharePreferenceUtil.getBoolean(Constants.BRACKGROUND_NETWORK_HAVEMORE) ? count : moreCount;
            } else if (itemType == ITEM_TYPE_BG_PRESET) {
                return mPresetDigitalThemeList == null ? 0 : mPresetDigitalThemeList.size();
            } else if (itemType == ITEM_TYPE_BG_NETWORK) {
                int count = mNetworkDigitalThemeList == null ? 0 : mNetworkDigitalThemeList.size();
                // In network mode, the same flag adds the more tile after the themes. An empty
                // list gives 1 (the more tile alone) with the flag, and 0 without it.
                int moreCount = mNetworkDigitalThemeList == null ||  mNetworkDigitalThemeList.size()  <= 0 ? 1 : mNetworkDigitalThemeList.size() + 1;
                return SharePreferenceUtil.getBoolean(Constants.BRACKGROUND_NETWORK_HAVEMORE) ? moreCount : count;
            } else if (itemType == ITEM_TYPE_BG_CUSTOM) {
                int count = mCustomitalThemeList == null || mCustomitalThemeList.size() <= 0 ? 1 : mCustomitalThemeList.size() + 1;
                return count;
            } else {
                // Simulation and any other mode: the extra slot after the themes exists only when
                // isGooglePlay() is true and isVip is false. With no simulation list, the preset
                // background list is counted instead.
                int count = mPresetSimulationThemesList == null ? mPresetDigitalThemeList.size() :
                        ((!isVip && googlePayManager.isGooglePlay()) ? mPresetSimulationThemesList.size() + 1 : mPresetSimulationThemesList.size());
                return count;
            }

        } else {
            if (mHeaderView == null) {
                return mPresetSimulationThemesList.size() + 1;
            } else {
                if (this.mFooterView == null) {
                    return mPresetSimulationThemesList.size() + 1;
                } else {
                    return mPresetSimulationThemesList.size() + 2;
                }
            }
        }

    }

    /**
     * Drives the ITEM_TYPE_BG more tile at mThemeList.size() + 1. When getItemCount has no such
     * row, or mThemeList is null, nothing happens. The percentage uses integer math, so 350 of
     * 1000 gives 35. total must not be 0, which throws ArithmeticException, and progrees above
     * 21474836 overflows progrees * 100.
     */
    public void updataDownLoadProgrees(int total, int progrees) {
        if (mThemeList != null && mThemeList != null) {
            int position = 0;
            if (mThemeList != null && mThemeList.size() > 0) {
                position = mThemeList.size() + 1;
            } else {
                position = mThemeList.size() + 1;
            }
            if (position >= getItemCount()) {
                return;
            }
            progreesMax = 100;
            downLoadProgrees = (progrees * 100) / total;
            notifyItemChanged(position, CHANGE_SELECTED_STATE);
        }

    }

    /**
     * The header view becomes row 0 and shifts every data row down by one; getItemViewType and
     * onBindViewHolder apply that offset.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    /**
     * The count is read after the field is set, so the inserted row is the new last one.
     */
    public void setFooterView(View footerView) {
        mFooterView = footerView;
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * Sets only the flag and makes no notify call, so the more tile shows the change on its next
     * bind.
     */
    public void updataDownLoadProgrees(boolean isVisiable) {
        this.isLoading = isVisiable;
    }


    /**
     * Swaps the simulation list without touching itemType, then rebinds every row.
     */
    public void updateAll(List<PresetSimulationTheme> presetSimulationThemes) {
        this.mPresetSimulationThemesList = presetSimulationThemes;
        notifyDataSetChanged();
    }

    /**
     * Switches to the given mode with the mixed theme list. The mode and the list must match,
     * because binding picks which list to read by mode.
     */
    public void updateBackground(List<DigitalTheme> themeList, int itemType) {
        this.itemType = itemType;
        this.mThemeList = themeList;
        notifyDataSetChanged();
    }

    public void updateCustomAll(List<CustomDigitalTheme> customitalThemeList, int itemType) {
        this.itemType = itemType;
        this.mCustomitalThemeList = customitalThemeList;
        notifyDataSetChanged();
    }

    public void updateNetWorkAll(List<NetworkDigitalTheme> networkDigitalThemeList, int itemType) {
        this.itemType = itemType;
        this.mNetworkDigitalThemeList = networkDigitalThemeList;
        notifyDataSetChanged();
    }

    public void updatePresetAll(List<PresetDigitalTheme> presetDigitalThemes, int itemType) {
        this.itemType = itemType;
        this.mPresetDigitalThemeList = presetDigitalThemes;
        notifyDataSetChanged();
    }

    /**
     * Sets the color themes and their animators together, since binding reads both lists with the
     * same index.
     */
    public void updatePreset(List<PresetDigitalTheme> mDigitalThemeList, int itemType, List<Gradient> presetGradientAnimators) {
        this.itemType = itemType;
        this.mDigitalThemeList = mDigitalThemeList;
        this.presetGradientAnimators = presetGradientAnimators;
        notifyDataSetChanged();
    }

    /**
     * Applies the color theme at the adapter position held in the static DialogDataUtil.position,
     * using the ad-slot mapping from onClick. It then moves the highlight there and saves the
     * theme through aliPayNotShow.
     */
    public void selectItem() {
        realPosition = DialogDataUtil.position;
        currentPositon = DialogDataUtil.position;
        if (googlePayManager.isGooglePlay() && !showDailog && !isVip) {
            realPosition = DialogDataUtil.position - ((DialogDataUtil.position + 1) / intervalCount);
        }
        setSelectedItem(DialogDataUtil.position);
        aliPayNotShow(realPosition);
    }

    private HintDialog hintDialog;

    /**
     * Reads the theme at the realPosition field, not at the argument; the argument is passed to
     * the listener as the adapter position.
     */
    private void aliPayDialogShow(final int position) {
        // Modes 152 to 155 map to LINEAR, RADIAL, SWEEP and OVERALL; any other value keeps
        // gradientMode from the previous call.
        switch (mDigitalThemeList.get(realPosition).getPresetThemeGradientMode()) {
            case 152:
                gradientMode = Gradient.Mode.LINEAR;
                break;
            case 153:
                gradientMode = Gradient.Mode.RADIAL;
                break;
            case 154:
                gradientMode = Gradient.Mode.SWEEP;
                break;
            case 155:
                gradientMode = Gradient.Mode.OVERALL;
                break;
        }

        onItemSelectedListener.onAlipayDialogShow(gradientMode,
                mDigitalThemeList.get(realPosition).isPresetThemeEnableAnimation(),
                mDigitalThemeList.get(realPosition).getPresetThemeAngle(),
                mDigitalThemeList.get(realPosition).getPresetThemeSpeed(),
                mDigitalThemeList.get(realPosition).getPresetThemeColors(), position);

    }


    /**
     * Saves a color theme as the current background. The id and gradient mode come from the
     * realPosition field, while colors, animation, angle and speed come from the argument, so
     * callers pass realPosition to keep all of them on one theme. BRACKGROUND_TYPE is set to -1
     * for color themes.
     */
    private void aliPayNotShow(int position) {
        String digitaId = mDigitalThemeList.get(realPosition).getDigitaId();
        SharePreferenceUtil.putString(Constants.CURRENT_BACKGROUND_ID, digitaId);
        SharePreferenceUtil.putInt(Constants.BRACKGROUND_TYPE, -1);
        // IS_COLORFUL is true for a theme with more than one color.
        SharePreferenceUtil.putBoolean(Constants.IS_COLORFUL, mDigitalThemeList.get(position).getPresetThemeColors().length > 1);
        SharePreferenceUtil.putBoolean(Constants.ENABLEANIMATION, mDigitalThemeList.get(position).isPresetThemeEnableAnimation());
        SharePreferenceUtil.putInt(Constants.GRADIENT_ANGLE, mDigitalThemeList.get(position).getPresetThemeAngle());
        SharePreferenceUtil.putInt(Constants.GRADIENT_SPEED, mDigitalThemeList.get(position).getPresetThemeSpeed());
        // Each preset mode from 151 to 155 is stored as its matching Constants.GRADIENTMODE value.
        // Any other value writes no mode, so the one already stored stays.
        switch (mDigitalThemeList.get(realPosition).getPresetThemeGradientMode()) {
            case 151:
                SharePreferenceUtil.putInt(Constants.CURRENT_GRADIENTMODE, Constants.GRADIENTMODE_SINGLE);
                break;
            case 152:
                SharePreferenceUtil.putInt(Constants.CURRENT_GRADIENTMODE, Constants.GRADIENTMODE_LINEAR);
                gradientMode = Gradient.Mode.LINEAR;
                break;
            case 153:
                SharePreferenceUtil.putInt(Constants.CURRENT_GRADIENTMODE, Constants.GRADIENTMODE_RADIAL);
                gradientMode = Gradient.Mode.RADIAL;
                break;
            case 154:
                SharePreferenceUtil.putInt(Constants.CURRENT_GRADIENTMODE, Constants.GRADIENTMODE_SWEEP);
                gradientMode = Gradient.Mode.SWEEP;
                break;
            case 155:
                SharePreferenceUtil.putInt(Constants.CURRENT_GRADIENTMODE, Constants.GRADIENTMODE_OVERALL);
                gradientMode = Gradient.Mode.OVERALL;
                break;
        }
        // The listener receives the theme index. In ad mode, the highlight then moves to
        // currentPositon, the adapter position, which differs from realPosition once an ad slot
        // comes before the theme.
        onItemSelectedListener.onItemSelected(realPosition);
        if (googlePayManager.isGooglePlay() && !showDailog && !isVip) {
            setSelectedItem(currentPositon);
        }
    }
}
