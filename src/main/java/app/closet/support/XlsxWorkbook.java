/*
 * Wraps a native workbook handle from NativeXlsxWriter, where 0 marks a closed workbook. close,
 * addFormat and withOpenWorkbook are synchronized on the instance, so closing cannot interleave
 * with them. Each format keeps a reference to the workbook that created it, which
 * checkFormatBelongs compares against.
 */
package app.closet.support;

import java.io.Closeable;

import tech.weldator.simplecloset.utils.NativeXlsxWriter;
import tech.weldator.simplecloset.utils.XlsxFormat;
import tech.weldator.simplecloset.utils.XlsxWriterException;

public final class XlsxWorkbook implements Closeable {
    public long handle;

    public XlsxWorkbook(long handle) {
        this.handle = handle;
    }

    @Override // java.io.Closeable
    public final synchronized void close() throws XlsxWriterException {
        long handle = this.handle;
        if (handle == 0) {
            return;
        }
        // The handle is zeroed before the native close, so a second close returns early and a
        // failing close still leaves the workbook marked closed.
        this.handle = 0L;
        int closeWorkbook = NativeXlsxWriter.INSTANCE.closeWorkbook(handle);
        if (closeWorkbook != 0) {
            throw new XlsxWriterException("Unable to finish workbook", Integer.valueOf(closeWorkbook));
        }
    }

    /**
     * Not synchronized itself; it relies on the calling method already holding the instance lock,
     * as both callers here do.
     */
    public final void ensureOpen() {
        if (!(handle != 0)) {
            throw new IllegalStateException("Workbook is already closed".toString());
        }
    }

    public final synchronized <T> T withOpenWorkbook(kotlin.jvm.functions.Function0<? extends T> function0) {
        ensureOpen();
        return function0.invoke();
    }

    public final synchronized XlsxFormat addFormat() throws XlsxWriterException {
        long addFormat;
        ensureOpen();
        addFormat = NativeXlsxWriter.INSTANCE.addFormat(handle);
        // A zero native result means no format was created.
        if (addFormat == 0) {
            throw new XlsxWriterException("Unable to add format", null);
        }
        return new XlsxFormat(this, addFormat);
    }

    public final void checkFormatBelongs(XlsxFormat xlsxFormat) {
        boolean z = false;
        // A null format is accepted as belonging.
        if (xlsxFormat == null || xlsxFormat.workbook == this) {
            z = true;
        }
        if (!z) {
            throw new IllegalArgumentException("The format belongs to a different workbook".toString());
        }
    }
}
