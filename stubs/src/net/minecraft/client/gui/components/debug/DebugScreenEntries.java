// Stand-in of the game's DebugScreenEntries: the registered F3 entries, in registration order.
package net.minecraft.client.gui.components.debug;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class DebugScreenEntries {
    private static final Map<Identifier, DebugScreenEntry> ENTRIES = new LinkedHashMap<>();

    public static Identifier register(Identifier id, DebugScreenEntry entry) {
        ENTRIES.put(id, entry);
        return id;
    }

    public static Collection<DebugScreenEntry> entries() {
        return ENTRIES.values();
    }
}
