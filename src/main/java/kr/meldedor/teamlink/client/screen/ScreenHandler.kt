/*
 * Registers two key bindings and listeners for joining a server, leaving it and the end of each
 * client tick. On join it stores the player UUID, server name and ping in CacheManager and sends a
 * heartbeat. If no token is cached, it tries a saved login code and otherwise shows a LoginScreen,
 * at most once per run. Once a token exists, the tick listener lets the keys toggle the member
 * list and settings screens.
 */
package kr.meldedor.teamlink.client.screen

import kr.meldedor.teamlink.client.screen.model.ListMemberSource
import kr.meldedor.teamlink.client.util.CacheManager
import kr.meldedor.teamlink.client.util.config.LoginDataConfigManager
import kr.meldedor.teamlink.client.web.ApiClient
import kr.meldedor.teamlink.client.web.HeartBeatSender

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents
import net.minecraft.class_304
import net.minecraft.class_310
import net.minecraft.class_3675

import org.lwjgl.glfw.GLFW

@Environment(EnvType.CLIENT)
object ScreenHandler {

    /**
     * Assigned only in register, before the tick listener that reads them is added.
     */
    private lateinit var memberListKey: class_304
    private lateinit var settingsKey: class_304

    /**
     * Set on the first join without a token, so auto-login and the login screen happen at most
     * once per client run, even if that attempt fails.
     */
    private var opened = false

    fun register() {
        memberListKey = KeyBindingHelper.registerKeyBinding(
            class_304(
                "팀링크 열기",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_SEMICOLON,
                "TeamLink"
            )
        )

        settingsKey = KeyBindingHelper.registerKeyBinding(
            class_304(
                "팀링크 설정",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_APOSTROPHE,
                "TeamLink"
            )
        )

        // Resets the server fields to the disconnected placeholder with ping -1, then sends a
        // heartbeat with those values.
        ClientPlayConnectionEvents.DISCONNECT.register { handler, client ->
            CacheManager.serverName = "미접속"
            CacheManager.serverPing = "-1"
            HeartBeatSender.sendHeartBeat()
        }

        ClientPlayConnectionEvents.JOIN.register { handler, sender, client ->
            val uuid = client.field_1724!!.method_5667().toString()
            // Only the first UUID seen is kept here; a successful password login below overwrites
            // it.
            if (CacheManager.clientUUID == null) {
                CacheManager.clientUUID = uuid
            }
            CacheManager.serverName = client.method_1562()?.method_48296()?.method_10755()?.toString()?.split("/")?.get(0) ?: "미접속"
            CacheManager.serverPing = (client.method_1558()?.field_3758 ?: -1L).toString()
            HeartBeatSender.sendHeartBeat()

            // A cached token means the player is already logged in, so neither auto-login nor the
            // login screen runs.
            if (CacheManager.token != null) return@register

            if (!opened) {
                opened = true

                // A saved code that logs in successfully skips the screen; a missing or rejected
                // code falls through to it.
                val code = LoginDataConfigManager.loginCodeLoad()
                if (code != null) {
                    if (ApiClient.login(uuid, code)) {
                        return@register
                    }
                }

                // Declared before assignment so the callback can reach this screen to show the
                // error.
                lateinit var screen: LoginScreen

                screen = LoginScreen { password ->
                    if (ApiClient.login(uuid, password)) {
                        CacheManager.clientUUID = uuid
                        // Saves the password so the next join can log in without the screen.
                        LoginDataConfigManager.loginCodeSave(password)
                        class_310.method_1551().method_1507(null)
                    } else {
                        // 화면에서 에러 표시
                        screen.showError("비밀번호가 틀렸습니다")
                    }
                }

                class_310.method_1551().method_1507(screen)
            }
        }

        ClientTickEvents.END_CLIENT_TICK.register { client ->

            if (CacheManager.token == null) return@register


            // The loop handles every queued press, and a press while the screen is open closes it.
            while (memberListKey.method_1436()) {
                if (client.field_1755 is MemberListScreen) {
                    client.method_1507(null)
                } else {
                    client.method_1507(MemberListScreen(ListMemberSource()))
                }
            }

            while (settingsKey.method_1436()) {
                if (client.field_1755 is ModSettingsScreen) {
                    client.method_1507(null)
                } else {
                    client.method_1507(ModSettingsScreen())
                }
            }
        }
    }
}
