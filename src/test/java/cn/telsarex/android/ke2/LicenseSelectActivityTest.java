/*
 * Robolectric tests of LicenseSelectActivity. A timed loading view comes first. After it, two
 * single-choice lists appear: three licence types and five identities. Tapping the next button
 * stores the choice in the "main" preferences, opens MainActivity and finishes the screen. The
 * second test pauses the Choreographer so that the loading animation can be sampled partway
 * through.
 */
package cn.telsarex.android.ke2;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LicenseSelectActivityTest {

    /**
     * Each row becomes 'x' if checked and '-' if not, so "x--" means the first of three is
     * checked. Every position must have a bound view holder, or the lookup returns null.
     */
    private static String checked(RecyclerView list) {
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            CheckBox select = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_select);
            marks.append(select.isChecked() ? 'x' : '-');
        }
        return marks.toString();
    }

    @Test
    public void choosingAnIdentityAndGoingOnStoresTheChoiceAndOpensMain() {
        LicenseSelectActivity activity = Robolectric.buildActivity(LicenseSelectActivity.class).setup().get();
        // 3100 ms of clock time is enough for the loading to finish, hide its view and show the
        // main view.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3100));

        assertEquals(View.GONE, activity.findViewById(R.id.ll_loading).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_main).getVisibility());
        RecyclerView licences = activity.findViewById(R.id.rv_license_type);
        RecyclerView identities = activity.findViewById(R.id.rv_identity_type);
        // Before any tap, the first item in each list is checked.
        assertEquals("x--", checked(licences));
        assertEquals("x----", checked(identities));

        // A tap moves the single selection to the tapped row and unchecks the first one.
        identities.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("-x---", checked(identities));
        licences.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("--x", checked(licences));

        TextView next = activity.findViewById(R.id.tv_next);
        assertEquals("下一步", next.getText().toString());
        // The next button stores "licenseSelect" as true, opens MainActivity and finishes the
        // screen.
        next.performClick();
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("main", Context.MODE_PRIVATE)
                .getBoolean("licenseSelect", false));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadingBarAndLabelFollowTheAnimation() {
        // Frames then come only as the test moves the clock, frame by frame, not all at once.
        ShadowChoreographer.setPaused(true);
        LicenseSelectActivity activity = Robolectric.buildActivity(LicenseSelectActivity.class).setup().get();
        // 100 steps of 15 ms make 1500 ms. At that point the bar must be between 20 and 80, and
        // the label must show the same number followed by "%".
        for (int i = 0; i < 100; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(15));
        }

        int progress = ((ProgressBar) activity.findViewById(R.id.progress)).getProgress();
        assertTrue("progress " + progress, progress > 20 && progress < 80);
        assertEquals(progress + "%", ((TextView) activity.findViewById(R.id.tv_progress)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_loading).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_main).getVisibility());
    }
}
