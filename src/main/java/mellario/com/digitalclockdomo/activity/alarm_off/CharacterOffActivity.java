/*
 * Sets up text-entry dismissal: the user types a phrase, which is stored as the info's text and
 * returned to the caller. The sure and preview buttons both refuse input shorter than 10
 * characters with a toast. They copy the typed text into mInfo only after it passes that check.
 */
package mellario.com.digitalclockdomo.activity.alarm_off;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.bean.AlarmCloseInfo;
import mellario.com.digitalclockdomo.utils.AlarmUtil;
import mellario.com.digitalclockdomo.utils.ResourceUtil;

public class CharacterOffActivity extends AlarmOffBasicActivity {
    private EditText mEditText;

    /**
     * Starts this screen for a result, passing the mode type and any existing settings.
     */
    public static void launchActivityForResult(Activity context, int requestCode, int type, AlarmCloseInfo alarmCloseInfo) {
        Intent intent = new Intent(context, CharacterOffActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("alarm_info", alarmCloseInfo);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected View addView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.character_off_layout, null);
        view.setLayoutParams(layoutParams);
        mEditText = view.findViewById(R.id.edit_text);
        // Prefills the saved phrase. The cursor moves to its end only when there is text.
        mEditText.setText(mInfo.getmCtext());
        if (!TextUtils.isEmpty(mInfo.getmCtext())) {
            mEditText.setSelection(mEditText.getText().toString().length());
        }

        return view;
    }

    @Override
    protected void initDate() {
        // Without incoming info a new one starts with an empty phrase. Either way, the type extra
        // is stamped on as the mode.
        if (getIntent().getParcelableExtra("alarm_info") == null) {
            mInfo = new AlarmCloseInfo();
            mInfo.setmCtext("");
        } else {
            mInfo = getIntent().getParcelableExtra("alarm_info");
        }
        mInfo.setmType(getIntent().getIntExtra("type", 0));
    }


    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure_button:
                if (mEditText.getText().length() >= 10) {
                    mInfo.setmCtext(mEditText.getText().toString());
                    Intent intent = new Intent();
                    intent.putExtra("alarm_info", mInfo);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(this, R.string.alarm_clock_cancel_text_title1, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.view_button:
                // The preview also stores the text first so the dialog shows the current phrase,
                // even though the screen stays open.
                if (mEditText.getText().length() >= 10) {
                    mInfo.setmCtext(mEditText.getText().toString());
                    AlarmUtil.showAlarmDialog(this, mInfo);
                } else {
                    Toast.makeText(this, R.string.alarm_clock_cancel_text_title1, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected String setInfoText() {
        return ResourceUtil.getString(R.string.alarm_clock_cancel_text_title);
    }

    @Override
    protected String setTitle() {
        return ResourceUtil.getString(R.string.alarm_clock_type_text);
    }
}
