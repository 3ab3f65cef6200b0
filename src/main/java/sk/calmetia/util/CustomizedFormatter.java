package sk.calmetia.util;

import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

/**
 * A custom log formatter that anonymizes configured sequences.
 */
class CustomizedFormatter extends SimpleFormatter {

  /**
   * Static means the are the same for all initialized formatter instances.
   */
  private static String anonymizeSequence;

  /**
   * Sequences to be anonymized in the log statements.
   */
  private static String anonymizeSequences[];

  /**
   * Get the values of the property `anonymizeSequences`
   *
   * @return the values of the property `anonymizeSequences`
   */
  public static String[] getAnonymizeSequences() {
    return anonymizeSequences;
  }

  /**
   * Get the values of the property `anonymizeSequence`
   *
   * @return the values of the property `anonymizeSequence`
   */
  public static String getAnonymizeSequence() {
    return anonymizeSequence;
  }

  /**
   * Set the property `anonymizeSequence`
   *
   * @param anonymizeSequence the values of the property `anonymizeSequence`
   */
  static void setAnonymizeSequence(String anonymizeSequence) {
    CustomizedFormatter.anonymizeSequence = anonymizeSequence;
  }

  /**
   * Set the property `anonymizeSequences`
   *
   * @param anonymizeSequences the values of the property `anonymizeSequences`
   */
  static void setAnonymizeSequences(String[] anonymizeSequences) {
    CustomizedFormatter.anonymizeSequences = anonymizeSequences;
  }
  
  /**
   * Counted per instance, so each formatter puts the star line before its own first record only.
   */
  private int counter = 0;

  @Override
  public synchronized String format(LogRecord record) {
     counter++; 
    // Every record is prefixed with CRLF; the first of each instance also gets the line of stars.
    String res = (counter==1?"\r\n****************************************\r\n":"\r\n") + super.format(record);
    if (anonymizeSequence != null)
      res = res.replace(anonymizeSequence, "...");

    // Sequences are replaced in array order on already masked text, so one replacement can change
    // what a later one matches; a null element throws NullPointerException.
    if (anonymizeSequences != null)
      for (String s : anonymizeSequences) {
        res = res.replace(s, "...");
      }

    //For debugging  only:
    System.out.println(res);
    return res;
  }

}
