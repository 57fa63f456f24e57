/*
 * Base for a value that moves from a start value at a start time to a target value at a target
 * time, read by game time; each subclass decides how to fill the span and which stream codec sends
 * the value.
 */
package net.belvofen.unleashed.data.lerp;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.belvofen.unleashed.util.Easing;

public abstract class LerpedValue<A> {
    protected A startValue;
    protected A targetValue;
    protected long startTime;
    protected long targetTime;

    /**
     * The switching subclasses pass null here.
     */
    protected Easing easing;

    public LerpedValue(A startValue, long startTime, A targetValue, long targetTime, Easing easing) {
        this.startValue = startValue;
        this.startTime = startTime;
        this.targetValue = targetValue;
        this.targetTime = targetTime;
        this.easing = easing;
    }

    public abstract A value(long gameTime);

    /**
     * Replaces all five fields in place, so one object can be reused for a new transition.
     */
    public void set(A startValue, long startTime, A targetValue, long targetTime, Easing easing) {
        this.startValue = startValue;
        this.startTime = startTime;
        this.targetValue = targetValue;
        this.targetTime = targetTime;
        this.easing = easing;
    }

    public abstract StreamCodec<ByteBuf, A> codec();

    public A startValue() {
        return startValue;
    }

    public long startTime() {
        return startTime;
    }

    public A targetValue() {
        return targetValue;
    }

    public long targetTime() {
        return targetTime;
    }

    public Easing easing() {
        return easing;
    }
}
