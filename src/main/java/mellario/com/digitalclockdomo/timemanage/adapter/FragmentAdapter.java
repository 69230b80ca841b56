/*
 * Feeds a ViewPager from a replaceable list of fragments and remembers which fragment the pager
 * last made primary.
 */
package mellario.com.digitalclockdomo.timemanage.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：时间管理 ViewPager 的 fragment 适配器，记住当前显示的页面</p>
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments = new ArrayList<>();
    private Fragment mCurFragment;

    public FragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * 用新的 fragment 列表替换原有页面
     */
    public void reset(List<Fragment> fragments) {
        mFragments.clear();
        // The elements are copied, so later changes to the caller's list do not reach the pager
        // until reset is called again.
        mFragments.addAll(fragments);
        notifyDataSetChanged();
    }

    /**
     * 当前显示的页面；尚未显示时为 null
     */
    public Fragment getCurFragment() {
        return mCurFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager calls this whenever a page settles as current; the object is the fragment this
        // adapter supplied for that position.
        mCurFragment = (Fragment) object;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
