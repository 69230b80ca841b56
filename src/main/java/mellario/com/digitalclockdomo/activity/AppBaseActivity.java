package mellario.com.digitalclockdomo.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 各页面的基类：工具栏、Fragment 管理等都来自 AppCompatActivity
 */
public class AppBaseActivity extends AppCompatActivity {
}
