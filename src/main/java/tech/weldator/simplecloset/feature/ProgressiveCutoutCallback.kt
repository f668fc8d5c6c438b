package tech.weldator.simplecloset.feature

import app.callbacks.AutomaticCutoutImageResult
import app.model.ImageSource
import removal.RemovalResult as QueueResult

/** Progressive callback: puts each cutout into the image list as soon as it completes. */
internal class ProgressiveCutoutCallback(
    private val pendingSourceByTaskId: MutableMap<String, ImageSource>,
    private val fragment: ComposeItemFragment,
    private val results: MutableList<AutomaticCutoutImageResult>,
) : (QueueResult<ImageSource, ImageSource>, Int, Int) -> Unit {

    override fun invoke(queueResult: QueueResult<ImageSource, ImageSource>, done: Int, total: Int) {
                val taskId = queueResult.task.id
                val source =
                    pendingSourceByTaskId.remove(taskId) ?: queueResult.task.source

                // This is counted before the lifecycle check, so late results still advance the
                // count.
                fragment.processedCount++

                if (!fragment.isAdded || fragment.binding == null) {
                    // Fragment was destroyed — clean up the cutout file to avoid leaking
                    if (queueResult is QueueResult.Success) {
                        // With no view left, a successful cutout file would be orphaned, so it is
                        // deleted.
                        fragment.deleteResultFiles(listOf(
                            AutomaticCutoutImageResult(source, queueResult.output, true, false),
                        ))
                    }
                    return
                }

                fragment.updateCutoutProgress(fragment.processedCount, fragment.totalCount)

                // Replace the source image in the list with its cutout
                val pendingIndex = fragment.images.indexOf(source)

                if (queueResult is QueueResult.Success) {
                    val result =
                        AutomaticCutoutImageResult(source, queueResult.output, true, false)
                    // If the source was removed meanwhile, the cutout is discarded.
                    if (pendingIndex < 0) {
                        // Source image is no longer in the list — delete the cutout file
                        fragment.deleteResultFiles(listOf(result))
                        return
                    }
                    results.add(result)
                    fragment.images[pendingIndex] = result.image
                    // Maps the cutout back to its source so RestoreOriginalImage can swap it back.
                    fragment.cutoutOriginals[result.image] = source
                    fragment.setupCoverImageView()
                } else if (queueResult is QueueResult.Failure) {
                    // Failures are recorded only for images still in the list, with the source as
                    // both input and image.
                    if (pendingIndex >= 0) {
                        results.add(
                            AutomaticCutoutImageResult(source, source, false, true),
                        )
                    }
                }
    }
}
