package tech.weldator.simplecloset.feature

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import app.model.ImageSource
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.base.BaseActivity

/**
 * Shows one picture of an item, outfit or idea full screen; a tap closes it. The picture comes as
 * its uri, path (with closet id) or url; a bitmap-only source cannot be passed.
 */
class ImagePreviewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_preview)
        val imageView = findViewById<ImageView>(R.id.imageView)
        val size = if (intent.hasExtra("size")) intent.getIntExtra("size", 0) else null
        val image = ImageSource(
            intent.getStringExtra("path"),
            intent.getParcelableExtra<Uri>("uri"),
            null,
            intent.getStringExtra("url"),
            size
        )
        image.loadInto(imageView)
        imageView.setOnClickListener { finish() }
    }

    companion object {
        fun start(context: Context, image: ImageSource) {
            val intent = Intent(context, ImagePreviewActivity::class.java)
            intent.putExtra("path", image.path)
            intent.putExtra("uri", image.uri)
            intent.putExtra("url", image.url)
            image.size?.let { intent.putExtra("size", it) }
            context.startActivity(intent)
        }
    }
}
