/*
 * Shows a purchase-success dialog. When it is first created, it reports a success event with the
 * revenue and period given to the constructor and the configured currency, tagged dialog_auto or
 * colorful_font according to isAuto; the close image dismisses it.
 */
package mellario.com.digitalclockdomo.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import mellario.com.digitalclockdomo.EventTrackingConfigure;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.R;

/**
 * PRO购买成功
 */

public class AliPaySuccessDialog extends Dialog {

    /**
     * Read once, in onCreate, so setAuto must be called before the dialog is first shown to change
     * the reported source.
     */
    private boolean isAuto=false;
    private TextView titleText;
    private TextView contentText;
    private Context context;
    private ImageView alipaySuccessCloseImage;
    public boolean isAuto(){
        return isAuto;
    }
    public void setAuto(boolean auto) {
        isAuto = auto;
    }
    private String  SUBSCRIPTION_TIME;
    private float SUBSCRIPTION_REVENUE;
    /**
     * The period and revenue are only stored here and reported when onCreate runs.
     */
    public AliPaySuccessDialog(Context context, int themeResId,String subscription_time,float subscription_revenue) {
        super(context, themeResId);
        setContentView(R.layout.alipay_success_dialog);
        this.context=context;
        SUBSCRIPTION_TIME=subscription_time;
        SUBSCRIPTION_REVENUE=subscription_revenue;


    }

    private void initView(){

        contentText= (TextView) findViewById(R.id.alipaySuccessContent);
        titleText= (TextView) findViewById(R.id.alipaySuccessTitle);
        alipaySuccessCloseImage= (ImageView) findViewById(R.id.alipaySuccessCloseImage);



    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        // The event fires once per dialog instance, as soon as it is first shown, whether or not
        // the user reads it.
        EventTrackingConfigure.SubscriptionEvent.trackSubscriptionSuccessed(context, isAuto?"dialog_auto":"colorful_font",
                SUBSCRIPTION_REVENUE, GlobalConfigure.SubscriptionSelect.getCurrencyString(), SUBSCRIPTION_TIME);
        alipaySuccessCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dismiss();
            }
        });


    }
}
