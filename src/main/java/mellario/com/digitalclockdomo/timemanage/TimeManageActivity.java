/*
 * Shows a month calendar above a two-page pager of EventFragment lists and keeps the pager's tab
 * titles in step with the current page. The activity talks to the fragments only through EventBus.
 * A clicked date posts RefreshEvent type 1, an OK result from AddTimeEventActivity posts
 * RefreshEvent type 2, and the sort popup posts SortEvent. onCreate must set the layout before
 * init runs, because init looks up every view. The three sort-direction flags live on the
 * activity, so each new popup shows the directions left by earlier taps.
 */
package mellario.com.digitalclockdomo.timemanage;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;

import java.util.ArrayList;
import java.util.List;

import com.statusbar.util.StatusBarColorHelper;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.AppBaseActivity;
import mellario.com.digitalclockdomo.timemanage.adapter.FragmentAdapter;
import mellario.com.digitalclockdomo.utils.ResourceUtil;

import org.greenrobot.eventbus.EventBus;

public class TimeManageActivity extends AppBaseActivity implements CalendarView.OnYearChangeListener,
        CalendarView.OnCalendarSelectListener, View.OnClickListener{

    static final String TAG = "TimeManageActivity ";
    /**
     * Intent extra key for an int array of the selected year, month and day, sent to
     * AddTimeEventActivity.
     */
    public static final String SELECTED_DATE = "selected_date";
    public static final String SELECTED_MILLIS = "selected_millis";
    /**
     * Matched in onActivityResult to tell a return from AddTimeEventActivity apart from other
     * results.
     */
    static final int REQUEST_EVENT_CODE = 1001;

    ViewPager mViewPager;
    TextView mTextSort;
    ImageView mIvClose;
    RelativeLayout mRelativeTool;

    CalendarLayout mCalendarLayout;
    public CalendarView mCalendarView;
    ImageView mFab;
    TextView mTvFinished, mTvUnfinished;
    View mVFinished, mVUnfinished;
    TextView mTvCurrentDate;

    /**
     * Binds the two tab titles. The unfinished tab drives page 0 and the finished tab drives page
     * 1.
     */
    private void findViewPagerTitles() {

        mTvFinished = findViewById(R.id.tv_finished);
        mTvUnfinished = findViewById(R.id.tv_unfinished);
        mVFinished = findViewById(R.id.v_finished);
        mVUnfinished = findViewById(R.id.v_unfinished);
        // Starts with the unfinished tab selected, matching page 0, which init shows first.
        mVUnfinished.setSelected(true);
        mTvUnfinished.setSelected(true);

        mTvUnfinished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing false switches pages without the scroll animation. refresh is called
                // directly so the titles update at once, and onPageSelected may call it again with
                // the same index.
                mViewPager.setCurrentItem(0, false);
                refresh(0);
            }
        });
        mTvFinished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(1, false);
                refresh(1);
            }
        });
    }

    /**
     * Index 0 highlights the unfinished tab, and any other value highlights the finished one. The
     * selected state is set on both the text and its underline view so each can draw its selected
     * look.
     */
    void refresh(int index) {
        if (index == 0) {
            mVFinished.setSelected(false);
            mVUnfinished.setSelected(true);
            mTvFinished.setSelected(false);
            mTvUnfinished.setSelected(true);

            mTvUnfinished.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            mTvFinished.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            // selected tab 16sp, the other 14sp
            mTvFinished.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mTvUnfinished.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            mVFinished.setSelected(true);
            mTvFinished.setSelected(true);
            mVUnfinished.setSelected(false);
            mTvUnfinished.setSelected(false);

            mTvFinished.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            mTvUnfinished.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            // selected tab 16sp, the other 14sp
            mTvFinished.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mTvUnfinished.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
    }

    /**
     * Looks up views, fills the date header, wires listeners and builds the pager. It depends on
     * the layout set in onCreate.
     */
    void init() {

        mIvClose = findViewById(R.id.iv_back);
        mRelativeTool = findViewById(R.id.rl_tool);
        mCalendarView = findViewById(R.id.calendarView);
        mTextSort = findViewById(R.id.tv_sort);
        mFab = findViewById(R.id.fab_add_event);
        mCalendarLayout = findViewById(R.id.calendarLayout);
        mViewPager = findViewById(R.id.view_pager);
        mTvCurrentDate = findViewById(R.id.tv_current_date);

        // Must run before the pager listener is added, because onPageSelected calls refresh, which
        // uses these title views.
        findViewPagerTitles();
        String year=String.valueOf(mCalendarView.getCurYear());
        String month=String.valueOf(mCalendarView.getCurMonth());
        // If the nian string resource equals the literal, the header is year, nian, month, yue
        // joined with no spaces. Otherwise it reads month/year, for example 3/2024.
        if(getResources().getString(R.string.nian).equals("年")){
            mTvCurrentDate.setText(
                    year+ getResources().getString(R.string.nian)+
                            month+getResources().getString(R.string.yue)
            );
        }else
            mTvCurrentDate.setText(month+"/"+year);

        mIvClose.setOnClickListener(this);
        mTextSort.setOnClickListener(this);
        mFab.setOnClickListener(this);

        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnCalendarSelectListener(this);

        // List order fixes the page meaning: page 0 is the fragment created with 0 and page 1 the
        // one created with 1, which matches the indices refresh expects.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(EventFragment.newInstance(0));
        fragments.add(EventFragment.newInstance(1));

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
        adapter.reset(fragments);

        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0, false);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                if (i == 0) {
                    refresh(0);
                } else {
                    refresh(1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the add-event screen triggers a broadcast, asking subscribers to
        // reload with RefreshEvent type 2.
        if (requestCode == REQUEST_EVENT_CODE && resultCode == RESULT_OK) {
            Log.e(TAG, "refresh ");
            RefreshEvent e = new RefreshEvent(2, "20190111");
            EventBus.getDefault().post(e);
        }
    }

    @Override
    public void onYearChange(int year) {

    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        if (isClick) {
            RefreshEvent e = new RefreshEvent(1, calendar.toString());
            EventBus.getDefault().post(e);
        }
        String year=String.valueOf(calendar.getYear());
        String month=String.valueOf(calendar.getMonth());

        if(getResources().getString(R.string.nian).equals("年")){
            mTvCurrentDate.setText(
                    year+ getResources().getString(R.string.nian)+
                            month+getResources().getString(R.string.yue)
            );
        }else
            mTvCurrentDate.setText(month+"/"+year);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_sort:
                showPopupWindow(v);
                break;
            case R.id.fab_add_event:
                Intent i = new Intent(this, AddTimeEventActivity.class);
                // Sends the currently selected day as a three-element array: year, month, day.
                i.putExtra(SELECTED_DATE,
                        new int[]{mCalendarView.getSelectedCalendar().getYear(),
                                mCalendarView.getSelectedCalendar().getMonth(),
                                mCalendarView.getSelectedCalendar().getDay()});
                startActivityForResult(i, REQUEST_EVENT_CODE);
                break;
        }
    }

    /**
     * Replaced by a new window on every showPopupWindow call, so dismiss acts only on the latest
     * one.
     */
    PopupWindow popupWindow;

    /**
     * Null check is needed because the window exists only after the sort button has been tapped
     * once.
     */
    void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }


    /**
     * Each flag holds the direction the next tap will request: true posts ascending, and the flag
     * then flips.
     */
    boolean sortByTimeAsc = true;
    boolean sortByPriorityAsc = true;
    boolean sortByNameAsc = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置状态栏
        StatusBarColorHelper.setStatusBarColor(this, ResourceUtil.getColor(R.color.c_0a1623), 0);
        setContentView(R.layout.activity_time_magage);
        init();
    }

    /**
     * Builds a fresh sort menu each time, anchored below the tapped view. Tapping an option posts
     * a SortEvent, flips its flag and closes the menu.
     */
    void showPopupWindow(View view) {
        if (view == null) return;

        View popView = LayoutInflater.from(this).inflate(R.layout.option_sort_popup_view, null);
        // The menu is half the screen width; on a 1080-pixel-wide screen it is 540 pixels.
        int width = view.getResources().getDisplayMetrics().widthPixels / 2;
        popupWindow = new PopupWindow(popView, width, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Focusable and outside-touchable, with the background drawable set below, let a touch
        // outside the menu close it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);

        final ImageView time = popView.findViewById(R.id.iv_sort_by_time);
        final ImageView priority = popView.findViewById(R.id.iv_sort_by_priority);
        final ImageView title = popView.findViewById(R.id.iv_sort_by_title);

        // Each icon shows the direction its next tap will post, taken from the saved flags.
        time.setImageResource(sortByTimeAsc ? R.drawable.ic_asc : R.drawable.ic_desc);
        priority.setImageResource(sortByPriorityAsc ? R.drawable.ic_asc : R.drawable.ic_desc);
        title.setImageResource(sortByNameAsc ? R.drawable.ic_asc : R.drawable.ic_desc);

        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.bg_popup_menu));

        popView.findViewById(R.id.layout_sort_by_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Time sort uses type 1. First tap posts (1, true), stores false and shows the
                // descending icon; the next tap posts (1, false) and restores ascending.
                if (sortByTimeAsc) {
                    EventBus.getDefault().post(new SortEvent(1, true));
                    sortByTimeAsc = false;
                    time.setImageResource(R.drawable.ic_desc);
                } else {
                    EventBus.getDefault().post(new SortEvent(1, false));
                    sortByTimeAsc = true;
                    time.setImageResource(R.drawable.ic_asc);
                }
            }
        });
        popView.findViewById(R.id.layout_sort_by_priority).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (sortByPriorityAsc) {
                    // Priority sort uses type 0 and toggles the same way as time.
                    EventBus.getDefault().post(new SortEvent(0, true));
                    sortByPriorityAsc = false;
                    priority.setImageResource(R.drawable.ic_desc);
                } else {
                    EventBus.getDefault().post(new SortEvent(0, false));
                    sortByPriorityAsc = true;
                    priority.setImageResource(R.drawable.ic_asc);
                }
            }
        });
        popView.findViewById(R.id.layout_sort_by_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (sortByNameAsc) {
                    // Title sort uses type 2 and the same toggle.
                    EventBus.getDefault().post(new SortEvent(2, true));
                    sortByNameAsc = false;
                    v.findViewById(R.id.iv_sort_by_title).setBackgroundResource(R.drawable.ic_desc);
                } else {
                    EventBus.getDefault().post(new SortEvent(2, false));
                    sortByNameAsc = true;
                    v.findViewById(R.id.iv_sort_by_title).setBackgroundResource(R.drawable.ic_asc);
                }
            }
        });

        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // Places the menu's left edge one and a half anchor widths left of the anchor, 20
            // pixels below its bottom. An anchor at (900, 100) sized 60 by 40 gives x 810 and y
            // 160.
            int x = location[0] - 3 * view.getWidth() / 2;
            int y = location[1] + view.getHeight() + 20;
            popupWindow.showAtLocation(view, Gravity.TOP | Gravity.LEFT, x, y);
        }
    }
}
