/*
 * Empty marker class with no fields; only its type carries meaning.
 */
package sk.calmetia.events;

public class ChooserResumedEvent {
}
