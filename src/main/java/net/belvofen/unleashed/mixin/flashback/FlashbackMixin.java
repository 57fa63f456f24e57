/*
 * Hooks the end of Flashback's recording start and finish so FlashbackSupport follows the replay
 * lifecycle. Both hooks do nothing unless the payload registry reports server support.
 */
package net.belvofen.unleashed.mixin.flashback;

import com.moulberry.flashback.Flashback;

import net.belvofen.unleashed.WondersUnleashed;
import net.belvofen.unleashed.flashback.FlashbackSupport;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Flashback.class)
public class FlashbackMixin {

    @Inject(method = "startRecordingReplay()V", at = @At("TAIL"), remap = false)
    private static void startRecording(CallbackInfo ci) {
        if (!WondersUnleashed.instance().payloadRegistry().serverSupported()) return;
        FlashbackSupport flashbackSupport = WondersUnleashed.instance().flashbackSupport();
        // The start time is stored before startRecording, so anything startRecording reads already
        // sees the current server time.
        flashbackSupport.serverStartTime(WondersUnleashed.instance().payloadRegistry().serverTime());
        flashbackSupport.startRecording();
    }

    @Inject(method = "finishRecordingReplay()V", at = @At("TAIL"), remap = false)
    private static void finishRecording(CallbackInfo ci) {
        if (!WondersUnleashed.instance().payloadRegistry().serverSupported()) return;
        FlashbackSupport flashbackSupport = WondersUnleashed.instance().flashbackSupport();
        flashbackSupport.finishRecording();
    }
}
