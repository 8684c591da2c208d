package cn.telsarex.android.ke2

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 牌照适配器
 */
class LicenseIconAdapter(layoutResId: Int, data: List<LicenseModel>?) : BaseQuickAdapter<LicenseModel, BaseViewHolder>(layoutResId, data) {


    /**
     * Icon-only variant with no title set; a null image or selection leaves what the recycled row
     * last showed.
     */
    override fun convert(helper: BaseViewHolder, item: LicenseModel?) {
        item?.imageId?.let { helper.setImageResource(R.id.iv_image, it) }
        item?.selected?.let { helper.setChecked(R.id.iv_select, it) }
    }
}
