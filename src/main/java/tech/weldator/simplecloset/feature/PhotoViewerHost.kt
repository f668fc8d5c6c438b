package tech.weldator.simplecloset.feature

import app.databinding.HomePageBinding

/**
 * A page that shows its pictures in a pager (binding.pager, a ViewPager2) and opens them in the
 * image viewer; the viewer keeps the pager on the picture it shows (ListenerDispatcher).
 */
interface PhotoViewerHost {
    val binding: HomePageBinding?
}
