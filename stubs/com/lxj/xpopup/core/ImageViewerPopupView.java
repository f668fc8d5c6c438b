/*
 * Shows the given images full-window in a ViewPager2, one PhotoView page per entry of urls, each
 * filled by loader.a; the pager opens at startPosition without animation, reports each selected
 * page to listener when one is set, and a tap on any page dismisses the popup.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lxj.xpopup.photoview.PhotoView;
import com.lxj.xpopup.util.f_2;

import java.util.List;

/**
 * Stand-in for XPopup's ImageViewerPopupView: a full-window pager of the images, opened at one
 * position; each page change is reported to the listener, and a tap on a photo dismisses.
 */
public class ImageViewerPopupView extends BasePopupView {
    private final List<?> urls;
    private final int startPosition;
    private final int bgColor;
    private final ac.d_2 listener;
    private final f_2 loader;
    public ViewPager2 pager;

    public ImageViewerPopupView(Context context, int position, List<?> urls, int bgColor, ac.d_2 listener, f_2 loader) {
        super(context);
        this.startPosition = position;
        this.urls = urls;
        this.bgColor = bgColor;
        this.listener = listener;
        this.loader = loader;
    }

    @Override
    protected FrameLayout.LayoutParams contentLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void addInnerContent() {
        pager = new ViewPager2(getContext());
        pager.setBackgroundColor(bgColor);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                final PhotoView photoView = new PhotoView(parent.getContext());
                photoView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                photoView.setOnClickListener(v -> dismiss());
                return new RecyclerView.ViewHolder(photoView) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                loader.a(urls.get(position), (ImageView) holder.itemView);
            }

            @Override
            public int getItemCount() {
                return urls.size();
            }
        });
        pager.setCurrentItem(startPosition, false);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (listener != null) {
                    listener.a(ImageViewerPopupView.this, position);
                }
            }
        });
        popupImplView = pager;
        popupContentView.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
