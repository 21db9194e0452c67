/*
 * Client entry point that loads the mod config and then registers the screen and chat handlers and
 * starts the heartbeat sender, in that order.
 */
package kr.meldedor.teamlink.client

import kr.meldedor.teamlink.client.render.ChatHandler
import kr.meldedor.teamlink.client.screen.ScreenHandler
import kr.meldedor.teamlink.client.util.config.ModConfigManager
import kr.meldedor.teamlink.client.web.HeartBeatSender

import net.fabricmc.api.ClientModInitializer
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
class TeamlinkClient : ClientModInitializer {
    override fun onInitializeClient() {
        ModConfigManager.load()
        ScreenHandler.register()
        ChatHandler.register()
        HeartBeatSender.init()
    }
}
