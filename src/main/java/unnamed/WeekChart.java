package unnamed;

import java.util.ArrayList;

/** w_week: a start date (ISO) and seven day values on the 0-1000 scale, oldest first. */
public final class WeekChart {
    public final String date;
    public final ArrayList counts;

    public WeekChart(String date, ArrayList counts) {
        this.date = date;
        this.counts = counts;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WeekChart && date.equals(((WeekChart) o).date) && counts.equals(((WeekChart) o).counts);
    }

    @Override
    public int hashCode() {
        return date.hashCode() * 31 + counts.hashCode();
    }

    @Override
    public String toString() {
        return "WeekChart(date=" + date + ", counts=" + counts + ")";
    }
}
