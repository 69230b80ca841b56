/*
 * Lists ring tones and marks the chosen one with a check image, in one of two modes fixed by the
 * constructor: a list of MusicInfo objects, or an array of ring keys when isReminder is true.
 * mTitle holds the chosen title or key, and every bind compares its row against it. A click stores
 * the row's value in mTitle, redraws every row and passes the choice to the listener as a
 * MusicInfo or as the key string.
 */
package mellario.com.digitalclockdomo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.bean.MusicInfo;

public class RingToneListAdapter extends RecyclerView.Adapter<RingToneListAdapter.ViewHolder> {

    private Context mContext;
    private List<MusicInfo> mList;
    private String mTitle;
    /**
     * Decides which source getItemCount and onBindViewHolder read; only the array constructor sets
     * it.
     */
    private boolean isReminder = false;
    private String[] mRingTitles;
    private OnItemClickListener onItemClickListener;

    public RingToneListAdapter(List<MusicInfo> list, Context context, String title) {
        this.mList = list;
        this.mContext = context;
        this.mTitle = title;
    }

    public RingToneListAdapter(String[] list, Context context, String title, boolean isReminder) {
        this.isReminder = isReminder;
        this.mRingTitles = list;
        this.mContext = context;
        this.mTitle = title;
    }

    @Override
    public int getItemCount() {
        // A source that was never given counts as zero rows.
        int count = 0;
        if (isReminder) {
            count = mRingTitles != null ? mRingTitles.length : 0;
        } else {
            count = mList != null ? mList.size() : 0;
        }
        return count > 0 ? count : 0;
    }

    public String getmTitle() {
        return mTitle;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (isReminder) {
            // Each known ring key maps to a string resource for its displayed name. The raw key
            // stays the value that is compared with mTitle and sent on click.
            if (mRingTitles[position].equals("adidi")) {
                holder.titleTv.setText(R.string.ring_name_didi);
            } else if (mRingTitles[position].equals("bigben")) {
                holder.titleTv.setText(R.string.ring_name_bigben);
            } else if (mRingTitles[position].equals("bugu")) {
                holder.titleTv.setText(R.string.ring_name_bugu);
            } else if (mRingTitles[position].equals("clockChime")) {
                holder.titleTv.setText(R.string.ring_name_clockchime);
            } else if (mRingTitles[position].equals("dang")) {
                holder.titleTv.setText(R.string.ring_name_dang);
            } else if (mRingTitles[position].equals("robot")) {
                holder.titleTv.setText(R.string.ring_name_locale);
            } else if (mRingTitles[position].equals("chgirl")) {
                holder.titleTv.setText(R.string.ring_name_chgirl);
            } else if (mRingTitles[position].equals("she")) {
                holder.titleTv.setText(R.string.ring_name_she);
            } else if (mRingTitles[position].equals("tr")) {
                holder.titleTv.setText(R.string.ring_name_tr);
            } else if (mRingTitles[position].equals("twboy")) {
                holder.titleTv.setText(R.string.ring_name_twboy);
            }
            holder.choiceImg.setVisibility(mRingTitles[position].equals(mTitle) ? View.VISIBLE : View.INVISIBLE);
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // notifyDataSetChanged rebinds every row, so the old choice loses its check
                    // and this row gains it. This happens before the listener hears the new key.
                    mTitle = mRingTitles[position];
                    notifyDataSetChanged();
                    onItemClickListener.onItemSelected(mTitle);
                }
            });

        } else {
            final MusicInfo musicInfo = mList.get(position);
            holder.titleTv.setText(musicInfo.getmTitle());

            // An item whose title matches mTitle is marked on every bind.
            if (musicInfo.getmTitle().equals(mTitle)) {
                musicInfo.setHasChoosen(true);
            }


            // hasChoosen works only as a per-bind flag: it is read here and cleared straight
            // after. For example, with mTitle "A", row A is set true, shows the check, then is
            // reset to false.
            holder.choiceImg.setVisibility(musicInfo.isHasChoosen() ? View.VISIBLE : View.INVISIBLE);
            musicInfo.setHasChoosen(false);

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTitle = musicInfo.getmTitle();
                    // The rebind that notifyDataSetChanged schedules shows the check because
                    // mTitle now equals this title, and then clears the flag again.
                    musicInfo.setHasChoosen(true);
                    notifyDataSetChanged();
                    onItemClickListener.onItemSelected(musicInfo);
                }
            });
        }


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ring_list_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Sets the selected entry. In MusicInfo mode it marks matching rows on every bind.
     */
    public void setmTitle(String mTitle) {
        // This makes no notify call, so visible rows change their check only at their next bind.
        this.mTitle = mTitle;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout itemLayout;
        private TextView titleTv;
        private ImageView choiceImg;

        public ViewHolder(View view) {
            super(view);
            itemLayout = (RelativeLayout) view.findViewById(R.id.item_view);
            titleTv = (TextView) view.findViewById(R.id.title_tv);
            choiceImg = (ImageView) view.findViewById(R.id.choice_img);
        }
    }

    /**
     * Each mode calls its own overload: MusicInfo mode passes the tapped object, and reminder mode
     * passes the ring key.
     */
    public interface OnItemClickListener {
        void onItemSelected(MusicInfo musicInfo);

        void onItemSelected(String urlKey);
    }
}
