/*
 * Groups a token, uuid, server name and ping into one immutable value, marked client-only.
 */
package kr.meldedor.teamlink.client.web.model

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
data class HeartBeatRequest(
    val token: String,
    val uuid: String,
    val serverName: String,
    val serverPing: String
)
