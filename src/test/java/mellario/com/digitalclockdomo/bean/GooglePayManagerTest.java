/*
 * Checks GooglePayManager's purchase path against the billing setup the app start runs. connect()
 * waits until two query reports arrive on the manager's own thread and joins that thread. It then
 * swaps the query listener for payListener, which records each outcome in results. The test buys
 * the monthly SKU and expects one failure, the buy_error toast and no VIP state. tearDown detaches
 * both listeners from the instance getInstance returned.
 */
package mellario.com.digitalclockdomo.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import mellario.com.digitalclockdomo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GooglePayManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final GooglePayManager manager = GooglePayManager.getInstance();
    private final List<String> results = new ArrayList<>();
    private final GooglePayManager.GooglePayListener payListener = new GooglePayManager.GooglePayListener() {
        @Override
        public void onSuccess() {
            results.add("success");
        }

        @Override
        public void onFaile() {
            results.add("fail");
        }
    };

    @After
    public void tearDown() {
        manager.setGooglePayQueryListener(null);
        manager.removeGooglePayListener(payListener);
    }

    /** The app's start (googlePlay flavour) has called initGooglePay: waits for the purchase queries its setup runs on a thread of its own. */
    private void connect() throws InterruptedException {
        // One countdown per query report, and two are awaited; await fails the test if they do not
        // both arrive within 5 seconds.
        final CountDownLatch queried = new CountDownLatch(2);
        final Thread[] queryThread = new Thread[1];
        manager.setGooglePayQueryListener(new GooglePayManager.GooglePayQueryListener() {
            @Override
            public void onQuerySuccess() {
                // Records the thread the report arrives on, so connect can join it.
                queryThread[0] = Thread.currentThread();
                queried.countDown();
            }
        });
        // Idling the main looper lets any setup step posted there run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(queried.await(5, TimeUnit.SECONDS));
        // Joining that thread lets the query work finish before the listeners are swapped.
        queryThread[0].join(5000);
        manager.setGooglePayQueryListener(null);
        manager.setGooglePayListener(payListener);
    }

    @Test
    public void purchaseIsAnsweredUnpaid() throws InterruptedException {
        connect();
        assertTrue(manager.isGooglePlay()); // the start joined billing (googlePlay flavour)
        assertFalse(manager.isIsVip());
        assertFalse(manager.isUnclockVIP());
        // the store gives no SKU details, so no price is shown
        assertEquals("", GooglePayManager.monthPrice);

        Activity activity = Robolectric.setupActivity(Activity.class);
        // With no SKU details from the store, the purchase ends in onFaile, which is recorded as
        // the single "fail" entry.
        manager.buy(activity, GooglePayManager.SKU_INFINITE_MONTH);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[fail]", results.toString());
        assertEquals(context.getString(R.string.buy_error), ShadowToast.getTextOfLatestToast());
        assertFalse(manager.isIsVip());
        assertFalse(manager.isUnclockVIP());
    }
}
