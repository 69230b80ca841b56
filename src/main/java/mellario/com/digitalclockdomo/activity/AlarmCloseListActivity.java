/*
 * Lets the user pick how an alarm is dismissed from four fixed options, then returns the choice to
 * the caller as title, type, icon and close info extras. Some modes finish at once; others first
 * open an arithmetic or text settings screen and relay the close info that screen returns. The
 * incoming type is given to the list adapter and the incoming close info is handed on to the
 * settings screens.
 */
package mellario.com.digitalclockdomo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import com.statusbar.util.StatusBarColorHelper;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.alarm_off.ArithmeticOffActivity;
import mellario.com.digitalclockdomo.activity.alarm_off.CharacterOffActivity;
import mellario.com.digitalclockdomo.adapter.AlarmCloseListAdapter;
import mellario.com.digitalclockdomo.bean.AlarmCloseInfo;
import mellario.com.digitalclockdomo.bean.AlarmOffInfo;
import mellario.com.digitalclockdomo.utils.ResourceUtil;

public class AlarmCloseListActivity extends AppCompatActivity {
    private int mType;
    private int mIcon;
    private String mTitle;
    private AlarmCloseInfo info;


    /**
     * Builds the four option rows shown in the list, each with an icon, name and description from
     * resources.
     */
    private List<AlarmOffInfo> getDate() {
        List<AlarmOffInfo> infoList=new ArrayList<>();
        AlarmOffInfo alarmOffInfo=new AlarmOffInfo();
        alarmOffInfo.setmIcon(R.drawable.ic_defaul_alarm_clock_grey);
        alarmOffInfo.setmName(ResourceUtil.getString(R.string.alarm_clock_tipe_title));
        alarmOffInfo.setmDetail(ResourceUtil.getString(R.string.alarm_clock_cancel_tipe_title));
        infoList.add(alarmOffInfo);

         alarmOffInfo=new AlarmOffInfo();
        alarmOffInfo.setmIcon(R.drawable.ic_shake_grey);
        alarmOffInfo.setmName(ResourceUtil.getString(R.string.alarm_clock_type_shake));
        alarmOffInfo.setmDetail(ResourceUtil.getString(R.string.alarm_clock_cancel_shake_title));
        infoList.add(alarmOffInfo);

        alarmOffInfo=new AlarmOffInfo();
        alarmOffInfo.setmIcon(R.drawable.ic_calculator_grey);
        alarmOffInfo.setmName(ResourceUtil.getString(R.string.alarm_clock_type_arithmetic));
        alarmOffInfo.setmDetail(ResourceUtil.getString(R.string.alarm_clock_cancel_arithmetic_title));
        infoList.add(alarmOffInfo);

        alarmOffInfo=new AlarmOffInfo();
        alarmOffInfo.setmIcon(R.drawable.ic_wenzi_grey);
        alarmOffInfo.setmName(ResourceUtil.getString(R.string.alarm_clock_type_text));
        alarmOffInfo.setmDetail(ResourceUtil.getString(R.string.alarm_clock_cancel_text_title));
        infoList.add(alarmOffInfo);

        return infoList;

    }

    private void initView() {
        RecyclerView recyclerView= (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        AlarmCloseListAdapter closeListAdapter=new AlarmCloseListAdapter(getDate());
        // The caller's current type, 1 when the extra is absent, is given to the adapter.
        int type =getIntent().getIntExtra("type",1);
        closeListAdapter.setType(type);
        recyclerView.setAdapter(closeListAdapter);
        closeListAdapter.setOnItemClickListener(new AlarmCloseListAdapter.OnItemClickListener() {
            @Override
            public void onItemSelected(int type, int icon, String title) {
               // A reported type of 4 is stored as 5 before anything else, so mType and the result
               // carry 5 for that option.
               if(type==4){
                   type=5;
               }
                mType=type;
                mIcon=icon;
                mTitle=title;
                // Types 0 and 1 need no further setup and finish right away with an empty close
                // info; 2 and 3 open the arithmetic settings with request 101, 5 opens the text
                // settings with request 100, and any other type shows a toast and stays on this
                // screen.
                switch (type){
                    case 0:
                    case 1:
                        saveDate(new AlarmCloseInfo());
                        break;
                    case 2:
                    case 3:
                        // info is read at tap time, after onCreate has loaded it from the intent,
                        // so the settings screen gets the caller's close info.
                        ArithmeticOffActivity.launchActivityForResult(AlarmCloseListActivity.this,101,mType,info);
                        break;
                    case 4:
                   case 5:
                        CharacterOffActivity.launchActivityForResult(AlarmCloseListActivity.this,100,mType,info);

                        break;
                    default:
                        Toast.makeText(AlarmCloseListActivity.this,"敬请期待",Toast.LENGTH_SHORT).show();
                        break;

                }

            }
        });
    }
    /**
     * Starts this screen for a result, passing the current type and close info under the keys
     * initView and onCreate read.
     */
    public  static void  launchActivityForResult(Activity activity, int requestCode, int type, AlarmCloseInfo info){
        Intent intent=new Intent(activity,AlarmCloseListActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("alarm_info",info);
        activity.startActivityForResult(intent,requestCode);



    }

    private void setupToolbar() {
        StatusBarColorHelper.setStatusBarColor(this, ResourceUtil.getColor(R.color.bar_color));
        Toolbar toolbar= (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               onBackPressed();
            }
        });


    }

    /**
     * Any successful result from either settings screen goes on through saveDate without checking
     * the request code; mType, mIcon and mTitle were already set at tap time.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
        saveDate((AlarmCloseInfo) data.getParcelableExtra("alarm_info"));
        }
    }

    /**
     * Returns title, type and icon in a bundle and adds alarm_info only when non-null, using the
     * keys AddAlarmActivity reads, then closes.
     */
    private void saveDate(AlarmCloseInfo info) {
        Intent data=new Intent();
        Bundle bundle=new Bundle();
        bundle.putString("title",mTitle);
        bundle.putInt("type",mType);
        bundle.putInt("icon",mIcon);
        data.putExtras(bundle);
        if(info != null){
            data.putExtra("alarm_info",info);
        }
        setResult(Activity.RESULT_OK,data);
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_close_list);
        setupToolbar();
        initView();
        // Loaded after initView; this works because the click listener reads the field only when
        // an option is tapped.
        info= (AlarmCloseInfo) getIntent().getParcelableExtra("alarm_info");
    }

}
