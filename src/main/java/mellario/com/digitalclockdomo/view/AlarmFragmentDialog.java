/*
 * Full-screen alarm dialog that stays up until the user completes the close method chosen by
 * mType. The methods are: press the button (0, 1), shake the phone a set number of times (2),
 * solve a series of addition sums on a number keyboard (3), scan a barcode that must match (4), or
 * retype a shown text (5). Before showing it, a caller fills info and mType through one of the
 * setShowNoticeLaterButton overloads and may attach close and snooze listeners. onCreateView then
 * runs initView to bind the shared views and createView to build the chosen method. The shake,
 * keyboard and scan paths count down or compare against mCheckCode, then call dismiss and
 * AlarmUtil.closeDialog.
 */
package mellario.com.digitalclockdomo.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.List;

import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.alarm_off.ScanActivity;
import mellario.com.digitalclockdomo.bean.AlarmCloseInfo;
import mellario.com.digitalclockdomo.bean.AlarmItem;
import mellario.com.digitalclockdomo.listener.ShakeListener;
import mellario.com.digitalclockdomo.utils.AlarmUtil;
import mellario.com.digitalclockdomo.utils.CalendarUtil;
import mellario.com.digitalclockdomo.utils.ResourceUtil;

import org.litepal.LitePal;

/**
 * A simple {@link Fragment} subclass.
 */
public class AlarmFragmentDialog extends DialogFragment implements View.OnClickListener, NumberKeyboardView.OnNumberClickListener {
    private TextView mInfoText;
    /**
     * Set only by the AlarmItem overload; decides whether the left (snooze) button is shown.
     */
    private boolean isShowNoticeLaterButton;
    /**
     * Label shown in tag_text; an empty value shows nothing.
     */
    private String mTag = "";
    private ImageView img;
    /**
     * When true, initView shows the countdown drawable in the image; onSaveInstanceState does not
     * save it.
     */
    private boolean isTimer;
    private View.OnClickListener mNoticeLaterListener;
    private View.OnClickListener mCloseListener;
    private boolean mCanCancle;
    /**
     * Close method read by createView and onClick; values outside 0..5 leave only the plain
     * layout.
     */
    private int mType = 0;
    private static final String TAG = AlarmFragmentDialog.class.getName();
    private TextView mArithText;
    private EditText mEditText;
    /**
     * Expected answer: the sum as a decimal string for sums, the stored text for text mode, the
     * stored code for barcode mode.
     */
    private String mCheckCode;
    /**
     * Close settings (difficulties, counts, text, code); must be set by a setShowNoticeLaterButton
     * overload or restored from state before onCreateView, because createView and
     * onSaveInstanceState read it.
     */
    private AlarmCloseInfo info;
    private Button closeAlarmBtn;
    /**
     * Mirror of the digits typed on NumberKeyboardView; the keyboard callbacks rebuild mEditText
     * from it.
     */
    private String inputCode = "";
    /**
     * Remaining correct sums or shakes; it starts at the configured count, with 0 treated as 1,
     * and the dialog closes when it reaches 0.
     */
    private int times;
    private ShakeListener mShakeListener;

    /**
     * A match lowers times; at 0 the dialog closes, otherwise the input is cleared, a new sum is
     * drawn and the header shows the remaining count. A mismatch only shows a toast and keeps the
     * typed digits. Example: with times 3, three correct answers are needed and the header shows
     * 2, then 1.
     */
    private void checkCode() {
        if (mEditText.getText().toString().equals(mCheckCode)) {

            times--;
            if (times == 0) {
                dismiss();
                AlarmUtil.closeDialog(MyApplication.getContext());
            } else {
                mEditText.setText("");
                inputCode = "";
                generateArithmetic();
                //在这里设置不同的文字大小
                String str = String.format(ResourceUtil.getString(R.string.alarm_clock_type_arithmetic7), "" + (times));

                SpannableStringBuilder ssBuilder = new SpannableStringBuilder(str);

                // The count's first occurrence in the text is styled white at 30 dip; a two-digit
                // count such as 12 needs a span from start to start+2.
                int start = str.indexOf("" + (times));
                if ((times) >= 10) {
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.WHITE);
                    ssBuilder.setSpan(span, start, start + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(30, true);
                    ssBuilder.setSpan(absoluteSizeSpan, start, start + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {

                    ForegroundColorSpan span = new ForegroundColorSpan(Color.WHITE);
                    ssBuilder.setSpan(span, start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(30, true);
                    ssBuilder.setSpan(absoluteSizeSpan, start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }

                mInfoText.setText(ssBuilder);
            }


        } else {
            Toast.makeText(MyApplication.getContext(), R.string.alarm_clock_result_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Used only by the right-button paths: it dismisses first, then passes the clicked view to the
     * close listener; the shake, sum and scan paths call AlarmUtil.closeDialog and never run this
     * listener.
     */
    private void closeAlarm(View v) {
        dismiss();
        if (mCloseListener != null)
            mCloseListener.onClick(v);
    }

    /**
     * Builds the close-method UI on the views bound by initView, so it must run after it; types 0
     * and 1 only show the image and leave the right button as a plain close.
     */
    private void createView(View view) {
        switch (mType) {
            case 0:
            case 1:
                img.setVisibility(View.VISIBLE);
                mInfoText.setVisibility(View.GONE);
                break;
            case 2:
                initShakeView();
                break;
            case 3:
                initArithOff(view);
                break;
            case 4:
                initQRCodeView(view);
                break;

            case 5:
                initCharacterView(view, R.layout.character_show_layout);
                break;
        }
    }

    /**
     * Operand range follows the arithmetic difficulty: 0 or 2 gives 1..100, 1 gives 1..10,
     * anything else 1..1000. For example, Math.random() in [0,1) times 100 plus 1, truncated,
     * lands in 1..100. So 37+58 expects "95".
     */
    private void generateArithmetic() {
        int item1;
        int item2;
        //四则运算类型检查
        if (info.getmAdiffict() == 0 || info.getmAdiffict() == 2) {
            item1 = (int) (Math.random() * 100 + 1);
            item2 = (int) (Math.random() * 100 + 1);
        } else if (info.getmAdiffict() == 1) {
            item1 = (int) (Math.random() * 10 + 1);
            item2 = (int) (Math.random() * 10 + 1);
        } else {
            item1 = (int) (Math.random() * 1000 + 1);
            item2 = (int) (Math.random() * 1000 + 1);
        }
        // Kept as a string so it compares directly with the edit text's content.
        mCheckCode = "" + (item1 + item2);

        mArithText.setText(item1 + "+" + item2 + "=");


    }

    /**
     * Shows the keyboard and sum area and hides the right close button. times comes from the
     * configured count; after recreation this is the remaining count that onSaveInstanceState
     * wrote back.
     */
    private void initArithOff(View v) {
        LinearLayout arithLayout = (LinearLayout) v.findViewById(R.id.arith_layout);
        NumberKeyboardView dialogKeyBoardView = (NumberKeyboardView) v.findViewById(R.id.am_nkv_keyboard);
        dialogKeyBoardView.setVisibility(View.VISIBLE);
        dialogKeyBoardView.setOnNumberClickListener(this);
        arithLayout.setVisibility(View.VISIBLE);
        mEditText = (EditText) v.findViewById(R.id.arith_edit);
        mArithText = (TextView) v.findViewById(R.id.arith_text);
        times = info.getmAnumber() == 0 ? 1 : info.getmAnumber();

        //在这里设置不同的文字大小
        String str = String.format(ResourceUtil.getString(R.string.alarm_clock_type_arithmetic7), "" + times) + ResourceUtil.getString(R.string.alarm_clock_cancel);

        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(str);

        // Same highlighting as in checkCode, but here the text also carries the cancel suffix.
        int start = str.indexOf("" + times);
        if (times >= 10) {
            ForegroundColorSpan span = new ForegroundColorSpan(Color.WHITE);
            ssBuilder.setSpan(span, start, start + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(30, true);
            ssBuilder.setSpan(absoluteSizeSpan, start, start + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {

            ForegroundColorSpan span = new ForegroundColorSpan(Color.WHITE);
            ssBuilder.setSpan(span, start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(30, true);
            ssBuilder.setSpan(absoluteSizeSpan, start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }


        mInfoText.setText(ssBuilder);
        closeAlarmBtn.setVisibility(View.GONE);

        generateArithmetic();
    }

    /**
     * 初始化文字类型的闹钟界面
     */
    private void initCharacterView(View v, int layoutId) {
        LinearLayout addLayout = v.findViewById(R.id.add_layout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(MyApplication.getContext());
        // Inflated without a parent, so the XML root's layout params are not applied; the
        // match-parent width and wrap-content height set here are used when it is added to
        // add_layout.
        View addView = inflater.inflate(layoutId, null);
        addView.setLayoutParams(params);


        mInfoText.setText(ResourceUtil.getString(R.string.alarm_clock_cancel_text_title));
        // onClick type 5 compares mEditText with this stored text exactly; an empty stored text
        // matches an empty field.
        mCheckCode = info.getmCtext();
        mEditText = addView.findViewById(R.id.edit_text);
        TextView codeTextView = addView.findViewById(R.id.code_text);
        codeTextView.setText(mCheckCode);
        addLayout.addView(addView);
    }

    /**
     * Only prepares the screen and the expected code; pressing the right button starts the scan
     * (onClick case 4), and onActivityResult checks it.
     */
    private void initQRCodeView(View v) {
        mInfoText.setText(ResourceUtil.getString(R.string.alarm_clock_cancel_barcode_title));
        img.setVisibility(View.VISIBLE);
        img.setImageResource(R.mipmap.ic_barcode_close);
        mCheckCode = info.getmCode();
        closeAlarmBtn.setText(ResourceUtil.getString(R.string.alarm_clock_type_barcode7));


    }

    /**
     * Shows the shake image and count, hides the close button and creates a ShakeListener. Its
     * threshold follows the shake difficulty: 0 or 2 gives 2, 1 gives 1, anything else 3. With the
     * AlarmItem defaults (30 shakes, difficulty 1), the user shakes 30 times at threshold 1.
     */
    private void initShakeView() {

        img.setVisibility(View.VISIBLE);
        img.setImageResource(R.mipmap.ic_shake_close);

        //次数
        times = info.getmSnumber() == 0 ? 1 : info.getmSnumber();
        String str = String.format(ResourceUtil.getString(R.string.alarm_clock_type_shake1), "" + times) + ResourceUtil.getString(R.string.alarm_clock_cancel);

        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(str);

        int start = str.indexOf("" + times);

        ForegroundColorSpan span = new ForegroundColorSpan(Color.WHITE);
        ssBuilder.setSpan(span, start, start + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(30, true);
        ssBuilder.setSpan(absoluteSizeSpan, start, start + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mInfoText.setText(ssBuilder);


        closeAlarmBtn.setVisibility(View.GONE);

        final ShakeListener listener = new ShakeListener(MyApplication.getContext());
        // Kept in a field so onDestroyView can stop it.
        mShakeListener = listener;

        //晃动强度检查
        if (info.getmSdiffict() == 0 || info.getmSdiffict() == 2) {
            listener.setSpeedShreshold(2);
        } else if (info.getmSdiffict() == 1) {
            listener.setSpeedShreshold(1);
        } else {
            listener.setSpeedShreshold(3);
        }


        listener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            @Override
            public void onShake() {
                // Each shake lowers times and redraws the count; at 0 the listener is stopped and
                // the alarm closed.
                times--;


                String str = String.format(ResourceUtil.getString(R.string.alarm_clock_type_shake1), "" + (times)) + ResourceUtil.getString(R.string.alarm_clock_cancel);

                SpannableStringBuilder ssBuilder = new SpannableStringBuilder(str);

                int start = str.indexOf("" + (times));
                if ((times) >= 10) {
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.WHITE);
                    ssBuilder.setSpan(span, start, start + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(30, true);
                    ssBuilder.setSpan(absoluteSizeSpan, start, start + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {

                    ForegroundColorSpan span = new ForegroundColorSpan(Color.WHITE);
                    ssBuilder.setSpan(span, start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(30, true);
                    ssBuilder.setSpan(absoluteSizeSpan, start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }


                mInfoText.setText(ssBuilder);

                if (times == 0) {
                    listener.stop();
                    //回调 关闭闹钟

                    AlarmUtil.closeDialog(MyApplication.getContext());

                    // With no fragment manager the dialog is not dismissed; the close button is
                    // shown instead so the user can close it by hand.
                    if (getFragmentManager() == null) {
                        closeAlarmBtn.setVisibility(View.VISIBLE);
                    } else {
                        AlarmFragmentDialog.this.dismiss();
                    }

                }
            }
        });
    }

    /**
     * Binds the views shared by every close type and registers this as the click listener for both
     * buttons. createView depends on the fields set here. The time text is a one-off value from
     * CalendarUtil in a font loaded from assets and is not refreshed.
     */
    private void initView(View v) {
        final Button noticeLaterBtn = (Button) v.findViewById(R.id.left_btn);
        noticeLaterBtn.setOnClickListener(this);

        TextView currentTime = v.findViewById(R.id.time_txt);
        Typeface typeface = Typeface.createFromAsset(MyApplication.getContext().getAssets(), "fonts/Digital-7Mono.ttf");
        currentTime.setTypeface(typeface);
        currentTime.setText(CalendarUtil.getCurrentTime());


        closeAlarmBtn = (Button) v.findViewById(R.id.right_btn);
        closeAlarmBtn.setOnClickListener(this);

        noticeLaterBtn.setVisibility(isShowNoticeLaterButton ? View.VISIBLE : View.GONE);
        img = (ImageView) v.findViewById(R.id.img);

        if (isTimer) {
            img.setImageResource(R.drawable.daoji);
        }

        TextView tagText = (TextView) v.findViewById(R.id.tag_text);
        mInfoText = (TextView) v.findViewById(R.id.info_text);

        // tag_text may be absent from the layout; a null or empty tag shows an empty label.
        if (tagText != null)
            tagText.setText(TextUtils.isEmpty(mTag) ? "" : mTag);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A transparent background and -1 (MATCH_PARENT) in both dimensions make the window fill
        // the screen, so only the layout's own drawing is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(-1, -1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the scan started in onClick case 4; results other than RESULT_OK are ignored and
        // the alarm stays up.
        if (resultCode == Activity.RESULT_OK) {
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            String s = "";
            if (result != null) {

                // When mCheckCode is empty, as after a restore without info, any scanned contents
                // close the alarm.
                if (result.getContents().equals(mCheckCode) || TextUtils.isEmpty(mCheckCode)) {
                    dismiss();
                    AlarmUtil.closeDialog(MyApplication.getContext());
                    return;
                } else {
                    s = ResourceUtil.getString(R.string.alarm_clock_type_barcode5);
                }
            } else {
                // A result that IntentIntegrator does not recognise gets its own toast, distinct
                // from a wrong code.
                s = ResourceUtil.getString(R.string.alarm_clock_type_barcode6);
            }

            Toast.makeText(MyApplication.getContext(), s, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        // The left button runs the snooze listener and shows a fixed toast only when a listener is
        // set, but it dismisses either way. The right button depends on mType.
        switch (v.getId()) {
            case R.id.left_btn:
                if (mNoticeLaterListener != null) {
                    mNoticeLaterListener.onClick(v);
                    Toast.makeText(MyApplication.getContext(), "距离下次响铃还有10分钟", Toast.LENGTH_SHORT).show();
                }
                dismiss();
                break;
            case R.id.right_btn:
                switch (mType) {
                    //二维码类型
                    case 4:
                        // forSupportFragment routes the result to this fragment's
                        // onActivityResult; ScanActivity is the capture screen, camera 0 is used
                        // and the barcode image is kept.
                        final IntentIntegrator integrator = IntentIntegrator.forSupportFragment(this);
                        integrator.setPrompt(ResourceUtil.getString(R.string.alarm_clock_type_barcode1));
                        integrator.setCameraId(0);
                        integrator.setBeepEnabled(true);
                        integrator.setBarcodeImageEnabled(true);
                        integrator.setCaptureActivity(ScanActivity.class);
                        integrator.initiateScan();
                        break;
                    case 5:
                        if (!mEditText.getText().toString().equals(mCheckCode)) {
                            Toast.makeText(MyApplication.getContext(), R.string.alarm_clock_result_error, Toast.LENGTH_SHORT).show();
                        } else {
                            closeAlarm(v);
                        }
                        break;
                    default:
                        closeAlarm(v);
                        break;
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be requested before the dialog content is set (AndroidX sets it
        // right after this view is made), because requesting it afterwards throws.
        if (getDialog().getWindow() != null)
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.alarm_dialog, container, false);
        // On recreation the setters are not called again, so the configuration comes from this
        // bundle; listeners and isTimer are not in it. A missing info is replaced by an empty one
        // with an empty code.
        if (savedInstanceState != null) {
            isShowNoticeLaterButton = savedInstanceState.getBoolean("is_later_notice");
            mTag = savedInstanceState.getString("tag");
            mType = savedInstanceState.getInt("type");
            info = savedInstanceState.getParcelable("info");

            if (info == null) {
                info = new AlarmCloseInfo();

                info.setmCode("");
            }
        }
        // initView must run first, since createView uses img, mInfoText and closeAlarmBtn bound
        // there.
        initView(view);
        createView(view);
        return view;
    }

    @Override
    public void onNumberCommit() {
        checkCode();
    }

    @Override
    public void onNumberDelete() {
        // Removes the last digit; at length 0 or 1 the input becomes empty.
        inputCode = inputCode.length() <= 1 ? "" : inputCode.substring(0, inputCode.length() - 1);
        mEditText.setText(inputCode);
    }

    @Override
    public void onNumberReturn(String number) {
        inputCode = inputCode + number;
        mEditText.setText(inputCode);
        // Keeps the cursor after the last digit.
        mEditText.setSelection(mEditText.getText().toString().length());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Stops the listener created by initShakeView before the views its callback updates are
        // torn down; other types leave it null.
        if (mShakeListener != null) {
            mShakeListener.stop();
            mShakeListener = null;
        }
        super.onDestroyView();
    }

    /**
     * Chainable; only the right-button paths run this listener, through closeAlarm.
     */
    public AlarmFragmentDialog setOnCloseClick(
            View.OnClickListener closeListener) {
        this.mCloseListener = closeListener;
        return AlarmFragmentDialog.this;
    }

    public AlarmFragmentDialog setOnNoticeLaterClick(
            View.OnClickListener noticeLaterListener) {
        this.mNoticeLaterListener = noticeLaterListener;
        return AlarmFragmentDialog.this;
    }

    /**
     * 显示关闭闹钟选项界面
     */
    public AlarmFragmentDialog setShowNoticeLaterButton(AlarmCloseInfo info) {
        // This overload takes the type and settings straight from info, leaves the snooze button
        // hidden and the tag empty, and keeps the dialog cancelable.
        this.mType = info.getmType();
        this.info = info;


        setCancelable(true);
        return AlarmFragmentDialog.this;
    }


    /**
     * Type, tag, snooze visibility and timer image come from the item, and close settings from the
     * database. setCancelable(false) stops back presses and outside taps from dismissing it.
     */
    public AlarmFragmentDialog setShowNoticeLaterButton(AlarmItem item, boolean isTimer) {
        isShowNoticeLaterButton = item.isNoticeLater();
        mTag = item.getTag();
        this.isTimer = isTimer;
        mType = item.getAlarmType();
        // First looks up by primary key equal to the item id, then scans every stored row for a
        // matching mId; if several rows match, the last one wins.
        this.info = LitePal.find(AlarmCloseInfo.class, item.getId());
        if (info == null) {

            //查询数据库是否有当前闹钟
            List<AlarmCloseInfo> alarmCloseInfos = LitePal.findAll(AlarmCloseInfo.class);
            for (int i = 0; i < alarmCloseInfos.size(); i++) {
                if (alarmCloseInfos.get(i).getmId() == item.getId()) {
                    info = alarmCloseInfos.get(i);
                }
            }
        }
        if (info == null) {
            // Defaults when nothing is stored: one sum with operands 1..10, 30 shakes at threshold
            // 1, and empty text.
            info = new AlarmCloseInfo();
            info.setmAdiffict(1);//算术难度
            info.setmAnumber(1);//算术题量
            info.setmSnumber(30);//震动次数
            info.setmSdiffict(1);//晃动强度
            info.setmCtext("");//文字
        }

        setCancelable(false);
        return AlarmFragmentDialog.this;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("is_later_notice", isShowNoticeLaterButton);
        outState.putString("tag", mTag);
        outState.putInt("type", mType);

        // times is also copied into info's arithmetic count, which initArithOff reads, so the sums
        // resume from the remaining number: 3 sums with 1 solved restore as 2. The "times" key
        // itself is never read back.
        outState.putInt("times", times);
        info.setmAnumber(times);
        outState.putParcelable("info", info);


        super.onSaveInstanceState(outState);
    }
}
