/*
 * After Flashback writes each recorder snapshot, appends custom payload packets so the replay also
 * holds this mod's state at that point. The packets are a handshake response carrying server time
 * and enabled feature ids, then a spawn and a property packet for every live Spotlight and
 * LilyJet. They go through the recorder's own async saver and game packet codec. All of this is
 * skipped when the server is not supported.
 */
package net.belvofen.unleashed.mixin.flashback;

import com.moulberry.flashback.io.AsyncReplaySaver;
import com.moulberry.flashback.record.Recorder;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.belvofen.unleashed.WondersUnleashed;
import net.belvofen.unleashed.effect.fountain.LilyJet;
import net.belvofen.unleashed.effect.spotlight.Spotlight;
import net.belvofen.unleashed.feature.Feature;
import net.belvofen.unleashed.network.server.HandshakeResponsePacketPayload;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Recorder.class)
public class RecorderMixin {

    @Shadow private StreamCodec<ByteBuf, Packet<? super ClientGamePacketListener>> gamePacketCodec;

    @Shadow @Final private AsyncReplaySaver asyncReplaySaver;

    /**
     * Runs for both kinds of snapshot, since the asActualSnapshot flag is ignored.
     */
    @Inject(method = "writeSnapshot", at = @At("TAIL"), remap = false)
    private void snapshot(boolean asActualSnapshot, CallbackInfo ci) {
        if (!WondersUnleashed.instance().payloadRegistry().serverSupported()) return;
        unleashedSnapshot();
    }

    @Unique
    private void unleashedSnapshot() {
        final List<Packet<? super ClientGamePacketListener>> gamePackets = new ArrayList<>();
        final long serverTime = WondersUnleashed.instance().payloadRegistry().serverTime();
        // Packets are added in order: the handshake comes first, then the effects.
        final byte[] features = enabledFeatures();
        gamePackets.add(new ClientboundCustomPayloadPacket(
                new HandshakeResponsePacketPayload(serverTime, features)
        ));

        // Each effect contributes two packets in order, spawn then properties, so a map of 3
        // spotlights and 2 jets adds 10 packets after the handshake.
        for (Spotlight spotlight : Spotlight.INSTANCES.values()) {
            gamePackets.add(new ClientboundCustomPayloadPacket(spotlight.spawnPacket()));
            gamePackets.add(new ClientboundCustomPayloadPacket(spotlight.propertyPacket()));
        }
        for (LilyJet lilyJet : LilyJet.INSTANCES.values()) {
            gamePackets.add(new ClientboundCustomPayloadPacket(lilyJet.spawnPacket()));
            gamePackets.add(new ClientboundCustomPayloadPacket(lilyJet.propertyPacket()));
        }

        this.asyncReplaySaver.writeGamePackets(this.gamePacketCodec, gamePackets);
    }

    @Unique
    private static byte[] enabledFeatures() {
        // The set is copied to a list so its size can fix the array length before filling.
        final List<Feature<?>> featureSet = WondersUnleashed.instance().featureRegistry().enabledFeatures().stream().toList();
        final byte[] result = new byte[featureSet.size()];
        int i = 0;
        for (Feature<?> feature : featureSet) {
            // Each enabled feature becomes exactly one byte, its protocol id, in the set's
            // iteration order.
            result[i++] = feature.protocolId();
        }
        return result;
    }
}
