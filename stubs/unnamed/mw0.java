// Stand-in for an unidentified list provider CaptureStateMachine implements: h gives the list for an optional
// colour; the kind that extends it adds a limited part of qg1's items.
package unnamed;

import java.util.List;

public interface mw0 {
    List h(Integer color);
}
