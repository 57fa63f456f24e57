/*
 * Provides a codec for a Vec3 that may be absent. It writes a boolean presence flag, then x, y and
 * z as doubles when the vector is present. A present vector takes 25 bytes and an absent one takes
 * 1 byte. Encoding null and decoding the result gives Vec3.ZERO rather than null.
 */
package net.belvofen.unleashed.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jspecify.annotations.NonNull;

public class WonderStreamCodecs {
    public static StreamCodec<FriendlyByteBuf, Vec3> OPTIONAL_VEC3 = createOptionalVec3Codec();

    private static StreamCodec<FriendlyByteBuf, Vec3> createOptionalVec3Codec() {
        return new StreamCodec<>() {
            @Override
            public @NotNull Vec3 decode(@NonNull FriendlyByteBuf friendlyByteBuf) {
                boolean present = friendlyByteBuf.readBoolean();
                // An absent vector decodes as Vec3.ZERO, so decode never returns null.
                if (!present) return Vec3.ZERO;

                // Java evaluates the arguments left to right, so the reads happen in the order x,
                // y, z, matching the writes in encode.
                return new Vec3(
                        friendlyByteBuf.readDouble(),
                        friendlyByteBuf.readDouble(),
                        friendlyByteBuf.readDouble());
            }

            @Override
            public void encode(@NonNull FriendlyByteBuf friendlyByteBuf, Vec3 vec3) {
                boolean present = vec3 != null;
                friendlyByteBuf.writeBoolean(present);
                // For null, only the false flag is written and no coordinates follow.
                if (!present) return;

                friendlyByteBuf.writeDouble(vec3.x);
                friendlyByteBuf.writeDouble(vec3.y);
                friendlyByteBuf.writeDouble(vec3.z);

            }
        };
    }
}
