package app.dispatch;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.roundview.RoundFrameLayout;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.huawei.hms.maps.adv.client.linkdata.LinkDataClient;
import com.huawei.hms.maps.foundation.client.baa;
import com.huawei.hms.maps.foundation.client.bad;

import textutil.StringBuilders;

import app.model2.Closet;
import app.model2.Diary;
import app.model2.Event;
import entity.Idea;
import entity.Item;
import entity.Outfit;
import entity.Picture;
import entity.Source;
import entity.Wardrobe;

import appstate.MessageEvent;

import io.realm.Realm;
import io.realm.log.RealmLog;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import kotlin.collections.CollectionsKt;

import app.closet.manage.ManageOptionModel;

import app.model.ImageSource;

import report.ReportCountItem;
import app.report.ReportYearBlockDataItem;

import request.Request;

import store.Store;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.core.MessageType;
import tech.weldator.simplecloset.enums.EventType;
import tech.weldator.simplecloset.feature.CalendarFragment;
import tech.weldator.simplecloset.feature.ComposeIdeaFragment;
import tech.weldator.simplecloset.feature.ComposeItemFragment;
import tech.weldator.simplecloset.feature.EditOptionActivity;
import tech.weldator.simplecloset.feature.PackageContentsActivity;
import tech.weldator.simplecloset.feature.PackageDetailActivity;
import tech.weldator.simplecloset.models.manageOptions.ManageOptionsDelegate;
import tech.weldator.simplecloset.utils.DBHelper;
import tech.weldator.simplecloset.utils.GlobalKt;
import tech.weldator.simplecloset.utils.ImageManager;
import tech.weldator.simplecloset.utils.SharedPreferencesUtils;
import tech.weldator.simplecloset.widget.CanvasBgSettingPopup;
import tech.weldator.simplecloset.widget.DetailCoverView;
import tech.weldator.simplecloset.widget.DetailImagePickerView;

import text.StringUtils;

import app.ui.BgRatioModel;
import app.ui.ReportListSection;
import app.ui.ReportMonthSection;

import viewholder.ViewBinder;

import viewutil.ViewUtils;

/**
 * One class serves several callback interfaces. The meaning of kind depends on which method runs,
 * so the same number can select different branches: execute(Realm) uses 0–4, apply(View) uses 5–9,
 * execute() uses 0, and call() uses 2 and 3. target and payload are cast to whatever that branch
 * expects.
 */
public final class CallbackDispatcher implements Store.Listener, baa.bab, ViewBinder.ViewAction, Realm.Transaction {
    public final int kind;
    public final Object target;
    public final Object payload;

    public CallbackDispatcher(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void execute(Realm realm) {
        switch (kind) {
            case 0: {
                CalendarFragment fragment = (CalendarFragment) this.target;
                List outfits = (List) this.payload;
                va.b_2.j(fragment, "this$0");
                va.b_2.j(outfits, "$outfits");
                Event event = new Event();
                DBHelper dbHelper = DBHelper.INSTANCE;
                va.b_2.i(realm, "realm");
                // Next id is the current maximum plus one
                Number maxId = realm.X(Event.class).n().i("id");
                // When there are no events yet, the maximum is null and the first id becomes 1.
                // When the highest stored id is 41, the new event gets 42.
                event.id = (maxId != null ? maxId.intValue() : 0) + 1;
                event.setDate(fragment.selectedDate);
                event.type = EventType.Outfit.getValue();
                event.targetId = ((Outfit) CollectionsKt.first(outfits)).getId();
                realm.I(event);
                return;
            }
            case 1: {
                ComposeIdeaFragment fragment = (ComposeIdeaFragment) this.target;
                String content = (String) this.payload;
                va.b_2.j(fragment, "this$0");
                Idea idea = fragment.idea;
                if (idea != null) {
                    idea.setContent(content);
                }
                return;
            }
            case 2: {
                Item item = (Item) this.target;
                Uri uri = (Uri) this.payload;
                ComposeItemFragment.Companion companion = ComposeItemFragment.Companion;
                va.b_2.j(item, "$target");
                va.b_2.j(uri, "$uri");
                ImageManager imageManager = ImageManager.INSTANCE;
                int closetId = DBHelper.INSTANCE.currentClosetId();
                String oldImage = item.getImage();
                // File name prefix depends on the kind of model the image belongs to
                String prefix;
                boolean isItem;
                if (va.b_2.d(Item.class, Item.class)) {
                    prefix = "item";
                    isItem = true;
                } else {
                    prefix = va.b_2.d(Item.class, Picture.class) ? "picture"
                            : va.b_2.d(Item.class, Outfit.class) ? "outfit"
                            : va.b_2.d(Item.class, Idea.class) ? "idea"
                            : va.b_2.d(Item.class, Diary.class) ? "diary"
                            : va.b_2.d(Item.class, Source.class) ? "source" : "normal";
                    isItem = false;
                }
                // A null result leaves fileName null, so the item and its old image stay
                // untouched.
                ImageManager.ImageData imageData = imageManager.read(uri, isItem);
                String fileName;
                if (imageData != null) {
                    File dir = new File(imageManager.imageDir(closetId));
                    // Makes sure the image directory exists. A plain file sitting at that path is
                    // deleted and replaced by a directory.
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
                    // Produces names such as "item_<uuid>.jpg". JPEG maps to jpg, and every other
                    // format maps to png.
                    fileName = StringBuilders.join(prefix, '_').append(UUID.randomUUID()).append('.')
                            .append(imageData.format == Bitmap.CompressFormat.JPEG ? "jpg" : "png").toString();
                    String filePath = dir.getPath() + "/" + fileName;
                    Object content = imageData.data;
                    // The read data is either a Bitmap to compress or raw bytes to write as they
                    // are.
                    if (content instanceof Bitmap) {
                        imageManager.saveBitmap((Bitmap) content, filePath, imageData.format);
                    } else {
                        imageManager.saveBytes((byte[]) content, filePath);
                    }
                } else {
                    fileName = null;
                }
                // The item is repointed only when the new file is actually on disk.
                if (fileName != null && new File(imageManager.imagePath(fileName, closetId)).exists()) {
                    // In this case the setter is wrapped in its own begin and commit. On any
                    // throwable, the catch cancels only when z() is true and otherwise logs;
                    // either way it rethrows.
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
                        item.setImage(fileName);
                    }
                    // Move the replaced image into the backup directory
                    if (oldImage.length() > 0 && !va.b_2.d(oldImage, fileName)) {
                        String backupDir = imageManager.backupDir();
                        // The backup directory is prepared the same way as the image directory. A
                        // non-directory file at that path is deleted first.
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
                        // The old file is resolved inside the current closet's image directory.
                        File oldFile = new File(imageManager.imagePath(oldImage, closetId));
                        ando.file.core.a_2 fileHelper = ando.file.core.a_2.a_5;
                        ando.file.core.a_2.a(oldFile, backupDir, oldImage);
                        fileHelper.c(oldFile);
                    }
                }
                return;
            }
            case 3: {
                Wardrobe wardrobe = (Wardrobe) this.target;
                String name = (String) this.payload;
                EditOptionActivity.Companion companion = EditOptionActivity.Companion;
                va.b_2.j(name, "$name");
                Objects.requireNonNull(wardrobe);
                wardrobe.setName(name);
                // The change message is posted only when the renamed wardrobe is the current
                // closet.
                if (wardrobe.getId() == SharedPreferencesUtils.INSTANCE.currentClosetId()) {
                    jj.c_2.b().f(new MessageEvent(MessageType.CurrentClosetChanged));
                }
                return;
            }
            case 4: {
                Iterable newOutfits = (List) this.payload;
                Closet closet = (Closet) this.target;
                PackageContentsActivity.Companion companion = PackageContentsActivity.Companion;
                va.b_2.j(newOutfits, "$newOutfits");
                va.b_2.j(closet, "$target");
                for (Outfit outfit : (Iterable<Outfit>) newOutfits) {
                    closet.getOutfits().add(outfit);
                }
                return;
            }
            // Every kind other than 0–4 ends up here, so target must be a Closet and payload a
            // PackageDetailActivity.
            default: {
                Closet closet = (Closet) this.target;
                PackageDetailActivity activity = (PackageDetailActivity) this.payload;
                PackageDetailActivity.Companion companion = PackageDetailActivity.Companion;
                va.b_2.j(closet, "$target");
                va.b_2.j(activity, "this$0");
                closet.setImage(activity.pickedImage);
                return;
            }
        }
    }

    @Override
    public void apply(View view) {
        switch (kind) {
            case 5: {
                ManageOptionsDelegate.bindIcon((ManageOptionModel) this.target, (ManageOptionsDelegate) this.payload, (ImageView) view);
                return;
            }
            case 6: {
                BgRatioModel ratio = (BgRatioModel) this.target;
                CanvasBgSettingPopup popup = (CanvasBgSettingPopup) this.payload;
                RoundFrameLayout layout = (RoundFrameLayout) view;
                CanvasBgSettingPopup.Companion companion = CanvasBgSettingPopup.Companion;
                va.b_2.j(popup, "this$0");
                int ratioWidth = ratio.width;
                int ratioHeight = ratio.height;
                // The shorter side gets the fixed item size, the longer one keeps the ratio
                float height;
                float width;
                // With a 16:9 ratio and itemSize 90, height is 90 and width is 16/9*90 = 160.
                // Equal sides take the else branch and give a square. The cast to float keeps the
                // division from truncating.
                if (ratioWidth > ratioHeight) {
                    height = popup.itemSize;
                    width = (float) ratioWidth / ratioHeight * height;
                } else {
                    width = popup.itemSize;
                    height = (float) ratioHeight / ratioWidth * width;
                }
                ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                // Fractions are dropped, so 159.9 becomes 159.
                layoutParams.width = (int) width;
                layoutParams.height = (int) height;
                layout.setLayoutParams(layoutParams);
                // A selected ratio passes the primary colour, and an unselected one passes 0.
                layout.getDelegate().e(ratio.selected ? GlobalKt.colorOf(R.color.primary) : 0);
                return;
            }
            case 7: {
                DetailCoverView.bindCover((DetailCoverView) this.target, (ImageSource) this.payload, (RelativeLayout) view);
                return;
            }
            case 8: {
                ImageSource source = (ImageSource) this.target;
                DetailImagePickerView picker = (DetailImagePickerView) this.payload;
                ImageView imageView = (ImageView) view;
                int marker = DetailImagePickerView.MARKER;
                va.b_2.j(picker, "this$0");
                // The marker is shown only on the image whose key equals the picker's selected
                // key.
                imageView.setVisibility(ViewUtils.visibility(va.b_2.d(source.key, picker.selectedKey), true));
                return;
            }
            case 9: {
                ReportYearBlockDataItem dataItem = (ReportYearBlockDataItem) this.target;
                ReportListSection section = (ReportListSection) this.payload;
                TextView textView = (TextView) view;
                int marker = ReportListSection.MARKER;
                va.b_2.j(section, "this$0");
                textView.setText(dataItem.title);
                // Rounding up keeps the column from being narrower than computed: 33.2 becomes 34.
                textView.getLayoutParams().width = (int) (float) Math.ceil(section.columnWidth);
                return;
            }
            // Every kind other than 5–9 ends up here and expects a ReportCountItem and a
            // ReportMonthSection.
            default: {
                ReportCountItem countItem = (ReportCountItem) this.target;
                ReportMonthSection section = (ReportMonthSection) this.payload;
                TextView textView = (TextView) view;
                int marker = ReportMonthSection.MARKER;
                va.b_2.j(section, "this$0");
                int count = countItem.count;
                // A zero count shows an empty cell instead of "0".
                textView.setText(count == 0 ? "" : String.valueOf(count));
                textView.getLayoutParams().width = section.cellWidth;
                return;
            }
        }
    }

    /**
     * Kind 0 loads the request through the worker's source and returns the result. Any other kind
     * treats payload as a map from name to dropped count and returns null.
     */
    @Override
    public Object execute() {
        if (this.kind == 0) {
            Worker worker = (Worker) this.target;
            Request request = (Request) this.payload;
            return worker.source.load(request);
        }
        Worker worker = (Worker) this.target;
        Map dropped = (Map) this.payload;
        Objects.requireNonNull(worker);
        // Each value must be an Integer and each key a String, or the casts fail. An empty map
        // records nothing.
        for (Map.Entry entry : (Set<Map.Entry>) dropped.entrySet()) {
            worker.metrics.recordDropped(((Integer) entry.getValue()).intValue(), LogEventDropped.Reason.INVALID_PAYLOD,
                    (String) entry.getKey());
        }
        return null;
    }

    /**
     * Fixes kind to 4, which execute(Realm) handles by appending the listed outfits to the closet.
     */
    public CallbackDispatcher(List list, Closet closet) {
        this.kind = 4;
        this.payload = list;
        this.target = closet;
    }

    /**
     * Kind 2 and kind 3 each pick their own target type. Every other kind falls through to the
     * tile variant.
     */
    @Override
    public Object call() {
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
