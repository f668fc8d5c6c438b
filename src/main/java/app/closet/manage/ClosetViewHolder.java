package app.closet.manage;

import androidx.recyclerview.widget.RecyclerView;

import com.flyco.roundview.RoundLinearLayout;

import app.databinding.ImageCellBinding;

public final class ClosetViewHolder extends RecyclerView.ViewHolder {
    public ImageCellBinding binding;

    public ClosetViewHolder(ImageCellBinding binding) {
        // The binding's listView is cast to RoundLinearLayout and becomes the holder's item view.
        super((RoundLinearLayout) binding.listView);
        this.binding = binding;
    }
}
