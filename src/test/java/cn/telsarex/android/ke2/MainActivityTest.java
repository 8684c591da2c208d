/*
 * Robolectric tests of MainActivity's tabs and project grid, and of DetailActivity's video player.
 * The helper collects the broadcasts the application has sent and then clears them. The first test
 * relies on that to check which video broadcasts each tab switch and lifecycle step sends, and in
 * what order. The last test checks that DetailActivity's player reacts to the pause broadcast and
 * that its receiver is unregistered on destroy.
 */
package cn.telsarex.android.ke2;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import cn.jzvd.Jzvd;
import cn.telsarex.android.ke2.video.widget.MyVideoPlayer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The intents are cleared after they are read, so each call returns only what was sent since
     * the previous call.
     */
    private static List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        return actions;
    }

    @Test
    public void fourTabsWithStatefulIconsAndVideoBroadcasts() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        FragmentTabHost tabs = controller.get().findViewById(R.id.tab);
        // Robolectric's TabHost keeps the tabs' specs but draws no indicators: each is read from its spec.
        String[] titles = {"项目", "视频", "文章", "关于"};
        // For each tab, the icon must be stateful: its current drawable when selected must be a
        // different object from its current drawable with no state.
        for (String title : titles) {
            View indicator = shadowOf(shadowOf(tabs).getSpecByTag(title)).getIndicatorAsView();
            assertEquals(title, ((TextView) indicator.findViewById(R.id.tab_title)).getText().toString());
            Drawable icon = ((ImageView) indicator.findViewById(R.id.tab_image)).getDrawable();
            icon.setState(new int[] {android.R.attr.state_selected});
            Drawable selected = icon.getCurrent();
            icon.setState(new int[0]);
            assertNotSame(selected, icon.getCurrent());
        }
        assertEquals("项目", tabs.getCurrentTabTag());
        // The broadcasts sent during setup are drained here so that the next check sees only those
        // caused by the tab switches.
        broadcasts();

        // Moving to the video tab and back must send a resume broadcast followed by a pause
        // broadcast, in that order.
        tabs.setCurrentTab(1);
        shadowOf(getMainLooper()).idle();
        assertEquals("视频", tabs.getCurrentTabTag());
        tabs.setCurrentTab(0);
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of(MainActivity.Companion.getResumeAction(), MainActivity.Companion.getPauseAction()), broadcasts());

        // Pausing the activity sends only the pause broadcast. Destroying it must include the
        // destroy broadcast among whatever it sends.
        controller.pause();
        assertEquals(List.of(MainActivity.Companion.getPauseAction()), broadcasts());
        controller.stop().destroy();
        assertTrue(broadcasts().contains(MainActivity.Companion.getDestroyAction()));
    }

    @Test
    public void projectGridOpensDetailWithThatProject() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.rv_project);
        // The grid holds 8 projects in 2 columns. The first four rows' backgrounds are checked by
        // the drawable resource they were created from.
        assertEquals(8, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        int[] backgrounds = {R.drawable.project_btn_bg_orange_gradient, R.drawable.project_btn_bg_blue_gradient,
                R.drawable.project_btn_bg_red_gradient, R.drawable.project_btn_bg_purple_gradient};
        for (int i = 0; i < 4; i++) {
            assertEquals(backgrounds[i], shadowOf(grid.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.rl_item).getBackground()).getCreatedFromResId());
        }

        // Clicking item 1 starts DetailActivity with the ProjectModel as the serializable
        // "projectItem" extra.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        ProjectModel project = (ProjectModel) intent.getSerializableExtra("projectItem");
        assertEquals("曲线行驶", project.getTitle());

        // The detail screen shows the project's title, points and skill, and its player's data
        // source holds the project's video URL.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        assertEquals("曲线行驶", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals(project.getPoints(), ((TextView) detail.findViewById(R.id.tv_yaoling)).getText().toString());
        assertEquals(project.getSkill(), ((TextView) detail.findViewById(R.id.tv_jiqiao)).getText().toString());
        MyVideoPlayer player = detail.findViewById(R.id.txv_video);
        assertEquals(project.getVideoUrl(), player.jzDataSource.getCurrentUrl());

        detail.findViewById(R.id.iv_back).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void detailPlayerFollowsThePauseBroadcast() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("projectItem", new ProjectModel("t", "p", "s", "http://video.test/a.mp4", 0));
        ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        DetailActivity detail = controller.get();
        MyVideoPlayer player = detail.findViewById(R.id.txv_video);
        // startVideo makes this player Jzvd's current one.
        player.startVideo();
        assertSame(player, Jzvd.CURRENT_JZVD);

        // The pause broadcast goes out through the activity, and the looper is idled so that the
        // registered receiver runs.
        detail.sendBroadcast(new Intent(MainActivity.Companion.getPauseAction()));
        shadowOf(getMainLooper()).idle();
        // A player still preparing is released on pause.
        assertEquals(Jzvd.STATE_NORMAL, player.state);

        // After destroy, no receiver is left for the pause action.
        controller.destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(MainActivity.Companion.getPauseAction())).isEmpty());
    }
}
