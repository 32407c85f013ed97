package unnamed;

public final class IntRef {
    public int element;

    @Override
    public final String toString() {
        int i = this.element;
        int hashCode = hashCode();
        StringUtils.checkRadix(16);
        // The hash is printed in hex, e.g. 255 becomes "ff".
        String num = Integer.toString(hashCode, 16);
        num.getClass();
        return "IntRef(element = " + i + ")@" + num;
    }
}
