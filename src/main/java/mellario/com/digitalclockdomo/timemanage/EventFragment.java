/*
 * Shows one day's time-management events for one status tab, loaded from LitePal as TimeManageItem
 * rows. Rows are filtered by the day string in today and by completeStatus, "11" for in-progress
 * and "10" for completed. Every load path (create, sortByName, sortByPriority, sortByTime) passes
 * both lists to initData, which refills the mData map the adapter was built with, and then
 * notifyData(mIndex) redraws. Loads run on view creation, on becoming visible, and on RefreshEvent
 * or SortEvent posts, received between onAttach and onDetach.
 */
package mellario.com.digitalclockdomo.timemanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvirel.DateFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.timemanage.adapter.EventRecyclerAdapter;
import mellario.com.digitalclockdomo.timemanage.bean.TimeManageItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

/**
 * <p>描述：时间管理事件所在fragment</p>
 */
public class EventFragment extends Fragment {

    /**
     * Intent extra key that carries the clicked item's id to AddTimeEventActivity.
     */
    public static final String ID_KEY = "id_key";
    static final String TAG = "EventFragment";
    /**
     * Passed to the host activity's startActivityForResult, so the result goes to that activity's
     * onActivityResult and not to this fragment.
     */
    static final int REQUEST_EVENT_CODE = 1001;
    static final String ARG_PARAM1 = "param1";
    /**
     * Index 0 selects completeStatus "11" and index 1 selects "10"; the same numbers are the keys
     * of mData.
     */
    static final int STATUS_TODAY_INDEX = 0;    //进行中

    static final int STATUS_COMPLETED_INDEX = 1; //已完成
    /**
     * Stays -1 until an item is tapped; refreshUI scrolls back to this position only when it is
     * not -1.
     */
    int clickPosition = -1;
    /**
     * Holds exactly the two list fields below under keys 0 and 1, in that order; initData refills
     * those lists in place instead of replacing them.
     */
    Map<Integer, List<TimeManageItem>> mData = new LinkedHashMap<>();
    List<TimeManageItem> mCompletedEvents = new ArrayList<>();
    List<TimeManageItem> mUnfinishedEvents = new ArrayList<>();
    /**
     * Starts as the formatted current date when the fragment is constructed and is replaced by a
     * REFRESH_BY_DAY event's day; every query in this class matches dayString against it.
     */
    String today = DateFormatter.formatDateCompact(System.currentTimeMillis());
    RecyclerView mRecyclerView;
    EventRecyclerAdapter mAdapter;
    /**
     * Tab index read from the arguments in onCreate (0 when there are none) and handed to the
     * adapter and to each notifyData call.
     */
    int mIndex;
    /**
     * True only between onCreateView and onDestroyView, so setUserVisibleHint refreshes only while
     * the views exist.
     */
    boolean isInit = false;

    /**
     * 根据type 创建对应状态的数据
     * <p>
     * STATUS_TODAY_INDEX: 0 (completeStatus "11")  STATUS_COMPLETED_INDEX: 1 (completeStatus "10")
     */
    private List<TimeManageItem> create(int type) {
        // A type other than 0 or 1 leaves list null, and a query exception is logged and also
        // leaves it null.
        List<TimeManageItem> list = null;
        try {
            if (type == STATUS_TODAY_INDEX) {
                list = LitePal.where("dayString = ? AND completeStatus = ?", today, "11").find(TimeManageItem.class);
            } else if (type == STATUS_COMPLETED_INDEX) {
                list = LitePal.where("dayString = ? AND completeStatus = ?", today, "10").find(TimeManageItem.class);
            }
        } catch (Exception e) {
            Log.e("EventAdapter ", e.getMessage());
        }
        // Null becomes an empty immutable list, so callers such as initData always receive a
        // non-null list from this helper.
        return list == null ? Collections.<TimeManageItem>emptyList() : list;
    }


    private void initViews(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Loads both statuses before the adapter is built, so the adapter starts with a filled
        // map.
        initData(create(0), create(1));
        mAdapter = new EventRecyclerAdapter(getActivity(), mIndex, mData);
        mAdapter.setOnItemClickListener(new EventRecyclerAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(TimeManageItem itemData, int index, int position) {
                // Remembered so refreshUI can scroll back to this row when the list reloads.
                clickPosition = position;
                final FragmentActivity activity = getActivity();
                final Intent intent = new Intent(getActivity(), AddTimeEventActivity.class);
                //日历进入  传递日期和毫秒值给添加事件页面
                if (activity instanceof TimeManageActivity) {
                    TimeManageActivity timeManageActivity = (TimeManageActivity) activity;
                    // The calendar's selected day is sent both as millis and as a year, month, day
                    // array.
                    long millis = timeManageActivity.mCalendarView.getSelectedCalendar().getTimeInMillis();
                    intent.putExtra("selected_date", new int[]{timeManageActivity.mCalendarView.getSelectedCalendar().getYear(),
                            timeManageActivity.mCalendarView.
                                    getSelectedCalendar().getMonth(),
                            timeManageActivity.mCalendarView.getSelectedCalendar().getDay()});

                    intent.putExtra("selected_millis", millis);
                    // The item id is only added when the host is TimeManageActivity; from any
                    // other host the intent carries no extras.
                    intent.putExtra(ID_KEY, itemData.getId());
                }
                activity.startActivityForResult(intent, REQUEST_EVENT_CODE);
            }
        });
        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * @param param1 fragment的类型
     * @return A new instance of fragment EventFragment.
     */
    public static EventFragment newInstance(int param1) {
        // The type is stored in the arguments bundle, and onCreate copies it into mIndex.
        EventFragment fragment = new EventFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * 根据名称排序
     *
     * @param isAsc 是否是升序
     * @param type  进行中或者已结束
     */
    private List<TimeManageItem> sortByName(boolean isAsc, int type) {
        // Same day and status filter as create, but sorted by the title column; a type other than
        // 0 or 1 or a query exception yields an empty list.
        List<TimeManageItem> list = null;
        try {
            if (isAsc) {
                if (type == STATUS_TODAY_INDEX) {
                    list = LitePal.where("dayString = ? AND completeStatus = ?", today, "11").order("title asc").find(TimeManageItem.class);
                } else if (type == STATUS_COMPLETED_INDEX) {
                    list = LitePal.where("dayString = ? AND completeStatus = ?", today, "10").order("title asc").find(TimeManageItem.class);

                }
            } else {
                if (type == STATUS_TODAY_INDEX) {
                    list = LitePal.where("dayString = ? AND completeStatus = ?", today, "11").order("title desc").find(TimeManageItem.class);
                } else if (type == STATUS_COMPLETED_INDEX) {
                    list = LitePal.where("dayString = ? AND completeStatus = ?", today, "10").order("title desc").find(TimeManageItem.class);
                }
            }
        } catch (Exception e) {
            Log.e("EventAdapter ", e.getMessage());
        }
        return list == null ? Collections.<TimeManageItem>emptyList() : list;
    }


    /**
     * 根据优先级排序
     *
     * @param isAsc 是否是升序
     * @param type  进行中或者已结束
     */
    private List<TimeManageItem> sortByPriority(boolean isAsc, int type) {
        // Same filter as create, sorted by the priorityIndex column in the chosen direction.
        List<TimeManageItem> list = null;
        try {
            if (isAsc) {
                if (type == STATUS_TODAY_INDEX) {
                    list = LitePal.where("dayString = ? AND completeStatus = ?", today, "11").order("priorityIndex asc").find(TimeManageItem.class);
                } else if (type == STATUS_COMPLETED_INDEX) {
                    list = LitePal.where("dayString = ? AND completeStatus = ?", today, "10").order("priorityIndex asc").find(TimeManageItem.class);

                }
            } else {
                if (type == STATUS_TODAY_INDEX) {
                    list = LitePal.where("dayString = ? AND completeStatus = ?", today, "11").order("priorityIndex desc").find(TimeManageItem.class);
                } else if (type == STATUS_COMPLETED_INDEX) {
                    list = LitePal.where("dayString = ? AND completeStatus = ?", today, "10").order("priorityIndex desc").find(TimeManageItem.class);
                }
            }
        } catch (Exception e) {
            Log.e("EventAdapter ", e.getMessage());
        }
        return list == null ? Collections.<TimeManageItem>emptyList() : list;
    }

    /**
     * 根据时间排序
     *
     * @param isAsc true为升序
     * @param type  进行中或者已结束
     */
    private List<TimeManageItem> sortByTime(boolean isAsc, int type) {
        // Same filter as create, sorted by the time column; for example isAsc true with type 1
        // returns today's "10" rows with the earliest time first.
        List<TimeManageItem> list = null;
        try {
            if (isAsc) {
                if (type == STATUS_TODAY_INDEX) {
                    list = LitePal.where("dayString = ? AND completeStatus = ?", today, "11").order("time asc").find(TimeManageItem.class);
                } else if (type == STATUS_COMPLETED_INDEX) {
                    list = LitePal.where("dayString = ? AND completeStatus = ?", today, "10").order("time asc").find(TimeManageItem.class);
                }
            } else {
                if (type == STATUS_TODAY_INDEX) {
                    list = LitePal.where("dayString = ? AND completeStatus = ?", today, "11").order("time desc").find(TimeManageItem.class);
                } else if (type == STATUS_COMPLETED_INDEX) {
                    list = LitePal.where("dayString = ? AND completeStatus = ?", today, "10").order("time desc").find(TimeManageItem.class);
                }
            }
        } catch (Exception e) {
            Log.e("EventAdapter ", e.getMessage());
        }

        return list == null ? Collections.<TimeManageItem>emptyList() : list;
    }

    /**
     * 初始化数据源
     *
     * @param unfinishedList 进行中的事件
     * @param completedList    已结束的事件
     */
    void initData(List<TimeManageItem> unfinishedList, List<TimeManageItem> completedList) {
        // Skips only when both lists are null; the helpers in this class never return null.
        if (unfinishedList == null && completedList == null) {
            return;
        }
        // The same list objects are cleared and refilled, so mData and anything holding it see the
        // new rows without new references.
        mUnfinishedEvents.clear();
        mCompletedEvents.clear();
        mUnfinishedEvents.addAll(unfinishedList);
        mCompletedEvents.addAll(completedList);
        // Re-putting the same keys replaces the values, so the map always keeps two entries.
        mData.put(0, mUnfinishedEvents);
        mData.put(1, mCompletedEvents);
    }

    
    public boolean isScrollTop() {
        // False before the view exists, so a caller never sees a missing RecyclerView as being at
        // the top.
        return mRecyclerView != null && mRecyclerView.computeVerticalScrollOffset() == 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with unregister in onDetach; both subscriber methods below are only called while
        // attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mIndex = getArguments().getInt(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_event, container, false);
        // Views and data are built before isInit turns true, so a visibility change during
        // inflation cannot call refreshUI early.
        initViews(view);
        isInit = true;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isInit = false;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivery keeps list and adapter updates on the UI thread whatever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent refreshEvent) {
        if (refreshEvent != null) {
            Log.e(TAG, refreshEvent.toString());
            if (refreshEvent.getRefreshIndex() == RefreshEvent.REFRESH_BY_DAY) {
                // Stored so later refreshes and sorts query this day too.
                today = refreshEvent.getDay();
                List<TimeManageItem> completedEventList = LitePal.where("dayString = ? AND completeStatus = ?", refreshEvent.getDay(), "10").find(TimeManageItem.class);
                List<TimeManageItem> unfinishedEventList = LitePal.where("dayString = ? AND completeStatus = ?", refreshEvent.getDay(), "11").find(TimeManageItem.class);
                initData(unfinishedEventList, completedEventList);
                // Before the view exists the data is stored but not drawn; initViews later reloads
                // through create using the updated today.
                if (mAdapter == null) {
                    return;
                }
                mAdapter.notifyData(mIndex);
                return;
            }
            // Any other index, such as REFRESH_BY_RESULT, reloads the current day and scrolls back
            // to the last tapped row.
            refreshUI();
        }
    }


    /**
     * 排序事件
     *
     * @param event 排序事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSortEvent(SortEvent event) {
        if (event != null) {
            boolean isAsc = event.isAsc();
            // Index 1 sorts by time and index 2 by name; 0 (SORT_BY_PRIORITY) and every other
            // value fall through to priority.
            if (event.getSortIndex() == SortEvent.SORT_BY_TIME) {
                List<TimeManageItem> list0 = sortByTime(isAsc, STATUS_TODAY_INDEX);
                List<TimeManageItem> list1 = sortByTime(isAsc, STATUS_COMPLETED_INDEX);
                initData(list0, list1);
                if (mAdapter == null) {
                    return;
                }
                mAdapter.notifyData(mIndex);
            } else if (event.getSortIndex() == SortEvent.SORT_BY_NAME) {
                List<TimeManageItem> list0 = sortByName(isAsc, STATUS_TODAY_INDEX);
                List<TimeManageItem> list1 = sortByName(isAsc, STATUS_COMPLETED_INDEX);
                initData(list0, list1);
                if (mAdapter == null) {
                    return;
                }
                mAdapter.notifyData(mIndex);
            } else {
                List<TimeManageItem> list0 = sortByPriority(isAsc, STATUS_TODAY_INDEX);
                List<TimeManageItem> list1 = sortByPriority(isAsc, STATUS_COMPLETED_INDEX);
                initData(list0, list1);
                if (mAdapter == null) {
                    return;
                }
                mAdapter.notifyData(mIndex);
            }
        }

    }

    /**
     * Reloads both statuses for the current today; unlike onRefreshEvent it also restores the
     * scroll position.
     */
    void refreshUI() {
        List<TimeManageItem> list0 = create(0);
        List<TimeManageItem> list1 = create(1);
        initData(list0, list1);
        // The data is refilled even without views; only the redraw and scroll are skipped.
        if (mAdapter == null || mRecyclerView == null) {
            return;
        }
        mAdapter.notifyData(mIndex);
        if (clickPosition != -1) {
            mRecyclerView.smoothScrollToPosition(clickPosition);
        }
    }

    /**
     * 如果是view create之前，调用该方法，会造成空指针异常。
     * 所以此处需要判断view是否已初始化，并且在该方法中refresh
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getUserVisibleHint()) {
            // Refreshes only when visible and the views exist, since refreshUI before onCreateView
            // has nothing to draw into.
            if (isInit) {
                refreshUI();

            }
        }
    }

}
