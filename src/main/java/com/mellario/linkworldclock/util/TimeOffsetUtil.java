/*
 * Resolves a city's GMT, raw and DST offsets and hands them, as strings, to an OffsetCallback.
 * queryTimeOffset tries three sources in turn: the LitePal table of CityIndexItem rows keyed by
 * city-and-country name, then the bundled coordinates_time_offset XML resource matched by exact
 * latitude and longitude, and last a network fetch through TimeZoneFetcher whose XML reply
 * parseXmlOffset reads. A stage runs only when the earlier ones did not return or match, and an
 * exception in one stage is printed and lets the next one run. The callback may therefore run
 * synchronously, later from the fetch's success path, or not at all.
 */
package com.mellario.linkworldclock.util;

import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.util.Log;

import com.mellario.LCDWatch.R;
import com.mellario.linkworldclock.ClockApplication;
import com.mellario.linkworldclock.bean.CityIndexItem;

import java.io.StringReader;
import java.util.List;

import org.litepal.LitePal;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class TimeOffsetUtil {
    private static final String TAG = "com.mellario.linkworldclock.e.m";


    /**
     * lat and lng are only parsed in the XML stage, so a null or non-numeric value throws there,
     * is caught below, and sends the lookup on to the network stage.
     */
    public static void queryTimeOffset(String cityName, String lat, String lng, OffsetCallback callback) {
        boolean findFlag = false;

        try {
            // Only the three offset columns are loaded; when several rows share the name, the
            // first row returned is used.
            List<CityIndexItem> itemList = LitePal.select("rawOffset", "gmtOffset", "dstOffset").where("cityAndCountryName = ?", cityName).find(CityIndexItem.class);
            if (itemList.size() > 0) {
                CityIndexItem item = itemList.get(0);
                if (callback != null) {
                    Log.d(TAG, "parserTimeOffsetXml: 从数据库中获取到了数据");
                    // A matching row with an empty rawOffset, or a null callback, does not return
                    // here, so the XML and network stages still run.
                    if (!TextUtils.isEmpty(item.getRawOffset())) {
                        callback.onResult(item.getGmtOffset(), item.getRawOffset(), item.getDstOffset());
                        Log.d(TAG, "parserTimeOffsetXml: " + item.getRawOffset());
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        XmlResourceParser xmlPullParser = null;
        try {
            xmlPullParser = ClockApplication.getContext().getResources().getXml(R.xml.coordinates_time_offset);
            // The resource parser starts at START_DOCUMENT; this next() moves to the first real
            // event before the loop reads its type.
            xmlPullParser.next();
            int eventCode = xmlPullParser.getEventType();

            // These keep the latest text read for each tag and are not cleared between city
            // elements, so the values reported at a city's end tag are whatever was read last.
            String dstOffset = null;
            String gmtOffset = null;
            String rawOffset = null;
            String timeZoneId = null;
            String latXml = null;
            String lngXml = null;

            while (eventCode != XmlPullParser.END_DOCUMENT) {
                if (eventCode == XmlPullParser.START_TAG) {
                    if (xmlPullParser.getName().equals("timezoneId")) {
                        timeZoneId = xmlPullParser.nextText();
                    } else if (xmlPullParser.getName().equals("gmtOffset")) {
                        gmtOffset = xmlPullParser.nextText();
                    } else if (xmlPullParser.getName().equals("rawOffset")) {
                        rawOffset = xmlPullParser.nextText();
                    } else if (xmlPullParser.getName().equals("dstOffset")) {
                        dstOffset = xmlPullParser.nextText();
                    } else if (xmlPullParser.getName().equals("lat")) {
                        latXml = xmlPullParser.nextText();
                    } else if (xmlPullParser.getName().equals("lng")) {
                        lngXml = xmlPullParser.nextText();
                    }
                } else if (eventCode == XmlPullParser.END_TAG) {
                    // A city is compared only at its closing tag, after its child tags have filled
                    // the variables above.
                    if (xmlPullParser.getName().equals("city") && latXml != null && lngXml != null) {
                        double latXmlDouble = Double.parseDouble(latXml);
                        double lngXmlDouble = Double.parseDouble(lngXml);

                        // Coordinates are compared as doubles, so textual variants of one number
                        // match: "12.50" and "12.5" both parse to 12.5, while "12.49" does not.
                        if (latXmlDouble == Double.parseDouble(lat) && lngXmlDouble == Double.parseDouble(lng)) {
                            Log.d(TAG, "parserTimeOffsetXml: 从xml文件中获取到了数据" + gmtOffset + ", " + rawOffset + ", " + timeZoneId);
                            if (callback != null) {
                                callback.onResult(gmtOffset, rawOffset, dstOffset);
                            }
                            // 坐标匹配即视为已找到，无论是否有回调
                            findFlag = true;
                            break;
                        }
                    }
                }
                //继续往下读取标签类型
                xmlPullParser.next();
                eventCode = xmlPullParser.getEventType();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (xmlPullParser != null) {
                // Closing runs whether the loop ended on a match, at the end of the document or
                // through an exception.
                xmlPullParser.close();
            }
        }

        if (!findFlag) {
            Log.d(TAG, "parserTimeOffsetXml: 没有找到, 发送网络请求去查找");
            TimeZoneFetcher.fetchTimeZone(lat, lng, new TimeZoneFetcher.FetchCallback() {
                @Override
                public void onSuccess(String xmlData) {
                    Log.d(TAG, "onSuccess: 通过网络获取的数据" + xmlData);
                    parseXmlOffset(xmlData, callback);
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }

    /**
     * Offsets start as empty strings. At each closing timezone tag with a non-empty rawOffset and
     * a non-null callback, the callback receives the values and parsing stops, so only the first
     * such element is reported; otherwise the callback is never invoked.
     */
    private static void parseXmlOffset(String xmlData, OffsetCallback callback) {
        try {
            String gmtOffset = "";
            String rawOffset = "";
            String dstOffset = "";

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(new StringReader(xmlData));
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // The name is read before the switch; it is null for text events, which the equals
                // calls on string literals tolerate.
                String nodeName = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                        if ("rawOffset".equals(nodeName)) {
                            rawOffset = xmlPullParser.nextText();
                        } else if ("gmtOffset".equals(nodeName)) {
                            gmtOffset = xmlPullParser.nextText();
                        } else if ("dstOffset".equals(nodeName)) {
                            dstOffset = xmlPullParser.nextText();
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        if ("timezone".equals(nodeName)) {
                            if (!TextUtils.isEmpty(rawOffset)) {
                                if (callback != null) {
                                    Log.d(TAG, "parseXMLWithPull: 从网络中获取到了数据");
                                    callback.onResult(gmtOffset, rawOffset, dstOffset);
                                    return;
                                }
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
                //继续往下读取标签类型
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Arguments arrive in the order gmtOffset, rawOffset, dstOffset, as unparsed strings from the
     * database row or the XML text.
     */
    public interface OffsetCallback {
        public void onResult(String gmtOffset, String rawOffset, String dstOffset);
    }

}
