/*
 * Runtime-retained annotation carrying one LifecycleEvent, so it can be read by reflection.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ValueAnnotation {
    LifecycleEvent value();
}
