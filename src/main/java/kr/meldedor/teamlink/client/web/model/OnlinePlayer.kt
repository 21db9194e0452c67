/*
 * Describes a player by uuid, server and ping; lastSeen is mutable yet part of equals and
 * hashCode, so changing it alters hash lookups.
 */
package kr.meldedor.teamlink.client.web.model

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
data class OnlinePlayer(
    val uuid: String,
    var lastSeen: Long,
    val serverName: String,
    val serverPing: String
)
