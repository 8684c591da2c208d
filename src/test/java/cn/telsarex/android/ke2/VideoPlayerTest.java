/*
 * Tests MyVideoPlayer inside a bare Activity. It checks how setUp picks the URL to play (a cached
 * copy under the cache dir's video-cache folder wins, otherwise the URL is kept), that completion
 * restarts the same clip, and that a tap starts, pauses or resumes depending on state. It also
 * checks the file names CacheFileNameGenerator derives from URLs. CountingMedia replaces the
 * player's media once playback is under way, so pause and resume can be counted without real
 * decoding.
 */
package cn.telsarex.android.ke2;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;
import cn.telsarex.android.ke2.video.widget.CacheFileNameGenerator;
import cn.telsarex.android.ke2.video.widget.MyVideoPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    /**
     * The path before the last dot holds slashes, which puts this URL in the digest-plus-extension
     * naming case.
     */
    private static final String URL = "http://video.test/2020/08/26/clip.middle.mp4";

    /** The player's media stays unprepared under Robolectric: this one only counts its calls. */
    static class CountingMedia extends JZMediaSystem {
        /**
         * How many times the player asked the media to start.
         */
        int starts;
        /**
         * How many times the player asked the media to pause.
         */
        int pauses;

        CountingMedia(Jzvd jzvd) {
            super(jzvd);
        }

        @Override
        public void start() {
            // Only counts the call; no media player is touched.
            starts++;
        }

        @Override
        public void pause() {
            pauses++;
        }
    }

    /**
     * Each test gets a fresh resumed Activity whose content view is the player, so the player's
     * child views are attached and can be found and clicked.
     */
    private static MyVideoPlayer player() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyVideoPlayer player = new MyVideoPlayer(activity);
        activity.setContentView(player);
        return player;
    }

    @Test
    public void httpUrlsGoThroughTheCacheProxy() throws Exception {
        MyVideoPlayer player = player();
        player.setUp(URL, "clip", Jzvd.SCREEN_NORMAL);
        // No cached file exists yet, so the URL is kept as given.
        assertEquals(URL, player.jzDataSource.getCurrentUrl());

        // This path must match the one the cache resolves: the app cache dir, then video-cache,
        // then the generated name. One byte is enough because only the file's existence is
        // checked.
        File cached = new File(player.getContext().getCacheDir(), "video-cache/" + new CacheFileNameGenerator().generate(URL));
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[] {1});
        // setUp is called again so the URL is resolved anew, now against the existing file.
        player.setUp(URL, "clip", Jzvd.SCREEN_NORMAL);
        assertEquals("file://" + cached.getAbsolutePath(), player.jzDataSource.getCurrentUrl());

        // A local path is not an http URL, so it is used as given.
        player.setUp("/sdcard/clip.mp4", "clip", Jzvd.SCREEN_NORMAL);
        assertEquals("/sdcard/clip.mp4", player.jzDataSource.getCurrentUrl());
    }

    @Test
    public void completionPlaysTheSameVideoAgain() {
        MyVideoPlayer player = player();
        player.setUp(URL, "clip", Jzvd.SCREEN_NORMAL);
        player.startVideo();
        // Puts the player into the playing state by hand, since no media callback would do it
        // here.
        player.onStatePlaying();

        // Completion restarts the same clip: the state goes back to preparing and this player
        // stays current.
        player.onAutoCompletion();

        assertEquals(Jzvd.STATE_PREPARING, player.state);
        assertEquals(URL, player.jzDataSource.getCurrentUrl());
        assertSame(player, Jzvd.CURRENT_JZVD);
    }

    @Test
    public void aTapStartsPausesOrResumesByState() {
        MyVideoPlayer player = player();
        player.setUp(URL, "clip", Jzvd.SCREEN_NORMAL);
        android.view.View touch = player.findViewById(R.id.rl_touch_help);
        android.view.View icon = player.findViewById(R.id.iv_start);

        // The first tap, from the normal state, starts playback; no pause icon is shown.
        touch.performClick();
        assertEquals(Jzvd.STATE_PREPARING, player.state);
        assertSame(player, Jzvd.CURRENT_JZVD);
        assertNull(icon.getBackground());

        CountingMedia media = new CountingMedia(player);
        // The media is swapped only after playback has started, so the next two taps land on the
        // counter.
        player.mediaInterface = media;
        player.onStatePlaying();
        touch.performClick();
        // A tap while playing pauses once and shows the icon.
        assertEquals(Jzvd.STATE_PAUSE, player.state);
        assertEquals(1, media.pauses);
        assertNotNull(icon.getBackground());

        touch.performClick();
        // A tap while paused resumes with one start call and hides the icon again.
        assertEquals(Jzvd.STATE_PLAYING, player.state);
        assertEquals(1, media.starts);
        assertNull(icon.getBackground());
    }

    @Test
    public void cacheFileNames() {
        // In the long-URL case below, "f68ddef78b6.middle" is 18 characters, so the name is that
        // tail plus ".mp4".
        CacheFileNameGenerator names = new CacheFileNameGenerator();
        // Short URL: digest plus extension.
        assertTrue(names.generate("http://v.cn/a.mp4").matches("[0-9a-f]{32}\\.mp4"));
        // No dot past index 18, and no extension after the last slash: the digest alone.
        assertTrue(names.generate("http://video.test/stream/live").matches("[0-9a-f]{32}"));
        // Long URL: the tail from 18 characters before the last dot.
        assertEquals("f68ddef78b6.middle.mp4",
                names.generate("http://upload-video.example.cn/2020/08/26/0dc22c15554c4f6a9d75ff68ddef78b6.middle.mp4"));
        // A tail holding path slashes, or a URL with query text: the digest plus extension.
        assertTrue(names.generate(URL).matches("[0-9a-f]{32}\\.mp4"));
        // These two URLs differ only in the id parameter and share the same tail, so they must not
        // map to the same cached file.
        assertNotEquals(names.generate("http://video.test/play?id=1&name=lesson_number_one.mp4"),
                names.generate("http://video.test/play?id=2&name=lesson_number_one.mp4"));
    }
}
