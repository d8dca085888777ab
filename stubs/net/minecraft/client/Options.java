// Stand-in for Minecraft's Options: the settings the mod reads and changes.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    /**
     * The list starts empty; the real Options holds an array already filled with vanilla's keys.
     */
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public boolean smoothCamera;
    private final OptionInstance<Boolean> bobView = new OptionInstance<>(true);
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public OptionInstance<Boolean> bobView() {
        return bobView;
    }

    public CameraType getCameraType() {
        return cameraType;
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }
}
