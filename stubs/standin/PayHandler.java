package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the pay server (pay.vendor.example, the app's HttpConfig.BASE_URL), which can't be
 * had. The four POSTs of http/Api under /appPay/api/user/info/ answer in the envelope
 * BaseResponseBean reads ({succ, statusCode, msg, time, data}): tokenLogin signs the posted
 * "token" in as a user (LoginResponseBean) with no paid skins and no VIP time; unlockTheSkin and
 * unlockVip always refuse, as nothing is ever paid; checkeUseNumber answers "0" uses left.
 * Any other request gets 404.
 */
public final class PayHandler implements StandInServer.Handler {
    private static final String ROOT = "/appPay/api/user/info/";

    @Override
    public StandInServer.Response handle(StandInServer.Request request) {
        if (!"POST".equals(request.method) || !request.path.startsWith(ROOT)) {
            return null;
        }
        String token = "";
        try {
            JsonObject body = JsonParser.parseString(request.bodyText()).getAsJsonObject();
            token = body.has("token") ? body.get("token").getAsString() : "";
        } catch (RuntimeException e) {
            // no JSON body: an anonymous user
        }
        JsonObject user = new JsonObject();
        user.addProperty("userId", "u" + Integer.toHexString(token.hashCode()));
        user.addProperty("accessToken", token);
        user.addProperty("isNewUser", "false");
        user.addProperty("timeExpire", "");
        user.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        user.add("skins", new JsonArray());
        user.add("skins2", new JsonArray());

        // unlockTheSkin and unlockVip are refused: nothing is ever paid
        String call = request.path.substring(ROOT.length());
        boolean unlock = call.equals("unlockTheSkin") || call.equals("unlockVip");
        if (!unlock && !call.equals("tokenLogin") && !call.equals("checkeUseNumber")) {
            return null;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("succ", !unlock);
        answer.addProperty("statusCode", unlock ? 402 : 200);
        answer.addProperty("msg", unlock ? "not paid" : "ok");
        if (call.equals("checkeUseNumber")) {
            answer.addProperty("data", "0");
        } else {
            answer.add("data", user);
        }
        answer.addProperty("time", System.currentTimeMillis());
        return new StandInServer.Response(200, "application/json", answer.toString());
    }
}
