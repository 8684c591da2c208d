package cn.telsarex.android.ke2.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.telsarex.android.ke2.ArticleAdapter
import cn.telsarex.android.ke2.ArticleHtmlModel
import cn.telsarex.android.ke2.R

class ArticleFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_article, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val listData = mutableListOf<ArticleHtmlModel>()
        // This is null when the fragment has no activity, which leaves the list empty; the
        // returned names are relative to the html folder.
        val fileNames = activity?.assets?.list("html")
        val times = arrayOf("12:35", "15:41", "7:42", "5:33", "10:11")
        fileNames?.let { array ->
            array.forEachIndexed { pos, name ->
                if (name.contains(".html")) {

                    // The shown date is derived from the file's position in the asset list
                    val articleHtmlModel = ArticleHtmlModel(
                        name.replace(".html", ""), "2020-08-${30 - pos % 30} ${times[pos % 5]}",
                        "file:///android_asset/html/${name}"
                    )
                    // For example, the name at index 31 gives day 30 - 31 % 30 = 29 and time
                    // times[31 % 5], which is 15:41. Non-HTML names still advance the index.
                    listData.add(articleHtmlModel)
                }

            }

        }
        view.findViewById<RecyclerView>(R.id.recycle_view).layoutManager =
            LinearLayoutManager(context)
        // The adapter is attached only when a context exists; otherwise the list keeps its layout
        // manager but shows nothing.
        context?.let {
            view.findViewById<RecyclerView>(R.id.recycle_view).adapter =
                ArticleAdapter(it, listData)

        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
