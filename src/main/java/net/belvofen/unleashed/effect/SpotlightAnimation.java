package net.belvofen.unleashed.effect;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_8704;
import net.minecraft.class_9139;
import net.belvofen.unleashed.WondersUnleashed;

import org.jetbrains.annotations.NotNull;

/**
 * Defines a way to animate a spotlight.
 *
 * @param startTime        Time when this animation starts
 * @param interval         Time interval for the loop
 * @param spotlightPattern The pattern type of factor change of this animation represented by a function F(x)=y, y is between 0 and 1
 */
public record SpotlightAnimation(long startTime, long interval, long offset, @NotNull SpotlightPattern spotlightPattern) {

    /**
     * Network codec that delegates to the ByteBuf constructor and write(), so both must keep the
     * same field order.
     */
    public static final class_9139<ByteBuf, SpotlightAnimation> CODEC = new class_9139<>() {
        @Override
        public @NotNull SpotlightAnimation decode(ByteBuf buf) {
            return new SpotlightAnimation(buf);
        }

        @Override
        public void encode(ByteBuf buf, SpotlightAnimation value) {
            value.write(buf);
        }
    };

    public static SpotlightAnimation DEFAULT = new SpotlightAnimation(0, 0, 0, SpotlightPattern.NONE);

    /**
     * Reads startTime, interval and offset in that order, then a one-byte pattern index. An
     * unknown index throws IllegalArgumentException.
     */
    public SpotlightAnimation(ByteBuf byteBuf) {
        this(
            class_8704.method_53020(byteBuf),
            class_8704.method_53020(byteBuf),
            class_8704.method_53020(byteBuf),
            SpotlightPattern.fromIndex(byteBuf.readByte())
        );
    }

    /**
     * Evaluated against the current server time on every call, so the factor changes over time
     * even though the record is immutable.
     */
    public float factor() {
        return this.spotlightPattern().factor(this.startTime, WondersUnleashed.instance().payloadRegistry().serverTime(), this.interval, this.offset);
    }

    /**
     * Must mirror the ByteBuf constructor exactly. A pattern that is not one of the
     * SpotlightPattern constants throws on write.
     */
    public void write(ByteBuf byteBuf) {
        class_8704.method_53021(byteBuf, this.startTime);
        class_8704.method_53021(byteBuf, this.interval);
        class_8704.method_53021(byteBuf, this.offset);
        byteBuf.writeByte(SpotlightPattern.toIndex(this.spotlightPattern));
    }

    public @NotNull SpotlightPattern spotlightPattern() {
        return spotlightPattern;
    }
}
