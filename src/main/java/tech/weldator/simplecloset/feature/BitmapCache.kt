/*
 * Least-recently-used bitmap cache keyed by string; sizeOf is not overridden, so size counts
 * entries.
 */
package tech.weldator.simplecloset.feature

import android.graphics.Bitmap
import android.util.LruCache

class BitmapCache(size: Int) : LruCache<String, Bitmap>(size)
