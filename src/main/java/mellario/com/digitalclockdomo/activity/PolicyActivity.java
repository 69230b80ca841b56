/*
 * Shows either the privacy policy or the user agreement as plain text read from an asset file.
 * onCreate picks the document from the "extra" intent string, setData adds a language suffix, and
 * getTxt reads the whole asset as UTF-8 into the TextView.
 */
package mellario.com.digitalclockdomo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import mellario.com.digitalclockdomo.R;

/**
 * 隐私政策 服务合同
 */

public class PolicyActivity extends Activity {

    public static final String EXTRA_DATA="extra";

    public static final String USER="user";
    public static final String POLICY="policy";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);

        String extra = getIntent().getStringExtra(EXTRA_DATA);
        // Only the exact value "policy" selects the policy and anything else shows the user text;
        // the extra must be present, since equals is called on it.
        if (extra.equals(POLICY)) setData(POLICY);
        else setData(USER);
    }

    private void setData(String s) {
        String language=getResources().getString(R.string.privacy_policy);
        String str="";
        // The language is inferred from the localized privacy_policy string: the Chinese text
        // gives "policy_cn.txt", anything else gives "policy_en.txt".
        if(language.equals("隐私政策")){
            str=s+"_cn.txt";
        }
        else str=s+"_en.txt";
        getTxt(str);
    }

    private void getTxt(String name) {

        try {
            InputStream is = getAssets().open(name);
            // available() sets the buffer size, and a single read fills it.
            int size = is.available();

// Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String text = new String(buffer, "utf-8");
            TextView tv_story_content=findViewById(R.id.tv);
            tv_story_content.setText(text);

        } catch (IOException e) {
            // A missing or unreadable asset is rethrown unchecked rather than handled here.
            throw new RuntimeException(e);
        }
    }
}
