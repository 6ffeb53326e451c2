package com.ZenvaLix;

import android.app.Activity;
import android.content.Context;

/**
 * Screen layout helpers.
 */
public class LayoutUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Has the screen measured and laid out again, after a panel changed what it holds. */
    public static void resetLayout(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).getWindow().getDecorView().requestLayout();
        }
    }

    /** The screen's layout direction. */
    public static int getLayout(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection();
    }

    /** Lays the screen out in the given direction. */
    public static void applyLayout(int direction, Context context) {
        if (context instanceof Activity) {
            ((Activity) context).getWindow().getDecorView().setLayoutDirection(direction);
        }
    }

    /** Has the screen drawn again. */
    public static void refreshLayout(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).getWindow().getDecorView().invalidate();
        }
    }
}
