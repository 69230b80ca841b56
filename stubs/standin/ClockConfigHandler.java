package standin;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the app's remote configuration server (announcement.clockvendor.example), which
 * can't be had: /digital_clock_config.json answers the configuration held in
 * data/digital_clock_config.json (the shape RemoteConfigBean reads); any other path gets 404.
 */
public final class ClockConfigHandler implements StandInServer.Handler {
    @Override
    public StandInServer.Response handle(StandInServer.Request request) throws IOException {
        if (!"/digital_clock_config.json".equals(request.path)) {
            return null;
        }
        return new StandInServer.Response(200, "application/json",
                Files.readAllBytes(Paths.get("stubs/standin/data/digital_clock_config.json")));
    }
}
