// Stand-in for Minecraft's Text (class_2561): a literal string and its colour.
package net.minecraft;

public record class_2561(String getString, class_124 color) {
    public static class_2561 method_43470(String text) { return new class_2561(text, null); }
    public class_2561 method_27692(class_124 color) { return new class_2561(getString, color); }
}
