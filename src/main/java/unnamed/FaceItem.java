package unnamed;

import java.io.Serializable;

/**
 * A face as the face lists show it: name, picture and where it stands in a selection.
 */
public class FaceItem implements Serializable {

    public enum FaceState {
        UNDERMINED
    }

    private final String name;
    private final String path;
    private final FaceState state;
    private final String id;
    private final int type;
    private final String encryption;

    public FaceItem(String name, String path, FaceState state, String id, int type, String encryption) {
        this.name = name;
        this.path = path;
        this.state = state;
        this.id = id;
        this.type = type;
        this.encryption = encryption;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getId() {
        return id;
    }
}
