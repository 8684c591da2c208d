/*
 * Shows one article passed in by intent: it reads an ArticleModel from the "data" extra, lays the
 * content out behind a transparent status bar, fills the title, publish time and detail views from
 * that model, and closes when the back icon is tapped.
 */
package cn.telsarex.android.ke2

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class ArticleDetailActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_article_detail)

        // The caller must put a Serializable ArticleModel under "data"; if the extra is missing or
        // of another type, this cast throws and onCreate fails.
        val data : ArticleModel = intent.getSerializableExtra("data") as ArticleModel

        val decorView: View = window.decorView
        val option = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        decorView.systemUiVisibility = option
        // On Lollipop and newer the flags are replaced, not added to, so LAYOUT_STABLE is dropped
        // and LIGHT_STATUS_BAR asks for dark status icons over the transparent bar.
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

        findViewById<TextView>(R.id.title).text = data.title
        findViewById<TextView>(R.id.publish_time).text = data.publishTime
        findViewById<TextView>(R.id.detail).text = data.detail
    }
}
