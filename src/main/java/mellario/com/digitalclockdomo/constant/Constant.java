/*
 * Holds three parallel six-entry arrays that share one index: a display name, a web page address
 * and a drawable icon for each item, so position i in each array describes the same entry.
 */
package mellario.com.digitalclockdomo.constant;

import mellario.com.digitalclockdomo.R;

public class Constant {
    public static final String[] web_names = {"麦玲玲运程", "一生财运", "八字精批", "八字合婚", "十字大运", "命理大全"};
    public static final String[] web_url = {
            "https://guess.bianxianmao.com?channelId=86&productId=1&appKey=YOUR_APP_KEY",
            "https://guess.bianxianmao.com?channelId=86&productId=2&appKey=YOUR_APP_KEY",
            "https://guess.bianxianmao.com?channelId=86&productId=3&appKey=YOUR_APP_KEY",
            "https://guess.bianxianmao.com?channelId=86&productId=9&appKey=YOUR_APP_KEY",
            "https://guess.bianxianmao.com?channelId=86&productId=11&appKey=YOUR_APP_KEY",
            "https://guess.bianxianmao.com/all.html?channelId=86&appKey=YOUR_APP_KEY"};

    /**
     * Kept in the same order as web_names and web_url, so adding or removing an entry means
     * changing all three arrays together.
     */
    public static final int[] web_icons = {R.drawable.cesuan_zhunian, R.drawable.cesuan_caiyun, R.drawable.cesuan_jingpi, R.drawable.cesuan_hehun, R.drawable.cesuan_dayun, R.drawable.cesuan_mingli};

}
