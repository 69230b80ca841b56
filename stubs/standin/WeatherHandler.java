package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the weather API that OKHttpHelper asks (http://weather.appvendor.example/v1/now).
 * Answers today's weather for the requested city, or, for an unknown name, for the nearest listed
 * place within one degree of lat/lng, from data/weather.csv; anything else is 404.
 */
public class WeatherHandler implements StandInServer.Handler {
    static final String DATA = "stubs/standin/data/weather.csv";

    @Override
    public StandInServer.Response handle(StandInServer.Request request) throws IOException {
        String city = request.query.getOrDefault("city", "");
        String[] found = null;
        double best = 1;
        for (String line : Files.readAllLines(Paths.get(DATA), StandardCharsets.UTF_8)) {
            if (line.startsWith("#")) {
                continue;
            }
            String[] f = line.split(",");
            if (f[0].equalsIgnoreCase(city)) {
                found = f;
                break;
            }
            if (request.query.containsKey("lat") && request.query.containsKey("lng")) {
                double d = Math.hypot(Double.parseDouble(request.query.get("lat")) - Double.parseDouble(f[1]),
                        Double.parseDouble(request.query.get("lng")) - Double.parseDouble(f[2]));
                if (d <= best) {
                    best = d;
                    found = f;
                }
            }
        }
        if (!"/v1/now".equals(request.path) || found == null) {
            return null;
        }
        String json = "{\"weather\":\"" + found[3] + "\",\"temp\":\"" + found[4] + "\",\"humidity\":\"相对湿度"
                + found[5] + "%\",\"sunrise\":\"" + found[6] + "\",\"sunset\":\"" + found[7] + "\",\"date\":\""
                + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + "\"}";
        return new StandInServer.Response(200, "application/json; charset=utf-8", json);
    }
}
