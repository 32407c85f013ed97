package unnamed;

/** Account masks as banks write them ("XX1234", "A/c *1234", "1234"). */
public final class AccountTypes {
    private AccountTypes() {
    }

    /** The trailing digits of a mask, at most four; null when it has none. */
    public static String parse(String mask) {
        if (mask == null) return null;
        int end = mask.length();
        int start = end;
        while (start > 0 && end - start < 4 && Character.isDigit(mask.charAt(start - 1))) start--;
        return start == end ? null : mask.substring(start, end);
    }
}
