/*
 * Starts the desktop program and chooses what it runs. main registers shutdown hooks and a default
 * exception handler, loads the shared static props, and applies language, log level, log checking,
 * anonymization and proxy settings. It then shows a splash screen on its own thread. A launch
 * without arguments must take a file lock, so only one such instance runs. spustUlohy picks the
 * path by server reachability: launch the updater and exit, dispatch a single command-line
 * argument through spustModul, start services and manage the browser, or open offline mode. Most
 * methods read props, so main must load it before calling them; getProps loads it lazily for other
 * callers.
 */
package sk.calmetia;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

import retrofit2.Response;

import sk.calmetia.data.CompanyProvider;
import sk.calmetia.data.files.EmployeesProvider;
import sk.calmetia.enums.Os;
import sk.calmetia.gui.EncodeGenerator;
import sk.calmetia.gui.ImageLoader;
import sk.calmetia.gui.ImagePreviewer;
import sk.calmetia.gui.LogEventRecoveryView;
import sk.calmetia.gui.Offline;
import sk.calmetia.gui.PhotoServerFrame;
import sk.calmetia.gui.Settings;
import sk.calmetia.gui.i18n.StringProviderFactory;
import sk.calmetia.network.ConnectionChecker;
import sk.calmetia.network.HTTPTools;
import sk.calmetia.network.PhotoServer;
import sk.calmetia.service.ApiServiceFactory;
import sk.calmetia.util.ExternalProcessChecker;
import sk.calmetia.util.ExternalTools;
import sk.calmetia.util.ImageTools;
import sk.calmetia.util.Logging;
import sk.calmetia.util.TimeTools;
import sk.calmetia.util.Uid;
import sk.calmetia.util.UpdateChecker;
import sk.calmetia.util.Vseobecne;
import sk.calmetia.util.hooks.ShutDownHooks;

public class Main {

    /**
     * Shared configuration for the whole program; assigned in main, by setProps, or lazily by
     * getProps.
     */
    static Properties props;

    /**
     * Returns the checker created on the online full-startup path in spustUlohy; it stays null on
     * the offline, module and update paths.
     */
    public static ExternalProcessChecker getPrismChecker() {
        return prismChecker;
    }

    static ExternalProcessChecker prismChecker;

    public static void main(String[] args) {

        // These hooks are registered before anything else, so they are in place even when startup
        // later fails or returns early at the instance lock.
        ShutDownHooks.pridajHookNaUkoncenieLogovania();
        ShutDownHooks.pridajHookNaVymazLCKpriUkonceni();
        ShutDownHooks.pridajHookNaVypnutiePhotoServera();
        ShutDownHooks.pridajHookNaVypnutieKamery();

        // Applies to every thread without its own handler, including the splash thread started
        // below.
        Thread.setDefaultUncaughtExceptionHandler(new sk.calmetia.handlers.UncaughtExceptionHandler());

        try {
            // Manifest entries that are absent are logged as empty strings.
            Logging.getLogger().info("Spustenie programu. Git: " + Vseobecne.getManifestProperties().getProperty("Git-Version", "") + " Kompilované: " + Vseobecne.getManifestProperties().getProperty("Built-Time", "") + " OS: " + System.getProperty("os.name") + " " + System.getProperty("os.version")+" Java: "+	System.getProperty("java.version"));

            // props must be loaded here, because every later step reads it; the language defaults
            // to "SK".
            props = Vseobecne.nacitajProps(null);
            StringProviderFactory.forLanguage(props.getProperty("language", "SK"));

            zobrazSplash();

            // The level must be set before the next line, because LoggingChecker receives the
            // logger's current level; swapping the two lines would pass the previous level.
            nastavLogLevel();
            Logging.LoggingChecker.start(new File("Log.log"), 5, Logging.getLogger().getLevel());    //TODO set max log file size to settings
            Logging.setAnonymizeSequence(props.getProperty("mainUrl"), true);
            // A proxy is applied only when the property is non-empty; the user and pp values
            // default to empty strings.
            if (!props.getProperty("proxy", "").equals("")) {
                HTTPTools.setSystemWideProxy( props.getProperty("proxy"), props.getProperty("proxyUser", ""), props.getProperty("pp", ""));
            }

            Logging.getLogger().finer("Ukončenie prípravy záznamu System.err(ErrorReport.log)");
            Logging.getLogger().finer("Kontrolovanie nového updatera na výmenu.");
            ExternalTools.skontrolujUpdater();

            Locale.setDefault(new Locale("slo"));

            // Only a warning is logged here; photos are actually turned off later through
            // PhotoServer.setMakeFoto on the full-startup and -ps paths.
            if (props.getProperty("cam", "1").equals("0")) {
                Logging.getLogger().warning("Tvorba foto je vypnutá!");
            }

           // The lock is tried only without arguments; short-circuiting skips lockInstance, so
           // module launches such as settings or offline can run next to a running instance.
           if (args.length == 0 && !lockInstance()) {
                System.out.println("Attendance is already running, exiting app...");
               Logging.getLogger().finer("Attendance is already running, exiting app...");
               return;
            }


            String mainUrl = props.getProperty("mainUrl");
            //only init companies when mainUrl is set
            if(mainUrl != null && !mainUrl.isEmpty()){
                CompanyProvider.initOnDesktop(mainUrl, props);
            }
            spustUlohy(args);

        } catch (Throwable e) {
            // Any failure during startup is logged with its stack trace, and main then returns.
            Logging.getLogger().severe(e.getMessage());
            Logging.log(e.getStackTrace(), Logging.SEVERE);
        }

    }

    /**
     * Decides what runs after startup: the reachability of mainUrl splits the online and offline
     * branches, and args.length picks between a single-module launch and full operation.
     */
    private static void spustUlohy(String[] args) {
        try {

            if (ConnectionChecker.isServiceAvailableLegacy(props.getProperty("mainUrl"))) {

                // The update check is made only when the server is reachable, and it takes
                // precedence over any argument.
                if (UpdateChecker.jeDostupnaNovaVerzia(props)) {
                    String updaterCmd = null;

					Thread.sleep(2000);

                    // params is empty, so the updater command is the launcher name alone, or the
                    // launcher name plus a space and args[0]; any arguments after the first are
                    // not passed on.
                    String params="";
                    //spustenie updatera s povodnym parametrom
                    switch (Os.getOs()) {
                        case Windows:
                            updaterCmd = "s=Tido.exe" + (args.length > 0 ? " " + args[0] : params);
                            ExternalTools.zapniUpdater(updaterCmd);
                            break;
                        case Linux:
                            updaterCmd = "s=Tido.sh" + (args.length > 0 ? " " + args[0] : params);
                            ExternalTools.zapniUpdater(updaterCmd);
                            break;
                    }
                    Logging.getLogger().finer("Spustenie updatera." + updaterCmd);
                    Logging.flushAndClose();//capca na aby dopisal do suboru flush a spravne clony hlavicku
                    System.exit(0);
                } else if (args.length == 1) {
                    //spustenie na specificku ulohu
                    spustModul(args);

                } else {
                    // Reached with zero arguments, or with two or more; in the second case main
                    // took no instance lock.
                    if (props.getProperty("cam", "1").equals("0")) {
                        PhotoServer.setMakeFoto(false);
                    }
                    // Starts the services and keeps the returned checker for getPrismChecker and
                    // for browser management below.
                    prismChecker = Vseobecne.spustSluzby(props, true);
                    // Runs on its own thread, so the network calls do not delay browser
                    // management.
                    sendVersionInfo();
                    // endPrismAfter is in minutes. With the default 30: 1,800,000 ms total,
                    // minimumOpenTime 1,440,000 ms (80 %), checkUserInteraction 360 s.
                    long endBrowseAfterMilis = Long.parseLong(props.getProperty("endPrismAfter", "30")) * 60 * 1000;
                    long minimumOpenTime = endBrowseAfterMilis - endBrowseAfterMilis / 5;
                    // A setting of "0" gives endBrowseAfterMilis 0, so minimumOpenTime is 0 and
                    // checkUserInteraction is 0; a non-numeric setting makes Long.parseLong throw,
                    // which the catch below logs.
                    if (minimumOpenTime < 1) {
                        minimumOpenTime = 0;
                    }
                    int checkUserInteraction = (int) ((endBrowseAfterMilis - minimumOpenTime) / 1000);//zvysok casu po minimalnom otvoreni, v sekundach
                    Logging.getLogger().finest("Nastavené vypnutie browsera po: " + props.getProperty("endPrismAfter", "30") + " m.");
                    ExternalTools.spravujBrowser(prismChecker, endBrowseAfterMilis, minimumOpenTime, 0, checkUserInteraction);

                }
            } else {
                if (args.length == 1) {
                    //spustenie na specificku ulohu
                    spustModul(args);
                } else {
                    Logging.getLogger().finer("Štart offline");
                    // Both flags are true here, unlike the -oo argument, which passes false for
                    // both.
                    Offline.start(props, true, true);
                }
            }

        } catch (Throwable e) {
            Logging.getLogger().severe(e.getMessage());
            Logging.log(e.getStackTrace(), Logging.SEVERE);
        }

    }

    /**
     * Shows the splash image from the jar or working directory on a separate thread, so startup
     * continues while it is displayed.
     */
    private static void zobrazSplash() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ImagePreviewer ipr = new ImagePreviewer(null, false);
                ipr.zmenObrazok(ImageTools.readImage(ImageLoader.getUrlForJarOrWorkingDir("/resources/splash.jpg")));
                ipr.zobrazNaZadanyCas(2);
            }
        }).start();
    }

    private static void sendVersionInfo() {
        new Thread() {
            @Override
            public void run() {
                Properties jarP = Vseobecne.getManifestProperties();
                try {
                    String mainUrl = props.getProperty("mainUrl");
                    Response<String> response = ApiServiceFactory.getService(mainUrl).sendVersionInfo(props.getProperty("branch"),
                            props.getProperty("version"),
                            "",
                            ExternalTools.getBrowserExecutionString(),
                            props.getProperty("version"),
                            System.getProperty("os.name") + " (" + System.getProperty("os.version") + ")",
                            System.getProperty("java.version") + " / " + jarP.getProperty("Built-Time") + " / " + jarP.getProperty("Git-Version"),
                            false, Uid.getUid(null), mainUrl, mainUrl.replace("https://", "").replace("http://", "")).execute();

                    // A non-successful response is only printed to standard error; nothing is
                    // retried.
                    if (!response.isSuccessful()) {
                        System.err.println(response.code() + ": " + response.message() + response.body());
                    }

                    // Sent whatever the first response was, with identical arguments.
                    response = ApiServiceFactory.getService("https://api.attendance.example").sendVersionInfo(props.getProperty("branch"),
                            props.getProperty("version"),
                            "",
                            ExternalTools.getBrowserExecutionString(),
                            props.getProperty("version"),
                            System.getProperty("os.name") + " (" + System.getProperty("os.version") + ")",
                            System.getProperty("java.version") + " / " + jarP.getProperty("Built-Time") + " / " + jarP.getProperty("Git-Version"),
                            false, Uid.getUid(null), mainUrl, mainUrl.replace("https://", "").replace("http://", "")).execute();
                    if (!response.isSuccessful()) {
                        System.err.println(response.code() + ": " + response.message() + response.body());
                    }

                } catch (IOException e1) {
                    e1.printStackTrace();
                }

            }
        }.start();
    }

    /**
     * Redirects System.err to ErrorReport.txt while keeping earlier content. A file of at most 5
     * MiB (5,242,880 bytes) is read in first; a larger file goes to backupLogFileLargerThan, and
     * its old text is not carried over. An IOException is swallowed and leaves System.err
     * unchanged.
     */
    private static void setErrorPrint() {
        File f = new File("ErrorReport.txt");
        StringBuilder sb = new StringBuilder("");


        try {
            if (f.exists()) {
                if (f.length() <= 5L * 1024 * 1024) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    reader.close();
                }else {
                    Logging.backupLogFileLargerThan(5,f);//TODO nastavovatelny limit??
                }
            }
            // Opening the PrintStream truncates the file, which is why the old content must be
            // read into sb first.
            PrintStream ps = new PrintStream(f);
            ps.println(sb);
            Date d = new Date();
            ps.println("\n\nLog začatý " + TimeTools.formatDate(d) + " " + TimeTools.formatTime(d) + "\n");

            ps.println("Verzia (git): " + Vseobecne.getManifestProperties().getProperty("Git-Version", ""));
            System.setErr(ps);
        } catch (IOException e) {
        }

    }

    /**
     * Dispatches on args[0] only; an unrecognised value prints a usage message and starts nothing.
     */
    private static void spustModul(String[] args) {
        if (args[0].equals("-nastavenia") || args[0].equals("-n")) {
            Logging.getLogger().info("Spustenie s parametrom na úpravu nastavení");
            Settings.main(args);
        } else if(args[0].equals("-offline") || args[0].equals("-o")) {
            Logging.getLogger().finer("Štart offline GUI cez parameter.");
            Offline.start(props, true, true);
        } else if(args[0].equals("-oo")) {
            Logging.getLogger().finer("Štart offline GUI cez parameter bez možnosti online.");
            Offline.start(props, false, false);
        } else if(args[0].equals("-g")) {
            Logging.getLogger().finer("Štart generátor kódov.");
            EncodeGenerator.start();
        } else if(args[0].equals("-ps")) {
            // Repeats the camera switch from the full-startup path, because the photo server frame
            // is started without it.
            if (props.getProperty("cam", "1").equals("0")) {
                PhotoServer.setMakeFoto(false);
            }
            PhotoServerFrame.main(args);
        }else if(args[0].equals("-de")) {
            Logging.getLogger().finer("Štart dekódovania zamestnancov.");
            decodeEmployees();
        }else if(args[0].equals("-le")) {
            Logging.getLogger().finer("Štart vyťahovania udalostí z logu.");
            new LogEventRecoveryView();
        }
        else {
            System.out.println("Zlý parameter");
            System.out.println("Podpoprované parametre: n, o, gen, ps, de, le");
        }
    }

    /**
     * Loads data/employees.xml through EmployeesProvider, writes the decoded list to
     * data/employees-plain.json and prints it; initialize must run before saveUnEncrypted.
     */
    public static void decodeEmployees(){


        EmployeesProvider.initialize(new File("data","employees.xml"));

        File fileTo = new File("data","employees-plain.json");
        EmployeesProvider.saveUnEncrypted(fileTo);

        System.out.println(EmployeesProvider.getEmployees());
    }


    /**
     * Loads props on first use when main has not yet set it, e.g. for code that runs outside main.
     */
    public static Properties getProps() {
        if (props == null) {
            props = Vseobecne.nacitajProps(null);
        }
        return props;
    }

    /**
     * Maps logLevel 0 to 7 onto levels from ALL down to OFF, with 4 (INFO) as the default. A value
     * outside 0 to 7 leaves the level unchanged, and a non-numeric value throws into main's catch,
     * which ends startup.
     */
    private static void nastavLogLevel() {
        switch (Integer.parseInt(props.getProperty("logLevel", "4"))) {
            case 0:
                Logging.setLoggingLevel(Logging.ALL);
                break;
            case 1:
                Logging.setLoggingLevel(Logging.FINEST);
                break;
            case 2:
                Logging.setLoggingLevel(Logging.FINER);
                break;
            case 3:
                Logging.setLoggingLevel(Logging.FINE);
                break;
            case 4:
                Logging.setLoggingLevel(Logging.INFO);
                break;
            case 5:
                Logging.setLoggingLevel(Logging.WARNING);
                break;
            case 6:
                Logging.setLoggingLevel(Logging.SEVERE);
                break;
            case 7:
                Logging.setLoggingLevel(Logging.OFF);
                break;
        }
    }

    /**
     * Replaces the shared configuration for every later reader, including getProps.
     */
    public static void setProps(Properties _props) {
        props = _props;
    }


    /**
     * Tries an exclusive lock on instance1.lock in the working directory. On success, a shutdown
     * hook releases the lock, closes the file and deletes it, and the method returns true. It
     * returns false when tryLock returns null because another process holds the lock, or when any
     * exception occurs, and main then exits as if another instance were running.
     */
    private static boolean lockInstance() {
        try {
            final File file = new File("instance1.lock");
            final RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
            final FileLock fileLock = randomAccessFile.getChannel().tryLock();
            if (fileLock != null) {
                Runtime.getRuntime().addShutdownHook(new Thread() {
                    public void run() {
                        try {
                            fileLock.release();
                            randomAccessFile.close();
                            file.delete();
                        } catch (Exception e) {
                            System.err.println("Unable to remove lock file: instance1.lock " + e);
                        }
                    }
                });
                return true;
            }
            // Closes the file when no lock was obtained, so the handle is not kept open.
            randomAccessFile.close();
        } catch (Exception e) {
            System.err.println("Unable to create and/or lock file: instance1.lock " + e);
        }
        return false;
    }


}
