package cn.telsarex.android.ke2

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 牌照适配器
 */
class LicenseAdapter(layoutResId: Int, data: MutableList<LicenseModel>?) : BaseQuickAdapter<LicenseModel, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: LicenseModel) {
        helper.setText(R.id.tv_content, item.title)
        // A null image id or selection skips that setter, so a recycled row keeps its earlier
        // state.
        item.imageId?.let { helper.setImageResource(R.id.iv_image, it) }
        item.selected?.let { helper.getView<CheckBox>(R.id.iv_select).isChecked = it }
    }
}
