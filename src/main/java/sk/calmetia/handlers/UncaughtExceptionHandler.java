/*
 * Turns a thread's uncaught throwable into a text stack trace with one "at method(file:line)" line
 * per frame, logs it as severe through Logging and flushes the log.
 */
package sk.calmetia.handlers;

import sk.calmetia.util.Logging;

public class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StackTraceElement[] stack = throwable.getStackTrace();

        String trace = "";

        for (StackTraceElement e : stack) {
            trace += "at " + e.getMethodName() + "(" + e.getFileName() + ":" + e.getLineNumber() + ")\n";
        }

        // Exceptions raised while logging are swallowed so they do not escape the handler.
        try{

            Logging.getLogger().severe("Nezachytená exception: " + throwable.toString() + "\n" + trace);
            Logging.flush();


        } catch (Exception ignore) {

        }

    }
}
