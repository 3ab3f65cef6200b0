package sk.calmetia.enums;

/** Enum, ktorym sa da skontrolovat, na akom operacnom system aplikacia prave bezi. Typ enumu je
 * null, ked vlastnost "os.name" neobsahuje substring zuridzujuci operacny system, co v java je vety
 * zvycajne Windows, alebo Linux. */
public enum Os {
	Windows, Linux, Android;

	/** Vlastnost zikuajuca operacny system, na ktorom aplikacia prave bezi */
	private static Os system;

	static {
		// Android reports os.name as Linux and is told apart by java.vendor. Any other system
		// leaves this null.
		String osName = System.getProperty("os.name").toLowerCase();
		if (osName.contains("windows"))
			system = Windows;
		else if (osName.contains("linux")) {
			String vendor = System.getProperty("java.vendor").toLowerCase();
			if (vendor != null && vendor.contains("android"))
				system = Android;
			else
				system = Linux;
		}
		else system = null;
	}

	public static Os getOs() {
		return system;
	}
}
