package removal

/**
 * One image for the background-removal queue: id names the task in the results, source is the
 * input handed to the processor.
 */
class RemovalTask<S>(val id: String, val source: S) {
    val value: S get() = source
}
