package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

// Part of the stand-in for a Minecraft server, written for this plugin (no real one can be had here): see README.
// Holds the listeners of the enabled plugin; a reload starts a new one.
public class StandInPluginManager implements PluginManager {
    private final List<Listener> listeners = new ArrayList<>();

    public void registerEvents(Listener listener, Plugin plugin) { listeners.add(listener); }

    /** Hands the event to each @EventHandler method whose parameter takes it; a failing one is logged. */
    public void callEvent(Event event) {
        for (Listener listener : listeners) {
            // Only public methods are seen, and they run in no priority order; Bukkit also calls
            // non-public handlers and orders them by priority.
            for (Method m : listener.getClass().getMethods()) {
                if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(event)) {
                    try {
                        m.invoke(listener, event);
                    } catch (InvocationTargetException e) {
                        e.getCause().printStackTrace();
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
