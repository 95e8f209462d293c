/*
 * Shows a list of about items in a RecyclerView, one row per model with its title, and passes the
 * tapped row's model to the listener.
 */
package com.galnelia.persiancalendar.ui.about

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galnelia.persiancalendar.R
import com.galnelia.persiancalendar.api.model.AboutItemModel

class AboutAdapter(var context: Context, var aboutItemModels: List<AboutItemModel>, private val listener: (AboutItemModel) -> Unit) : RecyclerView.Adapter<AboutAdapter.AboutViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AboutAdapter.AboutViewHolder {
        // Passing false for attachToRoot leaves adding the row to the RecyclerView itself.
        val view = LayoutInflater.from(context).inflate(R.layout.about_list_item, parent, false)
        return AboutViewHolder(view)
    }

    override fun onBindViewHolder(holder: AboutViewHolder, position: Int) {
        // The list is read on every bind, so replacing aboutItemModels needs a notify call to
        // refresh rows.
        val aboutItemModel = aboutItemModels[position]
        holder.title.text = aboutItemModel.title

        // The click listener is set on every bind, so a recycled row reports its current item, not
        // an old one.
        holder.itemView.setOnClickListener { listener(aboutItemModel) }
    }

    override fun getItemCount(): Int {
        return aboutItemModels.size
    }

    inner class AboutViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once per holder and reused on every bind.
         */
        var title: TextView = itemView.findViewById(R.id.title_about_item)
    }
}
