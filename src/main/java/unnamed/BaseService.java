package unnamed;

/**
 * A service the program registers by name in ApplicationHolder, where callers look it up.
 */
public abstract class BaseService {
}
