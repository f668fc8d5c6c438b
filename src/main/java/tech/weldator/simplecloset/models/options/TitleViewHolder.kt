package tech.weldator.simplecloset.models.options

import androidx.recyclerview.widget.RecyclerView
import app.databinding.OptionIndexTitleViewBinding

// Holder of an index title row (a letter heading) in the indexed option lists.
class TitleViewHolder(val binding: OptionIndexTitleViewBinding) : RecyclerView.ViewHolder(binding.root)
