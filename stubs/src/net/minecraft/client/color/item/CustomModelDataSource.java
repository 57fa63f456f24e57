// Stand-in of the game's CustomModelDataSource item tint: the item's custom model data colour at an index.
package net.minecraft.client.color.item;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomModelData;

public record CustomModelDataSource(int index, int defaultColor) {
    public CustomModelDataSource(int index) {
        this(index, -1);
    }

    public int calculate(ItemStack stack, ClientLevel level, LivingEntity entity) {
        CustomModelData data = stack.get(DataComponents.CUSTOM_MODEL_DATA);
        return data != null && index < data.colors().size() ? data.colors().get(index) : defaultColor;
    }
}
