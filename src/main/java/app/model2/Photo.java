/*
 * Stores one photo as an image name and the date it was taken; getName2, getImageName and
 * getThumbnailName all return that same name through d().
 */
package app.model2;

import io.realm.j1_2;

import java.util.Date;

public class Photo extends io.realm.a0_2 implements Named2, j1_2, entities.ImageOwner {
    public String imageName;

    public Date takenDate;

    /**
     * Starts with an empty image name and a null date.
     */
    public Photo(){
        this("", null);
    }

    public Photo(String imageName, Date takenDate) {
        this.realmSet$imageName(imageName);
        this.realmSet$takenDate(takenDate);
    }

    @Override
    public final String getName2() {
        return this.d();
    }

    @Override
    public String d() {
        return this.imageName;
    }

    public String getImageName() {
        return this.d();
    }

    /** The photo is its own thumbnail. */
    @Override
    public String getThumbnailName() {
        return this.d();
    }

    /**
     * Returns takenDate, the same field that setLastEdited overwrites.
     */
    @Override
    public Date p1() {
        return this.takenDate;
    }

    public void realmSet$imageName(String value) {
        this.imageName = value;
    }

    /** The photo's date, set again when its image is edited. */
    public void setLastEdited(Date date) { realmSet$takenDate(date); }

    public void realmSet$takenDate(Date value) {
        this.takenDate = value;
    }

}
