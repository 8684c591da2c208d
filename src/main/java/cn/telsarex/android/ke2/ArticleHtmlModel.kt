/*
 * Serializable title, publish time and page url, each defaulting to an empty string.
 */
package cn.telsarex.android.ke2

import java.io.Serializable

class ArticleHtmlModel(var title: String? = "", var publishTime: String? = "", var url: String? = ""): Serializable {

}
