/*
 * Hooks the start of the server packet listener's send method and hands any action bar text in the
 * outgoing packet to NetworkMixinHelper, together with the server and the receiving player. Only
 * game-phase listeners are checked. Two packet kinds count: system chat packets flagged as
 * overlay, and dedicated action bar packets. The helper runs before the packet itself is sent.
 */
package me.talrezo.coordshud.mixin;

import io.netty.channel.ChannelFutureListener;

import me.talrezo.coordshud.common.mixinhelper.NetworkMixinHelper;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerCommonPacketListenerImpl;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerCommonPacketListenerImpl.class)
public abstract class ServerCommonNetworkHandlerMixin {

    /**
     * Shadowed from the target class so it can be passed on to the helper.
     */
    @Shadow @Final protected MinecraftServer server;

    @Inject(method = "send(Lnet/minecraft/network/protocol/Packet;Lio/netty/channel/ChannelFutureListener;)V", at = @At("HEAD"))
    public void send(Packet<?> packet, ChannelFutureListener callbacks, CallbackInfo ci) {
        // The cast goes through Object because the mixin class is not a compile-time subtype of
        // the listener. Non-game listeners have no player field to read.
        if ((Object) this instanceof ServerGamePacketListenerImpl) {
            var playListener = (ServerGamePacketListenerImpl) (Object) this;

            // only system messages shown above the hotbar count as action bar text
            if (packet instanceof ClientboundSystemChatPacket chatPacket) {
                Component result = chatPacket.content();
                boolean overlay = chatPacket.overlay();

                if (overlay) {
                    NetworkMixinHelper.INSTANCE.onSendMessagePacket(server, playListener.player, result);
                }
            }

            // Handled the same way as overlay chat, so both packet routes reach one helper call.
            if (packet instanceof ClientboundSetActionBarTextPacket actionBarPacket) {
                Component result = actionBarPacket.text();
                NetworkMixinHelper.INSTANCE.onSendMessagePacket(server, playListener.player, result);
            }
        }

    }

}
