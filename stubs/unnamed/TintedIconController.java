// Stand-in for MaterialCheckBox's animated-icon owner: the checkbox whose tint the animation callback applies.
package unnamed;

public final class TintedIconController {
    public final TintableView view;

    public TintedIconController(TintableView view) {
        this.view = view;
    }
}
