package sk.calmetia.util.hooks;

import java.io.File;
import java.util.logging.Level;

import sk.calmetia.network.PhotoServer;
import sk.calmetia.util.Logging;
import sk.calmetia.util.WebcamTools;

/**
 * JVM shutdown hooks run concurrently in no fixed order, so logging may already be closed while
 * the photo server or camera hooks still run.
 */
public class ShutDownHooks
{


    /**
     * Metóda ktorá vytvorí hook a napojí ho na Runtime aplikácie
     * Danú metódu použijeme vtedy ak by mala byť metóda spustená v blízkom
     * intervale pred vypnutím aplikácie.
     * Pozor ! nejedná sa o zaručenie toho, že sa vskutku zavolá táto
     * metóda. V niektorých prípadoch totiž nemusí stihnúť
     * vykonávať / dobehnúť.
     */
    public static void pridajHookNaUkoncenieLogovania()
    {
        Runnable r = new Runnable()
        {

            @Override
            public void run()
            {

                //zastavime LoggingChecker
                Logging.LoggingChecker.stop();
                //ulozi neulozene zaznamy a zatvori logovanie
                Logging.flushAndClose();
            }
        };
        Thread t = new Thread(r);

        Runtime.getRuntime().addShutdownHook(t);
    }

    /**
     * Metóda spustí vlákno, ktoré označí lck súbory v aktuálnom
     * adresári na vymazanie pri ukončení programu.
     * Pozor ! nejedná sa o zaručenie toho, že sa lck súbory
     * pri ukončení programu vskutku vymažú.
     */
    public static void pridajHookNaVymazLCKpriUkonceni()
    {

        Runnable r = new Runnable()
        {
            @Override
            public void run()
            {

                // Runs now, not at shutdown: only .lck files that exist at this moment are marked,
                // and deleteOnExit acts only on normal JVM termination.
                File[] files = new File(".").listFiles();
                for (File file : files)
                {
                    String name = file.getName();
                    // Matches ".lck" anywhere in the name, not only as the extension.
                    if (name.contains(".lck"))
                    {
                        file.deleteOnExit();
                        Logging.getLogger().log(Level.FINEST, "Subor {0} je označený na vymaz pri ukončení programu.", name);
                    }
                }
            }
        };
        //vlakno spoustam bez daemonu
        Thread t = new Thread(r);
        t.start();
    }


    public static void pridajHookNaVypnutiePhotoServera()
    {
        Runnable r = new Runnable()
        {

            @Override
            //metóda ukončí Photo server
            public void run()
            {

                PhotoServer.stopServer();
            }
        };
        Thread t = new Thread(r);

        Runtime.getRuntime().addShutdownHook(t);
    }


    public static void pridajHookNaVypnutieKamery()
    {
        Runnable r = new Runnable()
        {

            @Override
            //metóda VYPNE kameru
            public void run()
            {
                // WebcamTools.class is the monitor of its static synchronized methods, so this
                // waits for a photo in progress before closing the camera.
                synchronized (WebcamTools.class)
                {
                    WebcamTools.stop();
                }
            }
        };
        Thread t = new Thread(r);

        Runtime.getRuntime().addShutdownHook(t);
    }
}
