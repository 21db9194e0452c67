/*
 * Declares the three member lists a screen shows: players on this server, players online
 * elsewhere, and offline players.
 */
package kr.meldedor.teamlink.client.screen.model

import com.mojang.authlib.GameProfile

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_640

@Environment(EnvType.CLIENT)
interface MemberSource {
    fun sameServer(): List<class_640>
    fun online(): List<OnlineProfile>
    fun offline(): List<GameProfile>
}
