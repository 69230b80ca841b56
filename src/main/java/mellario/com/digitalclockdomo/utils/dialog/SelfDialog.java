/*
 * Shows an upsell dialog for a network background image, previewing that image and passing the two
 * button taps to caller-supplied listeners. Callers configure it through the setters before the
 * first show, because onCreate inflates the layout and reads the stored text, title, message and
 * image path only once. Cancelling logs a network_image cancellation event, and the buttons never
 * dismiss the dialog themselves.
 */
package mellario.com.digitalclockdomo.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mellario.com.digitalclockdomo.EventTrackingConfigure;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.utils.BitmapUtil;

/**
 * 网络订阅背景-弹出框
 */
public class SelfDialog extends Dialog {

    private static final String TAG = SelfDialog.class.getSimpleName();
    private String text;
    private TextView tv_fashion;
    private TextView titleTv;
    private TextView messageTv;
    private String titleStr;
    private String messageStr;
    private String yesStr;
    private String noStr;
    private onNoOnclickListener noOnclickListener;
    private onYesOnclickListener yesOnclickListener;


    private RelativeLayout rl_kaitong_vip;
    private RelativeLayout rl_quxiao;

    private RelativeLayout iv_preset;
    private ImageView iv_presetBg;

    private String imagePath = null;

    public SelfDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * With cancelable false, back press no longer cancels, so the logging in cancel() runs only on
     * a direct call.
     */
    public SelfDialog(Context context, boolean cancelable,
                      DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Applies the app's MyDialog style.
     */
    public SelfDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    /**
     * 初始化界面的确定和取消监听器
     */
    private void initEvent() {
        //设置确定按钮被点击后，向外界提供监听
        rl_kaitong_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open; the listener decides whether to dismiss it.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        //设置取消按钮被点击后，向外界提供监听
        rl_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    /**
     * 初始化界面控件的显示数据
     */
    private void initData() {
        // A null field leaves whatever text the layout defines for that view.
        if (titleStr != null) {
            titleTv.setText(titleStr);
        }
        if (messageStr != null) {
            messageTv.setText(messageStr);
        }
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        iv_preset = findViewById(R.id.iv_preset);
        iv_presetBg = findViewById(R.id.iv_preset_bg);

        rl_kaitong_vip = findViewById(R.id.rl_kaitong_vip);
        rl_quxiao = findViewById(R.id.rl_quxiao);
        tv_fashion = (TextView) findViewById(R.id.tv_fashion);
        titleTv = (TextView) findViewById(R.id.tv_title);
        // messageTv is the same view as tv_fashion, so a non-null value from setMessage replaces
        // the setText value when initData runs right after initView.
        messageTv = tv_fashion;
        tv_fashion.setText(text);

        // If setImagePath was never called, a null path is handed to BitmapUtil.
        BitmapUtil.loadRoundImage(getContext(), imagePath, iv_presetBg);

    }

    /**
     * Covers back press and direct cancel() calls; a listener that closes the dialog with
     * dismiss() bypasses this event.
     */
    @Override
    public void cancel() {
        Log.d(TAG, "cancel: 取消网络背景购买");
        EventTrackingConfigure.SubscriptionEvent.trackSubscriptionCanceled(getContext(), "network_image");
        super.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        //按空白处不能取消弹框
        setCanceledOnTouchOutside(false);

        //初始化控件
        initView();

        //初始化界面数据
        initData();

        //初始化界面控件的事件
        initEvent();
    }

    /**
     * Setters only take effect if called before the first show, since onCreate reads their fields
     * once.
     */
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setMessage(String message) {
        this.messageStr = message;
    }

    public void setNoOnclickListener(onNoOnclickListener onNoOnclickListener) {
        this.noOnclickListener = onNoOnclickListener;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * This is an overload of Dialog.setTitle(CharSequence) chosen for String arguments; it only
     * stores the value for tv_title and does not set a window title.
     */
    public void setTitle(String title) {
        this.titleStr = title;
    }

    public void setYesOnclickListener(onYesOnclickListener onYesOnclickListener) {
        this.yesOnclickListener = onYesOnclickListener;
    }

    /**
     * The dialog does not close on either tap, so implementers must dismiss it themselves.
     */
    public interface onNoOnclickListener {
        public void onNoClick();
    }

    public interface onYesOnclickListener {
        public void onYesClick();
    }

}
