/*
 * Renders a shareable poster of a closet package onto an Android Canvas, and also holds a set of
 * unrelated helpers. renderPoster lays the poster out top to bottom with a running y cursor, using
 * drawSection, drawSectionTitle and drawImageGrid, and then draws a footer. The same call works
 * with a null canvas, where it only computes the height, so a caller can measure first and then
 * draw onto a bitmap of that size. The other helpers cover SM4 block processing of strings, salted
 * SHA-256 file hashing, a size-capped append log, media permission lists and Dexter requests, a
 * single static loading popup, RxJava wrappers, JPEG compression under 1 MiB, and the interface
 * methods for flexible Kotlin types and instantiator selection. The shared static state is
 * loadingPopup, the three log settings and HEX_DIGITS.
 */
package app.poster;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.backend.ActionDispatcher;
import app.backend.ErrorHandlers;
import app.closet.support.PackageSnapshotData;
import app.factory.InstanceFactory;
import app.factory2.InstantiatorFactory;
import app.factory2.Platform;
import app.scheduling.Decision;
import app.support.ViewCallbacks;
import app.util.ItemOrderHelper;
import app.util2.ByteStrings;

import chartdata.LineData;

import charts.LineChart;

import codec.Codec;

import com.huawei.wisesecurity.ucs.common.utils.SpUtil;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.multi.CompositeMultiplePermissionsListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.multi.SnackbarOnAnyDeniedMultiplePermissionsListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;

import dalvik.ModernDalvikFactory;

import datasets.Color2;

import kotlin.reflect.jvm.internal.impl.serialization.deserialization.FlexibleTypeDeserializer;

import io.reactivex.disposables.Disposable;

import kotlin.jvm.functions.Function1;

import gcj.GnuLibgcjFactory;

import idle.IdleListener;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bouncycastle.crypto.params.KeyParameter;

import kotlin.collections.EmptyList;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.RawTypeImpl;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;
import kotlin.reflect.jvm.internal.impl.metadata.jvm.JvmProtoBuf;
import kotlin.reflect.jvm.internal.impl.types.KotlinTypeFactory;

import app.model2.Item;
import viewutil.ViewFinder;

import legacydalvik.LegacyDalvikFactory;

import logging.Logger;

import org.bouncycastle.crypto.DataLengthException;

import paths.PathUtils;

import perc.PercFactory;

import yb.c_2;

import popuptasks.PopupRunnable;

import io.reactivex.Observable;

import reflection.ReflectionFactory;

import io.reactivex.schedulers.Schedulers;

import org.bouncycastle.crypto.engines.SM4Engine;


import stdfactories.ObjectFactory;
import stdfactories.SerializableFactory;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.utils.DBHelper;
import tech.weldator.simplecloset.utils.GlobalKt;

import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.SimpleType;

import support.LoadingTransformer;
import uihelpers.PermissionListener;

import unsafe.UnsafeFactory;

import dates.DateUtils;

public class PosterRenderer implements FlexibleTypeDeserializer, Codec, IdleListener, InstantiatorFactory {
    public static final PosterRenderer plainInstance = new PosterRenderer();
    public static final PosterRenderer lazyInstance = new PosterRenderer();

    /**
     * Starts null and is not assigned anywhere in this class.
     */
    public static PosterRenderer sharedInstance = null;

    /** Reports a null argument or null return value of a @NotNull member. */
    public static void throwNotNull(int i) {
        // Codes 7 and 10 describe a null return value and take two format arguments. Every other
        // code describes a null argument and takes three.
        String format = (i == 7 || i == 10) ? "@NotNull method %s.%s must not return null" : "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        // For example, i = 11 fills the three slots with "type1", the TypeCheckingProcedure path
        // and "equalTypes", giving the parameter message for equalTypes.
        Object[] objArr = new Object[(i == 7 || i == 10) ? 2 : 3];
        switch (i) {
            case 1:
            case 3:
            case 16:
            case 18:
                objArr[0] = "supertype";
                break;
            case 4:
                objArr[0] = "typeCheckingProcedureCallbacks";
                break;
            case 5:
            case 8:
            case 21:
                objArr[0] = "parameter";
                break;
            case 6:
            case 9:
                objArr[0] = "argument";
                break;
            case 7:
            case 10:
                objArr[0] = "kotlin/reflect/jvm/internal/impl/types/checker/TypeCheckingProcedure";
                break;
            case 11:
                objArr[0] = "type1";
                break;
            case 12:
                objArr[0] = "type2";
                break;
            case 13:
                objArr[0] = "typeParameter";
                break;
            case 14:
                objArr[0] = "typeArgument";
                break;
            case 19:
                objArr[0] = "subtypeArgumentProjection";
                break;
            case 20:
                objArr[0] = "supertypeArgumentProjection";
                break;
            default:
                objArr[0] = "subtype";
                break;
        }
        // Slot 1 holds the method name for the two return-value codes and the class path for all
        // argument codes.
        if (i == 7) {
            objArr[1] = "getOutType";
        } else if (i != 10) {
            objArr[1] = "kotlin/reflect/jvm/internal/impl/types/checker/TypeCheckingProcedure";
        } else {
            objArr[1] = "getInType";
        }
        // Cases 7 and 10 leave slot 2 unset, because their array has only two elements.
        switch (i) {
            case 5:
            case 6:
                objArr[2] = "getOutType";
                break;
            case 7:
                break;
            case 8:
            case 9:
                objArr[2] = "getInType";
                break;
            case 10:
                break;
            case 11:
            case 12:
                objArr[2] = "equalTypes";
                break;
            case 13:
            case 14:
                objArr[2] = "getEffectiveProjectionKind";
                break;
            case 15:
            case 16:
                objArr[2] = "isSubtypeOf";
                break;
            case 17:
            case 18:
                objArr[2] = "checkSubtypeForTheSameConstructor";
                break;
            case 19:
            case 20:
            case 21:
                objArr[2] = "capture";
                break;
            default:
                objArr[2] = "findCorrespondingSupertype";
                break;
        }
        String format2 = String.format(format, objArr);
        // Return-value codes throw IllegalStateException. Argument codes throw
        // IllegalArgumentException.
        throw ((i == 7 || i == 10) ? new IllegalStateException(format2) : new IllegalArgumentException(format2));
    }

    @Override
    public String encode(String plaintext, String keyData) {
        // Returns the input unchanged; keyData is ignored.
        return plaintext;
    }

    @Override
    public String decode(final String content, final String keyData) {
        String result = content;
        // With a null or empty key, the content is returned as given.
        boolean share = !TextUtils.isEmpty(keyData);
        if (share) {
            ByteBuffer mByteBufferData = null;
            CharsetEncoder charsetEncoder = Charset.forName("UTF-8").newEncoder();
            try {
                // On a coding failure the buffer stays null, bytes1 stays empty, and the original
                // content is returned.
                mByteBufferData = charsetEncoder.encode(CharBuffer.wrap(content));
            } catch (CharacterCodingException e) {
                Logger.error("SM4Security", "CharacterCodingException ");
            }
            byte[] bytes1 = new byte[0];
            if (mByteBufferData != null) {
                bytes1 = new byte[mByteBufferData.limit()];
                mByteBufferData.get(bytes1);
            }
            if (bytes1.length > 0) {
                // Parse the hex key, skipping non-hex characters
                char[] key = keyData.toUpperCase().toCharArray();
                int c = 0;
                for (int i = 0; i < key.length; i++) {
                    if ((key[i] >= '0' && key[i] <= '9') || (key[i] >= 'A' && key[i] <= 'F')) {
                        c++;
                    }
                }
                // With an odd digit count, i2 starts at 1 so the first digit fills the low nibble
                // of byte 0. For example, "abc" gives c = 3, two bytes, and the result {0x0A,
                // 0xBC}.
                byte[] bytes3 = new byte[(c + 1) >> 1];
                int i2 = c & 1;
                for (int i3 = 0; i3 < key.length; i3++) {
                    if (key[i3] >= '0' && key[i3] <= '9') {
                        // Each digit shifts the current byte left one nibble and ORs itself in. i2
                        // >> 1 moves to the next byte after every two digits.
                        bytes3[i2 >> 1] = (byte) (bytes3[i2 >> 1] << 4);
                        bytes3[i2 >> 1] = (byte) (bytes3[i2 >> 1] | (key[i3] - '0'));
                        i2++;
                    } else if (key[i3] >= 'A' && key[i3] <= 'F') {
                        bytes3[i2 >> 1] = (byte) (bytes3[i2 >> 1] << 4);
                        bytes3[i2 >> 1] = (byte) (bytes3[i2 >> 1] | ((key[i3] - 'A') + 10));
                        i2++;
                    }
                }
                SM4Engine sm4Engine = new SM4Engine();
                // The engine is set up with forEncryption true and the parsed key bytes.
                // KeyParameter does not check the length here; SM4Engine.init does that.
                sm4Engine.init(true, new KeyParameter(bytes3));
                if (bytes1.length == 0) {
                    Logger.error("SM4Security", "handlePKCS5Padding error");
                } else {
                    // PKCS5 padding: always adds 1 to 16 bytes
                    int length = bytes1.length;
                    // A full 16-byte block is always added when the length is already a multiple
                    // of 16. For example, 20 bytes get 12 pad bytes each equal to 12, and 16 bytes
                    // get 16 pad bytes each equal to 16.
                    int padding = 16 - length % 16;
                    int length2 = length + padding;
                    byte[] bArr4 = new byte[length2];
                    // Index k of this table holds k, so bArr5[padding] is the pad count itself,
                    // from 1 to 16.
                    byte[] bArr5 = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16};
                    for (int i5 = 0; i5 < length2; i5++) {
                        if (i5 < length) {
                            bArr4[i5] = bytes1[i5];
                        } else {
                            bArr4[i5] = bArr5[padding];
                        }
                    }
                    bytes1 = bArr4;
                }
                byte[] bArr6 = new byte[bytes1.length];
                // Each 16-byte block is processed independently at the same offset. If an
                // exception stops the loop, the remaining output blocks stay zero.
                for (int i6 = 0; i6 < bytes1.length / 16; i6++) {
                    try {
                        sm4Engine.processBlock(bytes1, i6 * 16, bArr6, i6 * 16);
                    } catch (DataLengthException e2) {
                        Logger.error("SM4Security", "encryptBySm4OutByte DataLengthException");
                        break;
                    } catch (IllegalStateException e3) {
                        Logger.error("SM4Security", "encryptBySm4OutByte IllegalStateException");
                        break;
                    }
                }
                // The whole output buffer, including any zero blocks, is turned back into a string
                // by ByteStrings.bytesToString.
                result = ByteStrings.bytesToString(java.util.Arrays.copyOf(bArr6, bArr6.length));
            }
        }
        return result;
    }

    @Override
    public void onIdle() {
        // All three idle callbacks only write the same info line and change no state.
        Logger.info("IdleModel", "current model is idle,do nothing");
    }

    @Override
    public void onIdleTick(long tickCount) {
        Logger.info("IdleModel", "current model is idle,do nothing");
    }

    @Override
    public void onIdleStop() {
        Logger.info("IdleModel", "current model is idle,do nothing");
    }

    public Map<String, String> getCacheHeaders(Context context) {
        HashMap<String, String> map = new HashMap<>();
        // The stored validator values default to empty strings, so both headers are always
        // present, possibly empty.
        String eTag = SpUtil.getString("ETag_ucscomponent", "", context);
        String lastModified = SpUtil.getString("Last-Modified_ucscomponent", "", context);
        map.put("ETag", eTag);
        map.put("If-Modified-Since", lastModified);
        return map;
    }

    /**
     * All three log settings start empty. appendToLogFile writes nothing until logFileName and
     * logPrefix are set; logDir is the directory it creates when needed.
     */
    public static String logPrefix = "";
    public static String logFileName = "";
    public static String logDir = "";

    /**
     * A null throwable still produces a log line, made of the prefix followed by ", " and an empty
     * trace.
     */
    public static synchronized void logThrowable(final Throwable th) {
        final ArrayList<String> arrayList = new ArrayList<String>();
        String trace;
        if (th != null) {
            StringWriter writer = new StringWriter();
            th.printStackTrace(new PrintWriter(writer));
            trace = writer.toString();
        } else {
            trace = "";
        }
        arrayList.add(trace);
        appendToLogFile(arrayList);
    }

    /**
     * Both static methods are synchronized on the class, so concurrent callers cannot interleave
     * lines within the file.
     */
    public static synchronized void appendToLogFile(final List<String> list) {
        if (DateUtils.isNullOrEmpty(PosterRenderer.logFileName) || DateUtils.isNullOrEmpty(PosterRenderer.logPrefix)) {
            return;
        }
        // The line format is the prefix, then ", " before each entry, then a newline. An empty
        // list writes just the prefix.
        final StringBuffer sb = new StringBuffer();
        sb.append(PosterRenderer.logPrefix);
        final Iterator<String> iterator = list.iterator();
        while (iterator.hasNext()) {
            sb.append(", " + iterator.next());
        }
        sb.append("\n");
        try {
            final File file = new File(PosterRenderer.logDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            final File file2 = new File(PosterRenderer.logDir, PosterRenderer.logFileName);
            if (!file2.exists()) {
                file2.createNewFile();
            }
            final long length = file2.length();
            Writer fileWriter;
            // Append while the file stays within 50 KB, otherwise start over
            if (sb.length() + length <= 51200L) {
                fileWriter = new FileWriter(file2, true);
            } else {
                fileWriter = new FileWriter(file2);
            }
            try {
                fileWriter.write(sb.toString());
                fileWriter.flush();
            } finally {
                fileWriter.close();
            }
        } catch (Exception ex) {
            return;
        }
    }


    public static final List mediaPermissions(final int n, final int n2) {
        // The first argument is compared with 34, 33 and 28, and the second with 33. For example,
        // (34, 33) returns the two READ_MEDIA permissions, (33, 33) returns images only, (28, 30)
        // returns read and write external storage, and (33, 31) returns read external storage
        // only.
        return (n >= 34 && n2 >= 33) ? ViewFinder.listOf(new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"}) : ((n >= 33 && n2 >= 33) ? ViewFinder.listOf("android.permission.READ_MEDIA_IMAGES") : ((n <= 28) ? ViewFinder.listOf(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}) : ViewFinder.listOf("android.permission.READ_EXTERNAL_STORAGE")));
    }

    public static final List<String> legacyStoragePermissions() {
        // Uses the running device's SDK level: at 28 or below it returns the write permission,
        // otherwise Kotlin's shared empty list.
        return (Build.VERSION.SDK_INT <= 28) ? ViewFinder.listOf("android.permission.WRITE_EXTERNAL_STORAGE") : EmptyList.INSTANCE;
    }

    public void showLoadingPopup(final Context context, final String s) {
        try {
            // Any popup already showing is dismissed first, so the static loadingPopup always
            // refers to at most one popup.
            dismissLoading();
            final XPopup.Builder builder = new XPopup.Builder(context);
            final Boolean false1 = Boolean.FALSE;
            final c_2 a = builder.a;
            a.a = false1;
            a.b = false1;
            builder.e(!GlobalKt.isDarkMode());
            builder.c();
            // With autoDismiss turned off, the popup stays up until dismissLoading is called.
            builder.a.autoDismiss = false;
            builder.f();
            final LoadingPopupView loadingPopupView = new LoadingPopupView(builder.b);
            loadingPopupView.y = null;
            if (loadingPopupView.w != null) {
                loadingPopupView.post(new PopupRunnable(loadingPopupView));
            }
            loadingPopupView.b = builder.a;
            loadingPopupView.y();
            // The popup is stored before the message is set, so dismissLoading can reach it even
            // if setting the text fails.
            PosterRenderer.loadingPopup = loadingPopupView;
            if (s != null) {
                loadingPopupView.y = s;
                if (loadingPopupView.w != null) {
                    loadingPopupView.post(new PopupRunnable(loadingPopupView));
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Static state shared by every instance, written by showLoadingPopup and cleared by
     * dismissLoading.
     */
    public static LoadingPopupView loadingPopup = null;

    public void dismissLoading() {
        try {
            if (PosterRenderer.loadingPopup != null) {
                PosterRenderer.loadingPopup.j();
            }
            // Cleared even when no popup was showing, so calling this twice is harmless.
            PosterRenderer.loadingPopup = null;
        } catch (final Throwable t) {
            t.printStackTrace();
        }
    }


    /**
     * Hashes the file with SHA-256, reading it in 8 KB chunks, and then hashes the UTF-8 bytes of
     * s2. Returns 64 lowercase hex characters, or null if the file is missing, empty, or fails to
     * read.
     */
    public static String hashFileWithSalt(final String s, final String s2) {
        final File file = new File(PathUtils.resolvePath(s));
        // s2 is converted before the file is checked, so a null salt fails here rather than being
        // skipped.
        final byte[] salt = s2.getBytes(Charset.forName("UTF-8"));
        byte[] array = null;
        if (!file.exists()) {
            Logger.error("LW", "file not exist");
        } else {
            try (InputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(file))) {
                final MessageDigest instance = MessageDigest.getInstance("SHA-256");
                final byte[] array3 = new byte[8192];
                int read = 0;
                for (int n5 = bufferedInputStream.read(array3); n5 != -1; n5 = bufferedInputStream.read(array3)) {
                    instance.update(array3, 0, n5);
                    read += n5;
                }
                // Empty files produce no hash
                if (read > 0) {
                    if (salt != null && salt.length > 0) {
                        // The salt is fed in slices of up to 8192 bytes. For example, 20000 bytes
                        // go in as 8192, 8192 and 3616.
                        for (int j = 0; j < salt.length; j += 8192) {
                            if (j + 8192 <= salt.length) {
                                instance.update(salt, j, 8192);
                            } else {
                                instance.update(salt, j, salt.length - j);
                            }
                        }
                    }
                    array = instance.digest();
                }
            } catch (NoSuchAlgorithmException ex) {
                Logger.error("LW", "NoSuchAlgorithmException.");
            } catch (FileNotFoundException ex2) {
                Logger.error("LW", "FileNotFoundException.");
            } catch (IOException ex3) {
                Logger.error("LW", "IOException.");
            }
        }
        if (array == null || array.length <= 0) {
            return null;
        }
        // Each byte becomes two characters, high nibble first. For example, 0xA7 becomes "a7".
        final char[] array2 = new char[array.length << 1];
        int n = 0;
        for (int i = 0; i < array.length; ++i) {
            final int n2 = n + 1;
            array2[n] = PosterRenderer.HEX_DIGITS[(array[i] & 0xF0) >>> 4];
            n = n2 + 1;
            array2[n2] = PosterRenderer.HEX_DIGITS[array[i] & 0xF];
        }
        return new String(array2);
    }

    public static final PosterRenderer pendingInstance = new PosterRenderer();

    public static Observable withLoading(Observable mainSiriData, FragmentManager mainFrg) {
        // The looked-up string is discarded. Only the LoadingTransformer built with true and the
        // given FragmentManager affects the stream.
        GlobalKt.getFormattedString(R.string.loading);
        return mainSiriData.compose(new LoadingTransformer(true, mainFrg));
    }

    public static final Disposable subscribeNext(final Observable mainSiriData, final Function1 onNext) {
        // Errors go to ErrorHandlers.logError, so a failure in the stream does not reach RxJava's
        // global error handler.
        return mainSiriData.subscribe(new ActionDispatcher(onNext, 5), ErrorHandlers.logError);
    }

    public static final Observable subscribeInBackground(Observable observable) {
        // Only the subscription side moves to the io scheduler. Where downstream work is observed
        // stays unchanged.
        Observable observable2 = observable.subscribeOn(Schedulers.io());
        Objects.requireNonNull(observable2, "source is null");
        return observable2;
    }

    public static final Observable applySchedulers(final Observable observable) {
        // All scheduling is delegated to the shared transformer held by ItemOrderHelper.
        return observable.compose(ItemOrderHelper.schedulersTransformer);
    }

    public static final Decision noDecision = new Decision("NO_DECISION");

    public static void requestPermissions(final Activity activity, final Collection<String> collection, final Function1<? super Boolean, kotlin.Unit> function1) {
        // An empty request reports success at once, without contacting Dexter.
        if (collection.isEmpty()) {
            function1.invoke(Boolean.TRUE);
            return;
        }
        final ArrayList<MultiplePermissionsListener> collection1 = new ArrayList<MultiplePermissionsListener>();
        // The listeners run as one composite: the caller's callback is wrapped in
        // PermissionListener, and a snackbar with a settings button appears on the activity's
        // decor view when any permission is denied.
        collection1.add(new PermissionListener(function1));
        final View decorView = activity.getWindow().getDecorView();
        collection1.add(SnackbarOnAnyDeniedMultiplePermissionsListener.Builder.with(decorView, R.string.permission_deny).withOpenSettingsButton(R.string.action_settings).build());
        Dexter.withActivity(activity).withPermissions(collection).withListener(new CompositeMultiplePermissionsListener(collection1)).withErrorListener(ErrorHandlers.logPermissionError).check();
    }

    /**
     * A lowercase hex table used by hashFileWithSalt. It is assigned in the static block at the
     * end of the class.
     */
    public static final char[] HEX_DIGITS;

    public void drawPlaceholder(final Item item, final float n, final float n2) {
        throw null;
    }

    /**
     * Writes bitmap as JPEG, no larger than 1 MiB. Quality drops first, then the image is
     * downscaled, with at most 24 attempts before it gives up with IllegalStateException.
     */
    public void saveCompressedBitmap(Bitmap bitmap, File file) {
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            int stepIndex = 0;
            int scaled = 0;
            try {
                int quality = 95;
                while (true) {
                    // Each attempt counts, whether it lowered quality or scaled, so very large
                    // images can exhaust the 24 attempts.
                    if (stepIndex >= 24) {
                        throw new IllegalStateException("Unable to compress package snapshot");
                    }
                    output.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
                    if (output.size() <= 1048576) {
                        final byte[] array = output.toByteArray();
                        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                            fileOutputStream.write(array);
                        }
                        break;
                    }
                    // Lower the quality first, then shrink the bitmap
                    if (quality > 35) {
                        quality -= 10;
                    } else {
                        // The area ratio is aimed a little under the limit and capped at 0.85. For
                        // example, a 4 MiB output gives sqrt(0.25) * 0.95 = 0.475, so a 1000-pixel
                        // width becomes 475.
                        double sizeRatio = Math.min(0.85, Math.sqrt(1048576.0 / output.size()) * 0.95);
                        Bitmap resized = Bitmap.createScaledBitmap(bitmap, Math.max(1, DateUtils.roundToInt(bitmap.getWidth() * sizeRatio)), Math.max(1, DateUtils.roundToInt(bitmap.getHeight() * sizeRatio)), true);
                        // Only bitmaps created here are recycled. The caller's original bitmap is
                        // never recycled.
                        if (scaled != 0) {
                            bitmap.recycle();
                        }
                        bitmap = resized;
                        scaled = 1;
                        quality = 85;
                    }
                    ++stepIndex;
                }
            } finally {
                output.close();
                if (scaled != 0) {
                    bitmap.recycle();
                }
            }
        } catch (IOException ex) {
            // The IOException is rethrown unchanged and unchecked, because the method declares no
            // checked exceptions.
            throw sneakyThrow(ex);
        }
    }

    /**
     * A null canvas skips all drawing, but the same layout arithmetic still runs. The returned
     * height is therefore the same in the measuring pass and the drawing pass.
     */
    public int renderPoster(Context mainContext, PackageSnapshotData data, Canvas canvas) {
        if (canvas != null) {
            // -1 is ARGB 0xFFFFFFFF, an opaque white background.
            canvas.drawColor(-1);
        }
        TextPaint plainColor = createTextPaint(38.0f, Color.rgb(51, 51, 51), true);
        TextPaint boldColor = createTextPaint(30.0f, Color.rgb(51, 51, 51), true);
        TextPaint spaceColor = createTextPaint(28.0f, Color.rgb(51, 51, 51), false);
        TextPaint typeTitle = createTextPaint(30.0f, Color.rgb(51, 51, 51), true);
        TextPaint typeColor = createTextPaint(26.0f, Color.rgb(153, 153, 153), false);
        int layoutWidth = DateUtils.dpToPx(670.0f);

        StaticLayout plainTitle = new StaticLayout(data.name, plainColor, layoutWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        if (canvas != null) {
            canvas.save();
            canvas.translate(40.0f, 50.0f);
            plainTitle.draw(canvas);
            canvas.restore();
        }
        // The title is drawn at y 50 with a 50-pixel gap below it. For example, a 50-pixel-tall
        // title puts the first section at y 150.
        float cursor = ((plainTitle.getHeight() + 50.0f) + 50.0f);
        StringBuilder sb = new StringBuilder();
        sb.append(GlobalKt.getFormattedString(R.string.content_item));
        sb.append("（");
        sb.append(data.itemImageNames.size());
        sb.append("）");
        // The items section is always laid out, even with no images. Passing true makes it reserve
        // at least one row.
        cursor = drawSection(canvas, boldColor, sb.toString(), data.itemImageNames, data.closetId, cursor, true);
        if (!data.outfitImageNames.isEmpty()) {
            StringBuilder sb1 = new StringBuilder();
            sb1.append(GlobalKt.getFormattedString(R.string.content_outfit));
            sb1.append("（");
            sb1.append(data.outfitImageNames.size());
            sb1.append("）");
            cursor = drawSection(canvas, boldColor, sb1.toString(), data.outfitImageNames, data.closetId, cursor, false);
        }
        // The note section appears when there are note images, note text, or both.
        if (!data.noteImageNames.isEmpty() || !(data.note.length() <= 0)) {
            float titleBottom = drawSectionTitle(canvas, boldColor, GlobalKt.getFormattedString(R.string.note), cursor) + 40.0f + cursor;
            int rows = drawImageGrid(canvas, data.noteImageNames, data.closetId, titleBottom);
            float imageBottom = titleBottom;
            if (rows > 0) {
                // n rows take n cells of 152.5 plus n-1 gaps of 20. For example, five images make
                // two rows, or 325 pixels.
                imageBottom += (rows - 1) * 20.0f + 152.5f * rows;
            }
            if (!(data.note.length() <= 0)) {
                float noteTop = (imageBottom + 40.0f);
                StaticLayout noteLayout = new StaticLayout(data.note, spaceColor, layoutWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                if (canvas != null) {
                    canvas.save();
                    canvas.translate(40.0f, noteTop);
                    noteLayout.draw(canvas);
                    canvas.restore();
                }
                imageBottom = (noteTop + noteLayout.getHeight());
            }
            cursor = (imageBottom + 60.0f);
        }
        // The footer starts 80 pixels below the last section. It holds the 100-pixel icon and QR
        // code and, to the right of the icon, the app name with the slogan under it.
        float footerTop = (cursor + 80.0f);
        if (canvas != null) {
            drawResourceImage(mainContext, canvas, R.drawable.app_icon, new RectF(40.0f, footerTop, 140.0f, 100.0f + footerTop));
            drawResourceImage(mainContext, canvas, R.drawable.qr, new RectF(614.0f, 2.0f + footerTop, 710.0f, 98.0f + footerTop));
            float appTitleY = footerTop + 10.0f;
            Paint.FontMetrics typeTitleMetrics = typeTitle.getFontMetrics();
            // Baselines are set at top - ascent, because ascent is negative, so each line's top
            // lands at the given y.
            canvas.drawText(GlobalKt.getFormattedString(com.karumi.dexter.R.string.app_name), 160.0f, appTitleY - typeTitleMetrics.ascent, typeTitle);
            float sloganY = (typeTitleMetrics.descent - typeTitleMetrics.ascent + appTitleY + 12.0f);
            Paint.FontMetrics typeMetrics = typeColor.getFontMetrics();
            canvas.drawText(GlobalKt.getFormattedString(R.string.slogan_short), 160.0f, sloganY - typeMetrics.ascent, typeColor);
        }
        // The 180 pixels cover the footer rows plus bottom space, rounded up to a whole pixel for
        // the bitmap height.
        return (int) Math.ceil((footerTop + 180.0f));
    }

    public float fillLevel(Color2 color2, LineChart chart) {
        float maxValue = chart.getYChartMax();
        float minValue = chart.getYChartMin();
        float fillMin = 0.0f;
        LineData data = chart.getLineData();
        // When scaleFactor > 0 and midValue < 0, this returns 0. The negated comparisons also send
        // NaN values into the branch below.
        if (!(color2.getScaleFactor() > 0.0f) || !(color2.getMidValue() < 0.0f)) {
            // Inside the branch, a positive data maximum replaces the chart maximum with 0. A data
            // minimum that is not negative switches the fill level to the chart's minimum.
            if (data.maxValue > 0.0f) {
                maxValue = 0.0f;
            }
            if (!(data.minValue < 0.0f)) {
                fillMin = minValue;
            }
            // A negative midValue returns the possibly zeroed maximum. Otherwise it returns
            // fillMin. For example, midValue 1 with data minimum 3 gives getYChartMin().
            fillMin = (!(color2.getMidValue() >= 0.0f) ? maxValue : fillMin);
        }
        return fillMin;
    }

    public TextPaint createTextPaint(final float n, final int n2, final boolean b) {
        // Flag 1 is ANTI_ALIAS_FLAG. Style 0 is Typeface.NORMAL, so the boolean only chooses the
        // medium or regular sans-serif family.
        final TextPaint textPaint = new TextPaint(1);
        textPaint.setTextSize(n);
        textPaint.setColor(n2);
        textPaint.setTypeface(Typeface.create(b ? "sans-serif-medium" : "sans-serif", 0));
        return textPaint;
    }

    public float drawSection(final Canvas canvas, final TextPaint textPaint, final String s, final List<String> list, final int n, final float n2, final boolean b) {
        final float n3 = this.drawSectionTitle(canvas, textPaint, s, n2) + 40.0f + n2;
        final int drawImageGrid = this.drawImageGrid(canvas, list, n, n3);
        float n5;
        // The height is grid rows plus gaps plus 60 pixels of trailing space. Zero images give -20
        // + 0 + 60 = 40, which the minimum raises to 152.5. Six images give 20 + 305 + 60 = 385.
        final float n4 = n5 = (drawImageGrid - 1) * 20.0f + drawImageGrid * 152.5f + 60.0f;
        if (b) {
            n5 = Math.max(n4, 152.5f);
        }
        // Returns the y where the next section starts: the title's bottom plus its 40-pixel gap
        // plus the grid height.
        return n3 + n5;
    }

    public float drawSectionTitle(final Canvas canvas, final TextPaint textPaint, final String s, final float n) {
        final Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        final float descent = fontMetrics.descent;
        final float ascent = fontMetrics.ascent;
        if (canvas != null) {
            // The 8-pixel accent bar is inset 4 pixels from the top and bottom of the text's line
            // height.
            final RectF rect = new RectF(40.0f, n + 4.0f, 48.0f, n + (descent - ascent) - 4.0f);
            final Paint paint = new Paint(1);
            paint.setColor(Color.rgb(91, 109, 254));
            canvas.drawRoundRect(rect, 4.0f, 4.0f, paint);
        }
        if (canvas != null) {
            canvas.drawText(s, 58.0f, n - ascent, textPaint);
        }
        // Returns the line height (descent minus ascent) even when nothing is drawn, so measuring
        // passes stay in step.
        return descent - ascent;
    }

    /**
     * Draws images four per row at a 172.5-pixel pitch, which is a 152.5 cell plus 20 of spacing.
     * Returns the row count for layout, whether or not a canvas was given.
     */
    public int drawImageGrid(final Canvas canvas, final List<String> list, final int n, final float n2) {
        if (canvas != null) {
            int n3 = 0;
            for (final String s : list) {
                final int n4 = n3 + 1;
                if (n3 < 0) {
                    ViewFinder.throwIndexOverflow();
                }
                // Four cells per row, 152.5 wide with 20 spacing
                final float n5 = n3 % 4 * 172.5f + 40.0f;
                // For example, index 5 lands in column 1 of row 1, at x 212.5 and y n2 + 172.5.
                final float n6 = n3 / 4 * 172.5f + n2;
                final DBHelper instance = DBHelper.INSTANCE;
                // Files are looked up under the Realm directory, in the images folder for closet
                // n.
                final String string = instance.getRealmDirectoryPath() + "/" + instance.getRealmFileName(n) + "-images";
                final String string2 = string + "/" + s;
                final int dpToPx = DateUtils.dpToPx(152.5f);
                final BitmapFactory.Options inJustDecodeBounds = new BitmapFactory.Options();
                inJustDecodeBounds.inJustDecodeBounds = true;
                // The first decode reads only the dimensions, so no pixels are loaded just to pick
                // a sample size.
                BitmapFactory.decodeFile(string2, inJustDecodeBounds);
                Bitmap bitmap;
                if (inJustDecodeBounds.outWidth > 0 && inJustDecodeBounds.outHeight > 0) {
                    int inSampleSize;
                    // The sample size doubles while both halved dimensions stay at or above the
                    // target. For example, a 2000x1500 image with a 400-pixel target stops at 2,
                    // because 1500/4 = 375.
                    for (inSampleSize = 1; inJustDecodeBounds.outWidth / (inSampleSize * 2) >= dpToPx && inJustDecodeBounds.outHeight / (inSampleSize * 2) >= dpToPx; inSampleSize *= 2) {
                    }
                    final BitmapFactory.Options inSampleSize2 = new BitmapFactory.Options();
                    inSampleSize2.inSampleSize = inSampleSize;
                    bitmap = BitmapFactory.decodeFile(string2, inSampleSize2);
                } else {
                    // Missing or undecodable files leave their cell empty. The index still
                    // advances, so later images keep their positions.
                    bitmap = null;
                }
                if (bitmap != null) {
                    try {
                        // The smaller ratio fits the whole image inside the cell while keeping its
                        // aspect ratio. The right and bottom edges then center it in the cell.
                        final float min = Math.min(152.5f / bitmap.getWidth(), 152.5f / bitmap.getHeight());
                        final float scaledWidth = bitmap.getWidth() * min;
                        final float scaledHeight = bitmap.getHeight() * min;
                        final RectF rectF = new RectF(ai.onnxruntime.a_2.a(152.5f, scaledWidth, 2.0f, n5), ai.onnxruntime.a_2.a(152.5f, scaledHeight, 2.0f, n6), (scaledWidth + 152.5f) / 2.0f + n5, (scaledHeight + 152.5f) / 2.0f + n6);
                        // Flags 3 are ANTI_ALIAS_FLAG and FILTER_BITMAP_FLAG, which smooth the
                        // downscaled image.
                        final Paint paint = new Paint(3);
                        canvas.drawBitmap(bitmap, null, rectF, paint);
                        bitmap.recycle();
                    } catch (Throwable t) {
                        bitmap.recycle();
                        throw t;
                    }
                }
                n3 = n4;
            }
        }
        // This is the ceiling of size / 4. For example, 0 images give 0 rows and 5 give 2.
        return (list.size() + 4 - 1) / 4;
    }

    public void drawResourceImage(final Context context, final Canvas canvas, final int n, final RectF rectF) {
        // A resource that fails to decode is skipped without drawing. A decoded bitmap is
        // stretched to fill rectF and always recycled afterward.
        final Bitmap decodeResource = BitmapFactory.decodeResource(context.getResources(), n);
        if (decodeResource == null) {
            return;
        }
        try {
            canvas.drawBitmap(decodeResource, null, rectF, new Paint(3));
        } finally {
            decodeResource.recycle();
        }
    }

    @Override
    public KotlinType create(final ProtoBuf.Type type, final String str, final SimpleType simpleType, final SimpleType simpleType2) {
        // Only the "kotlin.jvm.PlatformType" id builds a real type. Any other id produces an error
        // type whose message names the id and the lower and upper bounds.
        if (!str.equals("kotlin.jvm.PlatformType")) {
            return ErrorUtils.createErrorType(ErrorTypeKind.ERROR_FLEXIBLE_TYPE, "Error java flexible type with id: " + str + ". (" + simpleType + ".." + simpleType2 + ')');
        }
        // Types marked with the isRaw extension become raw types. All other platform types become
        // plain flexible types spanning the two bounds.
        if (type.hasExtension(JvmProtoBuf.isRaw)) {
            return new RawTypeImpl(simpleType, simpleType2);
        }
        return KotlinTypeFactory.flexibleType(simpleType, simpleType2);
    }

    @Override
    public InstanceFactory newInstantiatorOf(Class cls) {
        // The factory is chosen by VM name. HotSpot and OpenJDK use Serializable-aware factories
        // when Platform.unsafeInstance is set, and reflection otherwise.
        if (Platform.isVm("Java HotSpot") || Platform.isVm("OpenJDK")) {
            if (Platform.unsafeInstance != null) {
                return Serializable.class.isAssignableFrom(cls) ? new SerializableFactory(cls) : new ObjectFactory(cls);
            }
            return new ReflectionFactory(cls);
        } else if (Platform.isVm("Dalvik")) {
            // On Dalvik, unsafe support takes priority. Without it, the choice goes by
            // androidVersion: up to 10, then 11 to 17, then the modern factory above that. For
            // example, version 15 without unsafe selects g_2.
            return Platform.supportsUnsafe ? new UnsafeFactory(cls) : Platform.androidVersion <= 10 ? new LegacyDalvikFactory(cls) : Platform.androidVersion <= 17 ? new androidx.navigation.g_2(cls) : new ModernDalvikFactory(cls);
        } else if (Platform.isVm("BEA")) {
            return new ReflectionFactory(cls);
        } else {
            if (Platform.isVm("GNU libgcj")) {
                return new GnuLibgcjFactory(cls);
            }
            // Any VM name not matched here falls back to UnsafeFactory.
            return Platform.isVm("PERC") ? new PercFactory(cls) : new UnsafeFactory(cls);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast is unchecked and the original checked exception propagates as
        // is. The method never returns normally.
        throw (T) thrown;
    }

    static {
        final char[] hex_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        HEX_DIGITS = hex_DIGITS;
    }
}
