/*
 * Shows a privacy consent dialog and reports the user's choice to a listener. The static show
 * reuses any instance already registered under TAG, gives it the listener and shows it only if it
 * is not already added. onCreateDialog then inflates the layout, sizes it to the screen width and
 * has bindViews wire the text and buttons. The agreement line is spannable text in which two
 * bracketed titles are clickable and open their pages in HTML5Activity. Either button calls the
 * listener and then dismisses the dialog.
 */
package cn.telsarex.android.ke2

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * 隐私策略框
 */
class PrivacyDialogFragment : DialogFragment() {

    /**
     * Set only by show; while it is null, both buttons just dismiss the dialog.
     */
    private var listener: PrivacyDialogListener? = null

    companion object {
        private const val TAG = "privacy_dialog"

        @JvmStatic
        fun show(fragmentManager: FragmentManager, listener: PrivacyDialogListener) {
            val dialog = fragmentManager.findFragmentByTag(TAG) as PrivacyDialogFragment? ?: PrivacyDialogFragment()
            // The listener is held only in this field, not in the arguments, so a dialog restored
            // with its activity is handed the new one here and is not shown a second time.
            dialog.listener = listener
            if (dialog.isAdded) return
            // With cancel turned off, the back key and outside taps do not close the dialog, so
            // agree or disagree is the only way out.
            dialog.isCancelable = false
            dialog.show(fragmentManager, TAG)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = context?.let { Dialog(it, R.style.core__dialog) }
        val view = View.inflate(activity, R.layout.core__privacy_agreement_dialog, null)
        bindViews(view)
        if (dialog != null) {
            // The content is as wide as the screen in pixels and its height matches the parent.
            val windowWidth = resources.displayMetrics.widthPixels
            dialog.setContentView(view, ViewGroup.LayoutParams(windowWidth, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        return dialog!!
    }

    private fun bindViews(view: View) {
        val content = view.findViewById<TextView>(R.id.content)
        val privacyAgreement = view.findViewById<TextView>(R.id.privacy_agreement)
        val agreeBtn = view.findViewById<TextView>(R.id.btn_agree)
        val refuseBtn = view.findViewById<TextView>(R.id.btn_disagree)

        // Fills the format argument in the content string with the app's display name.
        content.text = view.context.getString(R.string.core__privacy_agreement_content, "一点通3D练车")

        val textColor = Color.parseColor("#42BAFB")

        val builder = SpannableStringBuilder("点击查看完整的")

        // start marks where the next title begins, so both spans cover exactly the appended title;
        // the prefix is 7 chars long, so 《隐私政策》 spans 7 to 13.
        var start = builder.length
        builder.append("《隐私政策》")
        builder.setSpan(ForegroundColorSpan(textColor), start, builder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(PrivacyPolicySpan(view), start, builder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        builder.append("和")

        // After 和 the length is 14, so 《用户服务协议》 and its trailing space (9 chars) span 14 to 23,
        // with the space included in the link.
        start = builder.length
        builder.append("《用户服务协议》 ")
        builder.setSpan(ForegroundColorSpan(textColor), start, builder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(UserAgreementSpan(view), start, builder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // LinkMovementMethod sends taps on the text to the ClickableSpan onClick methods; without
        // it the titles would not react.
        privacyAgreement.movementMethod = LinkMovementMethod()
        privacyAgreement.text = builder
        // Hides the background that is drawn behind a span while it is pressed.
        privacyAgreement.highlightColor = Color.TRANSPARENT

        // The listener hears the choice before the dialog is dismissed.
        agreeBtn.setOnClickListener {
            listener?.onAgree()
            dismiss()
        }

        refuseBtn.setOnClickListener {
            listener?.onDisagree()
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface PrivacyDialogListener {
        fun onAgree()
        fun onDisagree()
    }

    /**
     * Styles both links the same way: the link color matches the ForegroundColorSpan and the
     * underline is removed.
     */
    private abstract class AgreementSpan internal constructor() : ClickableSpan() {

        override fun updateDrawState(ds: TextPaint) {
            ds.linkColor = Color.parseColor("#42BAFB")
            ds.isUnderlineText = false
        }
    }

    /**
     * Opens the privacy policy page using the dialog view's context.
     */
    private class PrivacyPolicySpan(private val view: View) : AgreementSpan() {
        override fun onClick(widget: View) {
            HTML5Activity.start(view.context, "隐私政策", "https://agreements.example/agreements/privateAgreement.html?_appName=yidiantong3dlianche&_product=%E4%B8%80%E7%82%B9%E9%80%9A3d%E7%BB%83%E8%BD%A6&_productCategory=yidiantong")
        }
    }

    /**
     * Opens the user agreement page using the dialog view's context.
     */
    private class UserAgreementSpan(private val view: View) : AgreementSpan() {
        override fun onClick(widget: View) {
            HTML5Activity.start(view.context, "用户协议", "https://agreements.example/agreements/userAgreement.html?_platform=android&_srv=t&_appName=yidiantong3dlianche&_product=%E4%B8%80%E7%82%B9%E9%80%9A3d%E7%BB%83%E8%BD%A6&_productCategory=yidiantong")
        }
    }
}
