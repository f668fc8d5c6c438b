/*
 * Serves as a mutable list entry for adapters that take MultiItemEntity. Only itemType is fixed at
 * construction; the flags, date, title and detail objects are public fields set afterwards.
 */
package app.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.Date;

import app.model2.Event;
import app.model2.Weather;

public final class MultiTypeListItem implements MultiItemEntity {

    public boolean selected;
    public boolean hidden;
    public boolean archived;
    public boolean pinned;

    public Date date;
    public Weather detailConfig;
    public Event detailSettings;
    public String title;

    /**
     * getItemType returns this value unchanged, and no range is checked here.
     */
    public final int itemType;

    public MultiTypeListItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }
}
