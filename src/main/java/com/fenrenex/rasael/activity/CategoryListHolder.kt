/*
 * Fills one category row from a Category: the binding gets the model, an icon decoded from the
 * assets and a formatted article count, and every row click is passed to the callback given at
 * construction.
 */
package com.fenrenex.rasael.activity

import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.fenrenex.rasael.R
import com.fenrenex.rasael.databinding.CategoryListItemBinding
import com.fenrenex.rasael.entity.Category

class CategoryListHolder(private val binding: CategoryListItemBinding, private val itemClick: (Category) -> Unit): RecyclerView.ViewHolder(binding.root) {

    fun bind(category: Category) {
        binding.model = category
        // Icons are looked up as category/<id>.png in the assets, and use closes the stream once
        // the drawable is decoded.
        binding.icon = itemView.context.assets.open("category/${category.id}.png").use { Drawable.createFromStream(it, null) }
        binding.articleCount = itemView.context.getString(R.string.article_count, category.articles.size)
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                itemClick(category)
            }
        })
    }
}
