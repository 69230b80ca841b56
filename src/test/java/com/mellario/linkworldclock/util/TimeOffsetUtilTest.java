package com.mellario.linkworldclock.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.mellario.linkworldclock.bean.CityIndexItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** B6: a city's offset comes from the city table, else the bundled XML, else the time-zone service. */
@RunWith(RobolectricTestRunner.class)
public class TimeOffsetUtilTest {

    private static String[] offsets(String city, String lat, String lng) throws InterruptedException {
        final String[] result = new String[3];
        final CountDownLatch done = new CountDownLatch(1);
        TimeOffsetUtil.queryTimeOffset(city, lat, lng, new TimeOffsetUtil.OffsetCallback() {
            @Override
            public void onResult(String gmtOffset, String rawOffset, String dstOffset) {
                result[0] = gmtOffset;
                result[1] = rawOffset;
                result[2] = dstOffset;
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result;
    }

    @Test
    public void offsetFromTableThenXmlThenService() throws Exception {
        CityIndexItem almaty = new CityIndexItem(1, "Almaty, Kazakhstan");
        ReflectionHelpers.setField(almaty, "rawOffset", "6.0");
        ReflectionHelpers.setField(almaty, "gmtOffset", "6.0");
        assertTrue(almaty.save());
        // the table's row wins although its coordinate is Tokyo's (in the XML)
        assertArrayEquals(new String[]{"6.0", "6.0", null}, offsets("Almaty, Kazakhstan", "35.6894875", "139.6917064"));

        assertArrayEquals(new String[]{"11.0", "10.0", "10.0"}, offsets("Sydney, Australia", "-33.8674869", "151.2069902"));

        // not in the table nor the XML: asked of geonames (the stand-in gives round(lng / 15))
        assertArrayEquals(new String[]{"2.0", "2.0", "2.0"}, offsets("Cairo, Egypt", "30.0444", "31.2357"));
    }
}
