// Stand-in for the engine's options (imported as config/view.config/app.util.matcher.EngineConfig):
// draw on/off, GL or canvas, and the named debug-draw switches of the engine's settings page.
package config;

import java.util.LinkedHashMap;
import java.util.Map;

public class EngineConfig {
    /** One named switch. */
    public static final class Option {
        public final String name;
        public boolean checked;

        public Option(String name, boolean checked) {
            this.name = name;
            this.checked = checked;
        }
    }

    /** Holder of the render settings object the renderers are given. */
    public static final class Holder {
        public Object data;
    }

    public boolean drawEnabled = true;
    public boolean glMode = true;
    public boolean useGl = true;
    public final Holder holder = new Holder();
    public final Holder renderSettings = holder;
    private final Map<String, Option> options = new LinkedHashMap<>();

    public EngineConfig() {
        add("Shapes", true);
        add("Joints", true);
        add("AABBs", false);
        add("Center of Mass", false);
        add("Dynamic Tree", false);
        add("Wireframe Mode", true);
        add("Sprite Mode", true);
        add("Pair Bit", false);
    }

    private void add(String name, boolean checked) {
        options.put(name, new Option(name, checked));
    }

    public Option getOption(String name) {
        return options.get(name);
    }
}
