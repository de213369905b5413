// Stand-in for the server's plugin manager (craftbukkit 1.8): calls each listener's @EventHandler methods
// whose parameter the event fits, in the order they were registered.
package org.bukkit.craftbukkit.v1_8_R3;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public class CraftPluginManager implements PluginManager {

    private final List<Object[]> handlers = new CopyOnWriteArrayList<>();

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Inherited public handlers are missed here; Bukkit registers them too.
        for (Method method : listener.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                method.setAccessible(true);
                handlers.add(new Object[]{listener, method, plugin});
            }
        }
    }

    @Override
    public void callEvent(Event event) {
        // Run in registration order, unlike Bukkit, which sorts by priority and honours
        // ignoreCancelled.
        for (Object[] handler : handlers) {
            Method method = (Method) handler[1];
            if (!method.getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            try {
                method.invoke(handler[0], event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                System.err.println("Could not pass event " + event.getClass().getSimpleName() + " to "
                        + ((Plugin) handler[2]).getName());
                (e.getCause() == null ? e : e.getCause()).printStackTrace();
            }
        }
    }
}
