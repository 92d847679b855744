/*
 * Callback telling which side of a view's compound drawables was tapped.
 */
package talritra.emoji.locker.smiley.fun.diy.lock.screen.util;

public interface DrawableClickListener {

    public static enum DrawablePosition { TOP, BOTTOM, LEFT, RIGHT };

    public void onClick(DrawablePosition target);

}
