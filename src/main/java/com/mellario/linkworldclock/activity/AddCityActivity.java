/*
 * Lets the user pick a city to add as a clock, showing a scrollable list of the cities not yet
 * added, grouped by first letter, with sticky headers, a fast scroller and a toolbar search.
 * onCreate builds the views and starts LoadCitiesTask on a shared pool. The task fills the
 * cityList field and hands it back through CitiesLoadedCallback, which replaces the adapter's data
 * and closes the loading dialog. Search results and closing the search view switch the adapter
 * between a filtered list and cityList. Tapping a city returns it to the caller as the result,
 * flags its database row as added and finishes.
 */
package com.mellario.linkworldclock.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mellario.LCDWatch.R;
import com.mellario.linkworldclock.adapter.CityIndexAdapter;
import com.mellario.linkworldclock.bean.AddCityItem;
import com.mellario.linkworldclock.bean.CityHeader;
import com.mellario.linkworldclock.bean.CityIndexItem;
import com.mellario.linkworldclock.util.CityInfo;
import com.mellario.linkworldclock.util.CitySearcher;
import com.statusbar.util.StatusBarColorHelper;

import eu.davidea.flexibleadapter.SelectableAdapter;

import eu.davidea.fastscroller.FastScroller;

import java.util.List;

import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.activity.AppBaseActivity;

public class AddCityActivity extends AppBaseActivity {
    /**
     * LoadCitiesTask also uses this tag for its log lines.
     */
    static final String TAG = AddCityActivity.class.getName();
    private RecyclerView recyclerView;
    private SearchView searchView;
    private CityIndexAdapter adapter;
    private Toolbar toolbar;
    /**
     * Holds the full unfiltered list. It is package-private so LoadCitiesTask can assign and fill
     * it, and the search close listener and the locale receiver read it back to restore the
     * adapter.
     */
    List<AddCityItem> cityList;
    /**
     * Registered in onCreate and unregistered in onDestroy. On a locale change it reloads
     * CityInfo's country and city name arrays from resources, then submits cityList to the adapter
     * again.
     */
    private BroadcastReceiver localeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CityInfo.getInstance().countryNames = CityInfo.getStringArray(R.array.cities_country);
            CityInfo.getInstance().cityNames = CityInfo.getStringArray(R.array.cities_names);
            if (adapter != null) {
                adapter.updateDataSet(cityList);
            }
        }
    };


    /**
     * 创建标题头
     */
    CityHeader createHeader(AddCityItem item, String[] cities) {
        CityHeader header = new CityHeader();
        // Indexes the given array by the item's index, so the array's positions must match
        // AddCityItem indexes; LoadCitiesTask passes R.array.cities.
        header.setTitle(firstLetter(cities[item.getIndex()]));
        return header;
    }


    /**
     * 封装一下取某字符串的首字母
     */
    String firstLetter(String src) {
        // Null or empty input gives null, which LoadCitiesTask treats as no header; otherwise the
        // first char is upper-cased, e.g. "oslo" gives "O".
        if (TextUtils.isEmpty(src)) {
            return null;
        }
        return src.substring(0, 1).toUpperCase();
    }

    /**
     * Opened for a result: the chosen city comes back under the extra SELECTED_CLOCK_ITEM with
     * RESULT_OK, tagged with this requestCode.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, AddCityActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Called from onCreateOptionsMenu; it does nothing when the menu has no search item or the
     * item has no action view.
     */
    private void setupSearch(Menu menu) {
        MenuItem search = menu.findItem(R.id.toolbar_search);
        if (search != null) {
            searchView = (SearchView) search.getActionView();
            if (searchView == null) return;
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // The search always runs over the full cityList. Its callback switches to the
                    // UI thread before touching the adapter, and a null result leaves the shown
                    // list as it is.
                    CitySearcher.searchCities(cityList, query, new CitySearcher.SearchCallback() {
                        @Override
                        public void onCitiesFound(final List<AddCityItem> newCityList) {
                            if (newCityList != null) {
                                Log.d(TAG, "onResult: ");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.updateDataSet(newCityList);
                                    }
                                });
                            }
                        }
                    });
                    // Returning false lets SearchView also do its default submit handling.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Typing alone does not filter; the list changes only on submit.
                    return false;
                }
            });

            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    // Closing the search puts the full list back.
                    adapter.updateDataSet(cityList);
                    return false;
                }
            });
        }
    }

    private void registerLocalChangeReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(localeReceiver, filter);
    }

    private void unregisteLocalChangeReceiver() {
        if (localeReceiver != null) {
            unregisterReceiver(localeReceiver);
        }
    }

    // 在需要加载城市列表的地方调用该方法
    void loadCities(final CitiesLoadedCallback callback) {
        // Hands LoadCitiesTask to GlobalConfigure's pool so the database and resource work runs
        // there; the task delivers its result through runOnUiThread.
        GlobalConfigure.getInstance().getFiveThreadPool().execute(new LoadCitiesTask(this, callback));
    }

    /**
     * Taps on a header only log. A city tap sets the activity result first, then flags the
     * matching CityIndexItem row so the isAlreadyAdd = 0 query in LoadCitiesTask leaves it out
     * next time, then finishes.
     */
    private void onItemSelected(int position) {
        eu.davidea.flexibleadapter.items.IFlexible item = adapter.getItem(position);
        if (item instanceof CityHeader) {
            // 点击的是头部
            CityHeader header = (CityHeader) item;
            Log.d(TAG, "onItemClick: " + header.getTitle());
        } else if (item instanceof AddCityItem) {
            // 点击的是子控件
            AddCityItem cityItem = (AddCityItem) item;
            Intent intent = new Intent();
            intent.putExtra("SELECTED_CLOCK_ITEM", cityItem);
            setResult(RESULT_OK, intent);
            Log.d(TAG, "onItemClick: 点击的是子控件" + cityItem.getCityName());
            CityIndexItem cityIndexItem = new CityIndexItem();
            cityIndexItem.setAlreadyAdd(true);
            //更新city数据表
            int updateNum = cityIndexItem.updateAll("cityAndCountryName = ?", cityItem.getCityName());
            if (updateNum > 0) {
                Log.d(TAG, "backToMain: 修改成功");
            }
            finish();
        }
    }

    private void initView() {
        setupToolbar();

        // A spinner the user cannot dismiss stays up until the load callback closes it.
        final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .content(CityInfo.getString(R.string.please_wait_loading))
                .progress(true, 0)  // 显示一个旋转加载动画
                .cancelable(false) // 禁止用户取消对话框
                .show();

        // 在数据加载完成后调用setItems方法
        loadCities(new CitiesLoadedCallback() {
            @Override
            public void onCitiesLoaded(List<AddCityItem> newCityList) {
                if (adapter != null) {
                    adapter.updateDataSet(newCityList);
                    // isDestroyed exists only from API 17, hence the version check. The dismiss is
                    // also skipped once the activity is finishing or destroyed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (!isDestroyed() && !isFinishing()) {
                            //android 4.2以前不可用
                            materialDialog.dismiss();
                        }
                    }
                }
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Setting up adapter
        adapter = new CityIndexAdapter(null);

        adapter.setDisplayHeadersAtStartUp(true);
        adapter.setStickyHeaders(true);
        // 为adapter设置OnItemClickListener
        adapter.addListener(new eu.davidea.flexibleadapter.FlexibleAdapter.OnItemClickListener() {
            @Override
            public boolean onItemClick(android.view.View view, final int position) {
                onItemSelected(position);
                // Returning true reports the click as handled to FlexibleAdapter.
                return true;
            }
        });
        recyclerView.setAdapter(adapter);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(lm);

        // 为RecyclerView设置OnFlingListener
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // 如果searchView不为空，那么清除其焦点，收起键盘
                if (searchView != null) {
                    searchView.clearFocus();
                }
                // Returning false leaves the fling itself to RecyclerView's normal handling.
                return false;
            }
        });

        FastScroller fastScroller = (FastScroller) findViewById(R.id.fast_scroller);
        fastScroller.setBubbleAndHandleColor(CityInfo.getColor(R.color.header_color));
        adapter.setFastScroller(fastScroller);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_city);

        StatusBarColorHelper.setColor(this, CityInfo.getColor(R.color.toolbar_background_color));

        SelectableAdapter.enableLogs(3);

        // 注册语言广播
        registerLocalChangeReceiver();

        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_city_toolbar_menu, menu);
        setupSearch(menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        unregisteLocalChangeReceiver();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The toolbar's up arrow acts as back, and the event still goes on to super.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);

        setTitle(R.string.add_city_clock);
        if (getSupportActionBar() != null) {
            // setTitle still labels the activity, but the action bar is told not to draw it.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Implemented in initView and called on the UI thread with the finished list.
     */
    interface CitiesLoadedCallback {
        void onCitiesLoaded(List<AddCityItem> cityList);
    }
}
