// Stand-in for Minecraft's KeyMapping: a key code that counts its presses.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    final int key;
    private int clickCount;

    public KeyMapping(String name, int key, String category) {
        this.name = name;
        this.key = key;
    }

    public String getName() {
        return name;
    }

    void click() {
        clickCount++;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
