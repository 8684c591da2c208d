/*
 * Hosts four bottom tabs in a FragmentTabHost. Parallel arrays supply each tab's title, icon and
 * fragment class, matched by the same index. The activity sends a broadcast with one of three
 * action strings: resume when the video tab is chosen, pause when any other tab is chosen or the
 * activity pauses, and destroy when it is destroyed.
 */
package cn.telsarex.android.ke2

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTabHost

import cn.telsarex.android.ke2.fragment.AboutFragment
import cn.telsarex.android.ke2.fragment.ArticleFragment
import cn.telsarex.android.ke2.fragment.PageFragment
import cn.telsarex.android.ke2.fragment.ProjectTypeFragment

class MainActivity : AppCompatActivity() {

    // Tab标题数组
    private val tabTitles = arrayOf("项目", "视频", "文章", "关于")

    /**
     * Must stay the same length and order as tabTitles and tabFragments. The setup loop counts by
     * tabFragments.size, so a shorter array here throws ArrayIndexOutOfBoundsException.
     */
    private val tabIcons = arrayOf(
        R.drawable.tab_function_selector,
        R.drawable.tab_video_selector,
        R.drawable.tab_article_selector,
        R.drawable.tab_about_selector
    )

    // Tab对应的Fragment数组
    private val tabFragments = arrayOf(
        ProjectTypeFragment::class.java,
        PageFragment::class.java,
        ArticleFragment::class.java,
        AboutFragment::class.java
    )

    private fun createTabView(position: Int): View {
        // A new view is inflated on each call, so every tab gets its own indicator view.
        val view = LayoutInflater.from(this).inflate(R.layout.item_tab, null)
        val textView = view.findViewById<TextView>(R.id.tab_title)
        val imageView = view.findViewById<ImageView>(R.id.tab_image)
        textView.text = tabTitles[position]
        imageView.setImageResource(tabIcons[position])
        return view
    }

    private fun sendPauseBroadcast() {
        sendBroadcast(Intent(pauseAction))
    }

    private fun sendResumeBroadcast() {
        sendBroadcast(Intent(resumeAction))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // 状态栏透明，布局延伸至状态栏下方，并使用深色状态栏图标
        val decorView = window.decorView
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        // 初始化tabHost
        val mTabHost = findViewById<FragmentTabHost>(R.id.tab)
        mTabHost.setup(this, supportFragmentManager, R.id.fragment_content)
        val tabCount = tabFragments.size
        for (i in 0 until tabCount) {
            // The tab's tag is its title text, and the change listener receives this tag. Renaming
            // "视频" therefore also changes which tab resumes video.
            val tabSpec = mTabHost.newTabSpec(tabTitles[i]).setIndicator(createTabView(i))
            mTabHost.addTab(tabSpec, tabFragments[i], null)
        }
        // 默认显示项目tab
        mTabHost.currentTab = 0
        // tabHost的切换事件
        mTabHost.setOnTabChangedListener { tabName ->
            if (tabName == "视频") {
                sendResumeBroadcast()
            } else {
                sendPauseBroadcast()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        sendBroadcast(Intent(destroyAction))
    }

    override fun onPause() {
        super.onPause()
        // Pauses whenever the activity leaves the foreground, whichever tab is showing.
        sendPauseBroadcast()
    }


    companion object {

        /**
         * These are mutable vars, so reassigning one changes the action used by every later
         * broadcast from this class.
         */
        var pauseAction = "__action_video_pause__"
        var destroyAction = "__action_video_destroy__"
        var resumeAction = "__action_video_resume__"

    }

}
