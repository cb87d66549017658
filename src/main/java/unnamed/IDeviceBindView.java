package unnamed;

/**
 * A page that binds a found device: shows while the binding is under way.
 */
public interface IDeviceBindView {
    void showBinding(boolean binding);
}
