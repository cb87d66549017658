/*
 * Maps each navigation icon to its drawable resource id, which getResId returns.
 */
package unnamed;

/**
 * The toolbar's navigation icons.
 */
public enum NavIcon {
    BACK(R.drawable.tysmart_back);

    private final int resId;

    NavIcon(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
