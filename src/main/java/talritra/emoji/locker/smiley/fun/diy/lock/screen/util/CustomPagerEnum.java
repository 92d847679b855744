/*
 * Maps each of two pager pages, in declaration order, to the layout resource that page inflates.
 */
package talritra.emoji.locker.smiley.fun.diy.lock.screen.util;

import talritra.emoji.locker.smiley.fun.diy.lock.screen.R;

public enum CustomPagerEnum {
    One(R.layout.layout_lock_one), Two(R.layout.layout_lock_two);

    private int mLayoutResId;

    CustomPagerEnum(int layoutResId) {
        mLayoutResId = layoutResId;
    }

    public int getLayoutResId() {

        return mLayoutResId;
    }

}
