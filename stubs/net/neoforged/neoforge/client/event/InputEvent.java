// Stand-in for NeoForge's InputEvent: mouse attack/use and wheel input with no screen open.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import org.lwjgl.glfw.GLFW;

public abstract class InputEvent extends Event {
    public static class InteractionKeyMappingTriggered extends InputEvent implements ICancellableEvent {
        private final int button;

        public InteractionKeyMappingTriggered(int button) {
            this.button = button;
        }

        public boolean isAttack() {
            return button == GLFW.GLFW_MOUSE_BUTTON_LEFT;
        }

        public boolean isUseItem() {
            return button == GLFW.GLFW_MOUSE_BUTTON_RIGHT;
        }

        /** The stand-in client draws no hand, so there is no swing to leave out. */
        public void setSwingHand(boolean swingHand) {
        }
    }

    public static class MouseScrollingEvent extends InputEvent implements ICancellableEvent {
        private final double scrollDeltaY;

        public MouseScrollingEvent(double scrollDeltaY) {
            this.scrollDeltaY = scrollDeltaY;
        }

        public double getScrollDeltaY() {
            return scrollDeltaY;
        }
    }
}
