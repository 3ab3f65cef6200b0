package sk.calmetia.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import sk.calmetia.Const;
import sk.calmetia.data.BranchProvider;
import sk.calmetia.data.EventProcessor;
import sk.calmetia.data.JobActivitiesProvider;
import sk.calmetia.data.JobProvider;
import sk.calmetia.data.files.EmployeesProvider;
import sk.calmetia.network.HTTPTools;
import sk.calmetia.network.PhotoServer;
import sk.calmetia.timer.ConnectionCheckRunnable;

/**
 * Pomocna trieda, ktora obsahuje vseobecne a opakujuce sa metody
 * tak, aby sa predisly duplikovaniu kodu.
 *
 */
public class Vseobecne
{

	private static Properties manifestProps;

	/**
	 * Metoda ktora zabezpeci cakanie hlavneho vlakna
	 * okolo 5 sekund.
	 */
	public static void cakaj5sekund()
	{
		// Interruption is swallowed, so the caller cannot tell an early wake-up from a full 5 s
		// wait.
		try
		{
			Thread.sleep(5000);
		} catch (Exception e)
		{
		}
	}

	/**
	 * Tato metoda slúzi na uloženie property objektu, dátovým
	 * formátom ktorého je xml.
	 * @param p property objekt ktorý sa má uložiť
	 * @param fl súbor, do ktorého sa má uložiť, ak je 'null'
	 * vyberie bežný predvolený (settings\\props.properties)
	 */
	public static void ulozProps(Properties p, File fl)
	{
		// Any IOException is swallowed; the caller gets no sign that the settings were not
		// written.
		try
		{
			File settings;
			// A null file selects settings/props.properties relative to the working directory, the
			// same default that nacitajProps reads.
			if (fl == null)
			{
				settings = new File("settings", "props.properties");
			} else
			{
				settings = fl;
			}
			FileOutputStream fos = new FileOutputStream(settings);
			p.storeToXML(fos, "");
			fos.flush();
			fos.close();
		} catch (IOException e)
		{
		}
	}


	/**
	 * Metóda slúžiaca na načítanie uložených nastavení ( implicitne z adresára settings) a to
	 * vstupného a taktiež definovaného vstupného súboru.
	 * @param fl súbor zo súborom nastavení, ak je 'null' vyberie bežný (settings\\props.properties)
	 * @return {@link Properties} ktoré nám vráti obsahy súboru
	 */
	public static Properties nacitajProps(File fl)
	{

		Properties p = new Properties();
		// Any failure to open or parse the file ends the whole process through exit() with status
		// 0, so this method returns only with loaded settings.
		try
		{
			File settings;
			if (fl == null)
			{
				settings = new File("settings", "props.properties");
			} else
			{
				settings = fl;
			}

			FileInputStream fis = new FileInputStream(settings);
			p.loadFromXML(fis);
		} catch (FileNotFoundException e)
		{
			Logging.getLogger().severe(e.getMessage());
			exit();
		} catch (IOException e)
		{
			Logging.getLogger().severe(e.getMessage());
			exit();
		} catch (Exception e)
        {
            Logging.getLogger().severe(e.getMessage());
            exit();
        }
		if (p.getProperty("mainUrl") != null)
		{
			String url = p.getProperty("mainUrl");
			if (url.startsWith("http://"))
			{
				p.put("mainUrl", url.replaceFirst("http://", "https://"));
			}
		}
		return p;
	}


	/**
	 * Tato metoda vráti properties objekt s informáciami z MANIFEST.MF,
	 * ktoré sa nachádzajú v Jar súbore.
	 * Ak sa manifest nepodarí načítať, vráti objekt,
	 * ktorý neobsahuje žiadne údaje.
	 * @return Properties objektov ktorý obsahuje infromácie Manifestu
	 */
	public static Properties getManifestProperties()
	{
		// The result is cached after the first call, including an empty object when loading
		// failed, so a failed read is never retried.
		if (manifestProps == null)
		{
			manifestProps = new Properties();

		    try
            {
                // The system class loader returns the first META-INF/MANIFEST.MF on the class
                // path. A missing resource makes load throw, which leaves the properties empty.
                InputStream fpMf = ClassLoader.getSystemResourceAsStream("META-INF/MANIFEST.MF");
                manifestProps.load(fpMf);
            }
		    catch (Exception e)
            {
		        //nepodarilo sa nacitat Manifest = vrat prazdne properties
		        e.printStackTrace();
            }

		}

		return manifestProps;
	}


	/**
	 * Spusti sluzby aplikacie (spracovanie udalosti, photo server,
	 * stahovanie udajov a kontrolu spojenia).
	 * @param p nastavenia aplikacie
	 * @param useForwarding ci sa ma nastavit proxy a spustit online sluzby
	 * @return checker externych procesov, alebo null ak sa online sluzby nespustili
	 */
	public static ExternalProcessChecker spustSluzby(Properties p, boolean useForwarding)
	{
		Logging.getLogger().finest("Spracovanie zaznamenaných údajov ak sú dostupné");
		//spusti spracovanie zaznamenaných udalosti
		EventProcessor.start(new File(Const.DATA_FOLDER_FILE, "data.xml"));
		ExternalProcessChecker pc = null;
		// The proxy is set before spustOnline so that the online services already use the JVM-wide
		// proxy.
		if (useForwarding)
		{
			String proxy = p.getProperty("proxy", "");
    		String proxyUser = p.getProperty("proxyUser", "");
    		String pp = p.getProperty("pp","");
    		if(!proxy.equals(""))
    		{
    			Logging.getLogger().info("Nastavenie JVM proxy, server: "+proxy+" user: "+proxyUser);
    			// Exactly one colon is accepted, e.g. "proxy.local:8080". Anything else throws and
    			// stops the rest of the startup, although EventProcessor is already running.
    			if( proxy.split(":").length != 2) // proxy musi mat tvar host:port
    			{
    			    throw new RuntimeException("Zlý parameter pre forwarding proxy: "+proxy);
    			}
    			HTTPTools.setSystemWideProxy(proxy,proxyUser, pp);
    		}
    		pc = ExternalTools.spustOnline(p);
		}

		//spusti photo server
        try
        {
            // With cam other than "1" the camera index -1 is passed. A non-numeric camID throws
            // inside this try, so only the photo server is skipped.
            boolean usecam = p.getProperty("cam", "1").equals("1");//je kamera vôbec v konfigu zapnutá?
            boolean useWebcam = p.getProperty("webcam-capture", "0").equals("1");
            PhotoServer.startServerOnPortFromServer(p.getProperty("mainUrl"),
                    p.getProperty("branch"), usecam ? Integer.parseInt(p.getProperty("camID","0")) : -1, useWebcam);
        }
        catch (Exception e)
        {
            Logging.getLogger().warning("Photo Server nenaštartoval,"+e.toString());
        }
		// The employees file is initialized before the download daemon starts writing to the same
		// file.
		EmployeesProvider.initialize(new File("data", "employees.xml"));
		Logging.getLogger().finer("Sťahovanie údajov o používateľoch");
		EmployeesProvider.startEmployeesDataDownloadDaemon(p.getProperty("mainUrl"), p.getProperty("branch"),0, new File("data", "employees.xml"));
        updateDataFiles(p);
        ConnectionCheckRunnable connection = new ConnectionCheckRunnable(p.getProperty("mainUrl"), p);
        // Daemon thread, so the connection check never keeps the JVM alive.
        Thread t = new Thread(connection,"ConnectionCheckThread");
        t.setDaemon(true);
        t.start();
        return pc;

	}

	/**
	 * Spusti sluzby aplikacie bez kontroly spojenia.
	 * @param p nastavenia aplikacie
	 * @param useForwarding ci sa ma nastavit proxy a spustit online sluzby
	 * @param pocitej nepouziva sa
	 * @param updatujZamestnancov ci sa ma spustit stahovanie udajov o zamestnancoch
	 * @return checker externych procesov, alebo null ak sa online sluzby nespustili
	 */
	public static ExternalProcessChecker spustSluzby(Properties p, boolean useForwarding,
													 boolean pocitej, boolean updatujZamestnancov)
	{
		// Unlike the two-argument overload, this one starts no connection check and gives the
		// employee daemon no file.
		Logging.getLogger().finest("Spracovanie zaznamenaných údajov ak sú dostupné");
		//spusti spracovanie zaznamenaných udalosti
		EventProcessor.start(new File(Const.DATA_FOLDER_FILE, "data.xml"));
		ExternalProcessChecker pc = null;
		if (useForwarding)
		{
			String proxy = p.getProperty("proxy", "");
            String proxyUser = p.getProperty("proxyUser", "");
            String pp = p.getProperty("pp","");
            if(!proxy.equals(""))
            {
                Logging.getLogger().info("Nastavenie JVM proxy, server: "+proxy+" user: "+proxyUser);
                if( proxy.split(":").length != 2) // proxy musi mat tvar host:port
                {
                    throw new RuntimeException("Zlý parameter pre forwarding proxy: "+proxy);
                }
                HTTPTools.setSystemWideProxy(proxy,proxyUser, pp);
            }
            pc = ExternalTools.spustOnline(p);
		}

        //spusti photo server
        try
        {
            boolean usecam = p.getProperty("cam", "1").equals("1");//je kamera vôbec v konfigu zapnutá?
            boolean useWebcam = p.getProperty("webcam-capture", "0").equals("1");
            PhotoServer.startServerOnPortFromServer(p.getProperty("mainUrl"),
                    p.getProperty("branch"), usecam ? Integer.parseInt(p.getProperty("camID","0")) : -1, useWebcam);
        }
        catch (Exception e)
        {
            Logging.getLogger().warning("Photo Server nenaštartoval,"+e.toString());
        }
		if (updatujZamestnancov)
		{
			Logging.getLogger().finer("Sťahovanie údajov o používateľoch");
			String branch = p.getProperty("branch");
			EmployeesProvider.startEmployeesDataDownloadDaemon(p.getProperty("mainUrl"), branch, 0,null);
		}
		updateDataFiles(p);
		return pc;
	}

	private static void updateDataFiles(final Properties p)
	{
        Runnable r = new Runnable()
        {
            @Override
            public void run()
            {

                File branchFile = new File("data","branches.xml");
                BranchProvider.build(branchFile);
                Logging.getLogger().finer("Sťahovanie údajov o strediskách.");
                BranchProvider.update(p.getProperty("mainUrl"), branchFile);
                // Jobs and job activities are downloaded only when orders is "1"; branches are
                // always refreshed.
                boolean useOrders = p.getProperty("orders", "0").equals("1");
                if (useOrders)
                {
                    Logging.getLogger().finer("Sťahovanie údajov o zákazkach.");
                    JobProvider provider = new JobProvider();
                    File fl = new File("data", "job");
                    provider.initialize(fl);
                    provider.update(p.getProperty("mainUrl"), p.getProperty("branch"));
                    Logging.getLogger().finer("Sťahovanie údajov o aktivitách zákaziek.");
                    JobActivitiesProvider activities = new JobActivitiesProvider();
                    File file = new File("data", "jobact");
                    activities.initialize(file);
                    activities.update(p.getProperty("mainUrl"), p.getProperty("branch"));
                }
            }
        };

        // Non-daemon thread: a running branch or job download keeps the JVM alive until it
        // finishes.
        Thread t = new Thread(r);
        t.start();
	}

	public static void exit()
	{
		// Logging is flushed before System.exit, which then also runs the registered shutdown
		// hooks.
		Logging.flushAndClose();
		System.exit(0);
	}
}
