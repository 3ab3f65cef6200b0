/*
 * Launches and manages external programs. spustOnline chooses a launcher from the OS and the
 * useChrome/specialBrowser properties and builds the command from mainUrl, branch and
 * extraUrlParam. It then wraps the process in a started ExternalProcessChecker, which
 * spravujBrowser polls to show a countdown and force-kill after time limits. The other helpers
 * replace and start the updater, test whether a program is on the shell path, and kill processes
 * by name or run arbitrary commands.
 */
package sk.calmetia.util;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Properties;

import sk.calmetia.Const;
import sk.calmetia.enums.Os;
import sk.calmetia.gui.componenty.InfoDialog;
import sk.calmetia.gui.componenty.Odpocitavanie;
import sk.calmetia.gui.i18n.StringProviderFactory;

public class ExternalTools {

    /**
     * Reassigned by spustOnline on each supported OS; it is null when the chosen launcher failed
     * to start a process.
     */
    private static Process browser;
    private static ExternalProcessChecker browserChecker = null;
    /**
     * Most launchers set this before exec, so it holds the attempted command even when exec fails;
     * spustChromeNaLinuxe sets it only after a successful exec.
     */
    private static String browserExecutionString;

    public static String getBrowserExecutionString() {
        return browserExecutionString;
    }

    /**
     * Blocks the caller, waking every 2 seconds and adding 2000 ms to cakanie, until the checker
     * reports done or the kill limit passes. A kill of 0 or less, or a null pc, returns at once.
     * Example: with notif 60000 and kill 90000, the countdown appears on the 31st wake (62000 >
     * 60000) and the kill on the 46th (92000 > 90000). The method is synchronized on the class, so
     * concurrent callers run one after another.
     */
    public static synchronized void spravujBrowser(ExternalProcessChecker pc, long kill, long notif, int browserPathIndex, int countdownSeconds) throws InterruptedException {
        int zobrazenie = 0;
        long cakanie = 0;
        while (kill > 0 && pc != null && pc.isDone() == false) {
            Thread.currentThread().sleep(2000);
            cakanie += 2000;
            // zobrazenie keeps the countdown dialog to a single showing per call.
            if (zobrazenie == 0 && cakanie > notif) {
                zobrazenie++;
                Odpocitavanie.start(StringProviderFactory.provideLast().provideString("dialog_count_down"), countdownSeconds);
                Logging.getLogger().info("Zobrazenie dialogu pred ukončením browsera - 5 min.");
            }
            // The limit is tested only after each sleep, so the process can outlive kill by up to
            // about 2 seconds.
            if (kill > 0 && cakanie > kill) {
                pc.killProcess();
                Logging.getLogger().info("Násilne ukončenie browsera.");
                break;
            }
        }
    }

    /**
     * Both the " -uri … -name …" pair and the kiosk parameter string are built before the branch
     * is chosen, and createChromeParamString creates its profile folder on every call. Example:
     * mainUrl u and branch 7 with no extraUrlParam give " -uri u/?P=7". useChrome is checked
     * before specialBrowser, and any value but exactly "1" counts as off.
     */
    public static ExternalProcessChecker spustOnline(Properties props) {
        Logging.getLogger().finer("Spustenie browsera.");
        String urlS = " -uri " + props.getProperty("mainUrl") + "/?P=" + props.getProperty("branch") + props.getProperty("extraUrlParam", "");
        String nameS = " -name " + StringProviderFactory.provideLast().provideString("title_attendance");
        String chromeParameters = createChromeParamString(props);
        System.out.println("Prism params: " + urlS + nameS);
        System.out.println("Chrome params: " + chromeParameters);
        switch (Os.getOs()) {
            case Windows:
                if (props.getProperty("useChrome", "0").equals("1")) {
                    browser = spustChromeNaWindows(chromeParameters);
                } else if (props.getProperty("specialBrowser", "0").equals("1")) {
                    browser = spustBrowser(props);
                } else {
                    browser = spustPrismNaWindows(urlS + nameS, props);
                }
                break;
            case Linux:
                if (props.getProperty("useChrome", "0").equals("1")) {                    
                    browser = spustChromeNaLinuxe(chromeParameters);
                } else if (props.getProperty("specialBrowser", "0").equals("1")) {
                    browser = spustBrowser(props);
                } else {
                    browser = spustPrismNaLinuxe(urlS + nameS);
                }
                break;
            default:
                // On other systems this throws before any process starts and before the static
                // browser field changes.
                throw new UnsupportedOperationException("zatiaľ neimplementovaná podpora OS");
        }
        ExternalProcessChecker pc = new ExternalProcessChecker(browser);
        pc.start();
        Logging.getLogger().finer("Dokončenie spustenia browsera");
        return pc;
    }

    /**
     * Spusti prism
     */
    private static Process spustPrismNaWindows(String urlSAndnameS, Properties props) {
        // Only the value "yes", in any letter case, selects the installed copy; otherwise the
        // portable executable under lib\prism, relative to the working directory, is used.
        boolean usesInstaledPrism = false;
        if (props.getProperty("usesInstaledPrism") != null && props.getProperty("usesInstaledPrism").equalsIgnoreCase("yes") ) {
            usesInstaledPrism = true;
        }
        String executeFile = null;
        Process prizm = null;
        if (usesInstaledPrism == false) {
            executeFile = "lib\\prism\\prism.exe" + urlSAndnameS;
            Logging.getLogger().finer("Spustenie prism portable.");
        } else {
            // If the installed executable is missing, executeFile stays null. The exec below then
            // throws, the catch logs it and the method returns null.
            if (new File("C:\\Program Files\\Prism\\Prism.exe").exists()) {
                executeFile = "C:\\Program Files\\Prism\\Prism.exe" + urlSAndnameS;
                Logging.getLogger().finer("Spustenie inštalovaného prism.");
            }
        }
        Logging.getLogger().finest("Prism exec string: " + executeFile);
        browserExecutionString = executeFile;
        try {
            prizm = Runtime.getRuntime().exec(executeFile);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logging.getLogger().severe("Chyba pri spustaní prism.");
            Logging.getLogger().severe(ex.getMessage() + "\n" + ex.getCause());
        }
        return prizm;
    }

    /**
     * Creates a "chrome" folder under Const.DATA_FOLDER_FILE; the mkdir result is ignored, so an
     * existing folder is fine. The absolute path goes through URLEncoder.encode, which turns
     * spaces into + and separators into %-escapes, so the argument contains no spaces. The kiosk
     * URL follows the same mainUrl/?P=branch pattern as the other launchers.
     */
    private static String createChromeParamString(Properties props) {
        File f = new File(Const.DATA_FOLDER_FILE, "chrome");
        f.mkdir();
        return " --user-data-dir=" + URLEncoder.encode(f.getAbsolutePath()) + " --kiosk " + props.getProperty("mainUrl") + "/?P=" + props.getProperty("branch") + props.getProperty("extraUrlParam", "");
    }

    /**
     * Tries three locations in order: 64-bit Program Files, x86 Program Files, then the per-user
     * AppData path with %USERNAME% replaced by the user.name property. If none exists, executeFile
     * stays null and the caught exec failure makes the method return null.
     */
    private static Process spustChromeNaWindows(String parameters) {
        String defaultChromePath = "C:\\Users\\%USERNAME%\\AppData\\Local\\Google\\Chrome\\Application\\chrome.exe";
        defaultChromePath = defaultChromePath.replace("%USERNAME%", System.getProperty("user.name"));
        Process chrome = null;
        String executeFile = null;
        if (new File("C:\\Program Files\\Google\\Chrome\\Application\\chrome.exe").exists()) {
            executeFile = "C:\\Program Files\\Google\\Chrome\\Application\\chrome.exe" + parameters;
            Logging.getLogger().finer("Spustenie Chrome.");
        } else if (new File("C:\\Program Files (x86)\\Google\\Chrome\\Application\\chrome.exe").exists()) {
            executeFile = "C:\\Program Files (x86)\\Google\\Chrome\\Application\\chrome.exe" + parameters;
            Logging.getLogger().finer("Spustenie Chrome x86 na x64.");
        } else if (new File(defaultChromePath).exists()) {
            executeFile = defaultChromePath + parameters;
            Logging.getLogger().finer("Spustenie Chrome z user data adresara.");
        }
        Logging.getLogger().finest("Chrome exec string: " + executeFile);
        browserExecutionString = executeFile;
        try {
            chrome = Runtime.getRuntime().exec(executeFile);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logging.getLogger().severe("Chyba pri spustaní chrome.");
            Logging.getLogger().severe(ex.getMessage() + "\n" + ex.getCause());
        }
        return chrome;
    }

    /**
     * Moves on to the next binary only when exec itself throws. A binary that starts and then
     * fails is not replaced. If all three throw, the first two errors are logged and null is
     * returned.
     */
    private static Process spustChromeNaLinuxe(String parameters) {
        Process chrome = null;
        try {
            chrome = Runtime.getRuntime().exec("/usr/bin/google-chrome " + parameters);
            browserExecutionString = "/usr/bin/google-chrome " + parameters;
        } catch (Exception ex) {
            try {
                chrome = Runtime.getRuntime().exec("/usr/bin/chromium-browser " + parameters);
                browserExecutionString = "/usr/bin/chromium-browser " + parameters;
            } catch (Exception ex2) {
                try {
                    chrome = Runtime.getRuntime().exec("/snap/bin/chromium " + parameters);
                    browserExecutionString = "/snap/bin/chromium " + parameters;
                } catch (Exception ex3) {
                    Logging.getLogger().severe("Chyba pri spustaní chrome.");
                    Logging.getLogger().severe(ex.getMessage() + "\n" + ex.getCause());
                    Logging.getLogger().severe("Chyba pri spustaní chromium.");
                    Logging.getLogger().severe(ex2.getMessage() + "\n" + ex2.getCause());
                }
            }
        }
        return chrome;
    }

    private static Process spustPrismNaLinuxe(String urlSAndnameS) {
        // Relative to the working directory, with the " -uri … -name …" arguments from spustOnline
        // appended.
        String executeFile = "lib/prism-linux/prism" + urlSAndnameS;
        Logging.getLogger().finest("Prism exec string: " + executeFile);
        browserExecutionString = executeFile;
        Process prizm = null;
        try {
            prizm = Runtime.getRuntime().exec(executeFile);
        } catch (IOException ex) {
            ex.printStackTrace();
            Logging.getLogger().severe("Chyba pri spustaní prism.");
            Logging.getLogger().severe(ex.getMessage() + "\n" + ex.getCause());
        }
        return prizm;
    }

    private static Process spustBrowser(Properties props) {
        String executionParams = props.getProperty("browserPath");
        String params = props.getProperty("browserParams", "");
        String proxy = props.getProperty("proxy");
        if (proxy != null) {
            String parts[] = proxy.split(":");
            params = params.replace("@PROXY@", parts[0]);
            params = params.replace("@PORT@", parts[1]);
        }
        params = params.replace("@WORK_DIR@", System.getProperty("user.dir").endsWith(File.separator) ? System.getProperty("user.dir") : System.getProperty("user.dir") + File.separator);
        params = params.replace("@URL@", props.getProperty("mainUrl") + "/?P=" + props.getProperty("branch") + props.getProperty("extraUrlParam", ""));
        // This logs the raw browserParams before substitution; the substituted command is printed
        // two lines below.
        Logging.getLogger().info("Custom browser execution: " + executionParams + " " + props.getProperty("browserParams", ""));
        executionParams = executionParams + " " + params;
        System.out.println("Special browser params: " + executionParams);
        browserExecutionString = executionParams;
        Process vrat = null;
        try {
            vrat = Runtime.getRuntime().exec(executionParams);
        } catch (IOException ex) {
            ex.printStackTrace();
            Logging.getLogger().severe("Chyba pri spustaní browsera.");
            Logging.getLogger().severe(ex.getMessage() + "\n" + ex.getCause());
        }
        return vrat;
    }

    /**
     * Runs sh -c 'command -v "$1"' with the program name passed as positional argument $1, so the
     * name is not parsed as shell syntax. Exit status 0 means the shell found the program. Any
     * exception, such as sh being unavailable, yields false.
     */
    public static boolean isProgramOnPath(String program) {
        int res;
        StringBuilder command = new StringBuilder();
        command.append("command").append(" ").append("-v").append(" ").append("\"$1\"");
        try {
            Process pb = Runtime.getRuntime().exec(new String[] {"sh", "-c", command.toString(), "sh", program});
            res = pb.waitFor();
        } catch (Exception ex) {
            ex.printStackTrace();
            Logging.getLogger().finest("Program " + program + " je nenájdený.");
            return false;
        }
        return res == 0;
    }

    public static Process getBrowser() {
        return browser;
    }

    /**
     * When an updater jar sits in the working directory, it replaces the one in lib. The old file
     * is deleted, falling back to a forced OS delete, and the new one is then moved with renameTo.
     * delete also returns false when lib has no old jar, which sends that case through the OS
     * delete too. The renameTo outcome is only logged.
     */
    public static void skontrolujUpdater() {
        File f = new File("TidoUpdater.jar");
        Logging.getLogger().finest("Updater FIle na kontrolu: " + f.getAbsolutePath());
        if (f.exists()) {
            Logging.getLogger().finest("Nájdený nový updater.");
            File f2 = new File("lib", "TidoUpdater.jar");
            boolean deleted = f2.delete();
            Logging.getLogger().fine("Prebehol výmaz starého updatera? " + deleted);
            // When Java cannot delete the file, a forced delete through the OS is tried.
            if (deleted == false) {
                Logging.getLogger().fine("Vymaž updatera na úrovni OS.");

                try {
                    String[] buff = null;
                    switch (Os.getOs()) {
                        case Windows:
                            buff = new String[] {"cmd", "/c", "del", "/F", f2.getAbsolutePath()};
                            break;
                        case Linux:
                            buff = new String[] {"rm", "-f", f2.getAbsolutePath()};
                            break;
                        default:
                            throw new UnsupportedOperationException("zatiaľ neimplementovaná podpora OS");
                    }

                    Logging.getLogger().fine(String.join(" ", buff));
                    Process p = Runtime.getRuntime().exec(buff);
                    // Both process streams are given to StreamWatcher instances started before
                    // waitFor; their collected messages are logged after the process ends.
                    StreamWatcher psw = new StreamWatcher(p.getErrorStream());
                    psw.start();
                    StreamWatcher psw2 = new StreamWatcher(p.getInputStream());
                    psw2.start();
                    p.waitFor();
                    Logging.getLogger().fine("errout: " + psw.getMessages());
                    Logging.getLogger().fine("stdout: " + psw2.getMessages());
                    // Success is judged by the file no longer existing, not by the exit code of
                    // the delete command.
                    Logging.getLogger().fine("Prebehol výmaz starého updatera? " + (f2.exists() ? false : true));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            boolean rn = f.renameTo(f2);
            Logging.getLogger().fine("Prebehla výmena updatera? " + rn);
        }
    }

    /**
     * Runs u.exe or "sh u.sh", relative to the working directory, with the arguments appended, and
     * blocks until it exits. An IOException whose message contains error=740 is the case the code
     * reports to the user as needing administrator rights.
     */
    public static void zapniUpdater(String... args) {
        try {
            String updateExec = null;
            switch (Os.getOs()) {
                case Windows:
                    updateExec = "u.exe";
                    break;
                case Linux:
                    updateExec = "sh u.sh";
                    break;
                default:
                    throw new UnsupportedOperationException("zatiaľ neimplementovaná podpora OS");
            }
            // A call with no arguments passes an empty array, so this check matters only when null
            // is passed explicitly.
            if (args != null) {
                for (String param : args) {
                    updateExec += " " + param;
                }
            }
            System.err.println(updateExec);
            Process p = Runtime.getRuntime().exec(updateExec);
            System.err.println(p.waitFor() + " proces ukončený spusť updatera");
        } catch (IOException ex) {
            Logging.getLogger().severe("Chyba updatera: " + ex.getMessage());
            ex.printStackTrace();
            if (ex.getMessage().contains("error=740")) {
                InfoDialog.zobrazDialog(StringProviderFactory.provideLast().provideString("error_updater_admin"), StringProviderFactory.provideLast().provideString("title_error"));
                Logging.getLogger().warning("Chyba updatera: potrebne admistratorské opravnenia...");
            }
        } catch (Exception ex2) {
            Logging.getLogger().severe(ex2.getMessage());
        }
        System.out.println("koniec spustania updatera");
    }

    /**
     * On Windows, runs taskkill by image name with /T (child processes too) and /F (forced). It
     * does not wait for taskkill to finish; it only sleeps 2 seconds afterwards. On Linux and any
     * other system, nothing is done.
     */
    public static void ukonciNasilneProces(String processName) {
        switch (Os.getOs()) {
            case Windows:
                String execString = "taskkill /IM " + processName + " /T /F";
                Logging.getLogger().finest(execString);
                try {
                    Runtime.getRuntime().exec(execString);
                    Thread.sleep(2000);
                } catch (Exception e) {
                    Logging.getLogger().severe(e.toString());
                }
                break;
            case Linux:
                break;
        }
    }

    /**
     * Starts the command without waiting for it or reading its output; only a failure to launch is
     * logged.
     */
    public static void executeAPP(String command) {
        System.err.println(command);
        try {
            Runtime.getRuntime().exec(command);
        } catch (IOException ex) {
            Logging.getLogger().severe(ex.toString());
        }
    }
}
