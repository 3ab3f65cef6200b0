/*
 * Runs the desktop program in a child JVM so tests can watch and steer it. The constructor writes
 * the working folder. start launches java on this class with the test JVM's classpath, hosts file
 * and trust-store properties, and a daemon thread collects the child's merged output into out.
 * Tests then poll that output, or a file, with waitFor and push command lines with send. In the
 * child, main starts a window watcher and a command reader as daemon threads before Main.main, so
 * neither keeps the program alive.
 */
package sk.calmetia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * The desktop program started as the README starts it: Main in its own JVM, in a fresh working
 * folder holding settings/props.properties and the updater u.sh, with the stand-in server's hosts
 * file and trust store. In that JVM, main below runs Main and prints each showing window's texts
 * when they change ("WINDOW title: text | text"), and takes commands on its input:
 * "type N TEXT" (into the N-th text field of the showing windows) and "click TEXT" (a button).
 */
final class Desktop implements AutoCloseable {
    /**
     * Package-visible so tests can read the files the program writes there; again shares it with a
     * new instance.
     */
    final Path dir;
    /**
     * A StringBuffer, because the reader thread appends to it while the test thread reads through
     * output.
     */
    private final StringBuffer out = new StringBuffer();
    private Process process;

    /** Settings of the README's example; keyValues ("key", "value", ...) change or add some. */
    Desktop(String... keyValues) throws Exception {
        dir = Files.createTempDirectory("desktop");
        Files.createDirectories(dir.resolve("settings"));
        // Paths under stubs/desktop are relative to the test JVM's working directory. u.sh is
        // copied into the program's folder, while the browser and camera scripts are referenced by
        // absolute path.
        Files.copy(Paths.get("stubs/desktop/u.sh"), dir.resolve("u.sh"));
        String stubs = Paths.get("stubs/desktop").toAbsolutePath() + "/";
        Properties p = new Properties();
        p.setProperty("mainUrl", "https://demo.timeclock.example");
        p.setProperty("branch", "1");
        p.setProperty("version", "2.6");
        p.setProperty("updateURL", "https://updates.vendor.example/update.xml");
        p.setProperty("orders", "1");
        p.setProperty("specialBrowser", "1");
        p.setProperty("browserPath", "sh " + stubs + "browser.sh");
        p.setProperty("browserParams", "@URL@");
        p.setProperty("photoToolLinux", "special");
        p.setProperty("specialPhotoTool", "sh " + stubs + "camera.sh @PHOTO_PATH@ @PHOTO_WIDTH@ @PHOTO_HIGHT@@|@null@|@null");
        // keyValues are pairs applied after the defaults, so ("orders", "0") overrides one value;
        // an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) {
            p.setProperty(keyValues[i], keyValues[i + 1]);
        }
        // Written with storeToXML, so the file holds XML properties even though its name ends in
        // .properties.
        try (OutputStream os = new FileOutputStream(dir.resolve("settings/props.properties").toFile())) {
            p.storeToXML(os, "test");
        }
    }

    private Desktop(Path dir) {
        this.dir = dir;
    }

    /** Another start of the program in the same working folder. */
    Desktop again() {
        // The new instance has no process until start and starts with empty output, so waitFor on
        // it sees only the second run's lines.
        return new Desktop(dir);
    }

    Desktop start(String... args) throws Exception {
        // The child's main class is Desktop, not Main, so the watcher and reader run alongside the
        // program; args are passed on to Main.main.
        List<String> cmd = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-Djdk.net.hosts.file=" + System.getProperty("jdk.net.hosts.file"),
                "-Djavax.net.ssl.trustStore=" + System.getProperty("javax.net.ssl.trustStore"),
                "-Djavax.net.ssl.trustStorePassword=" + System.getProperty("javax.net.ssl.trustStorePassword"),
                "-cp", System.getProperty("java.class.path"), Desktop.class.getName()));
        cmd.addAll(List.of(args));
        // stderr is merged into stdout, so stack traces also appear in output.
        process = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).start();
        // Reads UTF-8 lines until the stream ends. The thread is a daemon, so a child that never
        // closes its output cannot keep the test JVM alive.
        Thread reader = new Thread(() -> {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = r.readLine()) != null; ) {
                    out.append(line).append('\n');
                }
            } catch (Exception e) {
                // the process ended
            }
        });
        reader.setDaemon(true);
        reader.start();
        return this;
    }

    String output() {
        return out.toString();
    }

    /** Waits until the output holds text; fails after seconds. */
    void waitFor(String text, int seconds) throws Exception {
        // The condition is checked before each 200 ms sleep, so text already present returns at
        // once; with seconds 5, the wait fails on the first check after 5000 ms.
        for (long end = System.currentTimeMillis() + seconds * 1000L; !output().contains(text); Thread.sleep(200)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("No \"" + text + "\" within " + seconds + " s in:\n" + output());
            }
        }
    }

    /** Waits until the file exists and holds text; fails after seconds. Returns its content. */
    static String waitFor(Path file, String text, int seconds) throws Exception {
        for (long end = System.currentTimeMillis() + seconds * 1000L; ; Thread.sleep(200)) {
            // A missing file reads as empty text and keeps the wait going instead of failing it.
            String content = Files.exists(file) ? new String(Files.readAllBytes(file), StandardCharsets.UTF_8) : "";
            if (Files.exists(file) && content.contains(text)) {
                return content;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("No \"" + text + "\" within " + seconds + " s in " + file + ":\n" + content);
            }
        }
    }

    void send(String command) throws Exception {
        // One command per line, flushed so the child's command reader gets it at once.
        process.getOutputStream().write((command + "\n").getBytes(StandardCharsets.UTF_8));
        process.getOutputStream().flush();
    }

    /** Exit code after the program ended by itself within seconds, else -1. */
    int exitCode(int seconds) throws Exception {
        return process.waitFor(seconds, java.util.concurrent.TimeUnit.SECONDS) ? process.exitValue() : -1;
    }

    @Override
    public void close() {
        if (process != null) {
            // Descendants are killed first, while they can still be found through this process.
            process.descendants().forEach(ProcessHandle::destroyForcibly);
            process.destroyForcibly();
        }
    }

    public static void main(String[] args) throws Exception {
        Thread windows = new Thread(() -> {
            // Holds the last line printed for each window, so a line is printed only when it
            // differs from that window's previous one. A window hidden and shown again with the
            // same texts prints nothing new.
            Map<Window, String> shown = new HashMap<>();
            while (true) {
                try {
                    // only while a window shows, so that AWT can end when the program closes its last
                    if (Arrays.stream(Window.getWindows()).anyMatch(Window::isShowing)) SwingUtilities.invokeAndWait(() -> {
                        for (Window w : Window.getWindows()) {
                            // Hidden windows give null and are skipped; windows other than Frame
                            // and Dialog get an empty title.
                            String line = w.isShowing() ? "WINDOW " + (w instanceof Frame ? ((Frame) w).getTitle()
                                    : w instanceof Dialog ? ((Dialog) w).getTitle() : "") + ":" + texts(w) : null;
                            if (line != null && !line.equals(shown.put(w, line))) {
                                System.out.println(line);
                            }
                        }
                    });
                    Thread.sleep(200);
                } catch (Exception e) {
                    // Any exception, an interrupt included, ends the watcher.
                    return;
                }
            }
        });
        windows.setDaemon(true);
        windows.start();
        Thread commands = new Thread(() -> {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
                for (String read; (read = in.readLine()) != null; ) {
                    String line = read;
                    // The split makes at most three parts, so the text may contain spaces: "type 1
                    // two words" sets the second text field to "two words".
                    String[] c = line.split(" ", 3);
                    // Windows are searched on the event thread. An exception thrown there, such as
                    // from a bad index or a too-short line, comes back from invokeAndWait, is
                    // printed, and ends command reading for the rest of the run.
                    SwingUtilities.invokeAndWait(() -> {
                        List<Component> all = new ArrayList<>();
                        for (Window w : Window.getWindows()) {
                            if (w.isShowing()) {
                                collect(w, all);
                            }
                        }
                        if (c[0].equals("type")) {
                            // Only text components count, in depth-first order over the showing
                            // windows, so N is an index among them.
                            all.removeIf(x -> !(x instanceof JTextComponent));
                            ((JTextComponent) all.get(Integer.parseInt(c[1]))).setText(c[2]);
                        } else {
                            // Any command other than type is treated as click. The text is
                            // everything after the first six characters, "click ", and only the
                            // first matching button is clicked; if none matches, nothing happens.
                            String text = line.substring(6);
                            all.stream().filter(x -> x instanceof AbstractButton && text.equals(((AbstractButton) x).getText()))
                                    .findFirst().ifPresent(x -> ((AbstractButton) x).doClick());
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        commands.setDaemon(true);
        commands.start();
        Main.main(args);
    }

    /**
     * Flattens the container's tree into one line, adding " | " before each non-empty label text,
     * text-component text or selected combo item. A combo with nothing selected prints null.
     */
    private static String texts(Container c) {
        List<Component> all = new ArrayList<>();
        collect(c, all);
        StringBuilder sb = new StringBuilder();
        for (Component x : all) {
            String text = x instanceof JLabel ? ((JLabel) x).getText()
                    : x instanceof JTextComponent ? ((JTextComponent) x).getText()
                    : x instanceof JComboBox ? String.valueOf(((JComboBox<?>) x).getSelectedItem()) : null;
            // Each table row is printed as its first and second columns, as " | key=value"; other
            // columns are not shown.
            if (x instanceof JTable) {
                JTable t = (JTable) x;
                for (int r = 0; r < t.getRowCount(); r++) {
                    sb.append(" | ").append(t.getValueAt(r, 0)).append('=').append(t.getValueAt(r, 1));
                }
            } else if (text != null && !text.isEmpty()) {
                sb.append(" | ").append(text);
            }
        }
        return sb.toString();
    }

    private static void collect(Component c, List<Component> all) {
        // Pre-order: each component comes before its children.
        all.add(c);
        if (c instanceof Container) {
            for (Component x : ((Container) c).getComponents()) {
                collect(x, all);
            }
        }
    }
}
