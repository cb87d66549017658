package unnamed;

import android.content.Context;
import android.content.res.Resources;

public final class DisplayUtil {

    public static float SCALE_X = 16f / 12f;
    public static float SCALE_Y = 16f / 12f;
    public static float SIZE_WIDTH_DP = 19.2f;
    public static float SIZE_HEIGHT_DP = 10.8f;

    /**
     * convert dp to px
     *
     * @param dpValue value in dp
     * @return value in px
     */
    public static int dpToPx(float dpValue) {
        // Uses the system density, not a Context's.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 is 27.5 + 0.5, which gives 28 px.
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * get current phone screen height
     *
     * @param context current context
     * @return as float
     */
    public static final float getScreenHeight(Context context) {
        return (float) context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * get current phone screen width
     *
     * @param context current context
     * @return as float
     */
    public static final float getScreenWidth(Context context) {
        return (float) context.getResources().getDisplayMetrics().widthPixels;
    }



}
