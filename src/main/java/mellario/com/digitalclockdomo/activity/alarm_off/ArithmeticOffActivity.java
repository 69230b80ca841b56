/*
 * Sets up one of two dismiss modes on a shared AlarmCloseInfo, chosen by the type extra: type 3
 * edits arithmetic difficulty and question count, and any other type edits shake difficulty and
 * shake count. initDate fills in defaults before the base class builds views. addView then places
 * the difficulty tabs and the number wheel at the stored values. The tab and wheel listeners write
 * each change straight into mInfo, which the base class returns on sure.
 */
package mellario.com.digitalclockdomo.activity.alarm_off;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.bean.AlarmCloseInfo;
import mellario.com.digitalclockdomo.utils.ResourceUtil;
import mellario.com.digitalclockdomo.view.MyLoopView;
import mellario.com.digitalclockdomo.view.loopview.OnItemSelectedListener;

public class ArithmeticOffActivity extends AlarmOffBasicActivity implements OnItemSelectedListener, OnTabSelectListener {

    /**
     * Mode taken from the type extra; 3 means arithmetic, and any other value is treated as shake.
     */
    private int code;
    private Button mSimple;
    private Button mMeddle;
    private Button mDifft;
    private TextView mExpText;
    private TextView mTitleTxt;
    private MyLoopView myLoopView;
    private TextView mNumberTxt;

    /**
     * Tab labels for arithmetic mode; mShakeTitles serves the other mode.
     */
    private final String[] mTitles = {
            ResourceUtil.getString(R.string.alarm_clock_type_arithmetic2)
            , ResourceUtil.getString(R.string.alarm_clock_type_arithmetic3)
            , ResourceUtil.getString(R.string.alarm_clock_type_arithmetic4)
    };
    private final String[] mShakeTitles = {
            ResourceUtil.getString(R.string.alarm_clock_type_shake3)
            , ResourceUtil.getString(R.string.alarm_clock_type_shake4)
            , ResourceUtil.getString(R.string.alarm_clock_type_shake5)
    };

    /**
     * Starts this screen for a result; the edited info comes back in the "alarm_info" extra of the
     * result Intent.
     */
    public static void launchActivityForResult(Activity context, int requestCode, int type, AlarmCloseInfo alarmCloseInfo) {
        Intent intent = new Intent(context, ArithmeticOffActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("alarm_info", alarmCloseInfo);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected View addView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.arithmetic_off_layout, null);
        view.setLayoutParams(layoutParams);
        mSimple = view.findViewById(R.id.simple_btn);
        mSimple.setOnClickListener(this);
        mMeddle = view.findViewById(R.id.middle_btn);
        mMeddle.setOnClickListener(this);
        mDifft = view.findViewById(R.id.difficult_btn);
        mDifft.setOnClickListener(this);
        mExpText = view.findViewById(R.id.exp_txt);
        mTitleTxt = view.findViewById(R.id.middle_txt);
        myLoopView = view.findViewById(R.id.my_loop_view);
        myLoopView.setListener(this);
        myLoopView.setNotLoop();

        mNumberTxt = view.findViewById(R.id.number_txt);
        mNumberTxt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Digital-7Mono.ttf"));

        SegmentTabLayout tlTab1 = view.findViewById(R.id.tl_1);
        tlTab1.setTabData(code == 3 ? mTitles : mShakeTitles);
        // Difficulty is stored as 1 to 3 and tabs are indexed 0 to 2, so tab = difficulty - 1. A
        // stored 0 falls back to tab 1, which matches the default difficulty 2 set in initDate.
        tlTab1.setCurrentTab(code == 3 ? (mInfo.getmAdiffict() == 0 ? 1 : mInfo.getmAdiffict() - 1) : (mInfo.getmSdiffict() == 0 ? 1 : mInfo.getmSdiffict() - 1));
        tlTab1.setOnTabSelectListener(this);

        MyLoopView myLoopView = view.findViewById(R.id.my_loop_view);
        // The wheel position maps back to the stored count. Arithmetic counts start at 1 (position
        // = count - 1) and shake counts start at 10 (position = count - 10), so the default shake
        // count 30 lands on position 20.
        myLoopView.setCurrentPosition(code == 3 ? mInfo.getmAnumber() - 1 : mInfo.getmSnumber() - 10);
        myLoopView.setStyle(code == 3 ? 5 : 6);
        // Labels and the sample expression follow the same mode value as the tabs.
        showView(code);
        return view;
    }

    @Override
    protected void initDate() {
        mInfo = getIntent().getParcelableExtra("alarm_info");
        code = getIntent().getIntExtra("type", 0);
        // Missing info gets a fresh object. Zero fields are treated as unset and get defaults:
        // difficulty 2, and a count of 1 for arithmetic or 30 for shake.
        if (mInfo == null) {
            mInfo = new AlarmCloseInfo();
        }
        if (code == 3) {
            if (mInfo.getmAdiffict() == 0) {
                mInfo.setmAdiffict(2);
            }
            if (mInfo.getmAnumber() == 0) {
                mInfo.setmAnumber(1);
            }
        } else {
            if (mInfo.getmSdiffict() == 0) {
                mInfo.setmSdiffict(2);
            }
            if (mInfo.getmSnumber() == 0) {
                mInfo.setmSnumber(30);
            }
        }
        // Stamps the chosen mode on the info so the caller can tell which dismiss method was set.
        mInfo.setmType(code);
    }

    private void showView(int code) {
        if (code == 3) {
            mNumberTxt.setText(R.string.alarm_clock_type_arithmetic1);

            mSimple.setText(R.string.alarm_clock_type_arithmetic2);
            mMeddle.setText(R.string.alarm_clock_type_arithmetic3);
            mDifft.setText(R.string.alarm_clock_type_arithmetic4);

            mTitleTxt.setText(R.string.alarm_clock_type_arithmetic5);

            mExpText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Digital-7Mono.ttf"));
            // The sample sum grows with difficulty: one-digit numbers for 1 (or unset), two digits
            // for 2, and three digits for any higher value.
            if (mInfo.getmAdiffict() == 0 || mInfo.getmAdiffict() == 1) {
                mExpText.setText("5+9=?");
            } else if (mInfo.getmAdiffict() == 2) {
                mExpText.setText("24+58=?");
            } else {
                mExpText.setText("345+543=?");
            }
        } else {
            // The count label is built by formatting the current shake count into a string
            // resource; in this mode the sample expression is hidden.
            mNumberTxt.setText(String.format(ResourceUtil.getString(R.string.alarm_clock_type_shake1), "" + mInfo.getmSnumber()));

            mSimple.setText(R.string.alarm_clock_type_shake3);
            mMeddle.setText(R.string.alarm_clock_type_shake4);
            mDifft.setText(R.string.alarm_clock_type_shake5);

            mTitleTxt.setText(R.string.alarm_clock_type_shake2);

            mExpText.setVisibility(View.GONE);
        }

    }

    @Override
    public void onItemSelected(int index) {
        if (code == 3) {
            mInfo.setmAnumber(index + 1);
        } else {
            mNumberTxt.setText(String.format(ResourceUtil.getString(R.string.alarm_clock_type_shake1), "" + (index + 10)));
            mInfo.setmSnumber(index + 10);
        }
    }

    @Override
    public void onTabSelect(int position) {
        switch (position) {
            case 0:
                if (code == 3) {
                    mExpText.setText("5+9=?");
                    mInfo.setmAdiffict(1);
                } else {
                    mInfo.setmSdiffict(1);
                }
                break;
            case 1:
                if (code == 3) {
                    mExpText.setText("24+58=?");
                    mInfo.setmAdiffict(2);
                } else {
                    mInfo.setmSdiffict(2);
                }
                break;
            case 2:
                if (code == 3) {
                    mExpText.setText("345+543=?");
                    mInfo.setmAdiffict(3);
                } else {
                    mInfo.setmSdiffict(3);
                }
                break;
        }
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    protected String setInfoText() {
        return ResourceUtil.getString(code == 3 ? R.string.alarm_clock_cancel_arithmetic_title : R.string.alarm_clock_cancel_shake_title);
    }

    @Override
    protected String setTitle() {
        return ResourceUtil.getString(code == 3 ? R.string.alarm_clock_type_arithmetic : R.string.alarm_clock_type_shake);
    }
}
