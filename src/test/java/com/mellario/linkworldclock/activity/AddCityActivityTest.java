package com.mellario.linkworldclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.mellario.LCDWatch.R;
import com.mellario.linkworldclock.adapter.CityIndexAdapter;
import com.mellario.linkworldclock.bean.AddCityItem;
import com.mellario.linkworldclock.bean.CityHeader;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mellario.com.digitalclockdomo.Harness;

/** The add-city list: every city not yet a clock, under A–Z headers; a search narrows it, closing it brings all back. */
@RunWith(RobolectricTestRunner.class)
public class AddCityActivityTest {

    /** Rows are headers and cities, so they are read through the raw adapter. */
    private static Object row(CityIndexAdapter adapter, int position) {
        return ((FlexibleAdapter) adapter).getItem(position);
    }

    private static List<String> cities(CityIndexAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (row(adapter, i) instanceof AddCityItem) {
                names.add(((AddCityItem) row(adapter, i)).getCityName());
            }
        }
        return names;
    }

    private static void waitForCount(CityIndexAdapter adapter, int count) throws InterruptedException {
        Harness.waitFor(() -> cities(adapter).size() == count);
    }

    @Test
    public void emptySearchShowsTheFullList() throws Exception {
        AddCityActivity activity = Robolectric.buildActivity(AddCityActivity.class).setup().get();
        CityIndexAdapter adapter = (CityIndexAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter();
        // 244 cities, less the four first-run clocks (Shanghai, Tokyo, New York, London)
        waitForCount(adapter, 240);
        assertEquals("Abidjan, Ivory Coast", cities(adapter).get(0));
        assertEquals("A", ((CityHeader) row(adapter, 0)).getTitle());
        assertTrue(!cities(adapter).contains("Tokyo, Japan"));

        SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.toolBar)).getMenu()
                .findItem(R.id.toolbar_search).getActionView();
        search.setQuery("pari", true);
        waitForCount(adapter, 1);
        assertEquals("Paris, France", cities(adapter).get(0));

        // an emptied search box, then its close button: the whole list again
        search.setQuery("", false);
        search.findViewById(androidx.appcompat.R.id.search_close_btn).performClick();
        waitForCount(adapter, 240);
    }
}
