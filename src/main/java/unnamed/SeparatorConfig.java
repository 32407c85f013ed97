/*
 * DEFAULT is assigned inside the static block, not as a constant, so reading it triggers class
 * initialization, which touches the separator and line-ending classes and constructs rules for
 * modes 0 and 1.
 */
package unnamed;

import java.io.File;

public abstract class SeparatorConfig {
    public static final int DEFAULT;

    static {
        DEFAULT = 0;
        // Touches the platform separators and line-ending constants during class initialization.
        char separatorChar = File.separatorChar;
        System.lineSeparator();
        LineSeparator.LF.getClass();
        LineSeparator.CRLF.getClass();
        SeparatorMode first = new SeparatorMode(0);
        new SeparatorRule(first, 0);
        SeparatorMode second = new SeparatorMode(1);
        new SeparatorRule(second, 1);
    }
}
