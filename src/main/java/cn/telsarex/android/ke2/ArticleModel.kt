/*
 * Serializable title, publish time and body text that ArticleDetailActivity reads from its "data"
 * extra.
 */
package cn.telsarex.android.ke2

import java.io.Serializable

class ArticleModel(var title: String? = "", var publishTime: String? = "", var detail: String? = ""): Serializable {

}
