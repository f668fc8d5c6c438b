/*
 * Immutable outcome of an export run: the output file and whether the run was cancelled, with
 * value equality.
 */
package app.closet.support;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class XlsxItemExportResult {
    public final File file;
    public final boolean cancelled;

    public XlsxItemExportResult(final File file, final boolean cancelled) {
        // file must be non-null even when cancelled is true.
        Intrinsics.checkNotNullParameter(file, "file");
        this.file = file;
        this.cancelled = cancelled;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("XlsxItemExportResult(file=");
        sb.append(this.file);
        sb.append(", cancelled=");
        sb.append(this.cancelled);
        sb.append(')');
        return sb.toString();
    }

    @Override
    public int hashCode() {
        // The flag adds 1 or 0: a file hashing to 100 gives 3101 when cancelled and 3100
        // otherwise.
        return this.file.hashCode() * 31 + (this.cancelled ? 1 : 0);
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof XlsxItemExportResult)) {
            return false;
        }
        final XlsxItemExportResult xlsxItemExportResult = (XlsxItemExportResult) other;
        // Files are compared with File.equals, which matches on the abstract path, not on file
        // contents.
        if (!Intrinsics.areEqual(this.file, xlsxItemExportResult.file)) {
            return false;
        }
        return this.cancelled == xlsxItemExportResult.cancelled;
    }
}
