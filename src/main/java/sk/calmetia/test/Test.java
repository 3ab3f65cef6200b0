/*
 * Exercises the logging setup. It starts the log checker on Log1.log, points the logger at that
 * file and writes 25,500 fine-level lines. After a 2.2 second pause it logs one final line.
 */
package sk.calmetia.test;

import java.io.File;

import sk.calmetia.util.Logging;

public class Test {

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) throws InterruptedException {
        File fi = new File("Log1.log");
        Logging.LoggingChecker.start(fi, 3, null);
        System.out.println(fi);
        Logging.setLogFile(fi, null);

        int i = 0;
        // The post-increment compares before adding, so the body runs for i = 1 through 25500.
        while (i++ < 25500) {
            Logging.getLogger().fine(i + " test 11111111111111111111111111111111111111111111111111111111111111111111111111");
            System.out.println(i);

        }
        try {
            Thread.sleep(2200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Logging.getLogger().fine("test 1");
    }
}
