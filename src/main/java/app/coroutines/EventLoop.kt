/*
 * Dispatcher base that counts its users and runs tasks from a ring-buffer queue that is created on
 * first use. enqueue stores a task at the tail and doubles the buffer once it fills; runNextTask
 * takes the head task and runs it, returning false if the queue is empty. releaseUse calls the
 * overridable shutdown once the count falls to zero or below and a shutdown has been flagged.
 */
package app.coroutines

import app.scheduling.ArrayQueue
import kotlinx.coroutines.CoroutineDispatcher

abstract class EventLoop : CoroutineDispatcher() {
    var shutdownRequested = false
    var useCount = 0L
    var queue: ArrayQueue<ScheduledTask<*>>? = null

    /**
     * An unconfined use counts as 1 shl 32 (4294967296) and any other use as 1, so both kinds can
     * share one Long.
     */
    fun useIncrement(unconfined: Boolean): Long = if (unconfined) (1L shl 32) else 1L

    fun acquireUse(increment: Boolean) {
        var delta = useIncrement(increment)
        useCount += delta

        if (!increment) {
            shutdownRequested = true
        }
    }

    val hasActiveUse: Boolean get() = useCount >= useIncrement(true)

    fun releaseUse(unconfined: Boolean = false) {
        var delta = useIncrement(unconfined)
        useCount -= delta

        if (useCount > 0) {
            return
        }
        if (shutdownRequested) {
            shutdown()
        }
    }

    open fun shutdown() {
    }

    fun runNextTask(): Boolean {
        var localQueue = queue ?: return false
        // Take the head element out of the ring buffer, if there is one
        val head = localQueue.head
        var task: ScheduledTask<*>? = null
        // head equal to tail means the queue is empty; masking with size - 1 wraps the index and
        // depends on the array length being a power of two.
        if (head != localQueue.tail) {
            val elements = localQueue.elements
            val element = elements[head]
            elements[head] = null
            localQueue.head = (head + 1) and (elements.size - 1)
            task = element as ScheduledTask<*>
        }
        if (task == null) {
            return false
        }
        task.run()
        return true
    }

    fun enqueue(task: ScheduledTask<*>) {
        var queue = queue ?: ArrayQueue<ScheduledTask<*>>()
            .also {
                this.queue = it
        }

        // Store at the tail, then advance the tail around the ring
        val elements = queue.elements
        val tail = queue.tail
        elements[tail] = task
        val newTail = (elements.size - 1) and (tail + 1)
        queue.tail = newTail
        val head = queue.head
        if (newTail == head) {
            // Buffer is full: double it and unwrap the ring so that head is at index 0
            val size = elements.size
            val newElements = arrayOfNulls<Any>(size shl 1)
            // With size 4 and head 2, slots 2..3 move to 0..1 and slots 0..1 move to 2..3, which
            // gives head 0 and tail 4.
            elements.copyInto(newElements, startIndex = head)
            val currentElements = queue.elements
            val currentHead = queue.head
            currentElements.copyInto(newElements, currentElements.size - currentHead, endIndex = currentHead)
            queue.elements = newElements
            queue.head = 0
            queue.tail = size
        }
    }
}
