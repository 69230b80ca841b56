/*
 * Lets the user choose the voice pack whose clips announce the hours. Names come from assets under
 * voice/default, plus a folder under voice named after the device language. Tapping an entry plays
 * that pack's "08.m4a" clip and records a path prefix in mPath. Save stores mPath in RING_PATH,
 * and ReminderActivity completes that prefix with a two-digit hour and ".m4a". onCreate must call
 * initDate before initView, because initView reads the mTitle, ringTitles and defaultTitles it
 * fills.
 */
package mellario.com.digitalclockdomo.timreminder;

import android.content.res.AssetFileDescriptor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import com.statusbar.util.StatusBarColorHelper;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.adapter.RingToneListAdapter;
import mellario.com.digitalclockdomo.bean.MusicInfo;
import mellario.com.digitalclockdomo.utils.MusicPlayUtil;
import mellario.com.digitalclockdomo.utils.ResourceUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;
import mellario.com.digitalclockdomo.utils.StatusBarUtils;

public class RingTypeSelectActivity extends AppCompatActivity implements View.OnClickListener {

    private final static String TAG = RingTypeSelectActivity.class.getSimpleName();
    /**
     * Title of the pack currently stored, which the adapter uses as the initial selection.
     */
    private String mTitle = "";
    /**
     * Prefix built for the last tapped entry; it stays empty until a tap.
     */
    private String mPath = "";
    private String[] ringTitles;
    private List<String> defaultTitles = new ArrayList<>();
    /**
     * Device language code, set only when voice/ has a folder with that exact name.
     */
    private String hasLocaleRing = "";
    /**
     * True when the language folder holds named sub-packs rather than plain clips.
     */
    private boolean haslotvoice = false;

    /**
     * Finds the current pack title from RING_PATH split on "/". Example: "voice/default/X/X_"
     * gives four parts, so split[2] is "X". With fewer than four parts split[1] is taken, so the
     * path needs at least one slash.
     */
    private void initDate() {
        String path ="";
        if (TextUtils.isEmpty(SharePreferenceUtil.getString("RING_PATH"))){
            path = GlobalConfigure.getInstance().hasLocaleRing();
        }else {
            path = SharePreferenceUtil.getString("RING_PATH");
        }

        String[] split = path.split("/");
        mTitle = split.length>=4 ? split[2]:split[1];
        try {
            // If listing fails, ringTitles stays null and defaultTitles stays empty.
            ringTitles = getAssets().list("voice/default");
            defaultTitles = Arrays.asList(ringTitles);
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    private void initView() {
        // When StatusBarUtils.isShuPing() returns true, ring_lin is made fully transparent.
        if (StatusBarUtils.isShuPing()) {
            findViewById(R.id.ring_lin).setAlpha(0);
        }
        TextView cancel = findViewById(R.id.cancel_tv);
        cancel.setOnClickListener(this);
        TextView save = findViewById(R.id.save_tv);
        save.setOnClickListener(this);
        // Save stays disabled until an entry is tapped if no stored title could be found.
        if(TextUtils.isEmpty(mTitle)){
            save.setEnabled(false);
            save.setAlpha(0.5f);
        }

        try {
            String[] strArr = getAssets().list("voice");
            String langs = Locale.getDefault().getLanguage();

            if (Arrays.asList(strArr).contains(langs)) {
                hasLocaleRing = langs;

                String titleArr = "";
                // Joins default titles with trailing commas, e.g. {"A","B"} gives "A,B,".
                for (int i=0;i<ringTitles.length;i++){
                    titleArr = titleArr+ringTitles[i]+",";

                }

                StringBuffer buffer = new StringBuffer(titleArr);
                titleArr = buffer.toString();
                String[] ringsubtitles = getAssets().list("voice/"+langs);
                // If the first name in the language folder is not "Default_01.m4a", its entries
                // are treated as sub-packs and put in front in their listed order, e.g. {"P","Q"}
                // gives "P,Q,A,B,". Otherwise the language code itself is added as one entry.
                if (!ringsubtitles[0].equals("Default_01.m4a")){
                    haslotvoice = true;
                    for (int i=ringsubtitles.length-1;i>=0;i--){
                        buffer.insert(0,ringsubtitles[i]+",");
                    }
                    titleArr = buffer.toString();

                    Log.d(TAG,"initView: ringTitles = "+titleArr+"   titleArr = "+buffer.toString()+"    ringsubtitles = "+ringsubtitles.toString()+"    mTitle = "+mTitle);

                }else {
                    buffer.insert(0,langs+",");
                    titleArr = buffer.toString();
                }

                // String.split drops trailing empty strings, so the final comma adds no blank
                // entry.
                ringTitles = titleArr.split(",");


            }
        } catch (IOException e) {
            e.printStackTrace();
        }



        RecyclerView recyclerView = findViewById(R.id.ring_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        RingToneListAdapter adapter = new RingToneListAdapter(ringTitles, this, mTitle, true);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new RingToneListAdapter.OnItemClickListener() {

            @Override
            public void onItemSelected(String title) {

                String path = "";

                // The language entry maps to voice/<lang>/<lang>/<lang>_; both branches below
                // build the same path.
                if (title.equals(hasLocaleRing)){
                    if (haslotvoice){
                        mPath = "voice/"+hasLocaleRing+"/" + title + "/" + title + "_";
                        path = "voice/" + hasLocaleRing + "/" + title + "/" + title + "_" + "08.m4a";
                    }else {
                        mPath = "voice/"+hasLocaleRing+"/" + title + "/" + title + "_";
                        path = "voice/" + hasLocaleRing + "/" + title + "/" + title + "_" + "08.m4a";
                    }
                }else {
                    String newTitle = title + "/" + title + "_";
                    // Titles not listed in voice/default are looked up in the language folder.
                    if (!defaultTitles.contains(title)){
                        mPath = "voice/"+hasLocaleRing+"/" + newTitle;
                        path = "voice/" + hasLocaleRing + "/" + newTitle + "08.m4a";
                    }else {
                        mPath = "voice/default/" + newTitle;
                        path = "voice/default/" + newTitle + "08.m4a";
                    }
                }
                Log.d(TAG, "onItemSelected: mPath = " + mPath+"   path ="+path);
                try {
                    // The preview always uses the "08" clip of the chosen pack.
                    AssetFileDescriptor fd = getAssets().openFd(path);

                    MusicPlayUtil.getInstance().startRes(fd);
                } catch (IOException e) {
                    // On failure, RING_PATH is reset, but mPath keeps the new prefix, so pressing
                    // Save still stores it.
                    SharePreferenceUtil.putString("RING_PATH", GlobalConfigure.getInstance().hasLocaleRing());
                    e.printStackTrace();
                }
                // Save is enabled after any tap, whether or not the preview opened.
                save.setEnabled(true);
                save.setAlpha(1);
            }

            @Override
            public void onItemSelected(MusicInfo musicInfo) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stops any preview when leaving by back.
        MusicPlayUtil.getInstance().stopMusic();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_tv:
                // Only Cancel sets a result code; Save finishes without one.
                setResult(RESULT_CANCELED);
                MusicPlayUtil.getInstance().stopMusic();
                finish();
                break;
            case R.id.save_tv:
                MusicPlayUtil.getInstance().stopMusic();
                // mPath stays empty until an item is tapped; then the stored RING_PATH is kept.
                if (!TextUtils.isEmpty(mPath)) {
                    SharePreferenceUtil.putString("RING_PATH", mPath);
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ring_choice);
        StatusBarColorHelper.setDarkColor(this, ResourceUtil.getColor(android.R.color.black));
        initDate();
        initView();
    }

}
