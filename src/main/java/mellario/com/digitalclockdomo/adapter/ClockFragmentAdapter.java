/*
 * Feeds a ViewPager with clock pages kept in two lists, one for the digital theme and one for the
 * simulation theme. getCount, getItem, add, remove and the update helpers each pick a list by the
 * theme GlobalConfigure reports at the time of the call. add stores a new fragment built from the
 * given fragment's class and arguments. It then forces every page to be rebuilt through the
 * notifyDataSetChanged and getItemPosition pair. saveState records the page tags and restoreState
 * removes fragments found under them, so after recreation only freshly added pages remain.
 */
package mellario.com.digitalclockdomo.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.fragment.AddCityFragment;
import mellario.com.digitalclockdomo.fragment.DigitalClockFragment;
import mellario.com.digitalclockdomo.fragment.SimulationClockFragment;

public class ClockFragmentAdapter extends FragmentPagerAdapter {

    private static final String TAG = "ClockFragmentAdapter";
    private Context context;
    private FragmentManager fragmentManager;

    /**
     * Both lists persist across theme switches; after the theme changes, notifyDataSetChanged must
     * be called so the pager reads the other list.
     */
    private List<Fragment> digitalClockFragments;
    private List<Fragment> simulationClockFragments;

    public ClockFragmentAdapter(FragmentManager fm, Context context) {
        super(fm );
        digitalClockFragments = new ArrayList<>();
        simulationClockFragments =new ArrayList<>();
        this.context = context;
        this.fragmentManager = fm;
    }

    @Override
    public Fragment getItem(int i) {
        List<Fragment> fragments = GlobalConfigure.getInstance().isDigitalTheme() ?  digitalClockFragments:simulationClockFragments;
        return fragments.get(i);
    }

    /**
     * One id per page fragment, so that a rebuilt page never takes over the old fragment that held
     * its position.
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(getItem(position));
    }

    /**
     * The tags of the pages shown so far. A recreated screen makes new pages, so restoreState
     * removes the old ones the FragmentManager brought back under these tags; else they would
     * run on unseen.
     */
    @Override
    public Parcelable saveState() {
        List<Fragment> pages = new ArrayList<>(digitalClockFragments);
        pages.addAll(simulationClockFragments);
        ArrayList<String> tags = new ArrayList<>();
        for (Fragment page : pages) {
            // Pages never added to the FragmentManager have no tag and are skipped.
            if (page.getTag() != null) {
                tags.add(page.getTag());
            }
        }
        Bundle state = new Bundle();
        state.putStringArrayList("pages", tags);
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state instanceof Bundle) {
            // All old fragments are removed in one transaction.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (String tag : ((Bundle) state).getStringArrayList("pages")) {
                Fragment old = fragmentManager.findFragmentByTag(tag);
                if (old != null) {
                    transaction.remove(old);
                }
            }
            // Committing at once finishes the removals before the pager adds its new pages, and
            // allowing state loss avoids the exception a commit after state saving would raise.
            transaction.commitNowAllowingStateLoss();
        }
    }

    @Override
    public int getCount() {
        if (GlobalConfigure.getInstance().isDigitalTheme()) {
            return digitalClockFragments == null ? 0 : digitalClockFragments.size();
        } else {
            return simulationClockFragments == null ? 0 : simulationClockFragments.size();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // After notifyDataSetChanged, each call returns POSITION_NONE until the counter taken from
        // getCount runs out, so the pager drops and re-fetches every current page; for example,
        // with 3 pages the next 3 calls return POSITION_NONE and later calls fall back to the
        // default POSITION_UNCHANGED.
        if (mChildCount > 0) {
            mChildCount --;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }


    /**
     * 重写数据集不变的更新方法
     */
    private int mChildCount = 0;
    @Override
    public void notifyDataSetChanged() {

        // Set before the super call because that call makes the pager ask getItemPosition about
        // each page.
        mChildCount = getCount();

        super.notifyDataSetChanged();
    }


    public void insert(Fragment fragment, Bundle bundle, int position) {
    }


    public void add(Fragment fragment, Bundle bundle) {
            List<Fragment> fragments = GlobalConfigure.getInstance().isDigitalTheme() ? digitalClockFragments : simulationClockFragments;
            // The stored page is a new instance of the argument's class with the bundle as its
            // arguments, not the argument itself.
            fragments.add(Fragment.instantiate(context, fragment.getClass().getName(), bundle));
            notifyDataSetChanged();
    }

    /**
     * Fragments compare by identity, so only instances taken from the list, for example through
     * getItem, are found; when the fragment is not there the list is unchanged but the pager is
     * still refreshed.
     */
    public void remove(Fragment fragment) {
        if (GlobalConfigure.getInstance().isDigitalTheme()) {
            if (digitalClockFragments.contains(fragment)) {
                digitalClockFragments.remove(fragment);
            }
        }else {
            if (simulationClockFragments.contains(fragment)) {
                simulationClockFragments.remove(fragment);
            }
        }
         notifyDataSetChanged();
    }

    public void changeTimeStyle() {
        //通知AddCityFragment更新皮肤颜色
        if (GlobalConfigure.getInstance().isDigitalTheme()) {
            for (int i = 0; i < digitalClockFragments.size(); i++) {
                Fragment fragment = digitalClockFragments.get(i);
                if (fragment instanceof AddCityFragment) {
                    AddCityFragment addCityFragment = (AddCityFragment) fragment;
                    addCityFragment.updateSkinColor();
                }
            }
        } else {
            for (int i = 0; i < simulationClockFragments.size(); i++) {
                Fragment fragment = simulationClockFragments.get(i);
                if (fragment instanceof AddCityFragment) {
                    AddCityFragment addCityFragment = (AddCityFragment) fragment;
                    addCityFragment.updateSkinColor();
                }
            }
        }
    }



    /**
     * position indexes the current theme's list and must lie within it or get throws; pages of
     * other types are skipped.
     */
    public void changeTemperatureStyle(int position) {
        if (GlobalConfigure.getInstance().isDigitalTheme()) {
            Fragment fragment = digitalClockFragments.get(position);
            if (fragment instanceof DigitalClockFragment) {
                DigitalClockFragment digitalClockFragment = (DigitalClockFragment) fragment;
                digitalClockFragment.updateTemperature();
            }
        } else {
            Fragment fragment = simulationClockFragments.get(position);
            if (fragment instanceof SimulationClockFragment) {
                SimulationClockFragment simulationClockFragment = (SimulationClockFragment) fragment;
                simulationClockFragment.updateTemperature();
            }
        }
    }

    /**
     * Empties both lists and refreshes the pager once for each list that held pages; nothing is
     * notified when both lists were already empty.
     */
    public void removeAll(){
        if(digitalClockFragments!=null&&digitalClockFragments.size()>0){
            digitalClockFragments.clear();
            notifyDataSetChanged();
        }
        if(simulationClockFragments!=null&&simulationClockFragments.size()>0){
            simulationClockFragments.clear();
            notifyDataSetChanged();
        }
    }
}
