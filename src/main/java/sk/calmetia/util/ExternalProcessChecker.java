/*
 * Watches a launched browser process on its own non-daemon thread. When the process ends, it marks
 * itself done, calls PhotoServer.stopServer and exits the JVM three seconds later. killProcess
 * lets a caller destroy the process and set done directly; ExternalTools.spravujBrowser polls
 * isDone for this.
 */
package sk.calmetia.util;

import java.util.Properties;

import sk.calmetia.network.PhotoServer;

public class ExternalProcessChecker implements Runnable {

    private Process process;
    private boolean done = false;

    public ExternalProcessChecker(Process p) {
        process = p;
    }

    public boolean isDone() {
        return done;
    }

    @Override
    public void run() {
        try {
            System.out.println("Sledovanie browsera štart...");
            int i = 1;
            // exitValue throws IllegalThreadStateException while the process runs, so this polls
            // up to 19 times, one second apart. waitFor then blocks for however long the process
            // still runs.
            while (i < 20) {
                try {
                    process.exitValue();
                    break;
                } catch (IllegalThreadStateException e) {
                    Thread.sleep(1000);
                }
                i++;
            }
            process.waitFor();
            done = true;
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        System.err.println("Browser bol ukončený");
        // Also runs after an interrupt, so the server stop and the JVM exit happen even when done
        // was never set.
        executeAfterProcessExits();
    }

    public void start() {
        Thread t = new Thread(this);
        t.setDaemon(false);
        t.start();
    }

    private void executeAfterProcessExits() {
        PhotoServer.stopServer();
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                System.exit(0);
            }
        }.start();

    }

    public void killProcess() {
        process.destroy();
        done = true;
    }

    public static void main(String[] args) {
        Properties props = Vseobecne.nacitajProps(null);
        ExternalTools.spustOnline(props);
    }
}
