package kr.meldedor.teamlink.client.screen.model

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/**
 * Position and size of the member list window; the defaults are the window defaults of
 * MemberListScreen.
 */
@Environment(EnvType.CLIENT)
data class ScreenData(
    var x: Int = 90,
    var y: Int = 70,
    var w: Int = 320,
    var h: Int = 400,
)
