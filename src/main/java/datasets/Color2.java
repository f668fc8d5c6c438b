package datasets;

/**
 * A line data set's scale factor and mid value, which decide where its fill starts.
 */
public interface Color2 {
    float getScaleFactor();

    float getMidValue();
}
