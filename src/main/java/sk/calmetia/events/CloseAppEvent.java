package sk.calmetia.events;

/**
 * Event pre korektne zatvorenie aplikacie.
 */
public class CloseAppEvent {

}
