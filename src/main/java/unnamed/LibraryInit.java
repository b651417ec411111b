package unnamed;

/** Read by App.onCreate only to load this class. */
public final class LibraryInit {
    public static int initMarker;
}
