/*
 * Decides the first real screen on launch. On the first run, the privacy dialog appears. Agreeing
 * saves "dialog_need_show" as false and moves on right away, while disagreeing only closes the
 * activity, so the dialog returns on the next launch. Later launches wait one second instead.
 * navigateToNext opens MainActivity if the license step is recorded in preferences, otherwise
 * LicenseSelectActivity, and then finishes this activity.
 */
package cn.telsarex.android.ke2

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

class SplashActivity : AppCompatActivity() {

    /**
     * The no-argument Handler binds to the creating thread's looper, here the main thread, so the
     * delayed navigation runs on the UI thread.
     */
    private val handler = Handler()

    private fun navigateToNext(){
        val sharedPreferences = getSharedPreferences("main", Context.MODE_PRIVATE)
        // Defaults to false, so a fresh install always goes to license selection first.
        if (sharedPreferences.getBoolean("licenseSelect", false)) {
            startActivity(Intent(this, MainActivity::class.java))
        } else {
            startActivity(Intent(this, LicenseSelectActivity::class.java))
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // 状态栏透明，布局延伸至状态栏下方，并使用深色状态栏图标
        val decorView = window.decorView
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        // 首次启动时显示隐私协议弹窗，同意后不再显示
        val sharedPreferences = getSharedPreferences("main",Context.MODE_PRIVATE)
        if (sharedPreferences.getBoolean("dialog_need_show",true)){
            PrivacyDialogFragment.show(supportFragmentManager, object : PrivacyDialogFragment.PrivacyDialogListener {
                override fun onAgree() {
                    val editor = sharedPreferences.edit()
                    editor.putBoolean("dialog_need_show",false)
                    // commit writes synchronously, so the flag is stored before this activity
                    // moves on and finishes.
                    editor.commit()
                    navigateToNext()
                }
                override fun onDisagree() {
                    finish()
                }
            })
        } else {
            // The one-second delay applies only when the dialog is skipped. After agreeing,
            // navigation happens immediately.
            handler.postDelayed({ navigateToNext() }, 1000)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Leaving during the delay cancels the pending move to the next screen.
        handler.removeCallbacksAndMessages(null)
    }

}
