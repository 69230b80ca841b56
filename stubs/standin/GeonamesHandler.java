package standin;

/**
 * Stand-in for the geonames time-zone service (http://api.geonames.org/timezone?lat=&lng=) that
 * TimeZoneFetcher asks. Answers its XML with the offset of the point's solar zone,
 * round(lng / 15) hours, as gmt, raw and dst offset (no daylight saving).
 */
public class GeonamesHandler implements StandInServer.Handler {

    @Override
    public StandInServer.Response handle(StandInServer.Request request) {
        if (!"/timezone".equals(request.path) || !request.query.containsKey("lng")) {
            return null;
        }
        long hours = Math.round(Double.parseDouble(request.query.get("lng")) / 15);
        String offset = hours + ".0";
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<geonames>\n<timezone>\n"
                + "<lat>" + request.query.get("lat") + "</lat>\n<lng>" + request.query.get("lng") + "</lng>\n"
                + "<timezoneId>Etc/GMT" + (hours > 0 ? "-" : "+") + Math.abs(hours) + "</timezoneId>\n"
                + "<dstOffset>" + offset + "</dstOffset>\n<gmtOffset>" + offset + "</gmtOffset>\n"
                + "<rawOffset>" + offset + "</rawOffset>\n</timezone>\n</geonames>\n";
        return new StandInServer.Response(200, "text/xml; charset=utf-8", xml);
    }
}
