/*
 * Runs Main with an argument it does not accept and checks the single line it prints.
 */
package talrenex.tou;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class MainTest {

    @Test
    void unknownArgumentIsReported() {
        // Restored in finally, so later tests print to the console again even if main throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            Main.main(new String[] {"collision"});
        } finally {
            System.setOut(out);
        }
        assertEquals("unknown argument" + System.lineSeparator(), printed.toString());
    }
}
