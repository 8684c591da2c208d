/*
 * Collects feedback in two text fields. The submit button checks the contact field and then the
 * description field. It stops at the first empty one with a toast. Once both are filled, it waits
 * 500 ms on the main thread, then shows a success toast and closes. The back icon closes the
 * screen at once, and Launcher.start opens it from any Context.
 */
package cn.telsarex.android.ke2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

class FeedbackActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)

        val decorView: View = window.decorView
        val option = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        decorView.systemUiVisibility = option
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })

        findViewById<TextView>(R.id.feedback_post_submit_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val contact = findViewById<EditText>(R.id.feedback_post_contact_et).text
                // isEmpty only tests length, so text made only of spaces passes this check; the
                // description check below works the same way.
                if (contact.isEmpty()) {
                    Toast.makeText(this@FeedbackActivity, "请输入联系方式", Toast.LENGTH_SHORT).show()
                    return
                }

                val advice = findViewById<EditText>(R.id.feedback_post_advice_et).text
                if (advice.isEmpty()) {
                    Toast.makeText(this@FeedbackActivity, "请输入问题描述", Toast.LENGTH_SHORT).show()
                    return
                }

                // Posting to the main looper keeps the success toast and finish on the UI thread,
                // and the 500 ms delay comes before that message appears.
                Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                    override fun run() {
                        Toast.makeText(this@FeedbackActivity, "提交成功", Toast.LENGTH_SHORT).show()
                        finish()
                    }
                }, 500)
            }
        })
    }

    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, FeedbackActivity::class.java)
            // A Context that is not an Activity, such as the application, has no task to join, so
            // Android requires FLAG_ACTIVITY_NEW_TASK to start the screen from it.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
