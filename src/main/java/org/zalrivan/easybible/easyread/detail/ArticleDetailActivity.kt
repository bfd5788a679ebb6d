/*
 * A BaseDetailActivity subclass that supplies the article layout, reports a duration of zero and
 * wires the toolbar's back icon to finish. After the base onCreate, it registers itself in
 * App.currentArticleDetail. start packs the id, status and position extras and launches the
 * screen.
 */
package org.zalrivan.easybible.easyread.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.App

/**
 * An article of the easy-read home: its text, header image, labels and recommended posts, laid
 * out and loaded by BaseDetailActivity.
 */
class ArticleDetailActivity : BaseDetailActivity() {

    override fun getLayoutId(): Int = R.layout.activity_article_detail

    /** Articles have no playing time. */
    override val duration: Int
        get() = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set after the base has finished the other open detail screens.
        App.currentArticleDetail = this
    }

    override fun initViews() {
        toolbar.setNavigationIcon(R.drawable.ic_back)
        toolbar.setNavigationOnClickListener { finish() }
    }

    companion object {
        /** Opens the article of this id; status and position tell where it was tapped. */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, id: Int, status: Int = 0, position: Int = 0) {
            val intent = Intent(context, ArticleDetailActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("status", status)
            intent.putExtra("position", position)
            // Starting an activity from a context that is not an activity, such as the
            // application, needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
