package mellario.com.digitalclockdomo;

import static mellario.com.digitalclockdomo.Harness.open;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ServiceController;

import standin.StandInServer;

/**
 * The README's start command (mvn -q test -Dtest=StartApp; the normal test run skips it): runs the
 * app in Robolectric from the manifest's launcher with the stand-in servers up, lets the splash
 * timer run, and prints the screen that opens with its visible texts (a first start: the guide).
 * The user then takes the guide, and a second start prints the main screen with its clock running;
 * that screen is saved as start-screen.png in the build folder (target/). As the system would, it
 * creates and starts every service the app starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @BeforeClass
    public static void startServers() throws Exception {
        StandInServer.start();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, ServiceController<?>> services = new HashMap<>();

    @Test
    public void start() throws Exception {
        Activity activity = startFromLauncher(); // a first start: the guide
        print("Opens", activity);
        // the user takes the guide (Next, Next, "Not now" to location), which ends on the main
        // screen, and leaves it with Home
        for (String button : new String[] {"Next", "Next", "Not now"}) {
            ArrayList<View> found = new ArrayList<>();
            activity.getWindow().getDecorView().findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
            found.get(0).performClick();
            activity = open(shadowOf(app).getNextStartedActivity());
        }
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the prompts the main screen asked for
        }
        activity = startFromLauncher(); // a second start: the main screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // its clock runs on
        print("Opens", activity);

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // beside test-classes/, in the build folder
        File testClasses = new File(ClassLoader.getSystemResource("robolectric.properties").toURI()).getParentFile();
        File png = new File(testClasses.getParentFile(), "start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved: " + png.getAbsolutePath());
    }

    /** Starts the launcher, lets the splash timer run and returns the screen that opens. */
    private Activity startFromLauncher() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = open(intent);
        print("Launcher", activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // follow the screens started, past those that finish at once (routers)
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            activity = open(intent);
            if (!activity.isFinishing()) {
                break;
            }
        }
        runStartedServices();
        return activity;
    }

    /** The system's part: creates each service the app starts (once) and passes it each start. */
    @SuppressWarnings("unchecked")
    private void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            if (!services.containsKey(name)) {
                services.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create());
            }
            services.get(name).withIntent(intent).startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void print(String label, Activity activity) {
        System.out.println(label + ": " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
