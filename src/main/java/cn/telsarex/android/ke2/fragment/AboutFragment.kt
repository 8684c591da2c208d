/*
 * Shows a static about screen where three text views act as links: two open the in-app web page
 * screen with a fixed title and address, and the third opens the feedback screen. The layout is
 * inflated in onCreateView, and onViewCreated then looks up those views and attaches the click
 * handlers.
 */
package cn.telsarex.android.ke2.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.telsarex.android.ke2.FeedbackActivity
import cn.telsarex.android.ke2.HTML5Activity
import cn.telsarex.android.ke2.R

class AboutFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing false leaves attaching to the fragment manager, which adds the returned view to
        // the container itself.
        return inflater.inflate(R.layout.activity_about, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after inflation, so the id must exist in activity_about, or the later call to
        // setOnClickListener fails.
        val protocol = view.findViewById<TextView>(R.id.protocol)
        protocol.run {
            setOnClickListener(ProtocolClickListener(view))
        }

        val privacy = view.findViewById<TextView>(R.id.privacy)
        privacy.run {
            setOnClickListener(PrivacyClickListener(view))
        }

        val feedback = view.findViewById<TextView>(R.id.feedback)
        feedback.run {
            setOnClickListener {
                // The context is null once the fragment is detached, so a click arriving then
                // starts nothing.
                this@AboutFragment.context?.apply {
                    FeedbackActivity.Launcher.start(this)
                }
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Reads the context from the root view given at construction, not from the clicked view, at
     * the moment of the click.
     */
    private class ProtocolClickListener(val view: View) : View.OnClickListener {
        override fun onClick(v: View?) {
            val context = view.context
            HTML5Activity.Launcher.start(
                context,
                "用户协议",
                "https://docs.example/agreements/userAgreement.html?_platform=android&_srv=t&_appName=yidiantong3dlianche&_product=%E4%B8%80%E7%82%B9%E9%80%9A3d%E7%BB%83%E8%BD%A6&_productCategory=yidiantong"
            )

        }
    }

    private class PrivacyClickListener(val view: View) : View.OnClickListener {
        override fun onClick(v: View?) {
            val context = view.context
            HTML5Activity.Launcher.start(
                context,
                "隐私政策",
                "https://docs.example/agreements/privateAgreement.html?_appName=yidiantong3dlianche&_product=%E4%B8%80%E7%82%B9%E9%80%9A3d%E7%BB%83%E8%BD%A6&_productCategory=yidiantong"
            )

        }
    }
}
