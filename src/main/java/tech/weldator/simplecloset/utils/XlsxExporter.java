/*
 * Exports the items of one or more closets to an XLSX workbook through a native writer, one
 * worksheet per closet. export refuses to run on the main thread, reads each requested closet from
 * Realm into XlsxExportSheet values and closes every Realm, builds the localized column titles,
 * then creates the workbook and hands each sheet to writeSheet. writeSheet writes a header row and
 * one row per item. Tag groups become one column each, purchase and wear dates each get a second
 * formula-driven column, and a downscaled cover picture can be embedded in the cell or floated
 * over it. One XlsxFormats per workbook is shared by all sheets and holds the cell formats, a
 * cache of price formats and the worksheet names already used. isCancelled is polled before each
 * sheet and each item, onProgress is called at the start of each sheet and after each item, and a
 * cancelled export still closes the workbook and reports the cancellation in its result.
 */
package tech.weldator.simplecloset.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import io.realm.Realm;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.model.SortState;

import app.model2.Category;
import app.model2.Settings2;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.models.ItemDetailProperty;

import dates.DateUtils;

import app.closet.support.XlsxDateTime;
import app.closet.support.XlsxExportItem;
import app.closet.support.ExifUtils;
import app.closet.support.XlsxExportSheet;
import app.closet.support.XlsxExportTagGroup;
import app.closet.support.XlsxImageSize;
import app.closet.support.XlsxItemExportLabels;
import app.closet.support.XlsxItemExportProgress;
import app.closet.support.LocaleUtils;
import app.closet.support.XlsxItemExportRequest;
import app.closet.support.XlsxItemExportResult;
import app.closet.support.SortUtils;
import app.closet.support.ByteSlice;
import app.closet.support.XlsxWorkbook;

import viewutil.ViewFinder;

/**
 * Holds no fields, so every call to export builds its own workbook and XlsxFormats and separate
 * calls share nothing through this class.
 */
public final class XlsxExporter {
    /**
     * Returns the output file together with whether the export stopped early; after a cancellation
     * the workbook is still closed normally with the sheets and rows written so far. Any failure,
     * checked or unchecked, reaches the caller unwrapped through sneakyThrow.
     */
    public final XlsxItemExportResult export(
            File outputFile,
            File temporaryDirectory,
            XlsxItemExportRequest request,
            Function0<Boolean> isCancelled,
            Function1<? super XlsxItemExportProgress, Unit> onProgress
    ) {
        try {
            // The export runs Realm queries, bitmap decoding and native file writes, so it must be
            // called from a background thread; on the main thread it fails before doing any work.
            if (!(!GlobalKt.isMainThread())) {
                String message = "XLSX export must run on a background thread".toString();
                throw new IllegalStateException(message);
            }

            Iterable<Integer> closetIds = request.closetIds;
            SortState sort = request.sortState;
            if (!(!GlobalKt.isMainThread())) {
                String message = "XLSX export data must be read on a background thread".toString();
                throw new IllegalStateException(message);
            }

            // The default Realm holds the closet list and the settings and is also the store for
            // closet 1; it is closed in the finally below once every sheet has been built, so
            // nothing after this block may touch Realm objects.
            Realm realm = DBHelper.instance.getDefaultRealm();
            List<XlsxExportSheet> sheets;
            try {
                // Closet id 1 is the main closet; it supplies the app currency code and the
                // isSelected flag passed to buildExport, and the export cannot go on without it.
                Category mainCloset = realm.where(Category.class)
                        .equalTo("id", 1)
                        .findFirst();
                if (mainCloset == null) {
                    String message = "Main closet is missing".toString();
                    throw new IllegalStateException(message);
                }

                // The main closet's iconName is read as the app currency code; null and empty both
                // count as unset and trigger the fallback below.
                String appCurrencyCode = mainCloset.iconName;
                if (appCurrencyCode == null || !(appCurrencyCode.length() > 0)) {
                    appCurrencyCode = null;
                }
                if (appCurrencyCode == null) {
                    // Fall back to the currency of the system locale, or an empty code if it has none
                    try {
                        appCurrencyCode = Currency.getInstance(LocaleUtils.getSystemLocale()).getCurrencyCode();
                    } catch (Throwable t) {
                        appCurrencyCode = "";
                    }
                }

                // Settings are keyed by apiKey, with a null key stored under the empty string;
                // when two settings share a key the later one from the query replaces the earlier,
                // and insertion order is kept.
                Map<String, Settings2> settingsMap = new LinkedHashMap<>();
                for (Settings2 setting : realm.where(Settings2.class).findAll()) {
                    String apiKey = setting.apiKey;
                    settingsMap.put(apiKey == null ? "" : apiKey, setting);
                }

                // Sheets follow the order of request.closetIds; a missing closet, or one with no
                // Realm of its own, aborts the whole export with IllegalArgumentException before
                // any output file is created.
                sheets = new ArrayList<>();
                for (int closetId : closetIds) {
                    Category closet = realm.where(Category.class)
                            .equalTo("id", closetId)
                            .findFirst();
                    if (closet == null) {
                        throw new IllegalArgumentException("Closet " + closetId + " does not exist");
                    }
                    Realm closetRealm;
                    // Closet 1 lives in the default Realm, which is already open, so it is reused
                    // instead of being opened a second time; every other closet gets its own Realm
                    // from DBHelper.
                    if (closetId == 1) {
                        closetRealm = realm;
                    } else {
                        closetRealm = DBHelper.instance.getRealmForCloset(closetId);
                        if (closetRealm == null) {
                            throw new IllegalArgumentException("Closet " + closetId + " has no Realm");
                        }
                    }
                    try {
                        // The sheet built here is used after its Realm has been closed, so it must
                        // not depend on live Realm objects.
                        sheets.add(
                                XlsxItemExportBuilder.buildExport(
                                        closetId,
                                        closet.getTitle(),
                                        closetRealm,
                                        appCurrencyCode,
                                        mainCloset.isSelected,
                                        settingsMap,
                                        sort
                                )
                        );
                    } finally {
                        // Only the Realms opened in this loop are closed here; the shared default
                        // Realm stays open for the remaining closets and is closed once, after the
                        // loop.
                        if (closetRealm != realm) {
                            closetRealm.close();
                        }
                    }
                }
            } finally {
                realm.close();
            }

            // Column titles come from string resources; writeSheet reads them with getValue, which
            // throws for a property missing from this map, so every property that reaches the
            // default header branch needs an entry here. The three extra strings title the
            // days-owned, wear-days and cost-per-wear columns.
            XlsxItemExportLabels labels = new XlsxItemExportLabels(
                    MapsKt.mapOf(
                            new Pair[]{
                                    new Pair<>(ItemDetailProperty.Cover, GlobalKt.getFormattedString(R.string.picture)),
                                    new Pair<>(ItemDetailProperty.Name, GlobalKt.getFormattedString(R.string.item_name)),
                                    new Pair<>(ItemDetailProperty.Category, GlobalKt.getFormattedString(R.string.item_category)),
                                    new Pair<>(ItemDetailProperty.Season, GlobalKt.getFormattedString(R.string.item_season)),
                                    new Pair<>(ItemDetailProperty.Color, GlobalKt.getFormattedString(R.string.item_color)),
                                    new Pair<>(ItemDetailProperty.Location, GlobalKt.getFormattedString(R.string.item_location)),
                                    new Pair<>(ItemDetailProperty.Brand, GlobalKt.getFormattedString(R.string.item_brand)),
                                    new Pair<>(ItemDetailProperty.Price, GlobalKt.getFormattedString(R.string.item_price)),
                                    new Pair<>(ItemDetailProperty.Size, GlobalKt.getFormattedString(R.string.item_size)),
                                    new Pair<>(ItemDetailProperty.Link, GlobalKt.getFormattedString(R.string.item_link)),
                                    new Pair<>(ItemDetailProperty.PurchaseDate, GlobalKt.getFormattedString(R.string.item_purchase_date)),
                                    new Pair<>(ItemDetailProperty.Note, GlobalKt.getFormattedString(R.string.note)),
                            }
                    ),
                    GlobalKt.getFormattedString(R.string.xlsx_export_days_owned),
                    GlobalKt.getFormattedString(R.string.sort_key_wear_days),
                    GlobalKt.getFormattedString(R.string.xlsx_export_cpw)
            );

            // Checked before the workbook exists, because this directory's path goes to the native
            // writer when the workbook is created.
            if (!temporaryDirectory.isDirectory()) {
                String message = "Temporary directory must exist".toString();
                throw new IllegalArgumentException(message);
            }
            NativeXlsxWriter nativeWriter = NativeXlsxWriter.INSTANCE;
            // Both paths are converted to bytes for the native call; a zero handle is the writer's
            // failure signal and is checked next.
            long nativeHandle = nativeWriter.createWorkbook(
                DateUtils.toNativeBytes(outputFile.getAbsolutePath(), "output path"),
                DateUtils.toNativeBytes(temporaryDirectory.getAbsolutePath(), "temporary directory")
            );
            if (nativeHandle == 0L) {
                throw new XlsxWriterException("Unable to create workbook", null);
            }

            // From here on the workbook is closed on every path: the catch closes it with the
            // pending error attached and rethrows, while both normal completion and cancellation
            // close it after the loop.
            XlsxWorkbook nativeWorkbook = new XlsxWorkbook(nativeHandle);
            boolean cancelled = false;
            try {
                // Creating the formats adds the four fixed formats to this workbook; the one
                // instance carries formats and used sheet names across all sheets.
                XlsxFormats formats = new XlsxFormats(nativeWorkbook);
                for (XlsxExportSheet sheet : sheets) {
                    // Polled before each sheet so a cancel between sheets skips the remaining
                    // ones; writeSheet polls again before each item and returns true when it
                    // stopped early.
                    if (isCancelled.invoke()) {
                        cancelled = true;
                        break;
                    }
                    cancelled = writeSheet(
                            nativeWorkbook,
                            formats,
                            sheet,
                            request.properties,
                            request.imageMode,
                            labels,
                            isCancelled,
                            onProgress
                    );
                    if (cancelled) {
                        break;
                    }
                }
            } catch (Throwable t) {
                ViewFinder.closeFinally(nativeWorkbook, t);
                throw t;
            }
            ViewFinder.closeFinally(nativeWorkbook, null);

            // cancelled is false only when every sheet was written to the end, and a sheet with no
            // items counts as finished.
            return new XlsxItemExportResult(outputFile, cancelled);
        } catch (Throwable error) {
            // Rethrows the original Throwable without wrapping it, so callers see the writer's own
            // exception types.
            throw sneakyThrow(error);
        }
    }

    /**
     * Adds one worksheet for the sheet and returns true only if isCancelled reported true before
     * all items were written. A closet with no items still gets a worksheet with its header row
     * height set but no header text, and returns false. Row 0 is the header and the n-th item goes
     * to row n.
     */
    public final boolean writeSheet(
            XlsxWorkbook workbook,
            XlsxFormats formats,
            XlsxExportSheet sheet,
            List<? extends ItemDetailProperty> properties,
            XlsxExportImageMode imageMode,
            XlsxItemExportLabels labels,
            Function0<Boolean> isCancelled,
            Function1<? super XlsxItemExportProgress, Unit> onProgress
    ) {
        try {
            // Characters matched by ILLEGAL_FILENAME_PATTERN become underscores, then
            // uniqueSheetName trims the result and numbers it against names used earlier in this
            // workbook.
            String safeSheetName = SortUtils.ILLEGAL_FILENAME_PATTERN.replace(sheet.closetName, "_");
            if (safeSheetName != null) {
                safeSheetName = uniqueSheetName(safeSheetName, formats.sheetNames);
            }

            XlsxWorksheet worksheet;
            // Holding the workbook's monitor keeps the open check and the native addWorksheet call
            // together with respect to other code that locks the same workbook; a zero handle
            // means the native call failed.
            synchronized (workbook) {
                workbook.ensureOpen();
                long worksheetHandle = NativeXlsxWriter.INSTANCE.addWorksheet(
                        workbook.handle,
                        safeSheetName == null ? null : DateUtils.toNativeBytes(safeSheetName, "worksheet name")
                );
                if (worksheetHandle == 0L) {
                    throw new XlsxWriterException("Unable to add worksheet", null);
                }
                worksheet = new XlsxWorksheet(workbook, worksheetHandle);
            }
            if (!(!Double.isInfinite(27.0) && !Double.isNaN(27.0))) {
                String message = "Row height must be finite and non-negative".toString();
                throw new IllegalArgumentException(message);
            }
            workbook.checkFormatBelongs(null);
            // Row 0 is the header row; its height is set before the empty check, so even an empty
            // sheet has it.
            workbook.withOpenWorkbook(new XlsxWorksheetSetRowHeight2(worksheet, 0, 27.0, null));
            // Reports zero done out of the sheet's item count before any row is written, so a
            // listener learns each sheet's total up front, empty sheets included.
            onProgress.invoke(
                    new XlsxItemExportProgress(
                            sheet.closetName,
                            0,
                            sheet.items.size()
                    )
            );
            if (sheet.items.isEmpty()) {
                return false;
            }

            List<XlsxExportTagGroup> tagGroups = sheet.tagGroups;
            XlsxFormat headerFormat = formats.headerFormat;
            // Header pass: column advances by the number of columns each property takes, which
            // must match the count computed below and the item pass. Example: Cover, Name,
            // PurchaseDate, Tag with two groups, Price and WearDate put headers in columns 0, 1, 2
            // and 3 (days owned), 4 and 5 (group names), 6, then 7 and 8 (wear days, cost per
            // wear).
            int column = 0;
            for (ItemDetailProperty property : properties) {
                switch (property) {
                    // Tag becomes one column per tag group, titled with the group name in
                    // sheet.tagGroups order, and takes no column when there are no groups;
                    // continue skips the shared two-column step after the switch.
                    case Tag: {
                        int tagOffset = 0;
                        for (XlsxExportTagGroup tagGroup : tagGroups) {
                            worksheet.writeString(0, column + tagOffset, tagGroup.groupName, headerFormat);
                            tagOffset++;
                        }
                        column += tagGroups.size();
                        continue;
                    }
                    case PurchaseDate: {
                        worksheet.writeString(0, column, MapsKt.getValue(labels.propertyTitles, property), headerFormat);
                        worksheet.writeString(0, column + 1, labels.daysOwned, headerFormat);
                        break;
                    }
                    // Wear dates take two columns even without Price; the second then has no
                    // header and stays empty in item rows, because the cost-per-wear formula needs
                    // a price column.
                    case WearDate: {
                        worksheet.writeString(0, column, labels.wearDays, headerFormat);
                        if (properties.contains(ItemDetailProperty.Price)) {
                            worksheet.writeString(0, column + 1, labels.costPerWear, headerFormat);
                        }
                        break;
                    }
                    // Every other property is one column titled from labels.propertyTitles.
                    default: {
                        worksheet.writeString(0, column, MapsKt.getValue(labels.propertyTitles, property), headerFormat);
                        column++;
                        continue;
                    }
                }
                // Purchase and wear dates each take a second column for their derived value
                column += 2;
            }

            int tagGroupCount = sheet.tagGroups.size();
            if (!(tagGroupCount >= 0)) {
                String message = "Tag group count must not be negative".toString();
                throw new IllegalArgumentException(message);
            }
            // Recounts the used columns with the same widths as the header pass: tags count once
            // per group, the two date properties count two, all others one. With the example above
            // the count is 9, so columns 0 to 8 are sized.
            int columnCount = 0;
            for (ItemDetailProperty property : properties) {
                int propertyColumns;
                switch (property) {
                    case Tag:
                        propertyColumns = tagGroupCount;
                        break;
                    case PurchaseDate:
                    case WearDate:
                        propertyColumns = 2;
                        break;
                    default:
                        propertyColumns = 1;
                        break;
                }
                columnCount += propertyColumns;
            }
            if (columnCount > 0) {
                int lastColumn = columnCount - 1;
                // 16384 is the XLSX column limit, so column indexes run from 0 to 16383.
                if (!(lastColumn >= 0 && lastColumn < 16384)) {
                    String message = "Column is outside the XLSX range".toString();
                    throw new IllegalArgumentException(message);
                }
                if (!(lastColumn >= 0)) {
                    String message = "First column must not be after last column".toString();
                    throw new IllegalArgumentException(message);
                }
                worksheet.getCellBuilder().checkFormatBelongs(null);
                // Sizes every used column with the value 80 in one call, the same 80 the
                // floating-picture math uses as its cell size.
                worksheet.getCellBuilder().withOpenWorkbook(new XlsxWorksheetSetColumnPixels3(worksheet, 0, lastColumn, 80, null));
            }

            // row starts at 0 and is incremented first, so items land on rows 1, 2 and onward
            // under the header, and after each item row equals the number of items written.
            int row = 0;
            for (XlsxExportItem item : sheet.items) {
                row++;
                // Checked before each item is written; returning true keeps the rows already
                // written and tells export to stop, and no progress is reported for this item.
                if (isCancelled.invoke()) {
                    return true;
                }

                column = 0;
                // Both are reset for each item: purchaseDateColumn takes the Price column and
                // wearDaysColumn the WearDate column, and the cost-per-wear formula after the loop
                // is written only when both were set in this row.
                int purchaseDateColumn = -1;
                int wearDaysColumn = -1;
                for (ItemDetailProperty property : properties) {
                    switch (property) {
                        case Cover: {
                            // 1048576 is the XLSX row limit, so row indexes run from 0 to 1048575.
                            if (!(row >= 0 && row < 1048576)) {
                                String message = "Row is outside the XLSX range".toString();
                                throw new IllegalArgumentException(message);
                            }
                            worksheet.getCellBuilder().checkFormatBelongs(null);
                            // A row gets the picture height only when Cover is exported, and other
                            // rows keep the default height. If no image can be produced the cell
                            // stays empty, but the column still advances.
                            worksheet.getCellBuilder().withOpenWorkbook(new XlsxWorksheetSetRowPixels2(worksheet, row, 80, null));
                            File imageFile = item.imageFile;
                            ByteSlice decodedImage = null;
                            // A missing file, an undecodable file, or any Exception or
                            // OutOfMemoryError while decoding leaves decodedImage null, so a bad
                            // picture leaves its cell empty instead of failing the export.
                            if (imageFile.isFile()) {
                                BitmapFactory.Options dims = new BitmapFactory.Options();
                                // Bounds-only decoding reads the width and height without
                                // allocating pixels; a non-positive size means the file could not
                                // be read as an image.
                                dims.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(imageFile.getAbsolutePath(), dims);
                                if (dims.outWidth > 0 && dims.outHeight > 0) {
                                    Bitmap original = null;
                                    Bitmap oriented = null;
                                    Bitmap scaled = null;
                                    try {
                                        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                                        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                        int dimensionWidth = dims.outWidth;
                                        int dimensionHeight = dims.outHeight;
                                        if (dimensionWidth > 0 && dimensionHeight > 0) {
                                            // Largest power-of-two sample size that keeps the image at least 160 px
                                            int maxDimension = Math.max(dimensionWidth, dimensionHeight);
                                            int sampleSize = 1;
                                            // Example: a 1000 by 800 photo gives 1000 / 2 = 500
                                            // and 1000 / 4 = 250, both at least 160, then 1000 / 8
                                            // = 125 stops the loop, so sampleSize is 4 and the
                                            // decode comes out near 250 by 200.
                                            while (maxDimension / (sampleSize * 2) >= 160) {
                                                sampleSize *= 2;
                                            }
                                            decodeOptions.inSampleSize = sampleSize;

                                            // decodeFile returns null when decoding fails, which
                                            // skips the rest and leaves the cell without a
                                            // picture.
                                            original = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), decodeOptions);
                                            if (original != null) {
                                                String path = imageFile.getAbsolutePath();
                                                try {
                                                    // Rotates or flips the bitmap to match its EXIF
                                                    // orientation; if reading the orientation throws
                                                    // IOException, the bitmap is used as decoded.
                                                    oriented = ExifUtils.applyOrientation(
                                                            ExifUtils.readExifOrientationFromPath(path),
                                                            original
                                                    );
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                    oriented = original;
                                                }

                                                if (oriented.getWidth() > 0 && oriented.getHeight() > 0) {
                                                    XlsxImageSize targetSize;
                                                    // Scales the longer side to 160 and the shorter one
                                                    // in proportion, never below 1 pixel. Continuing the
                                                    // example, 250 by 200 is wider than tall, so the
                                                    // height becomes round(160 * 200 / 250) = 128 and
                                                    // the target is 160 by 128; a square picture takes
                                                    // the else branch and becomes 160 by 160.
                                                    if (oriented.getWidth() > oriented.getHeight()) {
                                                        double scale = (double) 160 * (double) oriented.getHeight() / (double) oriented.getWidth();
                                                        int targetHeight = DateUtils.roundToInt(scale);
                                                        if (targetHeight < 1) {
                                                            targetHeight = 1;
                                                        }
                                                        targetSize = new XlsxImageSize(160, targetHeight);
                                                    } else {
                                                        double scale = (double) 160 * (double) oriented.getWidth() / (double) oriented.getHeight();
                                                        int targetWidth = DateUtils.roundToInt(scale);
                                                        if (targetWidth < 1) {
                                                            targetWidth = 1;
                                                        }
                                                        targetSize = new XlsxImageSize(targetWidth, 160);
                                                    }

                                                    // The final true asks for filtered scaling, which
                                                    // smooths the downscaled picture.
                                                    scaled = Bitmap.createScaledBitmap(
                                                        oriented,
                                                            targetSize.width,
                                                            targetSize.height,
                                                        true
                                                    );
                                                    ByteArrayOutputStream outputStream;
                                                    outputStream = new ByteArrayOutputStream();
                                                    Closeable closeable = outputStream;
                                                    byte[] pngBytes = null;
                                                    Throwable throwable = null;
                                                    try {
                                                        // PNG is lossless, so the quality value 100 has no
                                                        // effect on it; a false return from compress leaves
                                                        // pngBytes null and the cell without a picture.
                                                        // closeFinally closes the stream on both the normal
                                                        // and the failing path.
                                                        if (scaled.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                                                            pngBytes = outputStream.toByteArray();
                                                        }
                                                    } catch (Throwable t) {
                                                        throwable = t;
                                                        throw t;
                                                    } finally {
                                                        ViewFinder.closeFinally(closeable, throwable);
                                                    }
                                                    if (pngBytes != null) {
                                                        // Here the ByteSlice carries the PNG bytes with the
                                                        // scaled width and height; the Floating branch reads
                                                        // those two back as offset and length.
                                                        decodedImage = new ByteSlice(
                                                                pngBytes,
                                                                scaled.getWidth(),
                                                                scaled.getHeight());
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception ignored) {
                                    } catch (OutOfMemoryError ignored) {
                                    } finally {
                                        // Runs whether or not encoding succeeded, handing this
                                        // item's decoded bitmaps to recycleBitmaps before the next
                                        // item is processed.
                                        ViewFinder.recycleBitmaps(scaled, oriented, original);
                                        ViewFinder.recycleBitmaps(oriented, original);
                                        ViewFinder.recycleBitmaps(original);
                                    }
                                }
                            }
                            if (decodedImage != null) {
                                // Embedded writes the PNG into the cell with the centered format;
                                // Floating inserts it over the cell with its own offsets and
                                // scale; any other mode writes no picture.
                                switch (imageMode) {
                                    case Embedded: {
                                        byte[] imageBytes = decodedImage.data;
                                        XlsxFormat centeredFormat = formats.centeredFormat;
                                        if (!(row >= 0 && row < 1048576)) {
                                            String message = "Row is outside the XLSX range".toString();
                                            throw new IllegalArgumentException(message);
                                        }
                                        if (!(column >= 0 && column < 16384)) {
                                            String message = "Column is outside the XLSX range".toString();
                                            throw new IllegalArgumentException(message);
                                        }
                                        if (imageBytes.length == 0) {
                                            String message = "Image must not be empty".toString();
                                            throw new IllegalArgumentException(message);
                                        }
                                        worksheet.getCellBuilder().checkFormatBelongs(centeredFormat);
                                        worksheet.getCellBuilder().withOpenWorkbook(
                                                new XlsxWorksheetEmbedImage2(worksheet, row, column, imageBytes, centeredFormat)
                                        );
                                        break;
                                    }
                                    case Floating: {
                                        // offset and length hold the scaled width and height here,
                                        // and both are positive after a successful scale.
                                        if (!(decodedImage.offset > 0 && decodedImage.length > 0)) {
                                            String message = "Image dimensions must be positive".toString();
                                            throw new IllegalArgumentException(message);
                                        }
                                        double cellSize = 80;
                                        // scale makes the longer side 70% of the 80-unit cell, and
                                        // imageYOffset centres the scaled height in the cell,
                                        // minus 10. Example: a 160 by 128 PNG gives scale = 80 /
                                        // 160 * 0.7 = 0.35, a drawn height of 44.8, and
                                        // imageYOffset = (int) ((80 - 44.8) / 2 - 10) = 7.
                                        double scale = cellSize / Math.max(decodedImage.offset, decodedImage.length) * 0.7;
                                        int imageYOffset = (int) ((cellSize - decodedImage.length * scale) / 2 - 10);
                                        byte[] imageBytes = decodedImage.data;
                                        if (!(row >= 0 && row < 1048576)) {
                                            String message = "Row is outside the XLSX range".toString();
                                            throw new IllegalArgumentException(message);
                                        }
                                        if (!(column >= 0 && column < 16384)) {
                                            String message = "Column is outside the XLSX range".toString();
                                            throw new IllegalArgumentException(message);
                                        }
                                        if (imageBytes.length == 0) {
                                            String message = "Image must not be empty".toString();
                                            throw new IllegalArgumentException(message);
                                        }
                                        if (!(imageYOffset >= 0)) {
                                            String message = "Image offsets must be non-negative".toString();
                                            throw new IllegalArgumentException(message);
                                        }
                                        if (!(!Double.isInfinite(scale) && !Double.isNaN(scale) && scale > 0.0)) {
                                            String message = "Image X scale must be finite and positive".toString();
                                            throw new IllegalArgumentException(message);
                                        }
                                        if (!(!Double.isInfinite(scale) && !Double.isNaN(scale) && scale > 0.0)) {
                                            String message = "Image Y scale must be finite and positive".toString();
                                            throw new IllegalArgumentException(message);
                                        }
                                        // The x offset is fixed at 2 and the same scale is passed
                                        // for both axes, which keeps the picture's proportions.
                                        worksheet.getCellBuilder().withOpenWorkbook(
                                                new XlsxWorksheetInsertImage1(
                                                        worksheet,
                                                        row,
                                                        column,
                                                        imageBytes,
                                                        2,
                                                        imageYOffset,
                                                        scale,
                                                        scale
                                                )
                                        );
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            }
                            // The Cover column advances by one whether or not a picture was
                            // written, which keeps later cells under their headers.
                            column++;
                            break;
                        }
                        case Name: {
                            // Text properties are written as strings in the wrapping format, one
                            // column each.
                            worksheet.writeString(row, column, item.name, formats.wrapFormat);
                            column++;
                            break;
                        }
                        case Category: {
                            worksheet.writeString(row, column, item.category, formats.wrapFormat);
                            column++;
                            break;
                        }
                        case Size: {
                            worksheet.writeString(row, column, item.sizes, formats.wrapFormat);
                            column++;
                            break;
                        }
                        case Brand: {
                            worksheet.writeString(row, column, item.brand, formats.wrapFormat);
                            column++;
                            break;
                        }
                        case Color: {
                            worksheet.writeString(row, column, item.colors, formats.wrapFormat);
                            column++;
                            break;
                        }
                        case Season: {
                            worksheet.writeString(row, column, item.season, formats.wrapFormat);
                            column++;
                            break;
                        }
                        case Location: {
                            worksheet.writeString(row, column, item.location, formats.wrapFormat);
                            column++;
                            break;
                        }
                        case Price: {
                            // The price format depends on the item's currency symbol and whether
                            // to show it, and comes from the shared cache. An item without a price
                            // still gets a blank cell in that format, so the whole column keeps
                            // one number format.
                            int currentColumn = column;
                            XlsxFormat currencyFormat = formats.getPriceFormat(
                                    item.currencySymbol,
                                    item.showCurrencySymbol
                            );
                            // The Price column is remembered in purchaseDateColumn, which the
                            // cost-per-wear formula below reads as its price cell.
                            purchaseDateColumn = currentColumn;
                            if (item.hasPrice) {
                                worksheet.writeNumber(row, currentColumn, item.originalPrice, currencyFormat);
                            } else {
                                worksheet.writeCell(row, currentColumn, currencyFormat, "write blank cell",
                                        new XlsxWorksheetWriteBlank1(worksheet, row, currentColumn, currencyFormat));
                            }
                            column = currentColumn + 1;
                            break;
                        }
                        case WearDate: {
                            // The wear-day count is written as a number; the next column is
                            // reserved for the cost-per-wear formula, which is why column jumps by
                            // two.
                            wearDaysColumn = column;
                            worksheet.writeNumber(
                                row,
                                    wearDaysColumn,
                                item.wearDays,
                                    formats.wrapFormat
                            );
                            column = wearDaysColumn + 2;
                            break;
                        }
                        case PurchaseDate: {
                            int currentColumn = column;
                            Date purchaseDate = item.purchaseDate;
                            if (purchaseDate != null) {
                                // The date is split into fields with DateUtils' calendar;
                                // Calendar.MONTH counts from 0, hence the + 1 for the month passed
                                // to XlsxDateTime.
                                Calendar calendar = DateUtils.getCalendarInstance();
                                calendar.setTime(purchaseDate);
                                XlsxDateTime dateTime = new XlsxDateTime(
                                        calendar.get(Calendar.YEAR),
                                        calendar.get(Calendar.MONTH) + 1,
                                        calendar.get(Calendar.DAY_OF_MONTH),
                                        calendar.get(Calendar.HOUR_OF_DAY),
                                        calendar.get(Calendar.MINUTE),
                                        calendar.get(Calendar.SECOND)
                                );
                                XlsxFormat dateFormat = formats.dateFormat;
                                worksheet.writeCell(row, currentColumn, dateFormat, "write date",
                                        new XlsxWorksheetWriteDateTime1(worksheet, row, currentColumn, dateTime, dateFormat));
                            } else {
                                // A missing purchase date still gets a blank cell in the date
                                // format, which makes ISBLANK true in the formula next to it.
                                XlsxFormat dateFormat = formats.dateFormat;
                                worksheet.writeCell(row, currentColumn, dateFormat, "write blank cell",
                                        new XlsxWorksheetWriteBlank1(worksheet, row, currentColumn, dateFormat));
                            }
                            // Formula references count rows from one, hence row + 1. The formula
                            // in the next column gives the days owned, counting the purchase day:
                            // 1 for an item bought today, 31 for one bought 30 days ago, and an
                            // empty string when the date cell is blank.
                            String purchaseDateCell = SortUtils.INSTANCE.columnName(currentColumn) + (row + 1);
                            worksheet.writeFormula(
                                    row, currentColumn + 1,
                                    "=IF(ISBLANK(" + purchaseDateCell + "), \"\", DATEDIF(" + purchaseDateCell + ", TODAY(), \"d\") + 1)",
                                    formats.wrapFormat
                            );
                            column = currentColumn + 2;
                            break;
                        }
                        // Outfit has no cell form here, so requesting it fails the export with
                        // IllegalStateException.
                        case Outfit: {
                            String message = ("Unsupported export property: " + property).toString();
                            throw new IllegalStateException(message);
                        }
                        case Link: {
                            // A non-empty link is written as a URL cell; an empty link leaves the
                            // cell empty but still takes its column.
                            if (item.link.length() > 0) {
                                String link = item.link;
                                XlsxFormat wrapFormat = formats.wrapFormat;
                                worksheet.writeCell(row, column, wrapFormat, "write URL",
                                        new XlsxWorksheetWriteUrl1(worksheet, row, column, link, wrapFormat));
                            }
                            column++;
                            break;
                        }
                        case Note: {
                            worksheet.writeString(row, column, item.note, formats.wrapFormat);
                            column++;
                            break;
                        }
                        // Each tag group has its own column in sheet.tagGroups order; the item's
                        // tag is looked up by group id and the cell stays empty when the item has
                        // none, so every row spans all the group columns.
                        case Tag: {
                            int tagOffset = 0;
                            for (XlsxExportTagGroup tagGroup : sheet.tagGroups) {
                                String tagName = item.tagsByGroupId.get(tagGroup.groupId);
                                if (tagName != null) {
                                    worksheet.writeString(
                                        row,
                                        column + tagOffset,
                                        tagName,
                                            formats.wrapFormat
                                    );
                                }
                                tagOffset++;
                            }
                            column += sheet.tagGroups.size();
                            break;
                        }
                        // Idea is refused the same way as Outfit.
                        case Idea: {
                            String message = ("Unsupported export property: " + property).toString();
                            throw new IllegalStateException(message);
                        }
                        // A property not listed above writes nothing and leaves column unchanged.
                        default:
                            break;
                    }
                }

                // Cost per wear: price divided by wear days, blank when either is missing
                if (purchaseDateColumn >= 0 && wearDaysColumn >= 0) {
                    SortUtils sortUtils3 = SortUtils.INSTANCE;
                    // The formula goes in the cell reserved just after wear days and references
                    // the price and wear-day cells on the same one-based row. It yields an empty
                    // string when the price cell is empty or the wear-day count is 0, which also
                    // avoids dividing by zero, and otherwise price divided by wear days in the
                    // item's price format.
                    int excelRow = row + 1;
                    String priceCell = sortUtils3.columnName(purchaseDateColumn) + excelRow;
                    String wearDaysCell = sortUtils3.columnName(wearDaysColumn) + excelRow;
                    worksheet.writeFormula(
                        row,
                        wearDaysColumn + 1,
                        "IF(OR(" +
                                priceCell +
                            "=\"\", " +
                                wearDaysCell +
                            "=0), \"\", " +
                                priceCell +
                            '/' +
                                wearDaysCell +
                            ')',
                            formats.getPriceFormat(
                                    item.currencySymbol,
                                    item.showCurrencySymbol
                            )
                    );
                }
                // Reports the items written so far, which equals row because the header takes row
                // 0.
                onProgress.invoke(
                        new XlsxItemExportProgress(
                                sheet.closetName,
                                row,
                                sheet.items.size()
                        )
                );
            }
            // Every item was written without cancellation.
            return false;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // Keeps a worksheet name within 31 characters and distinct (ignoring case) within the workbook.
    private static String uniqueSheetName(String name, Set<String> usedNames) {
        // Tries the bare name first, then the suffixes (2), (3) and so on, cutting the base by
        // code points so the name and suffix fit in 31 characters without splitting a surrogate
        // pair. Example: once Summer is taken, a second Summer comes back as Summer (2); a
        // 40-character name is cut to 31, or to 27 before the suffix (2).
        for (int suffix = 1; ; suffix++) {
            String tail = suffix == 1 ? "" : " (" + suffix + ")";
            int keep = 31 - tail.length();
            String base = name.codePointCount(0, name.length()) <= keep
                    ? name
                    : name.substring(0, name.offsetByCodePoints(0, keep));
            String candidate = base + tail;
            // add both tests and records the lower-cased candidate, so the returned name is
            // reserved in the same step; names are compared ignoring case using the root locale.
            if (usedNames.add(candidate.toLowerCase(Locale.ROOT))) {
                return candidate;
            }
        }
    }

    // Rethrows checked exceptions from the writer without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast lets a checked Throwable be thrown from a method that declares none;
        // the return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    /**
     * Formats belong to the workbook passed in and are created once, then reused by every sheet of
     * that workbook.
     */
    public static final class XlsxFormats {
        public final XlsxWorkbook workbook;

        public final XlsxFormat headerFormat;
        public final XlsxFormat wrapFormat;
        public final XlsxFormat dateFormat;
        public final XlsxFormat centeredFormat;
        /**
         * Price formats keyed by their number pattern, filled on demand by getPriceFormat.
         */
        public final LinkedHashMap<String, XlsxFormat> priceFormats;
        // Lower-cased names of the worksheets added to this workbook so far.
        private final Set<String> sheetNames = new HashSet<>();

        public XlsxFormats(XlsxWorkbook workbook) throws XlsxWriterException {
            this.workbook = workbook;

            // The header format is bold, filled with a fixed colour and vertically centred; all
            // four fixed formats centre vertically.
            headerFormat = workbook.addFormat();
            headerFormat.setBold();
            headerFormat.setForegroundColor(15593200);
            headerFormat.setVerticalAlignment(XlsxVerticalAlignment.CENTER);

            wrapFormat = workbook.addFormat();
            wrapFormat.setTextWrap();
            wrapFormat.setVerticalAlignment(XlsxVerticalAlignment.CENTER);

            dateFormat = workbook.addFormat();
            // Dates display as year/month/day.
            dateFormat.setNumberPattern("yyyy/mm/dd");
            dateFormat.setVerticalAlignment(XlsxVerticalAlignment.CENTER);

            centeredFormat = workbook.addFormat();
            XlsxHorizontalAlignment horizontalAlignment = XlsxHorizontalAlignment.CENTER;
            centeredFormat.setHorizontalAlignment(horizontalAlignment);
            centeredFormat.setVerticalAlignment(XlsxVerticalAlignment.CENTER);

            priceFormats = new LinkedHashMap<>();
        }

        /**
         * Example: symbol $ with withSymbol true gives the pattern $#,##0.00, with a thousands
         * separator and two decimals; withSymbol false gives #,##0.00 whatever the symbol, so all
         * such items share one format.
         */
        public final XlsxFormat getPriceFormat(String symbol, boolean withSymbol) throws XlsxWriterException {
            String pattern;
            if (withSymbol) {
                pattern = symbol + "#,##0.00";
            } else {
                pattern = "#,##0.00";
            }
            // One format per distinct number pattern
            XlsxFormat format = priceFormats.get(pattern);
            // A new pattern adds one format to the workbook and caches it, so each distinct
            // pattern is added once per workbook however many items use it.
            if (format == null) {
                format = workbook.addFormat();
                format.setNumberPattern(pattern);
                format.setVerticalAlignment(XlsxVerticalAlignment.CENTER);
                priceFormats.put(pattern, format);
            }
            return format;
        }
    }
}
