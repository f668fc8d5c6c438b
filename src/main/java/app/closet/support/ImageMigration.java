/*
 * Copies every item in a result set into the realm handed to the transaction, building each copy
 * as a new Item2 with the next free id and position. For each old item it copies plain fields,
 * then saves its main image and each photo again under new random file names in the image
 * directory for the given type. It looks up brand, category, name, color, tag group and tag
 * records by name or hex, creating missing ones before linking them to the copy. Events are
 * re-created with the copy's id as owner. The second realm is read only to find the starting photo
 * id.
 */
package app.closet.support;

import android.graphics.Bitmap;
import android.net.Uri;

import io.realm.BaseRealm;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.internal.RealmObjectProxy;
import io.realm.log.RealmLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.UUID;

import app.model2.Category2;
import app.model2.ColorTag;
import app.model2.Event;
import app.model2.Group;
import app.model2.Item;
import app.model2.Item2;
import app.model2.Outfit;
import app.model2.Outfit2;
import app.model2.Photo;
import app.model2.PinyinName;
import app.model2.Subcategory;
import app.model2.Tag;
import app.model2.Tag2;
import tech.weldator.simplecloset.enums.TagGroupType;
import tech.weldator.simplecloset.utils.DBHelper;
import tech.weldator.simplecloset.utils.ImageManager;
import kotlin.jvm.internal.Intrinsics;
import java.util.Objects;
import kotlin.text.StringsKt;

/**
 * Built with the source results, a second realm and an image type; the work happens when a realm
 * calls execute.
 */
public final class ImageMigration implements Realm.Transaction {
    /**
     * These are the old Item2 records to copy, iterated once per execute in result order.
     */
    public final RealmResults $items;
    /**
     * This realm is consulted only for the largest Category2 id, which seeds the ids given to
     * copied photos.
     */
    public final Realm $otherRealm;
    /**
     * This image type is passed to getImageDir and getImagePath, so it decides where new image
     * files are written and where they are checked for.
     */
    public final int $type;

    public ImageMigration(RealmResults results, Realm realm, int type) {
        this.$items = results;
        this.$otherRealm = realm;
        this.$type = type;
    }

    /**
     * Processes old items one at a time. Every id and position is re-read from the realm at the
     * moment it is needed, so values follow whatever the realm holds at that point.
     */
    @Override
    public final void execute(Realm it) {
        RealmResults itemList = this.$items;
        Realm otherRealm = this.$otherRealm;
        int type = this.$type;
        Iterator iterator = itemList.iterator();
        while (iterator.hasNext()) {
            Item2 oldItem = (Item2) iterator.next();
            DBHelper dbHelper = DBHelper.instance;
            // Throws if the realm given to execute is null.
            Intrinsics.checkNotNullExpressionValue(it, "realm");
            // The next id is one more than the largest existing Item2 id, and max returns null on
            // an empty table, giving 1. Example: ids up to 41 give 42.
            Number maxId = it.where(Item2.class).findAll().max("id");
            int itemId;
            if (maxId == null) {
                itemId = 0;
            } else {
                itemId = maxId.intValue();
            }
            itemId++;
            // The position is also max + 1, which places the copy after every existing item.
            Number maxPosition = it.where(Item2.class).findAll().max("position");
            // With no existing items max is null, so the first copy gets position 1.
            int position = maxPosition == null ? 0 : maxPosition.intValue();
            // The constructor takes only the id and the position; every other field is filled in
            // below.
            Item2 item = new Item2(itemId, position + 1);
            // Stores the current time, converted by toTimeInterval, in amount instead of copying
            // the old item's value.
            item.amount = w8.DateExtensions.toTimeInterval(new Date());
            item.remark = oldItem.getRemark();
            item.size = oldItem.getSizeValue();
            item.price = oldItem.getPriceValue();
            item.currencyCode = oldItem.getCurrencyCode();
            item.purchasedAt = oldItem.getPurchasedAt();
            item.material = oldItem.getMaterial();
            item.color = oldItem.getColor();
            item.applyPriceText(oldItem.getName());
            ImageManager imageManager = ImageManager.INSTANCE;
            // Loads the old image by its barcode from the current closet's storage. A null result
            // skips the whole image step and leaves the copy's barcode as the constructor set it.
            Bitmap bitmap = imageManager.loadBitmap(oldItem.getBarcode(), dbHelper.getCurrentCloset().getId());
            if (bitmap != null) {
                // This is the copy's barcode before reassignment. Its file is moved to trash only
                // if it is non-empty and differs from the new name.
                String previousName = item.getBarcode();
                // File name prefix by model type
                String prefix;
                boolean isItem;
                // Both sides name the same class, so this test always holds: the prefix is item
                // and isItem is true, which lets transparent images be kept as PNG.
                if (Objects.equals(Item2.class, Item2.class)) {
                    prefix = "item";
                    isItem = true;
                } else {
                    prefix = Objects.equals(Item2.class, Category2.class) ? "picture"
                            : Objects.equals(Item2.class, Outfit2.class) ? "outfit"
                            : Objects.equals(Item2.class, Outfit.class) ? "idea"
                            : Objects.equals(Item2.class, Tag2.class) ? "diary"
                            : Objects.equals(Item2.class, Photo.class) ? "source" : "normal";
                    isItem = false;
                }
                ImageManager.CompressResult compressResult;
                if ((Object) bitmap instanceof Uri) {
                    compressResult = imageManager.compressUri((Uri) (Object) bitmap, isItem);
                } else {
                    // Transparency is checked only when isItem is set; opaque images go out as
                    // JPEG.
                    Bitmap.CompressFormat format = isItem && dates.DateUtils.hasTransparency(bitmap) ? Bitmap.CompressFormat.PNG
                            : Bitmap.CompressFormat.JPEG;
                    compressResult = new ImageManager.CompressResult(bitmap, format);
                }
                String fileName;
                // A null result leaves fileName null, which skips both the barcode update and the
                // trash move.
                if (compressResult != null) {
                    String imageDir = imageManager.getImageDir(type);
                    File dir = new File(imageDir);
                    // This creates the image directory when it is missing. A regular file sitting
                    // at that path is deleted first, otherwise mkdirs could not create the
                    // directory. Paths rejected by StringsKt.isBlank are left as they are.
                    if (!dir.isDirectory()) {
                        String path = dir.getPath();
                        if (path != null && !StringsKt.isBlank(path)) {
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
                    // The name is the prefix, an underscore, a random UUID and an extension
                    // matching the format. For example, a transparent item image becomes item_
                    // followed by the UUID and .png, so each save gets a fresh name.
                    fileName = prefix + '_' + UUID.randomUUID() + '.'
                            + (compressResult.format == Bitmap.CompressFormat.JPEG ? "jpg" : "png");
                    // The file is written at the directory path plus a slash, but the existence
                    // check below uses getImagePath, so both must resolve to the same place for
                    // the name to be recorded.
                    String filePath = dir.getPath() + "/" + fileName;
                    Object data = compressResult.data;
                    // Bitmap data is saved with its format; any other data is cast to a byte
                    // array, so another type would fail the cast.
                    if (data instanceof Bitmap) {
                        imageManager.saveBitmap((Bitmap) data, filePath, compressResult.format);
                    } else {
                        imageManager.saveBytes((byte[]) data, filePath);
                    }
                } else {
                    fileName = null;
                }
                if (fileName != null) {
                    String imagePath = imageManager.getImagePath(fileName, type);
                    // The new name is recorded only once the file is found on disk, so a failed
                    // write leaves the copy's barcode unchanged.
                    if (new File(imagePath).exists()) {
                        // Managed objects can only be changed inside a transaction
                        if (item instanceof RealmObjectProxy && !item.getBaseRealm().isInTransaction()) {
                            // Begins a transaction just for this setter and commits it. On any
                            // throwable it cancels the transaction if it is still open, then
                            // rethrows.
                            BaseRealm baseRealm = item.getBaseRealm();
                            baseRealm.checkIfValid();
                            baseRealm.sharedRealm.beginTransaction();
                            try {
                                item.setBarcode(fileName);
                                baseRealm.checkIfValid();
                                baseRealm.sharedRealm.commitTransaction();
                            } catch (Throwable e) {
                                if (baseRealm.isInTransaction()) {
                                    baseRealm.checkIfValid();
                                    baseRealm.sharedRealm.cancelTransaction();
                                } else {
                                    RealmLog.warn("Could not cancel transaction, not currently in a transaction.");
                                }
                                throw e;
                            }
                        } else {
                            // Unmanaged objects, or managed ones already inside a transaction,
                            // take the value directly.
                            item.setBarcode(fileName);
                        }
                        if (previousName.length() > 0 && !Objects.equals(previousName, fileName)) {
                            // Move the replaced image to the trash directory
                            String trashDir = imageManager.getTrashDir();
                            // The trash directory is prepared the same way as the image directory:
                            // a regular file in the way is deleted and a directory is made in its
                            // place.
                            if (!new File(trashDir).isDirectory() && trashDir != null && !StringsKt.isBlank(trashDir)) {
                                File trashFile = new File(trashDir);
                                if (trashFile.exists()) {
                                    if (!trashFile.isDirectory()) {
                                        trashFile.delete();
                                        trashFile.mkdirs();
                                    }
                                } else {
                                    trashFile.mkdirs();
                                }
                            }
                            // The replaced file is resolved with the same type as the new one.
                            String previousPath = imageManager.getImagePath(previousName, type);
                            File previousFile = new File(previousPath);
                            ando.file.core.a_2 fileHelper = ando.file.core.a_2.a_5;
                            ando.file.core.a_2.a(previousFile, trashDir, previousName);
                            fileHelper.c(previousFile);
                        }
                    }
                }
            }
            // Brands are matched by title against the name field. A match is reused; otherwise a
            // Subcategory with the next id and position is built and passed to T.
            Subcategory oldBrand = oldItem.getBrand();
            if (oldBrand != null) {
                RealmQuery brandQuery = it.where(Subcategory.class);
                brandQuery.equalTo("name", oldBrand.getTitle());
                Subcategory brand = (Subcategory) brandQuery.findFirst();
                if (brand == null) {
                    // Id and position are each computed separately as max plus one. With brands at
                    // ids 1 to 3 and positions up to 5, the new brand gets id 4 and position 6.
                    Number maxBrandId = it.where(Subcategory.class).findAll().max("id");
                    int brandId;
                    if (maxBrandId == null) {
                        brandId = 0;
                    } else {
                        brandId = maxBrandId.intValue();
                    }
                    brandId++;
                    String title = oldBrand.getTitle();
                    Number maxBrandPosition = it.where(Subcategory.class).findAll().max("position");
                    int brandPosition;
                    if (maxBrandPosition == null) {
                        brandPosition = 0;
                    } else {
                        brandPosition = maxBrandPosition.intValue();
                    }
                    brandPosition++;
                    brand = new Subcategory(brandId, title, brandPosition);
                    it.T(brand);
                }
                // The brand is assigned whether it was found or newly built.
                item.brand = brand;
                // A category is copied only when the old item has a brand, because the lookup is
                // scoped by that brand's getCategoryId value as well as by name.
                Item oldCategory = oldItem.getCategory();
                if (oldCategory != null) {
                    Subcategory parent = item.brand;
                    // This cannot be null here, since brand was just assigned a found or new
                    // record.
                    Intrinsics.checkNotNull(parent);
                    RealmQuery categoryQuery = it.where(Item.class);
                    categoryQuery.equalTo("parent.id", parent.getCategoryId());
                    categoryQuery.equalTo("name", oldCategory.getNameValue());
                    Item category = (Item) categoryQuery.findFirst();
                    if (category == null) {
                        Number maxCategoryId = it.where(Item.class).findAll().max("id");
                        int categoryId;
                        if (maxCategoryId == null) {
                            categoryId = 0;
                        } else {
                            categoryId = maxCategoryId.intValue();
                        }
                        categoryId++;
                        String nameValue = oldCategory.getNameValue();
                        Number maxCategoryPosition = it.where(Item.class).findAll().max("position");
                        int categoryPosition;
                        if (maxCategoryPosition == null) {
                            categoryPosition = 0;
                        } else {
                            categoryPosition = maxCategoryPosition.intValue();
                        }
                        categoryPosition++;
                        // A new category stores the brand as its parent, so it satisfies the same
                        // parent and name filter used above.
                        category = new Item(categoryId, nameValue, categoryPosition, parent);
                        it.T(category);
                    }
                    item.category = category;
                }
            }
            item.color = oldItem.getColor();
            // Photo ids start one above the largest Category2 id in the other realm and rise by
            // one per photo, for example 9, 10, 11 when that maximum is 8. The starting value is
            // read once per item, not once per photo.
            Number maxPictureId = otherRealm.where(Category2.class).findAll().max("id");
            int pictureId;
            if (maxPictureId == null) {
                pictureId = 0;
            } else {
                pictureId = maxPictureId.intValue();
            }
            pictureId++;
            for (Category2 oldPicture : (RealmList<Category2>) oldItem.getPhotos()) {
                // Each photo gets a fresh Category2 with the running id, and it is added to the
                // copy even when its image fails to load.
                Category2 picture = new Category2(pictureId);
                ImageManager pictureImageManager = ImageManager.INSTANCE;
                // Loads the old photo by its stored name from the current closet.
                Bitmap pictureBitmap = pictureImageManager.loadBitmap(oldPicture.readName(), DBHelper.instance.getCurrentCloset().getId());
                if (pictureBitmap != null) {
                    String previousName = picture.readName();
                    // File name prefix by model type
                    String prefix;
                    boolean isItem;
                    // Category2 is not Item2, so isItem is false and the inner test always picks
                    // picture. With isItem false, the format below is always JPEG.
                    if (Objects.equals(Category2.class, Item2.class)) {
                        prefix = "item";
                        isItem = true;
                    } else {
                        if (Objects.equals(Category2.class, Category2.class)) {
                            prefix = "picture";
                        } else {
                            prefix = Objects.equals(Category2.class, Outfit2.class) ? "outfit"
                                    : Objects.equals(Category2.class, Outfit.class) ? "idea"
                                    : Objects.equals(Category2.class, Tag2.class) ? "diary"
                                    : Objects.equals(Category2.class, Photo.class) ? "source" : "normal";
                        }
                        isItem = false;
                    }
                    ImageManager.CompressResult compressResult;
                    if ((Object) pictureBitmap instanceof Uri) {
                        compressResult = pictureImageManager.compressUri((Uri) (Object) pictureBitmap, isItem);
                    } else {
                        Bitmap.CompressFormat format = isItem && dates.DateUtils.hasTransparency(pictureBitmap) ? Bitmap.CompressFormat.PNG
                                : Bitmap.CompressFormat.JPEG;
                        compressResult = new ImageManager.CompressResult(pictureBitmap, format);
                    }
                    String fileName;
                    if (compressResult != null) {
                        String imageDir = pictureImageManager.getImageDir(type);
                        File dir = new File(imageDir);
                        if (!dir.isDirectory()) {
                            String path = dir.getPath();
                            if (path != null && !StringsKt.isBlank(path)) {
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
                        // Picture files are therefore named picture_ followed by a random UUID and
                        // .jpg.
                        fileName = prefix + '_' + UUID.randomUUID() + '.'
                                + (compressResult.format == Bitmap.CompressFormat.JPEG ? "jpg" : "png");
                        String filePath = dir.getPath() + "/" + fileName;
                        Object data = compressResult.data;
                        if (data instanceof Bitmap) {
                            pictureImageManager.saveBitmap((Bitmap) data, filePath, compressResult.format);
                        } else {
                            pictureImageManager.saveBytes((byte[]) data, filePath);
                        }
                    } else {
                        fileName = null;
                    }
                    if (fileName != null) {
                        String imagePath = pictureImageManager.getImagePath(fileName, type);
                        // As with the item image, the name is stored only after the file exists at
                        // getImagePath.
                        if (new File(imagePath).exists()) {
                            // Managed objects can only be changed inside a transaction
                            if (picture instanceof RealmObjectProxy && !picture.getBaseRealm().isInTransaction()) {
                                BaseRealm baseRealm = picture.getBaseRealm();
                                baseRealm.checkIfValid();
                                baseRealm.sharedRealm.beginTransaction();
                                try {
                                    picture.assignName(fileName);
                                    baseRealm.checkIfValid();
                                    baseRealm.sharedRealm.commitTransaction();
                                } catch (Throwable e) {
                                    if (baseRealm.isInTransaction()) {
                                        baseRealm.checkIfValid();
                                        baseRealm.sharedRealm.cancelTransaction();
                                    } else {
                                        RealmLog.warn("Could not cancel transaction, not currently in a transaction.");
                                    }
                                    throw e;
                                }
                            } else {
                                picture.assignName(fileName);
                            }
                            if (previousName.length() > 0 && !Objects.equals(previousName, fileName)) {
                                // Move the replaced image to the trash directory
                                String trashDir = pictureImageManager.getTrashDir();
                                if (!new File(trashDir).isDirectory() && trashDir != null && !StringsKt.isBlank(trashDir)) {
                                    File trashFile = new File(trashDir);
                                    if (trashFile.exists()) {
                                        if (!trashFile.isDirectory()) {
                                            trashFile.delete();
                                            trashFile.mkdirs();
                                        }
                                    } else {
                                        trashFile.mkdirs();
                                    }
                                }
                                String previousPath = pictureImageManager.getImagePath(previousName, type);
                                File previousFile = new File(previousPath);
                                ando.file.core.a_2 fileHelper = ando.file.core.a_2.a_5;
                                ando.file.core.a_2.a(previousFile, trashDir, previousName);
                                fileHelper.c(previousFile);
                            }
                        }
                    }
                }
                // The photo is added after the image step whatever its outcome, and the id
                // advances only here, so ids stay consecutive across one item's photos.
                item.photos.add(picture);
                pictureId++;
            }
            // Matched by name only. A missing record is created with the next id and the pinyin
            // form of the name from AppStorage.toPinyin.
            PinyinName oldPhoto = oldItem.getPhotoValue();
            if (oldPhoto != null) {
                DBHelper brandHelper = DBHelper.instance;
                RealmQuery photoQuery = it.where(PinyinName.class);
                photoQuery.equalTo("name", oldPhoto.getNameValue());
                PinyinName photo = (PinyinName) photoQuery.findFirst();
                if (photo == null) {
                    Number maxPhotoId = it.where(PinyinName.class).findAll().max("id");
                    int photoId;
                    if (maxPhotoId == null) {
                        photoId = 0;
                    } else {
                        photoId = maxPhotoId.intValue();
                    }
                    photoId++;
                    String nameValue = oldPhoto.getNameValue();
                    String pinyin = storage.AppStorage.toPinyin(oldPhoto.getNameValue());
                    // Throws when toPinyin returns null.
                    Intrinsics.checkNotNullExpressionValue((Object) pinyin, "toPinyin(sBrand.name, \"\")");
                    photo = new PinyinName(photoId, nameValue, pinyin);
                    it.T(photo);
                }
                item.photo = photo;
            }
            // Colors are matched by hex alone, so a color whose hex already exists reuses that
            // record whatever its name. A missing color is built without an id, at the next
            // position, and added to the copy's sources directly.
            for (ColorTag oldColor : (RealmList<ColorTag>) oldItem.getSources()) {
                DBHelper colorHelper = DBHelper.instance;
                Intrinsics.checkNotNullExpressionValue(oldColor, "sColor");
                RealmQuery colorQuery = it.where(ColorTag.class);
                colorQuery.equalTo("hex", oldColor.hex);
                ColorTag color = (ColorTag) colorQuery.findFirst();
                if (color == null) {
                    String name = oldColor.name;
                    String hex = oldColor.hex;
                    Number maxColorPosition = it.where(ColorTag.class).findAll().max("position");
                    int colorPosition;
                    if (maxColorPosition == null) {
                        colorPosition = 0;
                    } else {
                        colorPosition = maxColorPosition.intValue();
                    }
                    colorPosition++;
                    color = new ColorTag(name, hex, colorPosition);
                }
                item.sources.add(color);
            }
            // Ordinary tags, sizes and the primary tag are pooled so one loop can match them all.
            // Where each one ends up depends on the matched tag's group type, not on the list it
            // came from.
            ArrayList<Tag> oldTags = new ArrayList<>();
            oldTags.addAll(oldItem.getTags());
            oldTags.addAll(oldItem.getSizes());
            Tag oldPrimaryTag = oldItem.getPrimaryTag();
            if (oldPrimaryTag != null) {
                oldTags.add(oldPrimaryTag);
            }
            for (Tag oldTag : oldTags) {
                DBHelper tagHelper = DBHelper.instance;
                Intrinsics.checkNotNullExpressionValue(oldTag, "sTag");
                RealmQuery tagQuery = it.where(Tag.class);
                // A tag matches on both name and group type, so the same name in different kinds
                // of group stays separate. The group's getCount supplies that type value.
                tagQuery.equalTo("name", oldTag.readName());
                Group oldTagGroup = oldTag.getGroup();
                // Throws if an old tag has no group, since every step below needs it.
                Intrinsics.checkNotNull(oldTagGroup);
                tagQuery.equalTo("group.type", oldTagGroup.getCount());
                Tag tag = (Tag) tagQuery.findFirst();
                if (tag == null) {
                    // Groups are matched by name and type together. A missing group gets the next
                    // id and position and keeps the old type.
                    RealmQuery groupQuery = it.where(Group.class);
                    Group nameGroup = oldTag.getGroup();
                    Intrinsics.checkNotNull(nameGroup);
                    groupQuery.equalTo("name", nameGroup.getNameValue());
                    Group typeGroup = oldTag.getGroup();
                    Intrinsics.checkNotNull(typeGroup);
                    groupQuery.equalTo("type", typeGroup.getCount());
                    Group group = (Group) groupQuery.findFirst();
                    if (group == null) {
                        Number maxGroupId = it.where(Group.class).findAll().max("id");
                        int groupId;
                        if (maxGroupId == null) {
                            groupId = 0;
                        } else {
                            groupId = maxGroupId.intValue();
                        }
                        groupId++;
                        Group sourceGroup = oldTag.getGroup();
                        Intrinsics.checkNotNull(sourceGroup);
                        String nameValue = sourceGroup.getNameValue();
                        Number maxGroupPosition = it.where(Group.class).findAll().max("position");
                        int groupPosition;
                        if (maxGroupPosition == null) {
                            groupPosition = 0;
                        } else {
                            groupPosition = maxGroupPosition.intValue();
                        }
                        groupPosition++;
                        Group countGroup = oldTag.getGroup();
                        Intrinsics.checkNotNull(countGroup);
                        int count = countGroup.getCount();
                        group = new Group(groupId, nameValue, groupPosition, count);
                        it.T(group);
                    }
                    // Tag id and position are computed after any new group is built, each as max
                    // plus one; an empty table gives 1 for both.
                    Number maxTagId = it.where(Tag.class).findAll().max("id");
                    int tagId;
                    if (maxTagId == null) {
                        tagId = 0;
                    } else {
                        tagId = maxTagId.intValue();
                    }
                    tagId++;
                    String readName = oldTag.readName();
                    Number maxTagPosition = it.where(Tag.class).findAll().max("position");
                    int tagPosition;
                    if (maxTagPosition == null) {
                        tagPosition = 0;
                    } else {
                        tagPosition = maxTagPosition.intValue();
                    }
                    tagPosition++;
                    tag = new Tag(tagId, readName, tagPosition, group);
                    it.T(tag);
                }
                Group tagGroup = tag.getGroup();
                Intrinsics.checkNotNull(tagGroup);
                int groupType = tagGroup.getCount();
                // Item-type tags go to tags and size-type tags to groups. A location tag replaces
                // primaryTag, so if several arrive the last one wins, and tags of any other type
                // are dropped.
                if (groupType == TagGroupType.Item.getValue()) {
                    item.tags.add(tag);
                    continue;
                }
                if (groupType == TagGroupType.Size.getValue()) {
                    item.groups.add(tag);
                    continue;
                }
                if (groupType == TagGroupType.Location.getValue()) {
                    item.primaryTag = tag;
                }
            }
            // Each event of the old item is recreated with a new id, the copy's id as owner, and
            // the old type, date and reminder date.
            RealmResults<Event> queryEvents = oldItem.queryEvents();
            Iterator<Event> eventIterator = queryEvents.iterator();
            while (eventIterator.hasNext()) {
                Event sEvent = eventIterator.next();
                DBHelper eventHelper = DBHelper.instance;
                Intrinsics.checkNotNullExpressionValue(sEvent, "sEvent");
                // The owner is the copy's numeric id, so events link to it by id rather than by
                // reference.
                int ownerId = item.id;
                // Event ids follow max plus one and are re-read for every event.
                Number maxEventId = it.where(Event.class).findAll().max("id");
                int eventId;
                if (maxEventId == null) {
                    eventId = 0;
                } else {
                    eventId = maxEventId.intValue();
                }
                eventId++;
                int eventType = sEvent.type;
                Date date = sEvent.date;
                Event event = new Event(eventId, ownerId, eventType, date);
                event.reminderDate = sEvent.getReminderDate();
                it.I(event);
            }
            // The copy is passed to T only after every field and link has been set.
            it.T(item);
        }
    }
}
