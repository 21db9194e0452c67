/*
 * Holds a token, team name and team list, any of which may be null.
 */
package kr.meldedor.teamlink.client.web.model

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
data class LoginInfo(
    val token: String?,
    val teamName: String?,
    val teamList: List<String>?
)
