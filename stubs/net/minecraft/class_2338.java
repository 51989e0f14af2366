// Stand-in for Minecraft's BlockPos (class_2338) and BlockPos.Mutable (class_2339).
package net.minecraft;

public class class_2338 {
    final int x, z;
    int y;

    class_2338(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    public int method_10264() { return y; }
    public class_2338 method_10084() { return method_10086(1); }
    public class_2338 method_10086(int n) { return new class_2338(x, y + n, z); }
    public class_2338 method_10074() { return method_10086(-1); }

    public static class class_2339 extends class_2338 {
        public class_2339(int x, int y, int z) { super(x, y, z); }
        /**
         * Minecraft's setY returns the Mutable; this one returns nothing.
         */
        public void method_33098(int y) { this.y = y; }
    }
}
