/*
 * Shows a three-second loading screen, then two grids of choices: license type and identity. Each
 * grid allows one selected item. The "next" button records in shared preferences that this step is
 * done and opens MainActivity. Selection state lives in each LicenseModel's selected flag, which
 * the list and its adapter share. onCreate must call initLicenseLists before setListeners, because
 * the listeners use the lateinit adapters that initLicenseLists creates.
 */
package cn.telsarex.android.ke2

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener


class LicenseSelectActivity : AppCompatActivity() {

    /**
     * Kept as a field so the update listener can read animatedValue from the same animator it is
     * attached to.
     */
    private lateinit var animation: ValueAnimator
    private lateinit var licenseTypeList: ArrayList<LicenseModel>
    private lateinit var licenseTypeAdapter: LicenseIconAdapter
    private lateinit var identityTypeList: ArrayList<LicenseModel>
    private lateinit var identityTypeAdapter: LicenseAdapter

    private fun initLicenseLists() {
        // 取证加载
        licenseTypeList = ArrayList()
        // Only the first item starts selected, so the single-selection rule already holds before
        // any tap.
        licenseTypeList.add(LicenseModel("C1", R.drawable.icon_c1, true))
        licenseTypeList.add(LicenseModel("C1", R.drawable.icon_c2, false))
        licenseTypeList.add(LicenseModel("C1", R.drawable.icon_c3, false))
        licenseTypeAdapter = LicenseIconAdapter(R.layout.item_image, licenseTypeList)
        // With three columns, the three license items fill one row, and the five identity items
        // below take two rows (3 + 2).
        findViewById<RecyclerView>(R.id.rv_license_type).layoutManager = GridLayoutManager(this ,3)
        findViewById<RecyclerView>(R.id.rv_license_type).adapter = licenseTypeAdapter
        // 身份加载
        identityTypeList = ArrayList()
        // As with the license grid, only the first identity starts selected.
        identityTypeList.add(LicenseModel("学员", R.drawable.icon_study, true))
        identityTypeList.add(LicenseModel("货运", R.drawable.icon_goods, false))
        identityTypeList.add(LicenseModel("出租车", R.drawable.icon_rent, false))
        identityTypeList.add(LicenseModel("网约车", R.drawable.icon_internet, false))
        identityTypeList.add(LicenseModel("教练员", R.drawable.icon_teach, false))
        identityTypeAdapter = LicenseAdapter(R.layout.item_identity, identityTypeList)
        findViewById<RecyclerView>(R.id.rv_identity_type).layoutManager = GridLayoutManager(this ,3)
        findViewById<RecyclerView>(R.id.rv_identity_type).adapter = identityTypeAdapter
    }

    /**
     * Calling this before initLicenseLists would throw UninitializedPropertyAccessException on the
     * lateinit adapters.
     */
    private fun setListeners() {
        // 跳转主界面
        findViewById<View>(R.id.tv_next).setOnClickListener {
            // SplashActivity reads the same file ("main") and key ("licenseSelect"), so once this
            // is true, later launches skip this screen and go straight to MainActivity.
            val sharedPreferences = getSharedPreferences("main", Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putBoolean("licenseSelect", true)
            editor.apply()
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            // Finishing here stops the back button in MainActivity from returning to this screen.
            finish()
        }
        // 取证item切换
        licenseTypeAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Single selection: clear every item, then mark the tapped position, so exactly one
                // item stays selected.
                for (item in licenseTypeList) {
                    item.selected = false
                }
                licenseTypeList[position].selected = true
                // A full refresh is used because two rows change at once: the previously selected
                // row and the tapped one.
                licenseTypeAdapter.notifyDataSetChanged()
            }
        })
        // 身份item切换
        identityTypeAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Same rule as the license grid: clear all, then select the tapped position, so
                // exactly one identity is marked.
                for (item in identityTypeList) {
                    item.selected = false
                }
                identityTypeList[position].selected = true
                identityTypeAdapter.notifyDataSetChanged()
            }
        })
    }

    private fun startLoadingAnimation() {
        // 加载动画
        findViewById<TextView>(R.id.tv_loading_title).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        findViewById<TextView>(R.id.tv_select_type_title).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        // Counts 0 to 100 over 3000 ms, so each percent takes about 30 ms on average.
        animation = ValueAnimator.ofInt(0, 100)
        animation.duration= 3000
        animation.addUpdateListener {
            val currentValue = animation.animatedValue as Int
            // When the animator reaches its end value of 100, it swaps the loading layout for the
            // main one instead of drawing "100%". Any earlier value, for example 42, sets the bar
            // to 42 and the text to "42%".
            if (currentValue == 100) {
                findViewById<View>(R.id.ll_loading).visibility = View.GONE
                findViewById<View>(R.id.ll_main).visibility = View.VISIBLE
            } else {
                findViewById<ProgressBar>(R.id.progress).progress = currentValue
                findViewById<TextView>(R.id.tv_progress).text = "${currentValue}%"
            }
        }
        animation.start()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_license)
        // 状态栏透明，布局延伸至状态栏下方，并使用深色状态栏图标
        val decorView = window.decorView
        // On Lollipop and later, the assignment inside the if replaces this value completely, so
        // there LAYOUT_STABLE is dropped and the light status bar flag is set instead.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        // 开始加载
        startLoadingAnimation()
        // 加载数据
        initLicenseLists()
        // 设置监听
        setListeners()
    }

}
