/*
 * Interface with a reset action and a setter for an active flag.
 */
package unnamed;

public interface StateCallback {
   void reset();

   void setActive(boolean active);
}
