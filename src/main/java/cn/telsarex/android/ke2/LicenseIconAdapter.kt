/*
 * Binds each license item to a row by setting only its image and checkbox. It shows no text label,
 * and a null image id or selection leaves that view as the recycled row had it.
 */
package cn.telsarex.android.ke2

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 牌照适配器
 */
class LicenseIconAdapter(layoutResId: Int, data: MutableList<LicenseModel>?) : BaseQuickAdapter<LicenseModel, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: LicenseModel) {
        item.imageId?.let { helper.setImageResource(R.id.iv_image, it) }
        item.selected?.let { helper.getView<CheckBox>(R.id.iv_select).isChecked = it }
    }
}
