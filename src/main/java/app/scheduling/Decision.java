package app.scheduling;

/**
 * A named marker value, compared by identity.
 */
public final class Decision {
    public final String name;

    public Decision(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
