package removal

/**
 * Outcome of one RemovalTask: the processor's output, or the error it threw.
 */
sealed class RemovalResult<S, O> {
    abstract val task: RemovalTask<S>

    class Success<S, O>(override val task: RemovalTask<S>, val output: O) : RemovalResult<S, O>()

    class Failure<S, O>(override val task: RemovalTask<S>, val throwable: Throwable) : RemovalResult<S, O>()

    fun toResult(): Result<O> = when (this) {
        is Success -> Result.success(output)
        is Failure -> Result.failure(throwable)
    }
}
