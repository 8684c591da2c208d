/*
 * Robolectric tests of the About tab's rows and of the feedback screen. The first test opens
 * MainActivity's fourth tab and checks that each row starts the expected activity with the
 * expected extras. The other two fill FeedbackActivity's fields and step the main looper's clock
 * to check the toast timing and the check for empty fields.
 */
package cn.telsarex.android.ke2;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentTabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutFeedbackTest {

    @Test
    public void aboutRowsOpenTheAgreementsAndFeedback() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) main.findViewById(R.id.tab)).setCurrentTab(3);
        // The looper is idled so that the tab's fragment transaction runs before the row views are
        // looked up.
        shadowOf(getMainLooper()).idle();

        int[] rows = {R.id.protocol, R.id.privacy};
        String[] titles = {"用户协议", "隐私政策"};
        String[] pages = {"userAgreement.html", "privateAgreement.html"};
        // getNextStartedActivity removes the intent it returns, so each pass of the loop sees only
        // the activity started by its own click.
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(HTML5Activity.class.getName(), intent.getComponent().getClassName());
            assertEquals(titles[i], intent.getStringExtra("title"));
            assertTrue(intent.getStringExtra("url").contains(pages[i]));
        }
        main.findViewById(R.id.feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackIsConfirmedHalfASecondAfterSubmit() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.feedback_post_contact_et)).setText("13800000000");
        ((EditText) feedback.findViewById(R.id.feedback_post_advice_et)).setText("视频加载慢");
        feedback.findViewById(R.id.feedback_post_submit_btn).performClick();

        // After 400 ms there is still no toast and the screen is open. 100 ms more makes 500 ms,
        // and then the success toast shows and the activity finishes.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void feedbackAsksForEachEmptyField() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // With both fields empty, the contact field is checked first. The description field is
        // checked only once a contact is filled in.
        feedback.findViewById(R.id.feedback_post_submit_btn).performClick();
        assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.feedback_post_contact_et)).setText("13800000000");
        feedback.findViewById(R.id.feedback_post_submit_btn).performClick();
        assertEquals("请输入问题描述", ShadowToast.getTextOfLatestToast());

        // A second later the latest toast is still the validation message and the activity is
        // open, so a rejected submit schedules nothing.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("请输入问题描述", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
    }
}
