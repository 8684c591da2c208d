/*
 * Exercises the video feed end to end in MainActivity's second tab. It checks that the first page
 * shows its clip's texts and holds the current player, that jumping to the last page hands
 * playback over, and that load-more doubles the adapter only after its delay. visiblePage
 * identifies the on-screen page by its user-visible hint. The choreographer is paused so the
 * footer animation advances only as the test moves the clock. Destroying the activity at the end
 * must leave no receiver for the pause action.
 */
package cn.telsarex.android.ke2;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import cn.jzvd.Jzvd;
import cn.telsarex.android.ke2.video.fragment.VideoFragment;
import cn.telsarex.android.ke2.video.widget.MyVideoPlayer;
import cn.telsarex.android.ke2.video.widget.VerticalViewPager2;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoFeedTest {

    /**
     * Returns the one VideoFragment marked user-visible, or null if none is. Finding a second one
     * fails the test, because the pager must show exactly one page.
     */
    private static VideoFragment visiblePage(MainActivity main) {
        VideoFragment visible = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VideoFragment && fragment.getUserVisibleHint()) {
                assertEquals(null, visible);
                visible = (VideoFragment) fragment;
            }
        }
        return visible;
    }

    @Test
    public void feedShowsAndPlaysTheCurrentVideoAndLoadsMoreOnTheLastPage() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((FragmentTabHost) main.findViewById(R.id.tab)).setCurrentTab(1);
        // Lets the tab's fragment commit and the pager build its pages before they are queried.
        shadowOf(getMainLooper()).idle();

        VerticalViewPager2 pager = main.findViewById(R.id.vvp_back_play);
        assertEquals(20, pager.getAdapter().getCount());
        VideoFragment first = visiblePage(main);
        assertEquals("user01", ((TextView) first.getView().findViewById(R.id.tv_title)).getText().toString());
        assertEquals("挂档的手势很重要哦#学车 #科目二",
                ((TextView) first.getView().findViewById(R.id.tv_description)).getText().toString());
        MyVideoPlayer player = first.getView().findViewById(R.id.txv_video);
        assertSame(player, Jzvd.CURRENT_JZVD);
        // Playback has been started on the visible page, so this player is the current one; its
        // state stays at preparing because no prepared callback arrives.
        assertEquals(Jzvd.STATE_PREPARING, player.state);

        // Passing false jumps straight to index 19, the last of the 20 items, without a scroll
        // animation; the idle then delivers the page-change callbacks.
        pager.setCurrentItem(19, false);
        shadowOf(getMainLooper()).idle();
        VideoFragment last = visiblePage(main);
        assertEquals("user20", ((TextView) last.getView().findViewById(R.id.tv_title)).getText().toString());
        assertSame(last.getView().findViewById(R.id.txv_video), Jzvd.CURRENT_JZVD);

        SmartRefreshLayout refresh = main.findViewById(R.id.srl_page);
        // Frames now come only as the clock is moved: the footer's pull animation, which ends in the
        // load-more call, runs frame by frame.
        ShadowChoreographer.setPaused(true);
        refresh.autoLoadMore();
        // The wait is capped at 100 frames of 16 ms (1.6 s of clock); if Loading never arrives,
        // the assertion below fails instead of the loop spinning forever.
        for (int frame = 0; frame < 100 && refresh.getState() != RefreshState.Loading; frame++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertEquals(RefreshState.Loading, refresh.getState());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
        // Still 20 items 1.9 s after loading began, so the new page must not arrive early.
        assertEquals(20, pager.getAdapter().getCount());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        // By 2.1 s the next batch has been appended, taking the count from 20 to 40.
        assertEquals(40, pager.getAdapter().getCount());

        // Closing the screen destroys the pages' views, and with them their receivers.
        controller.destroy();
        // Any receiver left registered for the pause action would show up here and fail the test.
        assertTrue(shadowOf(main.getApplication()).getReceiversForIntent(new Intent(MainActivity.Companion.getPauseAction())).isEmpty());
    }
}
