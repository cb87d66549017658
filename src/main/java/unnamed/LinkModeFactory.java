package unnamed;

/**
 * Hands out the one LinkModeInfo of the app.
 */
public class LinkModeFactory {
    private static final LinkModeInfo INFO = new LinkModeInfo();

    public static class Companion {
        public static LinkModeInfo getInstance() {
            return INFO;
        }
    }
}
