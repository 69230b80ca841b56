/*
 * Shows a subscription offer screen and returns a result to the caller when the user picks the
 * free-use option. onCreate inflates the layout before initView binds views, because findViewById
 * needs the inflated layout; it then attaches the click listeners. Several layout adjustments are
 * posted so they run after measurement, when widths and heights are known. Two text gradients are
 * cached in static DialogDataUtil fields: the first time the screen opens, a fallback gradient is
 * applied and a width-sized gradient is built for the next time. The learn-more link opens
 * InstructionsActivity, the use area finishes with result code 1101, and the close icon simply
 * finishes.
 */
package mellario.com.digitalclockdomo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mellario.linkworldclock.activity.InstructionsActivity;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.utils.DialogDataUtil;
import mellario.com.digitalclockdomo.utils.ToolbarUtils;

import org.greenrobot.eventbus.EventBus;

public class VipActivity extends AppCompatActivity {


    private ImageView topImage;

    private TextView topVipText;
    private RelativeLayout topVipLayout;
    private RelativeLayout vipUseLayout;

    private ImageView vipAdImage;
    private TextView vipUseText;
    private RelativeLayout huangguanLayout;
    private RelativeLayout centerLayout;

    private TextView vipMonthText,vipMonthFormerText;
    private TextView vipQuarterlyText,vipQuarterlyExplainText,vipQuarterlyFormerText,vipQuarterlyFormerRigthText;
    private TextView vipYearText,vipYearFormerText;
    private TextView explainText,vipBuyExplain;
    private ImageView vipCloseImage,vipGooglePayImage;

    private String subscription_time = "one_month";

    private int reTryCount=0;

    private void initView() {
        topImage = findViewById(R.id.vipTopImage);
        huangguanLayout = findViewById(R.id.huangguanLayout);
        topVipLayout = findViewById(R.id.topVipLayout);
        topVipText = findViewById(R.id.topVipText);
        centerLayout = findViewById(R.id.vipCenterLayout);
        vipMonthText = findViewById(R.id.vipMonthText);
        vipMonthFormerText = findViewById(R.id.vipMonthFormerText);

        vipQuarterlyFormerText = findViewById(R.id.vipQuarterlyFormerText);

        vipYearText = findViewById(R.id.vipYearText);
        vipYearFormerText = findViewById(R.id.vipYearFormerText);
        vipUseLayout = findViewById(R.id.vipUseLayout);
        vipAdImage = findViewById(R.id.vipAdImage);
        vipUseText = findViewById(R.id.vipUseText);
        explainText = findViewById(R.id.bottomTopExplainText);
        vipQuarterlyExplainText = findViewById(R.id.vipQuarterlyExplainText);
        vipBuyExplain = findViewById(R.id.vipBuyExplain);
        vipCloseImage = findViewById(R.id.vipCloseImage);
        vipGooglePayImage = findViewById(R.id.vipGooglePayImage);
        vipQuarterlyText = findViewById(R.id.vipQuarterlyText);
        vipQuarterlyFormerRigthText = findViewById(R.id.vipQuarterlyFormerRigthText);

        // Sets the close icon's top margin to the status bar height so the icon sits below the
        // status bar area.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vipCloseImage.getLayoutParams();
        params.setMargins(0, ToolbarUtils.getStatusBarHeight(this),0,0);
        vipCloseImage.setLayoutParams(params);


        // Fills the free_trial format string with the number 3.
        vipQuarterlyExplainText.setText(String.format(getResources().getString(R.string.free_trial),Integer.valueOf(3)));
        ToolbarUtils.setStatusBar(this);

        // Posted so getHeight returns the measured height. For example, a 400 px card gets a top
        // margin of -200, which pulls it up by half its height, and the crown layout gets a bottom
        // margin of 200 + 50 = 250.
        centerLayout.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) centerLayout.getLayoutParams();
                params.setMargins(40,-centerLayout.getHeight()/2,40,0);
                centerLayout.setLayoutParams(params);

                RelativeLayout.LayoutParams params2 =(RelativeLayout.LayoutParams) huangguanLayout.getLayoutParams();
                params2.setMargins(0,0,0, (centerLayout.getHeight()/2 + 50));
                huangguanLayout.setLayoutParams(params2);



            }
        });
        // Stretches topVipText to the measured height of its container once layout has run.
        topVipLayout.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams p5 = (RelativeLayout.LayoutParams) topVipText.getLayoutParams();
                p5.height = topVipLayout.getHeight();
                topVipText.setLayoutParams(p5);

            }
        });

        //文本渐变色
        if (DialogDataUtil.textVIPExplainrGradient != null) {
            // Uses a gradient cached by an earlier visit; otherwise the shared dialog gradient
            // stands in.
            explainText.getPaint().setShader(DialogDataUtil.textVIPExplainrGradient);
        } else {
            explainText.getPaint().setShader(DialogDataUtil.textDialogLinearGradient);
        }
        // The gradient needs the measured width, so it is built after layout and only stored. It
        // is not applied to this instance and is used the next time the screen opens.
        explainText.post(new Runnable() {
            @Override
            public void run() {
                //渐变
                if (DialogDataUtil.textVIPExplainrGradient == null) {
                    DialogDataUtil.textVIPExplainrGradient = new LinearGradient(0, 0, explainText.getWidth(), 0,
                            Color.parseColor("#ffA8166D"), Color.parseColor("#ff511FB5"), Shader.TileMode.MIRROR);
                }
            }
        });

        //文本渐变色
        if (DialogDataUtil.textVIPTryUseLinearGradient != null) {
            // Same caching scheme as explainText, with its own static field.
            vipQuarterlyExplainText.getPaint().setShader(DialogDataUtil.textVIPTryUseLinearGradient);
        } else {
            vipQuarterlyExplainText.getPaint().setShader(DialogDataUtil.textDialogLinearGradient);
        }
        vipQuarterlyExplainText.post(new Runnable() {
            @Override
            public void run() {
                //渐变
                if (DialogDataUtil.textVIPTryUseLinearGradient == null) {
                    DialogDataUtil.textVIPTryUseLinearGradient = new LinearGradient(0, 0, vipQuarterlyExplainText.getWidth(), 0,
                            Color.parseColor("#ffA8166D"), Color.parseColor("#ff511FB5"), Shader.TileMode.MIRROR);
                }
            }
        });
        // Strike-through marks the former prices next to the current ones.
        vipMonthFormerText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
        vipQuarterlyFormerRigthText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
        vipYearFormerText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
        vipBuyExplain.getPaint().setFlags(TextPaint.UNDERLINE_TEXT_FLAG); //LearnMore底部下划线
        // Places the ad image to the right of vipUseText: a text 120 px wide gives a left margin
        // of 120 + 66 = 186.
        vipUseText.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) vipAdImage.getLayoutParams();
                p.setMargins(vipUseText.getWidth()+ 66,4,0,0);
                vipAdImage.setLayoutParams(p);
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_vip);
        // EventBus.getDefault().register(this); 本类没有 @Subscribe 方法, EventBus 3 注册时会抛异常
        initView();
        vipBuyExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VipActivity.this, InstructionsActivity.class));
            }
        });
        vipUseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VipActivity.this, SkinActivity.class);
                intent.putExtra("use",true);
                // The component in this intent does not decide the receiver; the result goes to
                // whichever activity started this one for a result, with the extra "use" set to
                // true.
                setResult(1101,intent);
                finish();
            }
        });
        vipCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }



}
