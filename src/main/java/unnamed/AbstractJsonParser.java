/*
 * Extends json-smart's JSONParserBase so that token text is cut from the input through two
 * abstract hooks, readRange and indexOfChar. The overrides note g where a token starts, let the
 * base methods advance it, and then read p..g trimmed; i finds the closing character with
 * indexOfChar.
 */
package unnamed;

import java.io.IOException;

import net.minidev.json.parser.JSONParserBase;
import net.minidev.json.parser.ParseException;

public abstract class AbstractJsonParser extends JSONParserBase {
    /**
     * Offset passed to the ParseException that i throws when no closing character is found; it is
     * not assigned in this class.
     */
    public int errorOffset;

    /**
     * Implementations must leave the text for start..end in f, which readTrimmedRange and i read
     * right after the call.
     */
    public abstract void readRange(int start, int end);

    public abstract int indexOfChar(char c, int fromIndex);

    public void readTrimmedRange(int start, int end) {
        readRange(start, end);
        f = f.trim();
    }

    public AbstractJsonParser(int permissiveMode) {
        super(permissiveMode);
    }

    @Override
    public void b(boolean[] stops) throws IOException {
        // p keeps g from before d(stops) runs, and the range p..g is then read and trimmed into f.
        int p = g;
        d(stops);
        readTrimmedRange(p, g);
    }

    @Override
    public Object c(boolean[] stops) throws IOException, ParseException {
        int p = g;
        d();
        k();
        if (a == '.' || a == 'E' || a == 'e') {
            if (a == '.') {
                d();
                k();
            }
            if (a == 'E' || a == 'e') {
                d.append('E');
                d();
                if (a == '+' || a == '-' || (a >= '0' && a <= '9')) {
                    d.append(a);
                    d();
                    k();
                    l();
                    // A following char below 126 that is neither 26 nor marked in stops means the
                    // token does not end here. It is read up to the next stop and kept only if j
                    // is set; otherwise ParseException code 1 is thrown at g.
                    if (a >= 0 && a < 126 && !stops[a] && a != 26) {
                        d(stops);
                        readTrimmedRange(p, g);

                        if (!j)
                            throw new ParseException(g, 1, f);
                        return f;
                    }

                    readTrimmedRange(p, g);

                    return c();
                }
                d(stops);
                readTrimmedRange(p, g);

                if (!j)
                    throw new ParseException(g, 1, f);
                if (!h)
                    b();
                return f;
            }
            l();
            if (a >= 0 && a < 126 && !stops[a] && a != 26) {
                d(stops);
                readTrimmedRange(p, g);

                if (!j)
                    throw new ParseException(g, 1, f);
                return f;
            }

            readTrimmedRange(p, g);

            return c();
        }
        l();
        if (a >= 0 && a < 126 && !stops[a] && a != 26) {
            d(stops);
            readTrimmedRange(p, g);

            if (!j)
                throw new ParseException(g, 1, f);
            return f;
        }

        readTrimmedRange(p, g);
        return a(f);
    }

    @Override
    public void i() throws IOException, ParseException {
        // When k is false, a single quote is accepted only if j is set, and is then handed to
        // b(r).
        if (!k && a == '\'') {
            if (!j) {
                throw new ParseException(g, 0, Character.valueOf(a));
            }
            b(r);
            return;
        }

        int end = this.indexOfChar(a, g + 1);
        if (end == -1) {
            throw new ParseException(errorOffset, 3, null);
        } else {
            this.readRange(g + 1, end);
            // With no backslash, the text between the quotes is used as is and g jumps to the
            // closing char; otherwise d is cleared and j() handles it.
            if (f.indexOf('\\') == -1) {
                a();
                g = end;
                d();
                return;
            }
            d.clear();
            j();
        }
    }
}
