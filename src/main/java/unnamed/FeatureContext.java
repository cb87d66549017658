package unnamed;

/**
 * What a feature (AbstractFeature) is given to work in.
 */
public interface FeatureContext {
}
