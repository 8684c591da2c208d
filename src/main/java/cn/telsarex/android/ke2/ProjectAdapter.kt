/*
 * Binds each project item to a row by showing its title and choosing the row background from
 * showType: 0 orange, 1 blue, 2 red and 3 purple gradient.
 */
package cn.telsarex.android.ke2

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 选择项目的适配器
 */
class ProjectAdapter(layoutResId: Int, data: MutableList<ProjectModel>?) : BaseQuickAdapter<ProjectModel, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: ProjectModel) {
        helper.setText(R.id.tv_content, item.title)
        // Any other showType sets no background, so the row keeps its layout default or the one
        // left by a recycled item.
        when(item.showType) {
            0 -> helper.setBackgroundResource(R.id.rl_item, R.drawable.project_btn_bg_orange_gradient)
            1 -> helper.setBackgroundResource(R.id.rl_item, R.drawable.project_btn_bg_blue_gradient)
            2 -> helper.setBackgroundResource(R.id.rl_item, R.drawable.project_btn_bg_red_gradient)
            3 -> helper.setBackgroundResource(R.id.rl_item, R.drawable.project_btn_bg_purple_gradient)
        }
    }

}
