/*
 * Runs one of several callbacks chosen by kind, with a target and a payload held as plain objects
 * that each branch casts to the types it expects. execute(Realm) either saves an image read from a
 * Uri as a new file in the current closet's image folder and points the Item at it, or copies an
 * activity's pickedImage onto a Closet. execute() either loads a Request through a Worker's source
 * or records dropped counts on the Worker's metrics. call() passes the payload to one of three map
 * client methods.
 */
package app.dispatch;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.huawei.hms.maps.adv.client.linkdata.LinkDataClient;
import com.huawei.hms.maps.foundation.client.baa;
import com.huawei.hms.maps.foundation.client.bad;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.model2.Closet;
import android.graphics.Bitmap;
import android.net.Uri;

import app.model2.Diary;
import entity.Idea;
import entity.Item;
import entity.Outfit;
import entity.Picture;
import entity.Source;

import io.realm.log.RealmLog;

import java.io.File;
import java.util.UUID;

import textutil.StringBuilders;
import text.StringUtils;

import tech.weldator.simplecloset.feature.ComposeItemFragment;
import tech.weldator.simplecloset.utils.DBHelper;
import tech.weldator.simplecloset.utils.ImageManager;


import io.realm.Realm;

import request.Request;

import tech.weldator.simplecloset.feature.PackageDetailActivity;

import store.Store;
import kotlin.jvm.internal.Intrinsics;

/**
 * The library side of the decompiled CallbackDispatcher (Firebase datatransport and HMS Maps
 * internals), split off as a class of its own; nothing of the app builds one. kind selects the
 * branch in execute() and call().
 */
public final class SdkCallbackDispatcher implements Store.Listener, baa.bab, Realm.Transaction {
    /**
     * Each method reads kind its own way: execute(Realm) has 2 and a default, execute() has 0 and
     * any other value, call() has 2, 3 and any other value.
     */
    public final int kind;
    /**
     * Cast by the branch to an Item, Closet, Worker or map client; a mismatch with kind throws
     * ClassCastException.
     */
    public final Object target;
    /**
     * Cast by the branch to a Uri, PackageDetailActivity, Request, map of counts or bad.
     */
    public final Object payload;

    public SdkCallbackDispatcher(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Kind 2 and the default branch of CallbackDispatcher.execute(Realm), written for another
     * version's ComposeItemFragment (an item model with an image of its own; here
     * ComposeItemFragment.saveImagesToItem does this work) and PackageDetailActivity (a
     * pickedImage it does not have here); no kind of the app reaches them.
     */
    @Override
    public void execute(Realm realm) {
        switch (kind) {
            case 2: {
                Item item = (Item) this.target;
                Uri uri = (Uri) this.payload;
                ComposeItemFragment.Companion companion = ComposeItemFragment.Companion;
                // Throws before any file is written when the item or the Uri is null.
                Intrinsics.checkNotNullParameter(item, "$target");
                Intrinsics.checkNotNullParameter(uri, "$uri");
                ImageManager imageManager = ImageManager.INSTANCE;
                // Read once, so the new file and the lookup of the old one use the same closet's
                // folder.
                int closetId = DBHelper.INSTANCE.currentClosetId();
                // Taken before setImage changes it, so the replaced file can still be found
                // afterwards.
                String oldImage = item.getImage();
                // File name prefix depends on the kind of model the image belongs to
                String prefix;
                boolean isItem;
                if (Objects.equals(Item.class, Item.class)) {
                    prefix = "item";
                    isItem = true;
                } else {
                    prefix = Objects.equals(Item.class, Picture.class) ? "picture"
                            : Objects.equals(Item.class, Outfit.class) ? "outfit"
                            : Objects.equals(Item.class, Idea.class) ? "idea"
                            : Objects.equals(Item.class, Diary.class) ? "diary"
                            : Objects.equals(Item.class, Source.class) ? "source" : "normal";
                    isItem = false;
                }
                // When read returns null, fileName stays null and the item and its old image are
                // left untouched.
                ImageManager.ImageData imageData = imageManager.read(uri, isItem);
                String fileName;
                if (imageData != null) {
                    File dir = new File(imageManager.imageDir(closetId));
                    // A plain file sitting at the folder's path is deleted so mkdirs can make the
                    // folder there; a blank path is skipped.
                    if (!dir.isDirectory()) {
                        String path = dir.getPath();
                        if (path != null && !StringUtils.isBlank(path)) {
                            File pathFile = new File(path);
                            if (pathFile.exists()) {
                                if (!pathFile.isDirectory()) {
                                    pathFile.delete();
                                    pathFile.mkdirs();
                                }
                            } else {
                                pathFile.mkdirs();
                            }
                        }
                    }
                    // The extension is jpg for JPEG and png for any other format; the random UUID
                    // keeps the name apart from earlier files.
                    fileName = StringBuilders.join(prefix, '_').append(UUID.randomUUID()).append('.')
                            .append(imageData.format == Bitmap.CompressFormat.JPEG ? "jpg" : "png").toString();
                    String filePath = dir.getPath() + "/" + fileName;
                    Object content = imageData.data;
                    // A Bitmap is saved with the format read from the Uri; anything else is cast
                    // to a byte array.
                    if (content instanceof Bitmap) {
                        imageManager.saveBitmap((Bitmap) content, filePath, imageData.format);
                    } else {
                        imageManager.saveBytes((byte[]) content, filePath);
                    }
                } else {
                    fileName = null;
                }
                // The item is repointed only when the new file is found under imagePath, so a
                // failed save keeps the old image.
                if (fileName != null && new File(imageManager.imagePath(fileName, closetId)).exists()) {
                    // For an l_2 item whose owner realm's z() is false, setImage runs between
                    // beginTransaction and commitTransaction on that realm's f; on any throwable
                    // the transaction is cancelled only when z() is true, otherwise a log line is
                    // written, and the throwable is rethrown to the caller.
                    if (item instanceof io.realm.internal.l_2 && !item.getOwnerRealm().z()) {
                        io.realm.a_2 ownerRealm = item.getOwnerRealm();
                        ownerRealm.s();
                        ownerRealm.f.beginTransaction();
                        try {
                            item.setImage(fileName);
                            ownerRealm.s();
                            ownerRealm.f.commitTransaction();
                        } catch (Throwable e) {
                            if (ownerRealm.z()) {
                                ownerRealm.s();
                                ownerRealm.f.cancelTransaction();
                            } else {
                                RealmLog.c("Could not cancel transaction, not currently in a transaction.");
                            }
                            throw e;
                        }
                    } else {
                        // Otherwise the image is set without opening a transaction here.
                        item.setImage(fileName);
                    }
                    // Move the replaced image into the backup directory
                    if (oldImage.length() > 0 && !Objects.equals(oldImage, fileName)) {
                        // The backup folder is prepared the same way as the image folder before
                        // the old file is handed over.
                        String backupDir = imageManager.backupDir();
                        if (!new File(backupDir).isDirectory() && backupDir != null && !StringUtils.isBlank(backupDir)) {
                            File backupFile = new File(backupDir);
                            if (backupFile.exists()) {
                                if (!backupFile.isDirectory()) {
                                    backupFile.delete();
                                    backupFile.mkdirs();
                                }
                            } else {
                                backupFile.mkdirs();
                            }
                        }
                        // Built from the old name and the same closet id, so it is the file the
                        // item used before.
                        File oldFile = new File(imageManager.imagePath(oldImage, closetId));
                        ando.file.core.a_2 fileHelper = ando.file.core.a_2.a_5;
                        ando.file.core.a_2.a(oldFile, backupDir, oldImage);
                        fileHelper.c(oldFile);
                    }
                }
                return;
            }
            default: {
                Closet closet = (Closet) this.target;
                PackageDetailActivity activity = (PackageDetailActivity) this.payload;
                PackageDetailActivity.Companion companion = PackageDetailActivity.Companion;
                Intrinsics.checkNotNullParameter(closet, "$target");
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Runs inside the Realm transaction that calls execute, so the closet change is
                // committed with it.
                closet.setImage(activity.pickedImage);
                return;
            }
        }
    }

    @Override
    public Object execute() {
        // Kind 0 returns what the worker's source loads for the request; any other kind reads the
        // payload as a map of String keys to Integer counts and returns null.
        if (this.kind == 0) {
            Worker worker = (Worker) this.target;
            Request request = (Request) this.payload;
            return worker.source.load(request);
        }
        Worker worker = (Worker) this.target;
        Map dropped = (Map) this.payload;
        Objects.requireNonNull(worker);
        // Each entry is recorded with reason INVALID_PAYLOD; an empty map records nothing.
        for (Map.Entry entry : (Set<Map.Entry>) dropped.entrySet()) {
            worker.metrics.recordDropped(((Integer) entry.getValue()).intValue(), LogEventDropped.Reason.INVALID_PAYLOD,
                    (String) entry.getKey());
        }
        return null;
    }

    @Override
    public Object call() {
        // Any kind other than 2 or 3, including 0, falls to the tile client.
        int n = this.kind;
        if (n == 2) {
            return LinkDataClient.n((LinkDataClient) this.target, (bad) this.payload);
        }
        if (n == 3) {
            return com.huawei.hms.maps.provider.client.customstyle.baa.n((com.huawei.hms.maps.provider.client.customstyle.baa) this.target,
                    (bad) this.payload);
        }
        return com.huawei.hms.maps.provider.client.tile.baa.n((com.huawei.hms.maps.provider.client.tile.baa) this.target,
                (bad) this.payload);
    }
}
