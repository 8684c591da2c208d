/*
 * Binds a fixed list of article models to RecyclerView rows that show each title and publish time,
 * and opens the article's page in HTML5Activity when a row is tapped. ArticleViewHolder looks up
 * the two text views once per inflated row, and onBindViewHolder fills them by position.
 */
package cn.telsarex.android.ke2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

/**
 * 图文适配器
 */
class ArticleAdapter(private val context: Context, private val data: List<ArticleHtmlModel>) : RecyclerView.Adapter<ArticleAdapter.ArticleViewHolder>() {
    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ArticleViewHolder, position: Int) {
        holder.title.text = data[position].title
        holder.publishTime.text = data[position].publishTime
        holder.itemView.setOnClickListener {
            // The click reads data[position] when tapped, and its title, url and publishTime must
            // be non-null, or the !! throws.
            HTML5Activity.startWithDate(context, data[position].title!!, data[position].url!!, data[position].publishTime!!)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolder {
        return ArticleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_article, parent, false))
    }

    inner class ArticleViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.title)
        val publishTime: TextView = itemView.findViewById(R.id.publish_time)
    }
}
