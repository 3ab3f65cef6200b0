package sk.calmetia.interfaces;

//rozhranie fragmentu, ktory si chce pozriet, ci je k dispozicii aktualizacia
public interface Updatable {
   /**
    * Carries no data about the update; it only signals that one is available.
    */
   public void updateJeDostupny();
}
