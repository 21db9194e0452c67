/*
 * Rewrites incoming chat on the client so that a message from a player in a tagged team shows with
 * the team prefix from SCT. The callback gets the sender's UUID from the message's sender or,
 * failing that, from the text via NameManager. It needs that player loaded in the current world
 * and lets the original through whenever a step yields nothing; otherwise it blocks the original
 * and posts the tagged copy to the chat HUD.
 */
package kr.meldedor.teamlink.client.render

import java.util.UUID

import kr.meldedor.teamlink.client.util.NameManager
import kr.meldedor.teamlink.client.util.config.ModConfigManager

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents
import net.minecraft.class_2561
import net.minecraft.class_310

@Environment(EnvType.CLIENT)
object ChatHandler {

    fun register() {
        ClientReceiveMessageEvents.ALLOW_CHAT.register { message, signedMessage, sender, params, instant ->
            if (!ModConfigManager.config.renderChatTag) return@register true
            val client = class_310.method_1551()
            val world = client.field_1687 ?: return@register true
            val connection = client.method_1562() ?: return@register true
            var uuid: UUID? = sender?.id
            if (uuid == null) {
                uuid = NameManager.detectPlayerUuidFromChat(message.string, connection) ?: return@register true
            }
            val tPlayer = world.method_18470(uuid) ?: return@register true
            val res = SCT.apply(tPlayer.method_5667(), message)
            // SCT.apply returns the original instance when no tag applies, so equality means
            // nothing changed and the message passes untouched.
            if (res == message) return@register true
            addToChatHud(res)
            // False blocks the original, so only the tagged copy added through addToChatHud is
            // shown.
            return@register false
        }
    }

    private fun addToChatHud(message: class_2561) {
        val client = class_310.method_1551()
        client.field_1705?.method_1743()?.let { chatHud ->
            client.execute {
                chatHud.method_1812(message)
            }
        }
    }
}
