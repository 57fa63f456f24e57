// Stand-in of the game's DataComponents: the two components the mod reads.
package net.minecraft.core.component;

import java.util.List;

import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.CustomModelData;

public class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>("custom_data", CustomData.STREAM_CODEC);
    public static final DataComponentType<CustomModelData> CUSTOM_MODEL_DATA = new DataComponentType<>("custom_model_data", CustomModelData.STREAM_CODEC);

    /** Host: network ids are the positions in this list. */
    public static final List<DataComponentType<?>> TYPES = List.of(CUSTOM_DATA, CUSTOM_MODEL_DATA);
}
