/*
 * Sends a heartbeat every three minutes while a token is cached, checking wall-clock time at the
 * end of each client tick and running the blocking request on a new thread.
 */
package kr.meldedor.teamlink.client.web

import kr.meldedor.teamlink.client.util.CacheManager

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents

@Environment(EnvType.CLIENT)
object HeartBeatSender {

    private const val INTERVAL = 180_000L
    /**
     * Because this starts at zero, the first tick after a token appears sends a heartbeat
     * immediately.
     */
    private var lastSendTime = 0L

    fun init() {
        ClientTickEvents.END_CLIENT_TICK.register { client ->
            // 토큰 없으면 작동 X
            if (CacheManager.token == null) return@register

            val now = System.currentTimeMillis()
            // 3분 경과 시
            if (now - lastSendTime >= INTERVAL) {
                // The time is stamped before sending, so a failed heartbeat waits a full interval
                // instead of retrying on every tick.
                lastSendTime = now
                sendHeartBeat()
            }
        }
    }

    fun sendHeartBeat() {
        Thread {
            try {
                println(CacheManager.clientUUID)

                // A missing cached value throws at its !! and is printed like a network error. The
                // returned success flag is ignored.
                ApiClient.heartbeat(
                    CacheManager.clientUUID!!,
                    CacheManager.token!!,
                    CacheManager.serverName!!,
                    CacheManager.serverPing!!
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()
    }
}
