package sk.calmetia.interfaces;

public interface OnlineStateListener { //rozhranie fragmentu, ktory si pozera stav pripojenia
    /**
     * The only callback; online carries the whole state, with no separate offline call.
     */
    public void setOnlineState(boolean online);
}
