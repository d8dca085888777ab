// Stand-in for NeoForge's CalculateDetachedCameraDistanceEvent: the third-person camera distance.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/**
 * Holds a distance that handlers read and replace.
 */
public class CalculateDetachedCameraDistanceEvent extends Event {
    private float distance;

    public CalculateDetachedCameraDistanceEvent(float distance) {
        this.distance = distance;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }
}
