/*
 * Stands in for the native libsimplecloset_xlsx.so behind T/utils/NativeXlsxWriter.kt: a JNI shim
 * over Debian's libxlsxwriter (libxlsxwriter-dev). Handles are the library's pointers; a status is
 * its lxw_error (0 is success). tools/prepare-build.sh builds it into target/native.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <xlsxwriter.h>

#define FN(name) Java_tech_weldator_simplecloset_utils_NativeXlsxWriter_##name
#define PTR(type, handle) ((type *) (intptr_t) (handle))

/* The bytes as a NUL-terminated string; the caller frees it. NULL for a null array. */
static char *text(JNIEnv *env, jbyteArray bytes) {
    if (bytes == NULL) return NULL;
    jsize length = (*env)->GetArrayLength(env, bytes);
    char *value = calloc((size_t) length + 1, 1);
    if (value != NULL) (*env)->GetByteArrayRegion(env, bytes, 0, length, (jbyte *) value);
    return value;
}

JNIEXPORT jlong JNICALL FN(createWorkbook)(JNIEnv *env, jobject self, jbyteArray outputPath, jbyteArray tempDir) {
    char *path = text(env, outputPath);
    lxw_workbook_options options = {0};
    options.tmpdir = text(env, tempDir);
    lxw_workbook *workbook = workbook_new_opt(path, &options);
    free(path);
    /* The workbook keeps the tmpdir pointer until it closes, so that string is not freed. */
    if (workbook == NULL) free(options.tmpdir);
    return (jlong) (intptr_t) workbook;
}

JNIEXPORT jlong JNICALL FN(addFormat)(JNIEnv *env, jobject self, jlong workbook) {
    return (jlong) (intptr_t) workbook_add_format(PTR(lxw_workbook, workbook));
}

JNIEXPORT void JNICALL FN(setFormatBold)(JNIEnv *env, jobject self, jlong format) {
    format_set_bold(PTR(lxw_format, format));
}

JNIEXPORT void JNICALL FN(setFormatTextWrap)(JNIEnv *env, jobject self, jlong format) {
    format_set_text_wrap(PTR(lxw_format, format));
}

JNIEXPORT void JNICALL FN(setFormatAlignment)(JNIEnv *env, jobject self, jlong format, jint alignment) {
    format_set_align(PTR(lxw_format, format), (uint8_t) alignment);
}

JNIEXPORT void JNICALL FN(setFormatForegroundColor)(JNIEnv *env, jobject self, jlong format, jint color) {
    format_set_fg_color(PTR(lxw_format, format), (lxw_color_t) (color & 0xFFFFFF));
}

JNIEXPORT jint JNICALL FN(setFormatNumberPattern)(JNIEnv *env, jobject self, jlong format, jbyteArray pattern) {
    char *value = text(env, pattern);
    if (value == NULL) return LXW_ERROR_MEMORY_MALLOC_FAILED;
    format_set_num_format(PTR(lxw_format, format), value);
    free(value);
    return LXW_NO_ERROR;
}

JNIEXPORT jlong JNICALL FN(addWorksheet)(JNIEnv *env, jobject self, jlong workbook, jbyteArray name) {
    char *value = text(env, name);
    lxw_worksheet *worksheet = workbook_add_worksheet(PTR(lxw_workbook, workbook), value);
    free(value);
    return (jlong) (intptr_t) worksheet;
}

JNIEXPORT jint JNICALL FN(setColumnPixels)(JNIEnv *env, jobject self, jlong worksheet, jint first, jint last, jint pixels, jlong format) {
    return worksheet_set_column_pixels(PTR(lxw_worksheet, worksheet), (lxw_col_t) first, (lxw_col_t) last,
                                       (uint32_t) pixels, PTR(lxw_format, format));
}

JNIEXPORT jint JNICALL FN(setRowHeight)(JNIEnv *env, jobject self, jlong worksheet, jint row, jdouble height, jlong format) {
    return worksheet_set_row(PTR(lxw_worksheet, worksheet), (lxw_row_t) row, height, PTR(lxw_format, format));
}

JNIEXPORT jint JNICALL FN(setRowPixels)(JNIEnv *env, jobject self, jlong worksheet, jint row, jint pixels, jlong format) {
    return worksheet_set_row_pixels(PTR(lxw_worksheet, worksheet), (lxw_row_t) row, (uint32_t) pixels,
                                    PTR(lxw_format, format));
}

JNIEXPORT jint JNICALL FN(writeString)(JNIEnv *env, jobject self, jlong worksheet, jint row, jint column, jbyteArray value, jlong format) {
    char *string = text(env, value);
    if (string == NULL) return LXW_ERROR_MEMORY_MALLOC_FAILED;
    lxw_error status = worksheet_write_string(PTR(lxw_worksheet, worksheet), (lxw_row_t) row, (lxw_col_t) column,
                                              string, PTR(lxw_format, format));
    free(string);
    return status;
}

JNIEXPORT jint JNICALL FN(writeNumber)(JNIEnv *env, jobject self, jlong worksheet, jint row, jint column, jdouble value, jlong format) {
    return worksheet_write_number(PTR(lxw_worksheet, worksheet), (lxw_row_t) row, (lxw_col_t) column, value,
                                  PTR(lxw_format, format));
}

JNIEXPORT jint JNICALL FN(writeBlank)(JNIEnv *env, jobject self, jlong worksheet, jint row, jint column, jlong format) {
    return worksheet_write_blank(PTR(lxw_worksheet, worksheet), (lxw_row_t) row, (lxw_col_t) column,
                                 PTR(lxw_format, format));
}

JNIEXPORT jint JNICALL FN(writeFormula)(JNIEnv *env, jobject self, jlong worksheet, jint row, jint column, jbyteArray formula, jlong format) {
    char *string = text(env, formula);
    if (string == NULL) return LXW_ERROR_MEMORY_MALLOC_FAILED;
    lxw_error status = worksheet_write_formula(PTR(lxw_worksheet, worksheet), (lxw_row_t) row, (lxw_col_t) column,
                                               string, PTR(lxw_format, format));
    free(string);
    return status;
}

JNIEXPORT jint JNICALL FN(writeUrl)(JNIEnv *env, jobject self, jlong worksheet, jint row, jint column, jbyteArray url, jlong format) {
    char *string = text(env, url);
    if (string == NULL) return LXW_ERROR_MEMORY_MALLOC_FAILED;
    lxw_error status = worksheet_write_url(PTR(lxw_worksheet, worksheet), (lxw_row_t) row, (lxw_col_t) column,
                                           string, PTR(lxw_format, format));
    free(string);
    return status;
}

JNIEXPORT jint JNICALL FN(writeDateTime)(JNIEnv *env, jobject self, jlong worksheet, jint row, jint column, jint year,
                                         jint month, jint day, jint hour, jint minute, jint second, jlong format) {
    lxw_datetime datetime = {year, month, day, hour, minute, (double) second};
    return worksheet_write_datetime(PTR(lxw_worksheet, worksheet), (lxw_row_t) row, (lxw_col_t) column, &datetime,
                                    PTR(lxw_format, format));
}

/* The library reads the image when the workbook closes, so the bytes are kept until then. */
static unsigned char *image(JNIEnv *env, jbyteArray data, size_t *size) {
    *size = (size_t) (*env)->GetArrayLength(env, data);
    unsigned char *buffer = malloc(*size);
    if (buffer != NULL) (*env)->GetByteArrayRegion(env, data, 0, (jsize) *size, (jbyte *) buffer);
    return buffer;
}

JNIEXPORT jint JNICALL FN(insertImage)(JNIEnv *env, jobject self, jlong worksheet, jint row, jint column, jbyteArray data,
                                       jint xOffset, jint yOffset, jdouble xScale, jdouble yScale) {
    size_t size;
    unsigned char *buffer = image(env, data, &size);
    if (buffer == NULL) return LXW_ERROR_MEMORY_MALLOC_FAILED;
    lxw_image_options options = {0};
    options.x_offset = xOffset;
    options.y_offset = yOffset;
    options.x_scale = xScale;
    options.y_scale = yScale;
    lxw_error status = worksheet_insert_image_buffer_opt(PTR(lxw_worksheet, worksheet), (lxw_row_t) row,
                                                         (lxw_col_t) column, buffer, size, &options);
    free(buffer);
    return status;
}

/* The column's width in pixels, as the library sizes it (Calibri 11: 7 px a character and 5 px padding). */
static double column_pixels(lxw_worksheet *worksheet, lxw_col_t column) {
    for (uint16_t i = 0; i < worksheet->col_options_max; i++) {
        lxw_col_options *options = worksheet->col_options[i];
        if (options != NULL && column >= options->firstcol && column <= options->lastcol)
            return options->width < 1.0 ? (uint32_t) (options->width * 12.0 + 0.5) : (uint32_t) (options->width * 7.0 + 0.5) + 5;
    }
    return worksheet->default_col_pixels;
}

/*
 * libxlsxwriter 1.1.4 has no pictures inside cells: the cell gets its format and the picture is
 * placed at the cell, scaled to fit it, moving and sizing with it.
 */
JNIEXPORT jint JNICALL FN(embedImage)(JNIEnv *env, jobject self, jlong worksheet, jint row, jint column, jbyteArray data, jlong format) {
    lxw_error status = worksheet_write_blank(PTR(lxw_worksheet, worksheet), (lxw_row_t) row, (lxw_col_t) column,
                                             PTR(lxw_format, format));
    if (status != LXW_NO_ERROR) return status;
    size_t size;
    unsigned char *buffer = image(env, data, &size);
    if (buffer == NULL) return LXW_ERROR_MEMORY_MALLOC_FAILED;
    lxw_image_options options = {0};
    options.object_position = LXW_OBJECT_MOVE_AND_SIZE;
    status = worksheet_insert_image_buffer_opt(PTR(lxw_worksheet, worksheet), (lxw_row_t) row, (lxw_col_t) column,
                                               buffer, size, &options);
    free(buffer);
    if (status != LXW_NO_ERROR) return status;
    /* The library read the picture's size (pixels at its dpi) into the last image it holds. */
    lxw_object_properties *image = NULL, *next;
    STAILQ_FOREACH(next, PTR(lxw_worksheet, worksheet)->image_props, list_pointers) image = next;
    lxw_row *cell_row = lxw_worksheet_find_row(PTR(lxw_worksheet, worksheet), (lxw_row_t) row);
    double height = (cell_row != NULL ? cell_row->height : PTR(lxw_worksheet, worksheet)->default_row_height) / 0.75;
    double x_scale = column_pixels(PTR(lxw_worksheet, worksheet), (lxw_col_t) column) * image->x_dpi / (image->width * 96.0);
    double y_scale = height * image->y_dpi / (image->height * 96.0);
    image->x_scale = image->y_scale = x_scale < y_scale ? x_scale : y_scale;
    return status;
}

JNIEXPORT jint JNICALL FN(closeWorkbook)(JNIEnv *env, jobject self, jlong workbook) {
    return workbook_close(PTR(lxw_workbook, workbook));
}
