// Stand-in for the Paper/Bukkit server API, not the real thing: registers listeners and hands
// each event to the @EventHandler methods that take it.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final List<Consumer<Object>> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (!method.isAnnotationPresent(EventHandler.class) || method.getParameterCount() != 1) continue;
            Class<?> type = method.getParameterTypes()[0];
            handlers.add(event -> {
                if (!type.isInstance(event)) return;
                try {
                    method.invoke(listener, event);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    /**
     * Handlers run in registration order and their exceptions propagate to the caller; Bukkit
     * orders them by EventPriority, logs a handler's exception instead, and checks that the event
     * is fired on the right thread.
     */
    public void callEvent(Object event) {
        for (Consumer<Object> handler : handlers) handler.accept(event);
    }
}
