package mellario.com.digitalclockdomo;

import static mellario.com.digitalclockdomo.Harness.open;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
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

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * The README's start command (mvn -q test -Dtest=StartApp; the normal test run skips it): runs the
 * app in Robolectric from the manifest's launcher with the stand-in servers up, lets the splash
 * timer run, and prints the screen that opens with its visible texts; saves it as
 * start-screen.png in the build folder (target/).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @BeforeClass
    public static void startServers() throws Exception {
        StandInServer.start();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = open(intent);
        System.out.println("Launcher: " + activity.getClass().getName());
        print(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // follow the screens started, past those that finish at once (routers)
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            activity = open(intent);
            if (!activity.isFinishing()) {
                break;
            }
        }
        System.out.println("Opens: " + activity.getClass().getName());
        print(activity);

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

    private static void print(Activity activity) {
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
