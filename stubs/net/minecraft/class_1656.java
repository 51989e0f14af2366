// Stand-in for Minecraft's PlayerAbilities (class_1656): allowFlying, flying, invulnerable.
package net.minecraft;

public class class_1656 {
    public boolean field_7478, field_7479, field_7480;
}
