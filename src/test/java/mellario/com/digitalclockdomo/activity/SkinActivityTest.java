/*
 * Robolectric tests for the skin screen: colour, gradient and analog presets, the subscription
 * gate on some of them, the RGB sliders and the background picker. startApp() sets the skin-dialog
 * flag and waits until the billing manager's query listener has fired twice. openSkin() launches
 * the screen and registers an observer that records every NOTIFICATION_LED_CLOCK_SELECTED payload
 * into posted. buy() completes a purchase on the manager's own billing client through PaidStore.
 * SharePreferenceUtil preferences and the GlobalConfigure and GooglePayManager singletons carry
 * results between screens. tearDown() removes the observer so it collects nothing after its test.
 */
package mellario.com.digitalclockdomo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.PaidStore;
import com.cysano.common.notification.NotificationCenter;
import com.mellario.linkworldclock.activity.InstructionsActivity;
import com.mellario.linkworldclock.util.SettingsPrefs;

import app.gradient.impl.Gradient;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.bean.GooglePayManager;
import mellario.com.digitalclockdomo.theme.ThemeBackgroundActivity;
import mellario.com.digitalclockdomo.utils.DialogDataUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;
import mellario.com.digitalclockdomo.utils.dialog.NewAlipayVerticalDialog;
import mellario.com.digitalclockdomo.view.ColorPickerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The skin screen as a clock page's skin button opens it, after the guide, on the Google Play build. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SkinActivityTest {
    // with the ad slot every 7th tile: adapter position 1 is theme 1 (one colour, free),
    // position 10 is theme 9 (linear gradient, for subscribers)
    private static final int FREE_TILE = 1;
    /**
     * With the ad slot at position 6, positions 0 to 5 are themes 0 to 5 and positions 7 to 10 are
     * themes 6 to 9. Tile 10 is therefore theme 9, which the stored position 9 confirms in
     * paidSubscriptionUnlocksTheGatedPreset.
     */
    private static final int GRADIENT_TILE = 10;

    /**
     * Each test instance starts with an empty list, so posted holds only what that test's taps
     * announced.
     */
    private final List<Object> posted = new ArrayList<>();
    private final Observer ledObserver = (o, arg) -> posted.add(arg);
    private SkinActivity skin;

    @Before
    public void freshProcess() {
        // dialogType is a static field that outlives a test. Resetting it to COLOR_FONT lets the
        // later assertions prove that a click changed it.
        DialogDataUtil.dialogType = DialogDataUtil.DIALOG_TYPE.COLOR_FONT;
    }

    @After
    public void tearDown() {
        // NotificationCenter is a shared instance, so an observer left registered would keep
        // receiving posts from later tests.
        NotificationCenter.getInstance().removeObserver("NOTIFICATION_LED_CLOCK_SELECTED", ledObserver);
    }

    /** The app starts after the guide has run: billing connects and finds no purchase. */
    private void startApp() throws InterruptedException {
        GooglePayManager pay = GooglePayManager.getInstance();
        // The latch needs two listener calls before the wait ends.
        CountDownLatch queried = new CountDownLatch(2);
        pay.setGooglePayQueryListener(queried::countDown);
        // With LazyApplication ON the application is created on first access, so this call creates
        // it after the listener is set and no query callback is missed.
        RuntimeEnvironment.getApplication();
        // The flag is stored before any screen opens, so the screens behave as they do after the
        // guide has run.
        SharePreferenceUtil.putBoolean(Constants.SKIN_DIALOG, true);
        shadowOf(Looper.getMainLooper()).idle();
        // The five-second bound fails the test instead of hanging if billing never answers.
        assertTrue(queried.await(5, TimeUnit.SECONDS));
        // Clearing the listener stops later queries, such as those after buy(), from counting down
        // a latch that is already done.
        pay.setGooglePayQueryListener(null);
    }

    private void openSkin(Intent skinButton) {
        // The observer is added after setup(), so payloads posted while the screen was being
        // created are not recorded.
        skin = Robolectric.buildActivity(SkinActivity.class, skinButton).setup().get();
        NotificationCenter.getInstance().addObserver("NOTIFICATION_LED_CLOCK_SELECTED", ledObserver);
    }

    /** As a clock page's skin button opens it. */
    private void openSkin() throws InterruptedException {
        startApp();
        openSkin(new Intent(RuntimeEnvironment.getApplication(), SkinActivity.class));
    }

    private void buy(String sku, String type) {
        // mBillingClient is read by reflection so the purchase goes through the same client the
        // manager listens on. "subs" marks a subscription, and idling delivers the purchase
        // callbacks.
        PaidStore.pay(ReflectionHelpers.getField(GooglePayManager.getInstance(), "mBillingClient"), sku, type);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapTile(RecyclerView grid, int position) {
        // Scrolling alone does not lay the target out. The forced 480x800 measure and layout
        // create its view holder, without which findViewHolderForAdapterPosition returns null and
        // the click throws.
        grid.scrollToPosition(position);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.border_bg_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView grid(int fragmentId) {
        // The fragment's root view is the RecyclerView itself, hence the direct cast.
        return (RecyclerView) skin.getSupportFragmentManager().findFragmentById(fragmentId).getView();
    }

    @Test
    public void freePresetFromTheDigitalFaceIsStoredAnnouncedAndRecoloursTheFace() throws Exception {
        startApp();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Five seconds of looper time let the splash screen start the main screen. That intent is
        // taken from the application's shadow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        main.get().findViewById(R.id.sink_icon_fast_container).performClick();
        ShadowActivity.IntentForResult toSkin = shadowOf(main.get()).getNextStartedActivityForResult();
        // The skin button must use startActivityForResult with code 1000, and the same intent is
        // handed back to main in receiveResult below.
        assertEquals(1000, toSkin.requestCode);
        // Main is paused and stopped as if the skin screen covered it, so it can be restarted
        // after the result.
        main.pause().stop();
        openSkin(toSkin.intent);

        tapTile(grid(R.id.colorFragment), FREE_TILE);
        assertEquals(1, SharePreferenceUtil.getInt(Constants.SELECTED_COLOR_POSITION));
        assertEquals("presetTheme_2", SharePreferenceUtil.getString(Constants.CURRENT_BACKGROUND_ID));
        assertFalse(SharePreferenceUtil.getBoolean(Constants.IS_COLORFUL));
        assertEquals(Constants.GRADIENTMODE_SINGLE, SharePreferenceUtil.getInt(Constants.CURRENT_GRADIENTMODE));
        // Exactly one payload, 1, shows the tap announced the chosen tile once.
        assertEquals("[1]", posted.toString());
        // the colour picker takes the theme's colour #ff5252
        assertEquals(0xff, SharePreferenceUtil.getInt(Constants.COLOR_PICKER_RED));
        assertEquals("R: 255", ((TextView) skin.findViewById(R.id.red_color_lv)).getText().toString());

        // back always answers OK, and the main screen rebuilds its pages in the new colour
        skin.findViewById(R.id.iv_back_skin).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(skin).getResultCode());
        // Robolectric does not carry results between separately built activities, so the OK result
        // is delivered to main by hand before it restarts.
        shadowOf(main.get()).receiveResult(toSkin.intent, Activity.RESULT_OK, null);
        main.restart().start().resume();
        View screen = main.get().getWindow().getDecorView();
        // Measuring and laying out the decor view at 480x800 gives the rebuilt pages a layout
        // before the face's shadow colour is read.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        TextView face = main.get().findViewById(R.id.hour_and_minute_time_led_tv);
        assertEquals(0xffff5252, face.getShadowColor());
        main.pause().stop().destroy();
    }

    @Test
    public void gatedPresetOpensTheSubscriptionDialogWhoseLookButtonOpensVip() throws Exception {
        openSkin();
        tapTile(grid(R.id.colorFragment), GRADIENT_TILE);

        // not applied
        assertEquals(12, SharePreferenceUtil.getInt(Constants.SELECTED_COLOR_POSITION));
        assertFalse(SharePreferenceUtil.getBoolean(Constants.IS_COLORFUL));
        assertTrue(posted.isEmpty());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NewAlipayVerticalDialog);
        assertTrue(dialog.isShowing());
        // the theme's gradient is previewed in the dialog
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.newVerTopTimeText).getVisibility());
        // The preview animator is a private dialog field, read by reflection to check that it is
        // running.
        Gradient preview = ReflectionHelpers.getField(dialog, "changeableModeGradientAnimator");
        assertTrue(preview.isRunning());

        dialog.findViewById(R.id.newVerLookLayout).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(preview.isRunning()); // and it holds the text view no more
        // VipActivity is opened for result, and the intent is used to build it directly.
        Intent toVip = shadowOf(skin).getNextStartedActivityForResult().intent;
        assertEquals(VipActivity.class.getName(), toVip.getComponent().getClassName());

        // the store gave no prices: the page shows its own texts, and no "use" without an ad
        VipActivity vip = Robolectric.buildActivity(VipActivity.class, toVip).setup().get();
        // These are the page's own texts, asserted because the store returned no prices.
        assertEquals("3 days free trial", ((TextView) vip.findViewById(R.id.vipQuarterlyExplainText)).getText().toString());
        assertEquals(View.GONE, vip.findViewById(R.id.vipUseLayout).getVisibility());
        vip.findViewById(R.id.vipBuyExplain).performClick();
        assertEquals(InstructionsActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paidSubscriptionUnlocksTheGatedPreset() throws Exception {
        openSkin();
        buy(GooglePayManager.SKU_INFINITE_MONTH, "subs");
        // After the monthly subscription the manager must report VIP status before the gated tile
        // is tapped again.
        assertTrue(GooglePayManager.getInstance().isIsVip());

        tapTile(grid(R.id.colorFragment), GRADIENT_TILE);

        // Position 9 is theme 9 from adapter position 10, with the ad slot left out.
        assertEquals(9, SharePreferenceUtil.getInt(Constants.SELECTED_COLOR_POSITION));
        assertTrue(SharePreferenceUtil.getBoolean(Constants.IS_COLORFUL));
        assertTrue(SharePreferenceUtil.getBoolean(Constants.ENABLEANIMATION));
        assertEquals(Constants.GRADIENTMODE_LINEAR, SharePreferenceUtil.getInt(Constants.CURRENT_GRADIENTMODE));
        assertEquals("[9]", posted.toString());
    }

    @Test
    public void rgbSlidersStoreTheCustomColourOnlyForSubscribers() throws Exception {
        openSkin();
        ColorPickerView picker = skin.findViewById(R.id.ll_bottom_tool_container_skin);
        SeekBar red = picker.findViewById(R.id.red_seek_bar);

        // unpaid: the drag offers the custom-colour subscription instead
        red.setProgress(200);
        picker.onStartTrackingTouch(red);
        picker.onStopTrackingTouch(red);
        assertFalse(SharePreferenceUtil.getBoolean(Constants.WEATHER_TO_USE_CUSTOM_COLOR));
        // The value 131 is what was stored before the drag, so the 200 from the unpaid drag was
        // not saved.
        assertEquals(131, SharePreferenceUtil.getInt(Constants.COLOR_PICKER_RED));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The unpaid drag sets dialogType to CUSTOM_COLOR, and the dialog is dismissed so the next
        // getLatestDialog does not see it.
        assertEquals(DialogDataUtil.DIALOG_TYPE.CUSTOM_COLOR, DialogDataUtil.dialogType);
        ShadowDialog.getLatestDialog().dismiss();

        buy(GooglePayManager.SKU_INFINITE_YEARS, "subs");
        red.setProgress(90);
        picker.onStartTrackingTouch(red);
        picker.onStopTrackingTouch(red);
        // Idling lets work posted by onStopTrackingTouch finish before the stored values and label
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SharePreferenceUtil.getBoolean(Constants.WEATHER_TO_USE_CUSTOM_COLOR));
        assertEquals(90, SharePreferenceUtil.getInt(Constants.COLOR_PICKER_RED));
        assertEquals("R: 90", ((TextView) picker.findViewById(R.id.red_color_lv)).getText().toString());
        // the faces' colour
        assertEquals(Color.rgb(90, 37, 251), GlobalConfigure.getInstance().getSkinColor());
    }

    @Test
    public void backgroundButtonIsForSubscribersAndAPresetImageIsApplied() throws Exception {
        openSkin();
        View backgroundButton = skin.findViewById(R.id.iv_bg_skin);
        backgroundButton.performClick();
        assertEquals(DialogDataUtil.DIALOG_TYPE.ADD_BACKGROUND, DialogDataUtil.dialogType);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Without a subscription no activity starts; only the ADD_BACKGROUND dialog appears.
        assertNull(shadowOf(skin).getNextStartedActivity());
        ShadowDialog.getLatestDialog().dismiss();

        buy(GooglePayManager.SKU_INFINITE_QUARTER, "subs");
        backgroundButton.performClick();
        Intent toBackgrounds = shadowOf(skin).getNextStartedActivityForResult().intent;
        ThemeBackgroundActivity backgrounds = Robolectric.buildActivity(ThemeBackgroundActivity.class, toBackgrounds).setup().get();
        tapTile(backgrounds.findViewById(R.id.recycler_view), 1); // after the "add" tile: the first preset image
        backgrounds.findViewById(R.id.iv_ok_themeBg).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(backgrounds).getResultCode());
        // The OK result is delivered to the skin screen by hand, as with main above.
        shadowOf(skin).receiveResult(toBackgrounds, Activity.RESULT_OK, null);

        assertEquals("presetDigitalTheme_one", SharePreferenceUtil.getString(Constants.CURRENT_BACKGROUND_ID));
        assertTrue(SharePreferenceUtil.getBoolean(Constants.WEATHER_TO_USE_CUSTOM_BG));
        assertTrue(SharePreferenceUtil.getBoolean(Constants.WEATHER_TO_USE_CUSTOM_COLOR));
        // The chosen tile's background maps to the drawable name ic_new_bg_one, held in
        // GlobalConfigure.
        assertEquals("ic_new_bg_one", GlobalConfigure.getInstance().getCurrentBgBitmap().getBackgroundImageResourceName());
    }

    @Test
    public void analogDialSwitchesTheClockToAnalog() throws Exception {
        openSkin();
        skin.findViewById(R.id.ll_simulation_container_skin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the analog tab hides the colour-picker toolbar.
        assertEquals(View.GONE, skin.findViewById(R.id.ll_bottom_tool_container_skin).getVisibility());

        tapTile(grid(R.id.simulationFragment), 1);

        assertEquals(1, SharePreferenceUtil.getInt(Constants.SELECTED_SIMULATION_POSITION));
        // The digital-or-analog flag is kept as the string "false" in SettingsPrefs, not as a
        // boolean.
        assertEquals("false", SettingsPrefs.getString(SettingsPrefs.KEY_DIGITAL_OR_CLOCK));
        assertFalse(GlobalConfigure.getInstance().isDigitalTheme());
    }

    @Test
    public void nineteenTapsOnTheAnalogTabToggleTheInternalTestSwitch() throws Exception {
        openSkin();
        View analogTab = skin.findViewById(R.id.ll_simulation_container_skin);
        // The flag is read before the taps, and only a change is asserted, so the test passes
        // whichever way the switch started.
        boolean before = GlobalConfigure.internalTestIsopend();
        for (int i = 0; i < 19; i++) {
            analogTab.performClick();
        }
        assertNotEquals(before, GlobalConfigure.internalTestIsopend());
    }
}
