package unnamed;

public interface CharFilter {
    Object getResult();

    /**
     * start and end index into source; the boolean is the verdict for that range.
     */
    boolean accept(CharSequence source, int start, int end, FilterDestination destination);
}
