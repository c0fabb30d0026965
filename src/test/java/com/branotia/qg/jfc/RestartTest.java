/*
 * Checks that a list, a column choice and the refresh rate made in one run come back in the next
 * run of the program in the same home. Each run is a separate JVM executing Session with qg.home
 * pointing at the shared home, so Program.start uses that home's configuration instead of making a
 * new one. Only the LIST and SETTING lines the second run prints are compared.
 */
package com.branotia.qg.jfc;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import com.branotia.qg.ptf.Stock;
import org.junit.jupiter.api.Test;
import unnamed.AppUtils;

/** Two starts of the program, one after the other, in processes of their own. */
class RestartTest {
    @Test
    void theActiveListAndTheSettingsComeBackAtTheNextStart() throws Exception {
        int port = Program.startServer();
        File home = Files.createTempDirectory("qghome").toFile();
        Program.configure(home, port);

        // run waits for the first process to end, so the second starts only after the first has
        // left its state in the home.
        run(home, "first");
        List<String> next = run(home, "next");
        // The next run must show the one list with both typed symbols under their .us keys, the
        // hidden_columns value left after choosing column2, and the 15000 ms delay from rate0.
        assertEquals(java.util.Arrays.asList("LIST Mine IBM.us KO.us hidden 4", "SETTING refresh.delay=15000"), next);
    }

    /**
     * Output goes to step.out in the home; the process must end within 120 seconds, and only lines
     * starting with LIST or SETTING are kept so other output cannot disturb the comparison.
     */
    private static List<String> run(File home, String step) throws Exception {
        File out = new File(home, step + ".out");
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dqg.home=" + home,
            "-cp", System.getProperty("java.class.path"), Session.class.getName(), step)
            .redirectErrorStream(true).redirectOutput(out).start();
        assertTrue(p.waitFor(120, java.util.concurrent.TimeUnit.SECONDS), step + " ended");
        return Files.readAllLines(out.toPath()).stream()
            .filter(l -> l.startsWith("LIST ") || l.startsWith("SETTING ")).collect(Collectors.toList());
    }

    /** One start: the first makes a list and closes the window; the next tells what it found. */
    public static class Session {
        public static void main(String[] args) throws Exception {
            QGList list = Program.start();
            if (args[0].equals("first")) {
                Program.addList(list, "Mine", "IBM KO");
                Program.choose(list, "column2");
                Program.choose(list, "rate0");
                SwingUtilities.invokeAndWait(() -> ((JFrame) list.window).dispose());
                // The pause gives whatever the dispose sets off 60 seconds before main returns,
                // still inside the parent's 120-second limit.
                Thread.sleep(60000);
            } else {
                // Prints one LIST line per table with each stock's key and the hidden_columns
                // value, then the saved delay, and exits so the parent's wait ends at once.
                for (Object t : TableData.tables) {
                    TableData table = (TableData) t;
                    StringBuilder line = new StringBuilder("LIST " + table.name);
                    for (Stock s : table.getStocks()) line.append(' ').append(s.key());
                    System.out.println(line + " hidden " + table.hidden_columns);
                }
                System.out.println("SETTING refresh.delay=" + AppUtils.settings.getProperty("refresh.delay"));
                System.exit(0);
            }
        }
    }
}
