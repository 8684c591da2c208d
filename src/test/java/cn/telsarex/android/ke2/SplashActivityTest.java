/*
 * Robolectric tests of SplashActivity. On a first start it shows an agreement dialog. Agree stores
 * "dialog_need_show" as false and opens LicenseSelectActivity; disagree only finishes. On later
 * starts there is no dialog, and after one second the activity moves on to LicenseSelectActivity,
 * or to MainActivity once "licenseSelect" is stored. The dialog's two link spans each open
 * HTML5Activity with a matching title and page.
 */
package cn.telsarex.android.ke2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * This is the same "main" preferences file that LicenseSelectActivity writes "licenseSelect"
     * to.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("main", Context.MODE_PRIVATE);
    }

    /**
     * The activity comes back through the one-element array because the return value is the
     * dialog. The looper is idled so that the dialog is showing before it is read.
     */
    private static Dialog startAndGetDialog(SplashActivity[] started) {
        started[0] = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstStartShowsDialogAndAgreeStoresFlagAndOpensLicenseSelect() {
        SplashActivity[] activity = new SplashActivity[1];
        Dialog dialog = startAndGetDialog(activity);
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.content)).getText().toString().contains("一点通3D练车"));
        assertEquals("同意", ((TextView) dialog.findViewById(R.id.btn_agree)).getText().toString());

        // Agree stores the flag as false, starts LicenseSelectActivity and finishes the splash.
        dialog.findViewById(R.id.btn_agree).performClick();

        assertFalse(prefs().getBoolean("dialog_need_show", true));
        assertEquals(LicenseSelectActivity.class.getName(),
                shadowOf(activity[0]).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity[0].isFinishing());
    }

    @Test
    public void disagreeFinishesAndStoresNothing() {
        SplashActivity[] activity = new SplashActivity[1];
        Dialog dialog = startAndGetDialog(activity);

        // Disagree finishes the splash without writing the key or starting anything.
        dialog.findViewById(R.id.btn_disagree).performClick();

        assertTrue(activity[0].isFinishing());
        assertFalse(prefs().contains("dialog_need_show"));
        assertNull(shadowOf(activity[0]).getNextStartedActivity());
    }

    @Test
    public void aDialogRestoredWithTheActivityStillReportsTheChoice() {
        // After recreate() the dialog is a DialogFragment that the fragment manager restored.
        // Exactly one must be present, and its agree button must still store the flag and move on.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup().recreate();
        shadowOf(getMainLooper()).idle();
        List<Fragment> dialogs = controller.get().getSupportFragmentManager().getFragments();
        assertEquals(1, dialogs.size());

        ((DialogFragment) dialogs.get(0)).getDialog().findViewById(R.id.btn_agree).performClick();

        assertFalse(prefs().getBoolean("dialog_need_show", true));
        assertEquals(LicenseSelectActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterStartSkipsDialogAndMovesOnAfterOneSecond() {
        // commit() writes the flag synchronously, so it is already stored when the activity reads
        // it during setup.
        prefs().edit().putBoolean("dialog_need_show", false).commit();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());

        // Starting the activity itself takes a frame or so of the clock.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The extra 100 ms brings the clock to one second, and only then is LicenseSelectActivity
        // started.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(LicenseSelectActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With "licenseSelect" also stored, the same one-second wait leads to MainActivity
        // instead.
        prefs().edit().putBoolean("licenseSelect", true).commit();
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachLinkSpanOpensItsAgreement() {
        SplashActivity[] activity = new SplashActivity[1];
        TextView linkView = startAndGetDialog(activity).findViewById(R.id.privacy_agreement);
        Spanned text = (Spanned) linkView.getText();
        // There are two clickable spans, in text order: the privacy link first and the user
        // agreement second.
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        String[] links = {"《隐私政策》", "《用户服务协议》"};
        String[] titles = {"隐私政策", "用户协议"};
        String[] pages = {"privateAgreement.html", "userAgreement.html"};
        for (int i = 0; i < spans.length; i++) {
            assertTrue(text.subSequence(text.getSpanStart(spans[i]), text.getSpanEnd(spans[i])).toString().startsWith(links[i]));
            spans[i].onClick(linkView);
            // The started intent is read from the application, not from the activity.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(HTML5Activity.class.getName(), intent.getComponent().getClassName());
            assertEquals(titles[i], intent.getStringExtra("title"));
            assertTrue(intent.getStringExtra("url").contains(pages[i]));
        }
    }
}
