package standin;

import java.time.LocalDate;

import mellario.com.digitalclockdomo.utils.LunarCalendarUtil;

/**
 * Stand-in for the lunar almanac API CalendarActivity asks
 * (https://www.sojson.com/open/api/lunar/json.shtml?date=yyyy-M-d, zero-padded or not).
 * Answers {"status":200,"data":{cyclicalYear, animal, cyclicalMonth, cyclicalDay, suit, taboo}}
 * worked out from the date: the day's stem-branch counts on from 1970-01-01 (辛巳); the month's
 * branch follows the sun's longitude (寅 month from 立春 at 315°, a low-precision solar formula at
 * Beijing noon) and its stem the 立春 year; the year's stem-branch and animal are the app's
 * (LunarCalendarUtil, by the lunar year). 宜/忌 follow the day's officer (建除十二神: day branch counted
 * from the month branch). A missing or bad date is 404.
 */
public class SojsonLunarHandler implements StandInServer.Handler {
    static final String GAN = "甲乙丙丁戊己庚辛壬癸";
    static final String ZHI = "子丑寅卯辰巳午未申酉戌亥";
    // 建 除 满 平 定 执 破 危 成 收 开 闭: {宜, 忌}
    static final String[][] OFFICERS = {
            {"出行 上任 祭祀", "动土 开仓 嫁娶"}, {"除服 疗病 扫舍", "嫁娶 远行"},
            {"祭祀 祈福 开市", "动土 栽种 服药"}, {"修造 涂泥 平治道涂", "祈福 嫁娶 开渠"},
            {"嫁娶 纳采 交易", "诉讼 出行"}, {"捕捉 祭祀 立券", "开市 移徙 出行"},
            {"求医 破屋", "嫁娶 开市 出行"}, {"祭祀 安床", "登高 行船"},
            {"嫁娶 开市 入学", "诉讼"}, {"纳财 收割", "安葬 出行"},
            {"开市 入学 出行", "安葬 动土"}, {"筑堤 安葬 补垣", "开市 出行"}};

    @Override
    public StandInServer.Response handle(StandInServer.Request request) {
        LocalDate date;
        try {
            String[] ymd = request.query.getOrDefault("date", "").split("-");
            date = LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
        } catch (RuntimeException e) {
            return null;
        }
        if (!"/open/api/lunar/json.shtml".equals(request.path)) {
            return null;
        }
        long epochDay = date.toEpochDay();
        int day = (int) Math.floorMod(epochDay + 17, 60L);
        double n = epochDay - 10957 - 0.5 + 4 / 24.0; // days from J2000.0 to 12:00 UTC+8
        double g = Math.toRadians(357.528 + 0.9856003 * n);
        double longitude = 280.460 + 0.9856474 * n + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g);
        int month = (int) Math.floorMod((long) Math.floor((longitude - 315) / 30), 12L); // 0 = 寅月
        int springYear = month >= 10 && date.getMonthValue() <= 2 ? date.getYear() - 1 : date.getYear();
        int monthStem = (Math.floorMod(springYear - 4, 10) % 5 * 2 + 2 + month) % 10;
        int monthBranch = (month + 2) % 12;
        int y = date.getYear(), m = date.getMonthValue(), d = date.getDayOfMonth();
        String[] officer = OFFICERS[Math.floorMod(day % 12 - monthBranch, 12)];
        String json = "{\"status\":200,\"message\":\"success\",\"data\":{\"year\":" + y + ",\"month\":" + m + ",\"day\":" + d
                + ",\"cyclicalYear\":\"" + LunarCalendarUtil.getInstance().cyclical(y, m, d)
                + "\",\"animal\":\"" + LunarCalendarUtil.getInstance().animalsYear(y, m, d).charAt(0)
                + "\",\"cyclicalMonth\":\"" + GAN.charAt(monthStem) + ZHI.charAt(monthBranch)
                + "\",\"cyclicalDay\":\"" + GAN.charAt(day % 10) + ZHI.charAt(day % 12)
                + "\",\"suit\":\"" + officer[0] + "\",\"taboo\":\"" + officer[1] + "\"}}";
        return new StandInServer.Response(200, "application/json; charset=utf-8", json);
    }
}
