/*
 * Processes a batch of tasks one after another on Dispatchers.Default and reports each outcome on
 * Dispatchers.Main, then makes a final completion callback. Each call to start bumps a generation
 * counter and cancels the previous job, so only the newest batch reaches its callbacks. Successful
 * outputs that are not delivered, because the batch was superseded or cancelled, go to
 * onDiscardedOutput instead of being dropped.
 */
package tech.weldator.simplecloset.vendors.backgroundremoval

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import removal.RemovalResult
import removal.RemovalTask

// Generic sequential queue: runs background-removal tasks one at a time on the
// worker dispatcher and delivers each result on the callback dispatcher.
class SequentialBackgroundRemovalQueue<Source, Output : Any>(
    private val scope: CoroutineScope,
    private val processor: suspend (Source) -> Output,
    private val onDiscardedOutput: (Output) -> Unit,
) {
    private val workerDispatcher: CoroutineDispatcher = Dispatchers.Default
    private val callbackDispatcher: CoroutineDispatcher = Dispatchers.Main
    /**
     * Incremented by every start; a running batch delivers results only while this still equals
     * the value it captured.
     */
    @Volatile var generation: Long = 0L
    private var currentJob: Job? = null
    var job: Job?
        get() = currentJob
        set(value) {
            currentJob = value
        }

    /**
     * start, with each result reported by its task id as a Result.
     */
    fun submit(
        tasks: List<RemovalTask<Source>>,
        onResult: (String, Result<Output>) -> Unit,
        onComplete: () -> Unit,
    ) = start(tasks, { result, _, _ -> onResult(result.task.id, result.toResult()) }, onComplete)

    /**
     * Progress arguments are one-based, so the third of five tasks is reported as (result, 3, 5).
     */
    fun start(
        tasks: List<RemovalTask<Source>>,
        onResult: (RemovalResult<Source, Output>, Int, Int) -> Unit,
        onComplete: () -> Unit,
    ) {
        // The bump comes before the cancel, so a delivery already queued on the main dispatcher
        // sees a stale generation and skips.
        generation += 1
        currentJob?.cancel()
        currentJob = null

        val currentGeneration = generation
        // The list is copied so later changes to the caller's list don't alter this batch.
        val queuedTasks = tasks.toList()

        currentJob = scope.launch(workerDispatcher) {
            queuedTasks.forEachIndexed { index, task ->
                ensureActive()
                val result: RemovalResult<Source, Output> = try {
                    RemovalResult.Success(task = task, output = processor(task.value))
                } catch (cause: CancellationException) {
                    throw cause
                } catch (cause: Throwable) {
                    RemovalResult.Failure(task = task, throwable = cause)
                }

                var delivered = false
                try {
                    ensureActive()
                    withContext(callbackDispatcher) {
                        // Checked again on the callback dispatcher, since the job may have been
                        // cancelled or superseded while the switch was pending.
                        ensureActive()
                        if (generation == currentGeneration) {
                            delivered = true
                            onResult(result, index + 1, queuedTasks.size)
                        }
                    }
                } finally {
                    // Outputs of a superseded or cancelled run are handed back for cleanup.
                    if (!delivered && result is RemovalResult.Success) {
                        onDiscardedOutput(result.output)
                    }
                }
            }

            // Reached only after the loop finishes without cancellation, and a superseded batch
            // still skips onComplete.
            withContext(callbackDispatcher) {
                ensureActive()
                if (generation == currentGeneration) {
                    onComplete()
                }
            }
        }
    }
}
