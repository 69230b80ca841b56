/*
 * Lists stopwatch laps for a RecyclerView with the newest lap at the top. Items are kept oldest
 * first, and each bind maps the row position back to that order. A parallel list of lap durations
 * lets bind find the longest and shortest laps and colour them red and green. addItem and
 * clearItem keep both lists in step and refresh every row.
 */
package mellario.com.digitalclockdomo.stopwatch;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.utils.ResourceUtil;

public class StopWatchCountsAdapter extends RecyclerView.Adapter<StopWatchCountsAdapter.ViewHolder> {
    /**
     * Laps oldest first; countList holds their durations at the same indexes.
     */
    private List<StopWatchCount> list = new ArrayList<>();
    private List<Integer> countList = new ArrayList<>();
    private Typeface mFont;

    public StopWatchCountsAdapter() {
    }

    public StopWatchCountsAdapter(List<StopWatchCount> list) {
        this.list = list;
        // Keep lap durations aligned with the restored items
        for (StopWatchCount count : list) {
            countList.add(count.getmMSecs());
        }
    }

    /**
     * Index of the longest lap; >= lets a tie go to the later lap, so [300,500,500,200] gives 2,
     * and an empty list gives 0.
     */
    private int getMaxPosition() {
        int max = 0;
        int value = 0;
        for (int i = 0; i < countList.size(); i++) {
            if (countList.get(i) >= value) {
                value = countList.get(i);
                max = i;
            }
        }
        return max;
    }

    /**
     * Index of the shortest lap, ties again to the later one, so [300,500,500,200] gives 3; if all
     * laps are equal, both searches return the last index.
     */
    private int getMinPosition() {
        int min = 0;
        int value = Integer.MAX_VALUE;
        for (int i = 0; i < countList.size(); i++) {
            if (countList.get(i) <= value) {
                value = countList.get(i);
                min = i;
            }
        }
        return min;
    }

    public void addItem(StopWatchCount count) {
        list.add(count);
        countList.add(count.getmMSecs());
        // A full refresh is used because the new item shifts every position and may change which
        // laps are highlighted.
        notifyDataSetChanged();
    }

    public void clearItem() {
        list.clear();
        countList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public List<StopWatchCount> getList() {
        return list;
    }


    // Items are shown newest first; the longest lap is red, the shortest green
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Holders are recycled, so the colour is reset to white before any highlight is applied.
        holder.timeTv.setTextColor(
                MyApplication.getContext().getResources().getColor(R.color.white));
        if (list.size() >= 2) {
            // Position 0 maps to the newest lap: with 4 laps, position 0 reads index 3. The red
            // check runs first, so it wins when max and min coincide.
            if ((list.size() - position - 1) == getMaxPosition()) {
                holder.timeTv.setTextColor(
                        MyApplication.getContext().getResources().getColor(R.color.colorRed));
            } else if ((list.size() - position - 1) == getMinPosition()) {
                holder.timeTv.setTextColor(
                        MyApplication.getContext().getResources().getColor(R.color.colorGreen));
            }
        }
        holder.timeTv.setText(list.get(list.size() - position - 1).getmValue());
        // Lap numbers count from 1 for the oldest lap, so the top row shows the highest number.
        holder.titleTv.setText(ResourceUtil.getString(R.string.stop_time_count) + (list.size() - position));
    }

    @Override
    public StopWatchCountsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stop_watch_count_list_item, parent, false);
        // The font is loaded before the ViewHolder constructor reads mFont.
        mFont = Typeface.createFromAsset(parent.getContext().getAssets(), "fonts/Digital-7Mono.ttf");
        StopWatchCountsAdapter.ViewHolder holder = new StopWatchCountsAdapter.ViewHolder(view);
        return holder;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView timeTv, titleTv;

        public ViewHolder(View view) {
            super(view);
            titleTv = view.findViewById(R.id.title_tv);
            timeTv = view.findViewById(R.id.time_txt);
            timeTv.setTypeface(mFont);
        }
    }
}
