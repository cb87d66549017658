/*
 * Base for features that each report a name and hold the FeatureContext passed in at construction.
 */
package unnamed;

public abstract class AbstractFeature {

    protected FeatureContext mContext;

    public AbstractFeature(FeatureContext featureContext) {
        mContext = featureContext;
    }

    /**
     * @return Name of this feature
     */
    public abstract String getName();
}
