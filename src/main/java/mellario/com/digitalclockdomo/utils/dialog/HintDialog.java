/*
 * Shows a prompt dialog with a title, a message and two buttons whose clicks are forwarded to
 * optional yes/no listeners. setTitle and setMessage only store strings; onCreate sets the layout,
 * binds views, copies any stored strings into them and wires the clicks, in that order. Because
 * onCreate runs when the dialog is first shown, those setters must be called before then to take
 * effect. The back image and any cancel both record a "custom_image" subscription-cancel event.
 */
package mellario.com.digitalclockdomo.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mellario.com.digitalclockdomo.EventTrackingConfigure;
import mellario.com.digitalclockdomo.R;

/**
 * 自定义提示弹出框
 */
public class HintDialog extends Dialog {
    private static final String TAG = HintDialog.class.getSimpleName();
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;
    private RelativeLayout rl_kaitong_vip, rl_quxiao,iv_preset;
    private TextView titleTv, messageTv;
    private String titleStr, messageStr, yesStr, noStr;
    private ImageView iv_back;
    private TextView hintPrompt;

    public HintDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    private void initData() {
        // A null title or message leaves the layout's own text in place.
        if (titleStr != null) {
            titleTv.setText(titleStr);
        }
        if (messageStr != null) {
            messageTv.setText(messageStr);
        }
    }

    private void initEvent() {
        // dismiss() does not pass through cancel(), so this path records the cancel event itself
        // and it is recorded once.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTrackingConfigure.SubscriptionEvent.trackSubscriptionCanceled(HintDialog.this.getContext(), "custom_image");
                HintDialog.this.dismiss();
            }
        });
        //设置确定按钮被点击后，向外界提供监听
        rl_kaitong_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        //设置取消按钮被点击后，向外界提供监听
        rl_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    private void initView() {
        iv_preset = (RelativeLayout) findViewById(R.id.iv_preset);
        rl_kaitong_vip = (RelativeLayout) findViewById(R.id.rl_kaitong_vip);
        rl_quxiao = (RelativeLayout) findViewById(R.id.rl_quxiao);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        hintPrompt = (TextView) findViewById(R.id.hintPrompt);
        titleTv = (TextView) findViewById(R.id.tv_title);
        // The message is shown in the hintPrompt view; messageTv is only another reference to it.
        messageTv = hintPrompt;
    }

    /**
     * 设置确定按钮的监听
     *
     * @param yesOnclickListener
     */
    public void setYesOnclickListener(onYesOnclickListener yesOnclickListener) {
        this.yesOnclickListener = yesOnclickListener;
    }

    /**
     * 设置取消按钮的监听
     *
     * @param noOnclickListener
     */
    public void setNoOnclickListener(onNoOnclickListener noOnclickListener) {
        this.noOnclickListener = noOnclickListener;
    }

    /**
     * 设置主标题
     *
     * @param title
     */
    public void setTitle(String title) {
        // Only stores the title; it reaches the view in initData during onCreate, and later calls
        // do not update a dialog that is already created.
        this.titleStr = title;
    }

    /**
     * 设置tv2标题
     *
     * @param title
     */
    public void setMessage(String title) {
        this.messageStr = title;
    }

    public interface onYesOnclickListener {
        public void onYesClick();
    }

    public interface onNoOnclickListener {
        public void onNoClick();
    }


    @Override
    public void cancel() {
        Log.d(TAG, "cancel: 取消自定义背景购买");
        // Reached through back presses and, since outside touches cancel, through taps outside the
        // dialog; the event is recorded before super.cancel() closes it.
        EventTrackingConfigure.SubscriptionEvent.trackSubscriptionCanceled(getContext(), "custom_image");

        super.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hint_dialog);

        // setContentView must come first so initView can find the views, and initView must come
        // before initData, which writes into them.
        setCanceledOnTouchOutside(true);
        initView();
        initData();
        initEvent();
    }
}
