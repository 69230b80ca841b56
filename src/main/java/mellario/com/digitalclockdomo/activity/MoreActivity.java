/*
 * Shows a two-column staggered grid of feature shortcuts that the user can reorder by long-press
 * drag, with the order kept in the LitePal table of MoreItem rows. onCreate calls initUI, which
 * handles the one-time guide flag and sets up the RecyclerView and drag helper, then calls
 * initData. initData loads stored or default items through addDefault, filters them and binds the
 * adapter. Each drag step goes from onMove to move, which rewrites the stored indexes and moves
 * the item in mData so the list, the database and the adapter agree. Tapping an item starts the
 * activity whose class name it stores, and any result from it makes this activity report
 * RESULT_OK.
 */
package mellario.com.digitalclockdomo.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import com.statusbar.util.StatusBarColorHelper;
import mellario.com.digitalclockdomo.DefaultMoreItemConstant;
import mellario.com.digitalclockdomo.MainSpacesItemDecoration;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.ad.AdmobBanner;
import mellario.com.digitalclockdomo.adapter.MoreRecyclerViewAdapter;
import mellario.com.digitalclockdomo.bean.MoreItem;
import mellario.com.digitalclockdomo.utils.ResourceUtil;

import org.litepal.LitePal;

/**
 * 更多
 */
public class MoreActivity extends AppCompatActivity {

    RecyclerView mRecyclerView;
    MoreRecyclerViewAdapter mAdapter; //数据适配器
    SharedPreferences sp; //用来保存是否是第一次启动

    /**
     * Passed to the adapter in initData; move reorders it in place and then notifies the adapter,
     * so its order is the display order.
     */
    List<MoreItem> mData = new ArrayList<>();
    PopupWindow mPopupWindow;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Drag-only touch rules: a long press starts a drag in any of the four directions, swiping is
     * turned off, and each step of a drag is handled by move.
     */
    private ItemTouchHelper.Callback mItemTouchCallBack = new ItemTouchHelper.Callback() {

        boolean isMoved = false;

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            //允许上下左右拖拽
            final int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            //不允许侧滑
            final int swipeFlags = 0;
            //将方向参数设置进去
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            //开启长按拖拽功能
            return true;
        }


        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // On drop (back to idle), isHomeTabsChange tells whether the last move landed in the
            // first three positions.
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                if (isHomeTabsChange) {
                }
            }
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int fromPosition = viewHolder.getAdapterPosition();//得到拖动ViewHolder的position
            int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position
            try {
                // move throws if a position is outside the list, for example NO_POSITION (-1)
                // while a layout is pending; the step is still reported as handled.
                move(fromPosition, toPosition);
            } catch (Exception e) {
                return true;
            }
            return true;
        }


    };

    //数据初始化
    private void initData() {
        // Clearing first keeps repeated calls from duplicating items.
        mData.clear();
        addDefault();
        //排除 转注和命理
        Iterator<MoreItem> it = mData.iterator();
        while (it.hasNext()) {
            MoreItem x = it.next();
            // The match is on the Chinese title against the current resource strings, so a stored
            // row is dropped only if its saved zh title equals one of them.
            if (x.getZhTitle().equals(getResources().getString(R.string.zhuanzhu)) || x.getZhTitle().equals(getResources().getString(R.string.mingli))) {
                it.remove();
            }
        }
        // The adapter is built only after filtering, so removed items never reach the grid.
        mAdapter = new MoreRecyclerViewAdapter(this, mData);
        mRecyclerView.setAdapter(mAdapter);

        //recycler view的点击跳转事件
        mAdapter.setOnItemClickListener(new MoreRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(MoreItem item, View view, int position) {
                try {
                    // The item stores a fully qualified class name; ClassNotFoundException is
                    // printed and any other failure is ignored, so a bad entry does nothing on
                    // tap.
                    Class clazz = Class.forName(item.getTargetActivityClass());
                    Intent intent = new Intent(MoreActivity.this, clazz);
                    startActivityForResult(intent, RESULT_CODE);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {

                }
            }
        });
    }


    private static final String TAG = "MoreActivity";

    private void initUI() {
        // The private prefs file "launchSD" holds the guide flag, and a missing key counts as
        // first launch.
        sp = getSharedPreferences("launchSD", Context.MODE_PRIVATE);

        isFirstLaunch = sp.getBoolean("ShowGuideView", true);
        if (isFirstLaunch) {
            //展示指引
            findViewById(android.R.id.content).post(new Runnable() {
                @Override
                public void run() {
                    showGuideView();
                }
            });

            //不再展示指引
            SharedPreferences.Editor editor = sp.edit();
            // commit writes synchronously, so the flag is stored at once and the guide is shown at
            // most once.
            editor.putBoolean("ShowGuideView", false);
            editor.commit();
            isFirstLaunch = false;
        }

        // The RecyclerView must be found before initData runs, because initData sets the adapter
        // on it.
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mItemTouchHelper = new ItemTouchHelper(mItemTouchCallBack);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);

        //设置布局管理器
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        //添加Item间距
        MainSpacesItemDecoration decoration = new MainSpacesItemDecoration(20);
        mRecyclerView.addItemDecoration(decoration);

        initData();

        // With the guide button hidden, showGuideView is reached only through the first-launch
        // post.
        findViewById(R.id.more_guide).setVisibility(View.GONE);

        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.banner_ad);
        AdmobBanner.showbanner(this, "ca-app-pub-0000000000000000/0000000000", frameLayout);

    }


    /**
     * Set by move: true when a drop target is in the first three positions (toPos < 3).
     */
    boolean isHomeTabsChange = false;
    /**
     * Request code used when starting an item's activity.
     */
    private static final int RESULT_CODE = 1011;
    boolean isFirstLaunch = false;

    void addDefault() {
        // Title resources for the default items, read by position i in step with the
        // DefaultMoreItemConstant arrays.
        int[] titles= {
                R.string.richeng,
                R.string.reminder_title,
                R.string.alarm_clock,
                R.string.daojishi,
                R.string.digital_clock_timer,
                R.string.pifu,
                R.string.rili,
                R.string.miaobiao
        };
        // Stored rows are used in their saved order. The defaults are saved only when nothing
        // is stored yet.
        List<MoreItem> dbDatas = LitePal.order("index asc").find(MoreItem.class);
        if (dbDatas != null && dbDatas.size() > 0) {
            mData.clear();
            mData.addAll(dbDatas);
            return;
        }

        mData.clear();
        // Each default gets its array position as both index and icon id, and it is saved before
        // joining mData, so later moves can update it by id.
        for (int i = 0; i < DefaultMoreItemConstant.TARGET_ACTIVITY_CLASS.length; i++) {
            //不显示专注和命理
            if (titles[i] == R.string.zhuanzhu || titles[i] ==  R.string.mingli)
                continue;

            MoreItem item = new MoreItem();
            item.setIndex(i);
            item.setZhTitle(this.getResources().getString(titles[i]));
            item.setEnTitle(DefaultMoreItemConstant.EN_TITLE[i]);
            item.setIconId(i);
            item.setTargetActivityClass(DefaultMoreItemConstant.TARGET_ACTIVITY_CLASS[i]);
            item.save();
            mData.add(item);
        }


    }

    /**
     * 交换两个item的位置并提交数据库
     *
     * @param fromPos 拖动前的Position
     * @param toPos   拖动后的Position
     */
    void move(int fromPos, int toPos) {
        // Nothing to do before initData has built the adapter.
        if (mData == null || mAdapter == null)
            return;

        MoreItem data1 = mData.get(fromPos);
        MoreItem data2 = mData.get(toPos);
        if (data1 == null || data2 == null) return;
        long data1ID = data1.getId();
        long data2ID = data2.getId();
        isHomeTabsChange = toPos < 3;

        // The stored indexes of the two rows are swapped first; the loop below then rewrites every
        // index in the moved range, these two included.
        ContentValues values = new ContentValues();
        values.put("index", toPos);
        LitePal.update(MoreItem.class, values, data1ID);
        values = new ContentValues();
        values.put("index", fromPos);
        LitePal.update(MoreItem.class, values, data2ID);

        // Moving the item in the list keeps mData in step with the stored indexes and with what
        // the adapter shows.
        if (fromPos < toPos) {
            // Moving from 1 to 3 in [A,B,C,D]: the sublist [B,C,D] rotates left to [C,D,B], giving
            // [A,C,D,B]; moving from 3 back to 1 rotates the same range right.
            Collections.rotate(mData.subList(fromPos, toPos + 1), -1);
        } else {
            Collections.rotate(mData.subList(toPos, fromPos + 1), 1);
        }
        // In that example rows 1 to 3 get stored indexes 1, 2 and 3, so each stored index equals
        // the list position again.
        for (int i = Math.min(fromPos, toPos); i <= Math.max(fromPos, toPos); i++) {
            values = new ContentValues();
            values.put("index", i);
            LitePal.update(MoreItem.class, values, mData.get(i).getId());
        }
        // notifyItemMoved tells the adapter about the single move instead of rebinding the whole
        // grid.
        mAdapter.notifyItemMoved(fromPos, toPos);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        //沉浸式状态栏
        StatusBarColorHelper.setStatusBarColor(this, ResourceUtil.getColor(R.color.c_0a1623), 0);
        initUI();
    }


    /**
     * The back button finishes; the guide button shows the guide.
     */
    public void onMoreClick(View v) {
        if (v.getId() == R.id.more_back) {
            finish();
        }
        if (v.getId() == R.id.more_guide) {
            showGuideView();
        }
    }

    //指引
    public void showGuideView() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning child, whatever its request code or result, sets this activity's result to
        // RESULT_OK for its own caller.
        setResult(Activity.RESULT_OK);
    }
}
