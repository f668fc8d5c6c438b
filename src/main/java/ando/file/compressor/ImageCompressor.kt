/*
 * Declares a nested builder that keeps a private list of tasks.
 */
package ando.file.compressor

import android.content.Context

class ImageCompressor {
	class Builder(context: Context) {
		private val tasks = ArrayList<Any>()
	}
}
