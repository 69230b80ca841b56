/*
 * Builds each dialog of the dialog package on a bare Activity, shows it, and checks its texts,
 * which buttons close it and which callbacks or activity starts its buttons cause. Each callback
 * appends a label to clicks, so the final list check proves both that every listener ran and the
 * order in which they ran. Clicks go through the click helper, which idles the main looper so work
 * posted by a click has run before the next assertion.
 */
package mellario.com.digitalclockdomo.utils.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellario.linkworldclock.activity.InstructionsActivity;

import java.util.ArrayList;
import java.util.List;

import app.gradient.impl.Gradient;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.VipActivity;
import mellario.com.digitalclockdomo.utils.DialogDataUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The upsell, skin, hint and pay dialogs of utils/dialog as a caller constructs and shows them
 * (the app itself shows only the NewAlipay ones, from the skin screen: SkinActivityTest).
 */
@RunWith(RobolectricTestRunner.class)
public class UpsellDialogsTest {

    /**
     * A plain Activity, so no screen of the app takes part.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final List<String> clicks = new ArrayList<>();

    /**
     * Idling after the click runs anything the listener posted to the main looper before the
     * caller asserts.
     */
    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void hintSkinAndNoticeDialogsShowTheirTextsAndPassOnTheirButtons() {
        HintDialog hint = new HintDialog(activity);
        hint.setYesOnclickListener(() -> clicks.add("hint yes"));
        hint.setNoOnclickListener(() -> clicks.add("hint no"));
        hint.setTitle("Custom background");
        hint.show();
        assertEquals("Custom background", text(hint, R.id.tv_title));
        // Both buttons call their listeners but neither closes the dialog; only iv_back does.
        click(hint, R.id.rl_kaitong_vip);
        click(hint, R.id.rl_quxiao);
        assertTrue(hint.isShowing()); // its listeners close it, or its back button
        click(hint, R.id.iv_back);
        assertFalse(hint.isShowing());

        SelfDialog self = new SelfDialog(activity);
        self.setText("Network backgrounds");
        self.setTitle("Theme 4");
        self.setYesOnclickListener(() -> clicks.add("self yes"));
        self.show();
        assertEquals("Theme 4", text(self, R.id.tv_title));
        assertEquals("Network backgrounds", text(self, R.id.tv_fashion));
        click(self, R.id.rl_kaitong_vip);

        // With true the subtitle shows the ON_success text; its cancel button runs the callback
        // and closes the dialog.
        LockTipeDialogOk lockOn = new LockTipeDialogOk(activity, R.style.MyDialog, true, () -> clicks.add("lock ok"));
        lockOn.show();
        assertEquals(activity.getString(R.string.ON_success), text(lockOn, R.id.clock_tipe_subTitle));
        click(lockOn, R.id.toDay_cancel);
        assertFalse(lockOn.isShowing());

        // Built with a plan name and a price of 1.99; the close image dismisses it.
        AliPaySuccessDialog success = new AliPaySuccessDialog(activity, R.style.MyDialog, "one_month", 1.99f);
        success.show();
        assertEquals(activity.getString(R.string.buy_success), text(success, R.id.alipaySuccessTitle));
        click(success, R.id.alipaySuccessCloseImage);
        assertFalse(success.isShowing());

        // the bottom skin strip: a preset tile is applied, OK closes it
        SkinDialog skin = new SkinDialog(activity);
        skin.setmOnclickListener(() -> clicks.add("skin ok"));
        skin.show();
        RecyclerView tiles = skin.findViewById(R.id.dialog_skin_recycleview);
        // The strip is measured and laid out by hand at 480x400 px so its view holders exist;
        // without that pass findViewHolderForAdapterPosition(1) returns null.
        tiles.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        tiles.layout(0, 0, 480, 400);
        // Tapping tile 1 stores position 1 under SELECTED_COLOR_POSITION.
        tiles.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.border_bg_btn).performClick();
        assertEquals(1, SharePreferenceUtil.getInt(Constants.SELECTED_COLOR_POSITION));
        click(skin, R.id.dialog_skin_ok);
        assertFalse(skin.isShowing());

        // One label per listener, in the order the buttons were clicked.
        assertEquals("[hint yes, hint no, self yes, lock ok, skin ok]", clicks.toString());
    }

    @Test
    public void planDialogsShowTheStoresPricesAndOpenTheInstructionsOrTheVipPage() {
        int[] colors = {Color.RED, Color.BLUE};
        // Given a null, an empty string and no price from the store, the vertical dialog still
        // shows its first explanation.
        AliPayVerticalDialog vertical = new AliPayVerticalDialog(activity, R.style.MyDialog, null, Gradient.Mode.LINEAR,
                true, 0, 1000, colors, "", DialogDataUtil.DIALOG_TYPE.COLOR_FONT);
        vertical.show();
        assertEquals(activity.getString(R.string.explan_1), text(vertical, R.id.verExplanTextOne));
        assertEquals("", text(vertical, R.id.verBottomMontyCenterText)); // the store gave no price
        // The explain button both closes the dialog and starts InstructionsActivity.
        click(vertical, R.id.tv_shopping_explain_google);
        assertFalse(vertical.isShowing());
        assertEquals(InstructionsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The horizontal dialog uses the sweep gradient and the add-background type; its explain
        // button also starts InstructionsActivity.
        AliPayHorizontalDialog horizontal = new AliPayHorizontalDialog(activity, R.style.MyDialog, null, Gradient.Mode.SWEEP,
                true, 0, 1000, colors, "", DialogDataUtil.DIALOG_TYPE.ADD_BACKGROUND);
        horizontal.show();
        assertEquals(activity.getString(R.string.explan_1), text(horizontal, R.id.horExplanTextOne));
        click(horizontal, R.id.tv_shopping_explain_google);
        assertEquals(InstructionsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        NewAlipayHorizontalDialog upsell = new NewAlipayHorizontalDialog(activity, R.style.MyDialog, null, Gradient.Mode.LINEAR,
                true, 0, 1000, colors, "", DialogDataUtil.DIALOG_TYPE.COLOR_FONT);
        upsell.show();
        // The look layout closes the upsell and starts VipActivity for a result with request code
        // 1101.
        click(upsell, R.id.newHorLookLayout);
        assertFalse(upsell.isShowing());
        ShadowActivity.IntentForResult toVip = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1101, toVip.requestCode);
        assertEquals(VipActivity.class.getName(), toVip.intent.getComponent().getClassName());
    }
}
