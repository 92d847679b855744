/*
 * Values are set once in the constructor and there are no setters. id has no getter, so only thumb
 * and image are read; WallpaperActivity reads the thumb for its grid.
 */
package talritra.emoji.locker.smiley.fun.diy.lock.screen.model;

/**
 * One entry of DataBinder's list: its position, its thumbnail drawable and the resource that the
 * lock screen shows for it.
 */
public class Theme {

    private int id;
    private int thumb;
    private int image;

    public Theme(int id, int thumb, int image) {
        this.id = id;
        this.thumb = thumb;
        this.image = image;
    }

    public int getThumb() {
        return thumb;
    }

    public int getImage() {
        return image;
    }
}
