/*
 * Holds one app lock interval choice, in seconds, together with whether it is the current choice.
 * Both fields are final, so a different selection needs new items.
 */
package app.options;

public final class AppLockIntervalItem {

    public final long intervalSeconds;
    public final boolean selected;

    public AppLockIntervalItem(long intervalSeconds, boolean selected) {
        this.intervalSeconds = intervalSeconds;
        this.selected = selected;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("AppLockIntervalModel(intervalSeconds=");
        stringBuilder.append(this.intervalSeconds);
        stringBuilder.append(", selected=");
        stringBuilder.append(this.selected);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppLockIntervalItem)) {
            return false;
        }
        AppLockIntervalItem other = (AppLockIntervalItem) obj;
        if (this.intervalSeconds != other.intervalSeconds) {
            return false;
        }
        return this.selected == other.selected;
    }

    @Override
    public final int hashCode() {
        long seconds = this.intervalSeconds;
        // Folds the 64-bit value into an int the same way Long.hashCode does, by XOR-ing the high
        // 32 bits with the low 32 bits.
        int result = (int) (seconds ^ (seconds >>> 32));
        int selectedHash = this.selected ? 1 : 0;
        // For 60 seconds and selected, 60 ^ 0 = 60, then 60 * 31 + 1 = 1861.
        return result * 31 + selectedHash;
    }
}
