/*
 * Shows the digital themes' backgrounds in a two-column grid through MyAdapter, lets the user
 * pick, add, download or delete backgrounds, and reports RESULT_OK when closed. initData reads
 * every theme from DigitalThemeManager, pushes the list into the adapter, and marks the current
 * background as selected. It enables the confirm button only when that background is found. It
 * runs at creation, after the photo picker returns, after deletion, and when a download completes.
 * Adapter callbacks store the choice in preferences, open the picker, start a network download, or
 * collect paths for deletion, which toggles the delete and confirm controls. Download progress
 * arrives through a NotificationCenter observer that is registered in onCreate and removed in
 * onDestroy.
 */
package mellario.com.digitalclockdomo.theme;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gradient.impl.Gradient;

import com.mellario.linkworldclock.util.SettingsPrefs;
import com.statusbar.util.StatusBarColorHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.adapter.MyAdapter;
import mellario.com.digitalclockdomo.theme.photoablumlib.ImageDir;
import mellario.com.digitalclockdomo.theme.photoablumlib.PhotoSelectorActivity;
import mellario.com.digitalclockdomo.utils.FileUtil;
import com.cysano.common.notification.NotificationCenter;
import mellario.com.digitalclockdomo.utils.ResourceUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

public class ThemeBackgroundActivity extends AppCompatActivity implements View.OnClickListener {
    TextView editTextView ;
    ImageView okImageView ;

    /**
     * Created lazily by the first checkbox callback and holds the file paths marked for deletion.
     * List.remove drops one occurrence per call, so a path added twice needs two unchecks.
     */
    private List<String> selectPathList ;
     /**
      * Sent to the photo picker and matched in onActivityResult to trigger a reload.
      */
     private static final int REQUEST_CODE_GET_PHOTOS = 1010;
    private static final String TAG = ThemeBackgroundActivity.class.getSimpleName();

    private RecyclerView mRecyclerView;
    private MyAdapter myAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_background);
        StatusBarColorHelper.setColor(this,ResourceUtil.getColor(R.color.bar_color));
        // Must run before initData, which uses myAdapter and okImageView created here.
        init();
        initData();
        // 网络背景下载进度，onDestroy 里移除
        NotificationCenter.defaultCenter().addObserver(Constants.BRACKGROUND_NETWORK_PROGRESS, onNETworkDownloaderObserve);
    }

    private void init(){
        findViewById(R.id.iv_back_themeBg).setOnClickListener(this);
        editTextView = (TextView) findViewById(R.id.iv_ok_delete);
        editTextView.setOnClickListener(this) ;
        okImageView = (ImageView) findViewById(R.id.iv_ok_themeBg);
        okImageView.setOnClickListener(this) ;

        GridLayoutManager gridLayoutManager=new GridLayoutManager(this,2);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setItemViewCacheSize(100);
        // Starts with no list; initData fills it through updateBackground.
        myAdapter = new MyAdapter(this, null,34) ;
        mRecyclerView.setAdapter(myAdapter);

        myAdapter.setOnItemSelectedListener(new MyAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Picking an item enables the confirm button even if initData left it dimmed and
                // disabled because no current background matched.
                SharePreferenceUtil.putBoolean(Constants.WEATHER_TO_USE_CUSTOM_BG,true);
                if (okImageView.isEnabled() == false){
                    okImageView.setAlpha(1f);
                    okImageView.setEnabled(true);
                }

                // Stored as the string "true" rather than a boolean.
                SettingsPrefs.putString(SettingsPrefs.KEY_DIGITAL_OR_CLOCK,"true");
            }

            @Override
            public void onHeaderSelected(int position) {

            }

            @Override
            public void onFooterSelected(int position) {

            }

            @Override
            public void onAlipayDialogShow(Gradient.Mode linear, boolean reset, int orientation, int colorIndex, int[] colors, int isShapeRectangle) {

            }

            @Override
            public void onAddImageClick() {
                // The result comes back to onActivityResult, which reloads the list for any result
                // code.
                PhotoSelectorActivity.launchActivityForResult(ThemeBackgroundActivity.this, ImageDir.Type.IMAGE,REQUEST_CODE_GET_PHOTOS);
            }
        });

        myAdapter.setOnItemSelectedDeleteListener(new MyAdapter.OnItemSelectedDeleteListener() {
            @Override
            public void onItemSelected(boolean isChecked, String imagePath) {

                // Each toggle adds or removes one path, and the controls follow the list size. For
                // example, checking two images gives size 2, which shows delete and hides confirm.
                // Unchecking both gives size 0, which reverses that.
                Log.i("nihao", "isChecked: "+isChecked);
               if (selectPathList == null){
                   selectPathList = new ArrayList<>();
               }
               if (isChecked){
                   Log.i("nihao", "isChecked: "+isChecked);
                   selectPathList.add(imagePath) ;
               }else {
                   Log.i("nihao", "isChecked: "+isChecked);
                   selectPathList.remove(imagePath);
               }
               editTextView.setVisibility(selectPathList.size() > 0? View.VISIBLE:View.GONE);

                okImageView.setVisibility(selectPathList.size() > 0? View.GONE:View.VISIBLE );
            }
        });

        myAdapter.setOnDownLoadThemeListener(new MyAdapter.OnDownLoadThemeListener() {
            @Override
            public void onDownLoadTheme() {
                // Progress and completion for this download come back through
                // onNETworkDownloaderObserve.
                GlobalConfigure.getInstance().downloadeNetworkTheme();
            }
        });

    }
    /**
     * The argument is a long[] where a positive first element means the download is in progress,
     * and zero or less means it has finished. update may be called on any thread, so all view work
     * is posted with runOnUiThread.
     */
    private Observer onNETworkDownloaderObserve = new Observer() {
        @Override
        public void update(Observable o, final Object arg) {
            if (null == arg) {
                return;
            }
            // A non-null argument of any other type throws ClassCastException here.
            final long[] progess = (long[]) arg;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Example: {512, 2048} takes this branch and passes 512 and 2048, cast to int,
                    // to the adapter. Values above Integer.MAX_VALUE would wrap when cast.
                    if (progess[0] >0){
                        if (myAdapter ==null){
                            return;
                        }
                        myAdapter.updataDownLoadProgrees(true);
                        myAdapter.updataDownLoadProgrees((int) progess[0], (int) progess[1]);
                    }else {
                        if (mRecyclerView == null ||myAdapter == null) {
                            return;
                        }
                        Log.d(TAG, "downloadUrls 下载完成");
                        GlobalConfigure.getInstance().shouldShowAddButton();
                        initData();

                        // initData returns the number of themes, which is used here as the scroll
                        // target position.
                        mRecyclerView.scrollToPosition(initData());
                        myAdapter.updataDownLoadProgrees(false);
                        myAdapter.updataDownLoadProgrees((int) progess[0], (int) progess[1]);
                    }

                }
            });
        }
    };

    /**
     * Returns the number of themes loaded, which the download observer uses as a scroll position.
     */
    private int initData(){
        List<DigitalTheme> mList = DigitalThemeManager.getInstance().getAllDigitalThemes();
        for (DigitalTheme mDigitalTheme : mList){
            Log.e(TAG,"--url--"+mDigitalTheme.getDigittBackground().getDownloadURL());
        }
            if (myAdapter != null && mList != null){
                myAdapter.updateBackground(mList,37);
            }
        if(GlobalConfigure.getInstance().isDigitalTheme()) {
            int selectIndex = -1;
            // The loop does not break, so the last matching theme wins. Example: themes [A, B, C]
            // with current id B gives selectIndex 1, and the adapter is told position 2. Adapter
            // positions are one ahead of list indices.
            for (int i = 0; i < mList.size(); i++) {
                String digitaId = mList.get(i).getDigitaId();
                if (GlobalConfigure.getInstance().getCurrentBrackGroundId().equals(digitaId)) {
                    selectIndex = i;
                }
            }
            myAdapter.setSelectedItem(selectIndex==-1?-1:(selectIndex +1));
            // With no match, the confirm button is dimmed to half opacity and disabled until an
            // item is picked.
            okImageView.setAlpha(selectIndex !=-1 ? 1f : 0.5f);
            okImageView.setEnabled(selectIndex != -1);
        }else {
            // Outside digital mode, no background is shown as selected.
            myAdapter.setSelectedItem(-1);
            okImageView.setAlpha(0.5f);
            okImageView.setEnabled(false);
        }

        return mList.size();
    }

    /**
     * Both the back action and the confirm button finish with RESULT_OK, so callers receive that
     * code on every normal exit.
     */
    public static void launchActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ThemeBackgroundActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        	/*照片选择返回的数据*/
        if (requestCode == REQUEST_CODE_GET_PHOTOS) {
            // Runs even when the picker was cancelled, so the grid always reflects the files
            // currently on disk.
            initData();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_themeBg:
                setResult(RESULT_OK);
                finish();
            case R.id.iv_ok_themeBg:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.iv_ok_delete:
                // The delete control is visible only while selectPathList is non-empty, so the
                // dialog's handlers always find the list created.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.are_you_sure_delete));

                builder.setPositiveButton(getString(R.string.delete),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes each selected path with FileUtil.deleteDir, then empties the
                        // list, restores the controls and reloads so removed images leave the
                        // grid.
                        for (int i=0;i<selectPathList.size();i++){
                            FileUtil.deleteDir(new File(selectPathList.get(i)));
                        }
                        selectPathList.removeAll(selectPathList);
                        editTextView.setVisibility(selectPathList.size() > 0? View.VISIBLE:View.GONE);
                        okImageView.setVisibility(selectPathList.size() > 0? View.GONE:View.VISIBLE );
                        initData();
                    }
                });

                builder.setNegativeButton(getString(R.string.cancel),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling keeps every file, clears the marked paths and hides the
                        // adapter's checkboxes.
                        selectPathList.removeAll(selectPathList);
                        editTextView.setVisibility(selectPathList.size() > 0? View.VISIBLE:View.GONE);
                        okImageView.setVisibility(selectPathList.size() > 0? View.GONE:View.VISIBLE );
                        myAdapter.showCheckBox(false);
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                break;

            default:
                break;
        }
    }


    /**
     * 当屏幕朝向改变时，此方法被调用
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 检测屏幕的方向：纵向或横向
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        } else {
            int i = this.getResources().getConfiguration().orientation;
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the observer before the activity is destroyed stops further progress updates
        // from posting work to this finished screen.
        NotificationCenter.defaultCenter().removeObserver(Constants.BRACKGROUND_NETWORK_PROGRESS, onNETworkDownloaderObserve);
        super.onDestroy();
    }
}
