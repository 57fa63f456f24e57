/*
 * Saves the server start time into Flashback replay metadata JSON and reads it back when the
 * metadata is loaded. It adds a field to FlashbackMeta itself. On save the value comes from
 * FlashbackSupport, and only while the server is supported. On load the stored number is copied
 * onto the returned metadata through the wrapper interface.
 */
package net.belvofen.unleashed.mixin.flashback;

import com.google.gson.JsonObject;
import com.moulberry.flashback.record.FlashbackMeta;

import net.belvofen.unleashed.WondersUnleashed;
import net.belvofen.unleashed.wrapper.FlashbackMetaWrapper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(FlashbackMeta.class)
public class FlashbackMetaMixin implements FlashbackMetaWrapper {

    @Unique
    private static final String KEY = "wonders_unleashed_server_start_time";

    @Inject(method = "toJson", at = @At("RETURN"), remap = false)
    private void toExtraJson(CallbackInfoReturnable<JsonObject> cir) {
        // Without server support the key is never written, so loading that replay leaves
        // serverStartTime at its default of 0.
        if (!WondersUnleashed.instance().payloadRegistry().serverSupported()) return;
        final JsonObject jsonObject = cir.getReturnValue();
        jsonObject.addProperty(KEY, WondersUnleashed.instance().flashbackSupport().serverStartTime());
    }

    @Inject(method = "fromJson", at = @At("RETURN"), remap = false)
    private static void readExtraFromJson(JsonObject meta, CallbackInfoReturnable<FlashbackMeta> cir) {
        final FlashbackMeta flashbackMeta = cir.getReturnValue();
        // Older or foreign metadata without the key is left untouched.
        if (!meta.has(KEY)) return;
        // The check holds for any FlashbackMeta carrying this mixin; it casts the returned object
        // so the static handler can reach its instance field.
        if (flashbackMeta instanceof FlashbackMetaWrapper flashbackMetaWrapper) {
            flashbackMetaWrapper.wonders_unleashed$serverStartTime(meta.get(KEY).getAsLong());
        }
    }

    @Unique
    private long serverStartTime;

    @Override
    public long wonders_unleashed$serverStartTime() {
        return serverStartTime;
    }

    @Override
    public void wonders_unleashed$serverStartTime(long time) {
        serverStartTime = time;
    }
}
