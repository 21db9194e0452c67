/*
 * Data record pairing a player's GameProfile with the server name and ping text stored alongside
 * it.
 */
package kr.meldedor.teamlink.client.screen.model

import com.mojang.authlib.GameProfile

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
data class OnlineProfile(
    val profile: GameProfile,
    val serverName: String,
    val serverPing: String
)
