/*
 * Wraps a file as an OkHttp request body of type application/zip and reports upload progress to an
 * optional listener. onStart is posted when the body is constructed. During writeTo, a
 * ForwardingSink counts the bytes that pass through, posts a percentage for each write, and adds
 * onComplete once the count equals contentLength. Every callback is launched on Dispatchers.Main
 * through GlobalScope, so callbacks run after the writes that caused them, not in step with them.
 */
package tech.weldator.simplecloset.utils

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer

class UploadFileRequestBody(file: File, private val listener: ProgressListener?) : RequestBody() {

    interface ProgressListener {
        // 上传开始
        fun onStart()
        // 上传进度
        fun onProgress(progress: Long)
        // 上传完成
        fun onComplete()
    }

    private val body: RequestBody = file.asRequestBody("application/zip".toMediaTypeOrNull())

    init {
        // This fires at construction, not when bytes begin to be written.
        GlobalScope.launch(Dispatchers.Main) {
            listener?.onStart()
        }
    }

    override fun contentType(): MediaType? {
        return body.contentType()
    }

    override fun contentLength(): Long {
        return body.contentLength()
    }

    override fun writeTo(sink: BufferedSink) {
        val forwardingSink = object : ForwardingSink(sink) {
            private var bytesWritten: Long = 0

            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                bytesWritten += byteCount
                // Float division keeps partial progress from truncating to 0; for example, 250 of
                // 1000 bytes gives 25.
                val progress = (bytesWritten.toFloat() / contentLength() * 100).toLong()
                // Computed before launching so the coroutine sees the state as of this write.
                val complete = bytesWritten == contentLength()
                GlobalScope.launch(Dispatchers.Main) {
                    listener?.onProgress(progress)
                    if (complete) {
                        listener?.onComplete()
                    }
                }
            }
        }

        val bufferedSink = forwardingSink.buffer()
        body.writeTo(bufferedSink)
        // Without the flush, the last buffered bytes would not reach the sink, and the final
        // progress and onComplete would not fire.
        bufferedSink.flush()
    }
}
