// Stand-in for Minecraft's ServerWorld (class_3218). Terrain is a rule: ground whose height changes
// from column to column, water above it up to the sea level, air above that.
package net.minecraft;

public class class_3218 {
    private final int seaLevel;
    final class_243 spawn;

    public class_3218(int seaLevel) {
        this.seaLevel = seaLevel;
        spawn = new class_243(0.5, ground(0, 0) + 1, 0.5);
    }

    // From 61 to 124, so at sea level 62 one column in 64 is under water.
    private int ground(int x, int z) { return 61 + Math.floorMod(7 * x + 13 * z + 1, 64); }

    public int method_31607() { return -64; }
    public int method_31600() { return 320; }
    public boolean method_22347(class_2338 pos) { return pos.y > Math.max(ground(pos.x, pos.z), seaLevel); }
    public class_3610 method_8316(class_2338 pos) { return new class_3610(pos.y <= ground(pos.x, pos.z) || pos.y > seaLevel); }

    // Stand-in for Minecraft's FluidState (class_3610): method_15769 is isEmpty.
    public record class_3610(boolean method_15769) {
    }
}
