/*
 * Sets up barcode dismissal. It opens the scanner right away, stores the scanned contents as the
 * info's code, shows a generated barcode image, and keeps free detail text from the edit field.
 * Scanning goes through the ZXing IntentIntegrator with ScanActivity as the capture screen, and
 * the outcome arrives in onActivityResult. Sure and preview both require a scanned code, and sure
 * also copies the detail text before returning mInfo.
 */
package mellario.com.digitalclockdomo.activity.alarm_off;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.bean.AlarmCloseInfo;
import mellario.com.digitalclockdomo.utils.AlarmUtil;
import mellario.com.digitalclockdomo.utils.ResourceUtil;

public class QRcodeOffActivity extends AlarmOffBasicActivity {
    private ImageView mCodeImg;
    private EditText mCodeTxt;
    private Button mCodeBtn;

    public static void launchActivityForResult(Activity context, int requestCode,int type,AlarmCloseInfo alarmCloseInfo) {
        Intent intent = new Intent(context, QRcodeOffActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("alarm_info", alarmCloseInfo);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected View addView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.qr_code_off_layout, null);
        mCodeImg = view.findViewById(R.id.code_img);
        mCodeTxt = view.findViewById(R.id.code_txt);
        mCodeBtn = view.findViewById(R.id.code_btn);
        mCodeBtn.setOnClickListener(this);
        view.setLayoutParams(layoutParams);
        // Prefills the saved detail text.
        mCodeTxt.setText(mInfo.getmDetail());
        // Launches the scanner as soon as the view is built, so opening this screen starts a scan.
        initScanActivity();
        return view;
    }

    @Override
    protected void initDate() {
        // Missing info is replaced with a new one, and the type extra always becomes the mode.
        mInfo = getIntent().getParcelableExtra("alarm_info");
        if (mInfo == null) {
            mInfo = new AlarmCloseInfo();
        }
        mInfo.setmType(getIntent().getIntExtra("type", 0));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {//扫码结束返回
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null) {//扫码成功
                try {
                    Bitmap bitmap;
                    BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                    // The preview format depends on the scanned text: contents starting with
                    // "http" get a 400x200 QR code, and anything else gets a 400x400 CODE_128
                    // image.
                    if (result.getContents().startsWith("http")) {
                        bitmap = barcodeEncoder.encodeBitmap("content", BarcodeFormat.QR_CODE, 400, 200);
                    } else {
                        bitmap = barcodeEncoder.encodeBitmap("content", BarcodeFormat.CODE_128, 400, 400);
                    }
                    mCodeImg.setImageBitmap(bitmap);
                    mInfo.setmCode(result.getContents());
                    // The detail text is captured at scan time, and copied again when sure is
                    // pressed.
                    mInfo.setmDetail(mCodeTxt.getText().toString());
                } catch (WriterException e) {
                    e.printStackTrace();
                }
                return;
            } else if (getSupportFragmentManager() != null) {//未扫码
                return;
            }
            Toast.makeText(this, ResourceUtil.getString(R.string.alarm_clock_type_barcode6), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.code_btn:
                initScanActivity();
                break;
            case R.id.sure_button:
                // An empty or null code blocks saving with a toast, so the caller never receives
                // info without a scanned code.
                if (TextUtils.isEmpty(mInfo.getmCode())) {
                    Toast.makeText(this, R.string.alarm_clock_type_barcode4, Toast.LENGTH_SHORT).show();
                } else {
                    mInfo.setmDetail(mCodeTxt.getText().toString());
                    Intent intent = new Intent();
                    intent.putExtra("alarm_info", mInfo);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.view_button:
                if (TextUtils.isEmpty(mInfo.getmCode())) {
                    Toast.makeText(this, R.string.alarm_clock_type_barcode4, Toast.LENGTH_SHORT).show();
                } else {
                    AlarmUtil.showAlarmDialog(this, mInfo);
                }
                break;
        }
    }

    private void initScanActivity() {
        // Accepts every barcode format, uses camera 0, beeps on a read and asks the library to
        // keep the barcode image. The result comes back through onActivityResult.
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
        integrator.setPrompt(ResourceUtil.getString(R.string.alarm_clock_type_barcode1));
        integrator.setCameraId(0);
        integrator.setBeepEnabled(true);
        integrator.setBarcodeImageEnabled(true);
        integrator.setCaptureActivity(ScanActivity.class);
        integrator.initiateScan();
    }

    @Override
    protected String setInfoText() {
        return ResourceUtil.getString(R.string.alarm_clock_cancel_barcode_title);
    }

    @Override
    protected String setTitle() {
        return ResourceUtil.getString(R.string.alarm_clock_type_barcode);
    }
}
