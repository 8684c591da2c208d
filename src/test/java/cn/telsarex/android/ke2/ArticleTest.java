/*
 * Robolectric tests of the article screens. The first test opens MainActivity's third tab and
 * compares the article list with the files under the assets' html folder: their titles, their
 * dates, and the extras a row click passes to HTML5Activity. The others start HTML5Activity and
 * ArticleDetailActivity directly with built intents. They check the views filled from the extras,
 * the WebView's settings and link handling, and the back buttons.
 */
package cn.telsarex.android.ke2;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    private static String text(android.view.View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void articleListShowsTheShippedPagesWithDerivedDates() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) main.findViewById(R.id.tab)).setCurrentTab(2);
        shadowOf(getMainLooper()).idle();

        // The order of the asset listing is taken as the order of the list rows, so files[i] must
        // match row i.
        String[] files = main.getAssets().list("html");
        assertEquals(3, files.length);
        RecyclerView list = main.findViewById(R.id.recycle_view);
        assertEquals(3, list.getAdapter().getItemCount());
        // Each date belongs to the row at the same position. The last one is "7:42", without a
        // leading zero, so the expected format does not pad the hour.
        String[] dates = {"2020-08-30 12:35", "2020-08-29 15:41", "2020-08-28 7:42"};
        for (int i = 0; i < files.length; i++) {
            android.view.View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(files[i].replace(".html", ""), text(row, R.id.title));
            assertEquals(dates[i], text(row, R.id.publish_time));
        }

        // Clicking row 1 must pass the file name without ".html" as the title, the file's asset
        // URL, and that row's date.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(HTML5Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals(files[1].replace(".html", ""), intent.getStringExtra("title"));
        assertEquals("file:///android_asset/html/" + files[1], intent.getStringExtra("url"));
        assertEquals(dates[1], intent.getStringExtra("date"));
    }

    @Test
    public void webPageShowsTitleAndDateAndKeepsLinksInside() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HTML5Activity.class)
                .putExtra("title", "倒车入库").putExtra("url", "file:///android_asset/html/a.html").putExtra("date", "2020-08-30 12:35");
        HTML5Activity page = Robolectric.buildActivity(HTML5Activity.class, intent).setup().get();
        assertEquals("倒车入库", text(page.getWindow().getDecorView(), R.id.title));
        assertEquals("2020-08-30 12:35", text(page.getWindow().getDecorView(), R.id.tv_date));
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/html/a.html", shadowOf(web).getLastLoadedUrl());
        // The page's WebView is expected never to allow mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

        // The client reports the URL as handled, and it still ends up as the last URL loaded, so
        // the link opens in this same WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.test/next.html"));
        assertEquals("https://example.test/next.html", shadowOf(web).getLastLoadedUrl());

        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());

        // Without a date extra, the date view shows an empty string and the page still starts.
        intent.removeExtra("date");
        HTML5Activity undated = Robolectric.buildActivity(HTML5Activity.class, intent).setup().get();
        assertEquals("", text(undated.getWindow().getDecorView(), R.id.tv_date));
    }

    @Test
    public void articleDetailShowsItsModel() {
        // The ArticleModel passed as "data" carries a title, a date and the body text, and each
        // fills its own view.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                .putExtra("data", new ArticleModel("侧方停车", "2020-08-29 15:41", "车身与边线保持三十厘米。"));
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        android.view.View screen = detail.getWindow().getDecorView();
        assertEquals("侧方停车", text(screen, R.id.title));
        assertEquals("2020-08-29 15:41", text(screen, R.id.publish_time));
        assertEquals("车身与边线保持三十厘米。", text(screen, R.id.detail));

        detail.findViewById(R.id.iv_back).performClick();
        assertTrue(detail.isFinishing());
    }
}
