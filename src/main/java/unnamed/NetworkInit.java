package unnamed;

/** Read by App.onCreate only to load this class. */
public final class NetworkInit {
    public static int initMarker;
}
