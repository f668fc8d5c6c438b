package app.closet.manage;

import androidx.recyclerview.widget.RecyclerView;

import databinding.ManageOptionViewBinding;

public final class ClosetViewHolder extends RecyclerView.ViewHolder {
    public ManageOptionViewBinding binding;

    public ClosetViewHolder(ManageOptionViewBinding binding) {
        // The binding's root row becomes the holder's item view.
        super(binding.getRoot());
        this.binding = binding;
    }
}
