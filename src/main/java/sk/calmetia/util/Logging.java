/*
 * Wraps one java.util.logging Logger and its single FileHandler behind static synchronized
 * methods. Outside Android the static block opens Log.log in the working directory; on Android
 * nothing is logged until setLogFile installs a logger. Every log call is silently skipped while
 * the logger is null, which happens when no file has been set or opening one failed.
 * LoggingChecker polls the file size on a daemon thread and calls backupOldLoggingFileAndStartNew,
 * which closes the handler, renames the file to a .old backup and reopens through setLogFile.
 */
package sk.calmetia.util;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import sk.calmetia.enums.Os;
import sk.calmetia.service.models.data.Company;

/**
 * Servisna trieda pre zapisovanie do log suborov. Na zapis pouzivame standardny Logger z Java API. Mimo Android
 * zariadeni vytvara subor Log.log v pracovnom adresari, na Android zariadeniach sa logger nastavuje cez setLogFile.
 * 
 */
public class Logging {
	/**
	 * Aliases of the java.util.logging levels, usable as the level argument of log,
	 * setLoggingLevel and setLogFile.
	 */
	public static final Level SEVERE = Level.SEVERE;
	public static final Level WARNING = Level.WARNING;
	public static final Level INFO = Level.INFO;
	public static final Level CONFIG = Level.CONFIG;
	public static final Level FINE = Level.FINE;
	public static final Level FINER = Level.FINER;
	public static final Level FINEST = Level.FINEST;
	public static final Level OFF = Level.OFF;
	public static final Level ALL = Level.ALL;

	static {
		// On Android the logger stays null here, so every log call does nothing until setLogFile
		// is called.
		if (Os.getOs() != Os.Android) {
			Logging.logger = Logger.getAnonymousLogger();
			String filename = "Log.log";
			// An existing Log.log larger than 5 MB (5242880 bytes) is moved to Log.old before the
			// handler opens it; a smaller file is appended to.
			backupLogFileLargerThan(5, new File(filename));
			try {
				Logging.handler = new FileHandler(filename, true);
				Logging.handler.setFormatter(new CustomizedFormatter());
				Logging.logger.addHandler(Logging.handler);
				Logging.logger.setLevel(Level.INFO);
			} catch (IOException e) {
				// A null logger disables all logging instead of letting the failure propagate out
				// of class initialization.
				Logging.logger = null;
			}
		}
	}

	/**
	 * These declarations have no initializer, so the values assigned by the static block above are
	 * kept.
	 */
	private static Logger logger;
	private static Handler handler;

	public synchronized static void log(String message) {
		Logger logger = Logging.logger;
		if (logger == null) {
			return;
		}
		logger.log(Level.INFO, message);
	}

	public synchronized static Logger getLogger() {
		return logger;
	}

	public synchronized static void log(String message, Level level) {
		Logger logger = Logging.logger;
		if (logger == null) {
			return;
		}
		logger.log(level, message);
	}

	/**
	 * Zapise na vystup aj chybu
	 * 
	 */
	public synchronized static void log(StackTraceElement[] stackTrace) {
		if (logger == null) {
			return;
		}
		// Frames are joined without separators and always logged at SEVERE.
		String msg = "";
		for (StackTraceElement stackTraceElement : stackTrace) {
			msg += stackTraceElement.toString();
		}
		logger.log(Level.SEVERE, msg);
	}
	
	/**
	 *  Nastavi uroven logovania.
	 */
	public synchronized static void setLoggingLevel(Level level) {
		// Affects only the current logger; setLogFile later creates a new logger with its own
		// level.
		Logging.logger.setLevel(level);		
	}

	/**
	 * Zapise na vystup aj chybu
	 * 
	 */
	public synchronized static void log(StackTraceElement[] stackTrace, Level level) {
		if (logger == null) {
			return;
		}
		String msg = "";
		for (StackTraceElement stackTraceElement : stackTrace) {
			msg += stackTraceElement.toString();
		}
		logger.log(level, msg);
	}

	public synchronized static void flush() {
		Logging.handler.flush();
	}

	public synchronized static void flushAndClose() {
		try {
			// Flushing first writes buffered records before close; any exception is printed, not
			// thrown.
			Logging.handler.flush();
			Logging.handler.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Nastavi dany subor aj pre buduci log. Ak subor neexistuje, vytvori ho.
	 */
	public synchronized static void setLogFile(File file, Level level) {
		try {
			// The old handler is closed before a new FileHandler opens the file, and a fresh
			// anonymous logger is used so no earlier handler stays attached.
			if (Logging.handler != null)
				Logging.handler.close();
			Logging.logger = Logger.getAnonymousLogger();
			Logging.handler = new FileHandler(file.getPath(), true);
			Logging.handler.setFormatter(new CustomizedFormatter());
			Logging.logger.addHandler(Logging.handler);
			// A null level means ALL, so every record is written.
			Logging.logger.setLevel(level == null ? Level.ALL : level);
		} catch (IOException e) {
			Logging.logger = null;
		}
	}

	/**
	 * Ak je logger inicializovany, uzavrie aktualny log subor, zalohuje ho a zacne logovat do noveho suboru.
	 */
	public synchronized static void backupOldLoggingFileAndStartNew(File file, Level level) {
		// Does nothing, not even the backup, when no logger or handler exists.
		if (Logging.logger != null && Logging.handler != null) {
			Logging.handler.flush();
			Logging.handler.close();
			Logging.logger.removeHandler(Logging.handler);

			try {
				// Waits 5 seconds between closing the handler and renaming the file; an interrupt
				// only shortens the wait.
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// A limit of 0 MB moves any non-empty existing file to the backup.
			backupLogFileLargerThan(0, file);
			setLogFile(file, level);
		}
	}

	/**
	 * Ak je subor vacsi ako zadany pocet MB, premenuje ho na zalohu s priponou .old.
	 */
	public synchronized static void backupLogFileLargerThan(int size, File fileToTest) {
		// The limit is in MB: size 5 means the file must exceed 5242880 bytes.
		if (fileToTest.exists() && fileToTest.length() > (size * 1024 * 1024)) {
			String path = fileToTest.getAbsolutePath().substring(0,
					fileToTest.getAbsolutePath().lastIndexOf(File.separator));
			File backupDir = new File(path);
			// The backup name is the text before the first dot plus .old: Log.log becomes Log.old,
			// app.2.log becomes app.old.
			String fileName = fileToTest.getName().split("\\.")[0] + ".old";
			File backupFile = new File(backupDir, fileName);
			// An existing backup is deleted first, so only one older generation is kept.
			if (backupFile.exists())
				backupFile.delete();
			fileToTest.renameTo(backupFile);
		}
	}

	/**
	 * Vymaze subor, ak je vacsi ako zadany pocet MB.
	 */
	public synchronized static void deleteLogFileLargerThan(int size, File fileToTest) {
		if (fileToTest.exists() && fileToTest.length() > (size * 1024 * 1024)) {
			fileToTest.delete();
		}
	}

	/**
	 * Vlakno, ktore pravidelne kontroluje velkost log suboru a pri prekroceni limitu ho zalohuje a zacne novy.
	 * 
	 */
	public static class LoggingChecker {
		private File logFile = null;
		private Level level = null;
		/**
		 * Shared by all instances, so only one checker thread is tracked at a time.
		 */
		private static long fileSize;
		private static LoggingChecker checker;
		private static boolean shouldRun;

		private LoggingChecker(File logFile) {
			this.logFile = logFile;
		}

		public static void start(File logFile, int fileSizeLimitInMB, Level level) {
			// A second start while running is ignored; after stop a new checker and thread are
			// created.
			if (checker != null && shouldRun) {
				return;
			}

			checker = new LoggingChecker(logFile);
			checker.level = level;
			shouldRun = true;
			fileSize = fileSizeLimitInMB * 1024 * 1024;
			Runnable taskWrapper = new Runnable() {

				public void run() {
					while (shouldRun) {
						try {
							// Checks every 300 ms; the rotation, including its 5 second pause,
							// runs on this polling thread.
							Thread.sleep(300);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (checker.logFile.length() > fileSize)
							Logging.backupOldLoggingFileAndStartNew(checker.logFile, level);
					}
				}
			};
			Thread thread = new Thread(taskWrapper);
			thread.setDaemon(true);
			thread.start();
		}

		public static void stop() {
			// The thread ends after finishing its current iteration.
			shouldRun = false;
		}
	}

	public static void setAnonymizeSequence(String sequence, boolean stripUrl ) {
		CustomizedFormatter.setAnonymizeSequence(( sequence != null && stripUrl ) ? sequence.replace( "https://", "" ).replace( "/", "" ) : sequence);
	}
	
	public static void setAnonymizeSequence(List<Company> companies, boolean stripUrl ) {
		// With one company the single sequence is set, then the array setter below also runs.
		if(companies.size() == 1) {
			Logging.setAnonymizeSequence(companies.get(0).getSubDomain(), stripUrl);
		}
		
		String[] sequences = new String[companies.size()];
		for (int i = 0; i < companies.size(); i++) {
			sequences[i] = companies.get(i).getSubDomain();
		}
		CustomizedFormatter.setAnonymizeSequences(sequences);
	}

}
