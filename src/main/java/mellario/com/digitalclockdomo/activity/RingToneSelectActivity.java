/*
 * Lets the user pick a ring sound from two lists, system ringtones and music files supplied by
 * SystemRingUtil, previewing each pick and returning it to the caller. The starting title and path
 * come from intent extras. Each list's listener updates mUri and mTitle, clears the other list's
 * selection and plays a preview through the shared MusicPlayUtil instance. Save returns the path
 * and title with RESULT_OK and cancel returns RESULT_CANCELED; both stop playback and finish, and
 * onDestroy stops it as well.
 */
package mellario.com.digitalclockdomo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.statusbar.util.StatusBarColorHelper;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.adapter.RingToneListAdapter;
import mellario.com.digitalclockdomo.bean.MusicInfo;
import mellario.com.digitalclockdomo.utils.MusicPlayUtil;
import mellario.com.digitalclockdomo.utils.ResourceUtil;
import mellario.com.digitalclockdomo.utils.SystemRingUtil;

public class RingToneSelectActivity extends AppBaseActivity implements View.OnClickListener {

    private SystemRingUtil mUtil = new SystemRingUtil(this);
    private LinearLayout bannerViewContainer;
    /**
     * Current choice: it starts as the caller's path and title, is replaced on each pick and is
     * sent back on save.
     */
    private String mUri = "";
    private String mTitle = "";

    /**
     * Joins the system ringtones and the music files into one list with the ringtones first,
     * adding the music entries to the ringtone list object itself.
     */
    private List<MusicInfo> getDate() {
        List<MusicInfo> mList = mUtil.getAllRingToneList();

        List<MusicInfo> mList2 = mUtil.getMusicInfos();
        mList.addAll(mList2);

        return mList;
    }


    private void initDate() {
        // Either extra may be absent and stay null; a null or empty title keeps save disabled.
        mTitle = getIntent().getStringExtra("title");
        mUri = getIntent().getStringExtra("path");
    }

    private void initView() {
        findViewById(R.id.cancel_tv).setOnClickListener(this);
        final TextView saveTv = (TextView) findViewById(R.id.save_tv);
        saveTv.setOnClickListener(this);
        // When no title came in, save stays disabled and dimmed until something is picked.
        if (TextUtils.isEmpty(mTitle)) {
            saveTv.setEnabled(false);
            saveTv.setAlpha(0.5f);
        }
        // Nested scrolling is turned off on both lists.
        final RecyclerView ringRecycler = (RecyclerView) findViewById(R.id.ring_recycler);
        ringRecycler.setLayoutManager(new LinearLayoutManager(this));
        ringRecycler.setNestedScrollingEnabled(false);
        final RecyclerView musicRecycler = (RecyclerView) findViewById(R.id.music_recycler);
        musicRecycler.setLayoutManager(new LinearLayoutManager(this));
        musicRecycler.setNestedScrollingEnabled(false);
        // Both adapters start with the caller's title; calling setmTitle("") on the other adapter
        // is how a pick in one list clears the other.
        RingToneListAdapter ringToneListAdapter = new RingToneListAdapter(mUtil.getAllRingToneList(), this, mTitle);
        ringToneListAdapter.setOnItemClickListener(new RingToneListAdapter.OnItemClickListener() {
            @Override
            public void onItemSelected(MusicInfo mInfo) {
                // Picking in one list clears and redraws the other. A system tone's playable uri
                // is its base uri plus "/" and its id, so id 42 gives ".../42". The preview starts
                // at once.
                ((RingToneListAdapter) musicRecycler.getAdapter()).setmTitle("");
                musicRecycler.getAdapter().notifyDataSetChanged();
                mUri = mInfo.getmUri() + "/" + mInfo.getmId();
                mTitle = mInfo.getmTitle();
                MusicPlayUtil.getInstance().startRing(Uri.parse(mUri), RingToneSelectActivity.this);

            saveTv.setEnabled(true);
            saveTv.setAlpha(1.0f);
            }

            @Override
            public void onItemSelected(String url) {

            }

        });
        RingToneListAdapter musicToneListAdapter = new RingToneListAdapter(mUtil.getMusicInfos(), this, mTitle);
        musicToneListAdapter.setOnItemClickListener(new RingToneListAdapter.OnItemClickListener() {
            @Override
            public void onItemSelected(MusicInfo mInfo) {
                ((RingToneListAdapter) ringRecycler.getAdapter()).setmTitle("");
                ringRecycler.getAdapter().notifyDataSetChanged();


                // Music entries already carry a full uri, so unlike system tones no id is
                // appended.
                mUri = mInfo.getmUri();
                mTitle = mInfo.getmTitle();
                MusicPlayUtil.getInstance().startRing(Uri.parse(mUri), RingToneSelectActivity.this);

                saveTv.setEnabled(true);
                saveTv.setAlpha(1.0f);

            }

            @Override
            public void onItemSelected(String url) {

            }


        });
        // The adapters are attached after both listeners exist; each listener looks up the other
        // list's adapter only at click time.
        ringRecycler.setAdapter(ringToneListAdapter);
        musicRecycler.setAdapter(musicToneListAdapter);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ring_choice);

        StatusBarColorHelper.setStatusBarColorNoAlpha(this, ResourceUtil.getColor(android.R.color.black));
        initDate();
        initView();

    }

    @Override
    protected void onDestroy() {
        // Stops any preview still playing when the screen is destroyed.
        MusicPlayUtil.getInstance().stopMusic();
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        // Only cancel and save end the screen; any other id returns early without finishing.
        switch (v.getId()) {
            case R.id.cancel_tv:
                setResult(RESULT_CANCELED);
                MusicPlayUtil.getInstance().stopMusic();
                break;
            case R.id.save_tv:
                MusicPlayUtil.getInstance().stopMusic();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // These are the same "path" and "title" keys that initDate reads.
                bundle.putString("path", mUri);
                bundle.putString("title", mTitle);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                break;
            default:
                return;
        }
        finish();
    }

}
