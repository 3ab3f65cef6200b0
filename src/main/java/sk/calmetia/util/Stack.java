package sk.calmetia.util;

/**
 * Vypis zasobnika volani do textu, napr. do logu.
 */
public class Stack {

	/**
	 * @param e vynimka
	 * @return vynimka a jej zasobnik volani, kazdy prvok na novom riadku
	 */
	public static String stackTraceElementToString(Exception e) {
		StringBuilder sb = new StringBuilder(e.toString());
		for (StackTraceElement stackTraceElement : e.getStackTrace()) {
			sb.append("\n\tat ").append(stackTraceElement);
		}
		return sb.toString();
	}
}
