/*
 * Hands each okdownload callback on to its shortened abstract method, casting the task to kb.c_2.
 * A task not built as kb.c_2 therefore throws ClassCastException here, where the real listener
 * takes any DownloadTask.
 */
package tb;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;
import java.util.List;
import java.util.Map;
import kb.c_2;

/**
 * Stands in for an R8-shortened name of okdownload's DownloadListener4WithSpeed: the real callbacks hand
 * on to the shortened ones that the app overrides, less the parameters R8 dropped. The tasks are the
 * app's own kb.c_2 tasks.
 */
public abstract class b_2 extends DownloadListener4WithSpeed {
    /** taskStart */
    public abstract void n(c_2 task);

    /** connectStart */
    public abstract void i(c_2 task, int blockIndex, Map<String, List<String>> requestHeaderFields);

    /** connectEnd */
    public abstract void c(c_2 task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields);

    /** infoReady, without fromBreakpoint */
    public abstract void d(c_2 task, BreakpointInfo info, Listener4SpeedAssistExtend.Listener4SpeedModel model);

    /** progressBlock, without the block's index and offset */
    public abstract void k(c_2 task, SpeedCalculator blockSpeed);

    /** progress */
    public abstract void e(c_2 task, long currentOffset, SpeedCalculator taskSpeed);

    /** blockEnd, without the block's index and info */
    public abstract void m(c_2 task, SpeedCalculator blockSpeed);

    /** taskEnd */
    public abstract void p(c_2 task, EndCause cause, Exception realCause, SpeedCalculator taskSpeed);

    @Override
    public final void taskStart(DownloadTask task) {
        n((c_2) task);
    }

    @Override
    public final void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {
        i((c_2) task, blockIndex, requestHeaderFields);
    }

    @Override
    public final void connectEnd(DownloadTask task, int blockIndex, int responseCode,
            Map<String, List<String>> responseHeaderFields) {
        c((c_2) task, blockIndex, responseCode, responseHeaderFields);
    }

    @Override
    public final void infoReady(DownloadTask task, BreakpointInfo info, boolean fromBreakpoint,
            Listener4SpeedAssistExtend.Listener4SpeedModel model) {
        d((c_2) task, info, model);
    }

    @Override
    public final void progressBlock(DownloadTask task, int blockIndex, long currentBlockOffset, SpeedCalculator blockSpeed) {
        k((c_2) task, blockSpeed);
    }

    @Override
    public final void progress(DownloadTask task, long currentOffset, SpeedCalculator taskSpeed) {
        e((c_2) task, currentOffset, taskSpeed);
    }

    @Override
    public final void blockEnd(DownloadTask task, int blockIndex, BlockInfo info, SpeedCalculator blockSpeed) {
        m((c_2) task, blockSpeed);
    }

    @Override
    public final void taskEnd(DownloadTask task, EndCause cause, Exception realCause, SpeedCalculator taskSpeed) {
        p((c_2) task, cause, realCause, taskSpeed);
    }
}
