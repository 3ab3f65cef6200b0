/*
 * Connection states, each with an integer code and a short display label; getName and
 * getStringRepresentation return the same label.
 */
package sk.calmetia.network;

public enum NetworkState {
    NOT_AVAILABLE(-1, "N/A"),
    DISABLED(0, "off"),
    CONNECTED(1, "connected"),
    NOT_CONNECTED(2, "disconnected"),
    UNKNOWN(-2, "unknown");

    private int numericRepresentation;
    private String stringRepresentation;

    private NetworkState(final int numericRepresentation, final String stringRepresentation) {
        this.numericRepresentation = numericRepresentation;
        this.stringRepresentation = stringRepresentation;
    }

    public String getName(){
        return stringRepresentation;
    }

    public int getNumericRepresentation() {
        return numericRepresentation;
    }

    public String getStringRepresentation() {
        return stringRepresentation;
    }

   /**
    * This is an instance method, so some constant is needed to call it. It scans all values and
    * returns null when none matches. Example: 2 gives NOT_CONNECTED, 5 gives null.
    */
   public NetworkState findStateForNumericRepresentation(final int numeric){
        for(NetworkState state:NetworkState.values()){
            if(state.getNumericRepresentation() == numeric)
                return  state;
        }
        return null;
    }
}
