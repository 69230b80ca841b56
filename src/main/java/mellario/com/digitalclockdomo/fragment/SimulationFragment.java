/*
 * Lists the preset simulation clock faces in a grid and records which one the user picks. A pick
 * stores the position, sets the clock kind to "false" in SettingsPrefs, and posts
 * NOTIFICATION_SIMULATION_SELECTED, the name ColorFragment observes to drop its own highlight. In
 * the other direction, this fragment observes NOTIFICATION_LED_CLOCK_SELECTED and clears its
 * highlight whenever the digital theme is active.
 */
package mellario.com.digitalclockdomo.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gradient.impl.Gradient;

import com.mellario.linkworldclock.util.SettingsPrefs;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.adapter.MyAdapter;
import mellario.com.digitalclockdomo.theme.DigitalThemeManager;
import mellario.com.digitalclockdomo.theme.PresetSimulationTheme;
import com.cysano.common.notification.NotificationCenter;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;
import mellario.com.digitalclockdomo.utils.StatusBarUtils;

public class SimulationFragment extends Fragment {


    private static final String TAG = SimulationFragment.class.getSimpleName();

    private RecyclerView mRecyclerView;
    private MyAdapter myAdapter;

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Bundle source = msg.getData();
            if (source == null) {
                return false;
            }

            if (msg.what == 1) {
                source.getParcelableArrayList("data");
            }

            return false;
        }
    });

    /**
     * Pushes the full simulation theme list into the adapter; this is skipped if either the
     * adapter or the list is null.
     */
    private void getListData() {

        List<PresetSimulationTheme> simulationThemes = DigitalThemeManager.getInstance().getPresetSimulationThemes();
        if (myAdapter != null && simulationThemes != null) {
            myAdapter.updateAll(simulationThemes);
        }
    }


    private void initView(View view) {
        int spanCount = 3;
        boolean isShuPing = StatusBarUtils.isShuPing();
        if (isShuPing){
            spanCount =2;
        }
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(layoutManager);
        myAdapter = new MyAdapter(getActivity(), null, 881);
        // The VIP state is read once when the view is built; this fragment makes no later setVip
        // call, so the adapter keeps that value.
        myAdapter.setVip(GlobalConfigure.getInstance().isVIP());
        mRecyclerView.setAdapter(myAdapter);

        myAdapter.setOnItemSelectedListener(new MyAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Only the simulation position is stored; the digital color position and the
                // custom flags written by ColorFragment are left untouched.
                SharePreferenceUtil.putInt(Constants.SELECTED_SIMULATION_POSITION, position);
                SettingsPrefs.putString(SettingsPrefs.KEY_DIGITAL_OR_CLOCK,"false");
                NotificationCenter.defaultCenter().postNotification("NOTIFICATION_SIMULATION_SELECTED");
            }

            @Override
            public void onHeaderSelected(int position) {

            }

            @Override
            public void onFooterSelected(int position) {

            }

            @Override
            public void onAddImageClick() {

            }

            @Override
            public void onAlipayDialogShow(Gradient.Mode mode, boolean mIsAnimation, int speed, int colorNumber, int[] colors, int angle) {

            }
        });
        // When the digital theme is active, the LED grid holds the selection, so the saved
        // simulation position is highlighted only for a non-digital theme.
        if (!GlobalConfigure.getInstance().isDigitalTheme()) {
            int currentPos = GlobalConfigure.getInstance().getSelectedSimulationBgPosition();
            myAdapter.setSelectedItem(currentPos);
        }

        // Called after the adapter is created, so the null guard in getListData does not skip
        // updateAll.
        getListData();
    }

    public static SimulationFragment newInstance(int sectionNumber) {
        SimulationFragment fragment = new SimulationFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    private static final String ARG_SECTION_NUMBER = "section_number";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_skin, container, false);
        initView(rootView);
        // Registered each time the view is created and removed in onDestroy. The observer uses
        // myAdapter, which initView assigned just above.
        NotificationCenter.defaultCenter().addObserver("NOTIFICATION_LED_CLOCK_SELECTED", onLedClockSelectedObserve);
        Log.v("=====SiFragment====", "onCreateView");
        return rootView;
    }

    @Override
    public void onDestroy() {
        NotificationCenter.defaultCenter().removeObserver("NOTIFICATION_LED_CLOCK_SELECTED", onLedClockSelectedObserve);
        super.onDestroy();


    }

    /**
     * Clears the highlight only when the digital theme is active, so an LED event while a
     * simulation face is in use leaves the selection in place. -1 is the same non-position value
     * ColorFragment passes to its adapter.
     */
    private Observer onLedClockSelectedObserve = new Observer() {
        @Override
        public void update(Observable observable, Object o) {
            boolean isDigital = GlobalConfigure.getInstance().isDigitalTheme();
            if (isDigital) {
                myAdapter.setSelectedItem(-1);
            }
        }
    };
}
