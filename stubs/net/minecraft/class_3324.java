// Stand-in for Minecraft's PlayerManager (class_3324): each player online as its command source.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_3324 {
    public final Map<String, class_2168> online = new LinkedHashMap<>();

    public void method_43514(class_2561 message, boolean overlay) {
        online.values().forEach(source -> source.method_9207().method_43496(message));
    }
}
