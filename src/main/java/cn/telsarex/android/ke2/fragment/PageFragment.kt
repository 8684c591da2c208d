/*
 * Shows a vertically paged list of videos parsed from a JSON string held in code, inside a
 * pull-to-load-more layout that only responds on the last page. onViewCreated finds the pager and
 * refresh layout, then setupViewPager parses the list, builds the adapter and attaches a page
 * listener, and setupRefresh disables pulling and attaches the load-more listener. The videoInfos
 * field is shared by the page listener and the delayed load-more callback. The page listener reads
 * its size on every page change, so after the list grows, the last-page check moves to the new
 * end.
 */
package cn.telsarex.android.ke2.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import butterknife.ButterKnife
import cn.telsarex.android.ke2.R
import cn.telsarex.android.ke2.VideoInfo
import cn.telsarex.android.ke2.VideoModel
import cn.telsarex.android.ke2.video.adapter.VideoPagerAdapter
import cn.telsarex.android.ke2.video.widget.VerticalViewPager2
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class PageFragment : Fragment() {

    private var videoPager : VerticalViewPager2? = null
    /**
     * Public, unlike the other views, so code outside this class can reach the layout; every use
     * here goes through ?. so a missing view simply makes the calls no-ops.
     */
    var refreshLayout : SmartRefreshLayout? = null
    /**
     * Stays null until loadVideos runs inside setupViewPager; the listeners read it through null
     * checks, so an empty or absent list keeps pulling disabled.
     */
    private var videoInfos : MutableList<VideoInfo>? = null
    /**
     * Built in setupViewPager and reused by the load-more callback, which hands it the enlarged
     * list and tells it to redraw.
     */
    private var adapter : VideoPagerAdapter? = null

    /**
     * Starts with refresh and load-more disabled so pulling does nothing until the pager reaches the last
     * page. The page listener toggles both together.
     */
    private fun setupRefresh() {
        refreshLayout?.setEnableRefresh(false)
        refreshLayout?.setEnableLoadMore(false)

        // Only onLoadMore does work here; onRefresh is left empty, so that pull gesture has no effect even when it
        // is enabled.
        val refreshListener = object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout : RefreshLayout) {

            }

            override fun onLoadMore(refreshLayout : RefreshLayout) {
                // Runs the append two seconds later on the layout's own thread rather than at
                // once, so the layout shows its load-more indicator for that time.
                this@PageFragment.refreshLayout?.postDelayed({
                    // Appends the current list to itself to simulate loading more videos
                    videoInfos?.let { videoInfos?.addAll(it) }
                    // The adapter is handed the list again and then notified, so the pager asks
                    // for the new count; with 20 entries, one load-more makes 40, and the last
                    // page index moves from 19 to 39.
                    adapter?.setVideos(videoInfos)
                    adapter?.notifyDataSetChanged()
                    // Ends the load-more state the pull started; it must run after the adapter
                    // update, or the layout stays in its loading state and ignores further pulls.
                    this@PageFragment.refreshLayout?.finishLoadMore()
                }, 2000)
            }
        }

        refreshLayout?.setOnRefreshLoadMoreListener(refreshListener)
    }

    private fun setupViewPager() {
        // The list must be loaded before the adapter is built, because setVideos receives
        // videoInfos directly.
        loadVideos()
        // Uses the hosting activity's fragment manager; if the fragment is not attached, null is
        // passed on to the adapter.
        adapter = VideoPagerAdapter(activity?.supportFragmentManager)
        // The limit of 20 matches the number of entries loadVideos parses at first, so the pager
        // is asked to keep that many neighbouring pages alive instead of rebuilding them on swipe.
        videoPager?.setOffscreenPageLimit(20)
        adapter?.setVideos(videoInfos)
        videoPager?.setAdapter(adapter)

        val pageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Pulling on the refresh layout is only enabled on the last page
                val list = videoInfos
                // With 20 entries only position 19 enables pulling and positions 0 to 18 disable
                // it; an empty list gives size - 1 = -1, which no position matches, so pulling
                // stays off.
                if (list != null && position == list.size - 1) {
                    refreshLayout?.setEnableRefresh(true)
                    refreshLayout?.setEnableLoadMore(true)
                } else {
                    refreshLayout?.setEnableRefresh(false)
                    refreshLayout?.setEnableLoadMore(false)
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }
        }
        // Only page selections after setup reach this listener, so whichever setup method runs
        // last sets the state of the first page.
        videoPager?.setOnPageChangeListener(pageChangeListener)
    }

    private fun loadVideos() {
        // A JSON object whose videoList array holds 20 entries, each with video, title and
        // description strings; it is the only data source, since no network or disk is read.
        val response = "{\n" +
                "    \"videoList\": [\n" +
                "\t{\n" +
                "\t\t\"video\": \"http://upload-video.mucang.cn/2020/08/26/0dc22c15554c4f6a9d75ff68ddef78b6.middle.mp4\",\n" +
                "\t\t\"title\": \"user01\",\n" +
                "\t\t\"description\": \"挂档的手势很重要哦#学车 #科目二\"\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"video\": \"http://upload-video.mucang.cn/2020/08/26/5f4497ae5c9048bf9bd647709c079497.middle.mp4\",\n" +
                "\t\t\"title\": \"user02\",\n" +
                "\t\t\"description\": \"左倒库，怎么出去怎么进来\"\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"video\": \"http://upload-video.mucang.cn/2020/08/26/f380207736c1453da3c148acf70f72e0.middle.mp4\",\n" +
                "\t\t\"title\": \"user03\",\n" +
                "\t\t\"description\": \"科目二右倒库技巧#驾考驾考\"\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"video\": \"http://upload-video.mucang.cn/2020/08/26/a1e42bfd150143f2b632de78b06ba8e1.middle.mp4\",\n" +
                "\t\t\"title\": \"user04\",\n" +
                "\t\t\"description\": \"直角弯车内看点\"\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"video\": \"http://upload-video.mucang.cn/2020/08/26/8505e98e702f40dbabbd06607fa5af41.middle.mp4\",\n" +
                "\t\t\"title\": \"user05\",\n" +
                "\t\t\"description\": \"①车身调直，摆正 ②第一个点一定看准。③车速压匀，方向盘操作手势要正确#考驾照 #科目二 #倒车入库\"\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"video\": \"http://maiche.hynews.net/2019-09-14/f6954e6ec2194eba88e5025a99417084.middle.mp4\",\n" +
                "\t\t\"title\": \"user06\",\n" +
                "\t\t\"description\": \"科目二挂了??科目三继续??考驾照就必须有个越挫越勇的心??#兴化 #驾考驾考\"\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"video\": \"http://maiche.hynews.net/2019-09-14/2907fd136f974482a0892bf97f36998d.middle.mp4\",\n" +
                "\t\t\"title\": \"user07\",\n" +
                "\t\t\"description\": \"明天要考试了，今天模拟考试挂了两次，陌生人看到给我点鼓励吧！好紧张??#驾考驾考\"\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"video\": \"http://maiche.hynews.net/2019-09-14/adbbbb0682fe4f32af03cef13f075e01.middle.mp4\",\n" +
                "\t\t\"title\": \"user08\",\n" +
                "\t\t\"description\": \"科目二这位同学考了7次没过，这次又没过，考的要发疯了#驾考驾考\"\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"video\": \"http://maiche.hynews.net/2019-09-14/e2c65cdfc2f64621b8058df03df3c612.middle.mp4\",\n" +
                "\t\t\"title\": \"user09\",\n" +
                "\t\t\"description\": \"啊！多么美妙的旋律 ～??#驾考驾考\"\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"video\": \"http://maiche.hynews.net/2019-09-14/005345127f144ae78f0289d67cf0c0da.middle.mp4\",\n" +
                "\t\t\"title\": \"user10\",\n" +
                "\t\t\"description\": \"最后一次人工考试了，祝你们好运！#驾考驾考科三\"\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"video\": \"http://maiche.hynews.net/2019-09-14/4104eea7eae44adbb0163e8448e0d67b.middle.mp4\",\n" +
                "\t\t\"title\": \"user11\",\n" +
                "\t\t\"description\": \"练车真好玩??#练车的日常\"\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"video\": \"http://maiche.hynews.net/2019-09-14/35435d1add68488c913da3e225e5427b.middle.mp4\",\n" +
                "\t\t\"title\": \"user12\",\n" +
                "\t\t\"description\": \"学员明天就要考试了，这能过吗???\"\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"video\": \"http://maiche.hynews.net/2019-09-14/d5da73f2457e47cc8cc9006a4782faf0.middle.mp4\",\n" +
                "\t\t\"title\": \"user13\",\n" +
                "\t\t\"description\": \"新学员今天来报到，上第一节课，让他学最简单的曲线行驶，开完后，我让他直接参加考试，不用练车了?????????\"\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"video\": \"http://maiche.hynews.net/2019-09-13/fca2b8621d0d42cf96c049d183c486a1.middle.mp4\",\n" +
                "\t\t\"title\": \"user14\",\n" +
                "\t\t\"description\": \"坡道定点停车与起步:时间30秒，车身距离边线大于30小于50扣十分，大于50扣100，小于30或等于30满分。\"\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"video\": \"http://maiche.hynews.net/2019-09-14/95b7acceed194efd8e16d16d4f2846e3.middle.mp4\",\n" +
                "\t\t\"title\": \"user15\",\n" +
                "\t\t\"description\": \"今天科目二模拟练车，明天科目二考试了，愿我的学员全部通过，嘻嘻\"\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"video\": \"http://maiche.hynews.net/2019-09-14/f64706c4a35d415ba2570e112e905d48.middle.mp4\",\n" +
                "\t\t\"title\": \"user16\",\n" +
                "\t\t\"description\": \"明天又要补考科目二了，都说逢红考必过，明天加油！希望陌生的朋友们看到此点点红心??，给我加油好吗？\"\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"video\": \"http://maiche.hynews.net/2019-09-14/bcbc1a6c740c4470956522334703fdd6.middle.mp4\",\n" +
                "\t\t\"title\": \"user17\",\n" +
                "\t\t\"description\": \"科一96分，科二100分，科三100分，科四96分，今天顺利拿证！你好，陌生人，愿你也能好运如我！\"\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"video\": \"http://maiche.hynews.net/2019-09-14/7e5256adbbe3403eabd2f4c5b169f05b.middle.mp4\",\n" +
                "\t\t\"title\": \"user18\",\n" +
                "\t\t\"description\": \"考科目二，脚从上车抖到下车的同款有没有，半坡起步后溜又熄火，庆幸刚刚好80分一把过，科目三接好运，继续加油??\"\n" +
                "\t},\n" +
                "    {\n" +
                "        \"video\": \"http://maiche.hynews.net/2019-09-14/a4652e036c224e56b7f68aa42361e3ee.middle.mp4\",\n" +
                "        \"title\": \"user19\",\n" +
                "        \"description\": \"刚来第二天的学员，可以吧\"\n" +
                "    }, \n" +
                "    {\n" +
                "        \"video\": \"http://maiche.hynews.net/2019-09-14/621078b1c5fd453eb66d9ff8e2dae2b2.middle.mp4\",\n" +
                "        \"title\": \"user20\",\n" +
                "        \"description\": \"准备学车的朋友进来学习看看这个教程\"\n" +
                "    }\n" +
                "    ]\n" +
                "}"
        // Gson fills VideoModel by field name or annotation, so which key becomes videoInfoList is
        // decided by VideoModel, not here; a new Gson instance is made on each call.
        val videoModel = Gson().fromJson(response, VideoModel::class.java)
        // Gson builds JSON arrays as ArrayList, so the cast yields a list that the load-more
        // callback can append to in place.
        videoInfos = videoModel.videoInfoList as MutableList<VideoInfo>
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? { return inflater.inflate(R.layout.activity_page, container, false) }

    override fun onViewCreated(view : View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binds annotated members of the hosting activity against the activity's views; this
        // fragment's own views are found by findViewById just below instead.
        ButterKnife.bind(activity as Activity)

        // Both ids must exist in the inflated layout; findViewById returns null otherwise, and
        // every later call on these fields is made through ?. so it would do nothing.
        videoPager = view.findViewById(R.id.vvp_back_play)
        refreshLayout = view.findViewById(R.id.srl_page)

        // The pager is set up first, then refresh. The refresh setup's disabling therefore
        // becomes the starting state, and the page listener only changes it on a later page
        // selection.
        setupViewPager()
        setupRefresh()
    }
}
