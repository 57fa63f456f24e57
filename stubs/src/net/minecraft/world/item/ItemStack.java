// Stand-in of the game's ItemStack: an item and its data components.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;

public class ItemStack {
    private final Item item;
    private final DataComponentMap components;

    public ItemStack(Item item) {
        this(item, new DataComponentMap());
    }

    ItemStack(Item item, DataComponentMap components) {
        this.item = item;
        this.components = components;
    }

    public Item getItem() {
        return item;
    }

    public DataComponentMap getComponents() {
        return components;
    }

    public <T> T get(DataComponentType<T> type) {
        return components.get(type);
    }

    /**
     * Returns nothing; the game's set returns the previous value.
     */
    public <T> void set(DataComponentType<T> type, T value) {
        components.set(type, value);
    }
}
