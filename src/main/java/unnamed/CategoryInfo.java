/*
 * Holds one payment's resolution as an immutable value with field-by-field equality, so two
 * resolutions are equal only when every field matches, including the time and both guessed flags.
 * The second constructor takes defaults from a bit mask instead of optional arguments, and it
 * never sets aiSure.
 */
package unnamed;

import java.util.Objects;

/**
 * resolution_json of a payment: how it ended ("logged", "matched", "ignored", "expired"), the
 * record written for it and the category and account that record got.
 */
public final class CategoryInfo {
    public final String outcome;
    public final String recordId;
    public final String categoryId;
    public final String categoryName;
    public final String accountName;
    public final String note;
    public final String categorySource;
    /** Whether the AI was sure of the category; null when no AI was asked. */
    public final Boolean aiSure;
    public final String by;
    public final long at;
    public final boolean categoryGuessed;
    public final boolean accountGuessed;

    public CategoryInfo(String outcome, String recordId, String categoryId, String categoryName, String accountName,
                        String note, String categorySource, Boolean aiSure, String by, long at, boolean categoryGuessed,
                        boolean accountGuessed) {
        this.outcome = outcome;
        this.recordId = recordId;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.accountName = accountName;
        this.note = note;
        this.categorySource = categorySource;
        this.aiSure = aiSure;
        this.by = by;
        this.at = at;
        this.categoryGuessed = categoryGuessed;
        this.accountGuessed = accountGuessed;
    }

    /** Without aiSure; a set bit n (1-6, 10, 11) of defaults leaves field n null or false. */
    public CategoryInfo(String outcome, String recordId, String categoryId, String categoryName, String accountName,
                        String note, String categorySource, String by, long at, boolean categoryGuessed,
                        boolean accountGuessed, int defaults) {
        // Bit n of defaults stands for the n-th parameter, counting outcome as 0, so outcome, by
        // and at are always taken as given. For example, defaults 1026 (2 + 1024) gives a null
        // recordId and a false categoryGuessed whatever was passed, while every other passed value
        // stays; aiSure is null in all cases.
        this(outcome, (defaults & 2) != 0 ? null : recordId, (defaults & 4) != 0 ? null : categoryId,
                (defaults & 8) != 0 ? null : categoryName, (defaults & 16) != 0 ? null : accountName,
                (defaults & 32) != 0 ? null : note, (defaults & 64) != 0 ? null : categorySource, null, by, at,
                (defaults & 1024) == 0 && categoryGuessed, (defaults & 2048) == 0 && accountGuessed);
    }

    @Override
    public boolean equals(Object o) {
        // Null or any other type gives false; since the class is final, instanceof here means the
        // exact type.
        if (!(o instanceof CategoryInfo)) return false;
        CategoryInfo c = (CategoryInfo) o;
        return at == c.at && categoryGuessed == c.categoryGuessed && accountGuessed == c.accountGuessed
                && Objects.equals(outcome, c.outcome) && Objects.equals(recordId, c.recordId)
                && Objects.equals(categoryId, c.categoryId) && Objects.equals(categoryName, c.categoryName)
                && Objects.equals(accountName, c.accountName) && Objects.equals(note, c.note)
                && Objects.equals(categorySource, c.categorySource) && Objects.equals(aiSure, c.aiSure) && Objects.equals(by, c.by);
    }

    @Override
    public int hashCode() {
        // Hashes the same twelve fields that equals compares, with at and the flags boxed, so
        // equal values hash alike and the class can serve as a map key.
        return Objects.hash(outcome, recordId, categoryId, categoryName, accountName, note, categorySource, aiSure, by, at,
                categoryGuessed, accountGuessed);
    }
}
