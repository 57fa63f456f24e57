/*
 * Describes a periodic intensity modulation: a start time, a period, an offset and a pattern that
 * maps the current server time to a multiplier. It is encoded as three VarLongs followed by the
 * pattern's one-byte index. CODEC simply routes to the ByteBuf constructor and to write.
 */
package net.belvofen.unleashed.effect.spotlight;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.VarLong;
import net.minecraft.network.codec.StreamCodec;
import net.belvofen.unleashed.WondersUnleashed;

import org.jetbrains.annotations.NotNull;

public record SpotlightAnimation(long startTime, long interval, long offset, @NotNull SpotlightPattern spotlightPattern) {

    public static final StreamCodec<ByteBuf, SpotlightAnimation> CODEC = new StreamCodec<>() {
        @Override
        public @NotNull SpotlightAnimation decode(ByteBuf byteBuf) {
            return new SpotlightAnimation(byteBuf);
        }

        @Override
        public void encode(ByteBuf byteBuf, SpotlightAnimation animation) {
            animation.write(byteBuf);
        }
    };

    /**
     * NONE ignores every timing field, so the zero interval here is never divided by.
     */
    public static SpotlightAnimation DEFAULT = new  SpotlightAnimation(0L, 0L, 0L, SpotlightPattern.NONE);

    public SpotlightAnimation(ByteBuf byteBuf) {
        // Reads the fields in the same order that write emits them. An unknown pattern byte makes
        // fromIndex throw, so the decode fails.
        this(VarLong.read(byteBuf), VarLong.read(byteBuf), VarLong.read(byteBuf), SpotlightPattern.fromIndex(byteBuf.readByte()));
    }

    public float factor() {
        return spotlightPattern().factor(startTime, WondersUnleashed.instance().payloadRegistry().serverTime(), interval, offset);
    }

    public void write(ByteBuf byteBuf) {
        VarLong.write(byteBuf, startTime);
        VarLong.write(byteBuf, interval);
        VarLong.write(byteBuf, offset);
        byteBuf.writeByte(SpotlightPattern.toIndex(spotlightPattern));
    }

    public @NotNull SpotlightPattern spotlightPattern() {
        return spotlightPattern;
    }
}
