package unnamed;

import java.util.Objects;

/** Which payment app a payment probably came from: strength "strong", "medium" or "weak", and the evidence. */
public final class AppGuess {
    public final String app;
    public final String strength;
    public final String reason;

    public AppGuess(String app, String strength, String reason) {
        this.app = app;
        this.strength = strength;
        this.reason = reason;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AppGuess)) return false;
        AppGuess g = (AppGuess) o;
        return Objects.equals(app, g.app) && Objects.equals(strength, g.strength) && Objects.equals(reason, g.reason);
    }

    @Override
    public int hashCode() {
        return Objects.hash(app, strength, reason);
    }
}
