package unnamed;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;

/**
 * Base of the settings-list row delegates. The rows arrive untyped; each delegate casts them to
 * its list of displayable items.
 */
@SuppressWarnings("rawtypes")
public abstract class BaseItemDelegate extends AdapterDelegate {
}
