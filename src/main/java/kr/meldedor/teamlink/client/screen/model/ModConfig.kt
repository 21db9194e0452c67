package kr.meldedor.teamlink.client.screen.model

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/**
 * Defaults apply to any unset field; settingsX, settingsY, settingsW and settingsH hold the
 * settings screen bounds.
 */
@Environment(EnvType.CLIENT)
data class ModConfig(
    var renderChatTag: Boolean = true,       // 채팅 태그 렌더링
    var renderAboveHead: Boolean = true,     // 이름표 태그 렌더링
    var aboveHeadOffset: Double = 0.0,       // 이름표 높이 조절
    var renderTabListTag: Boolean = true,    // 탭리스트 태그 렌더링
    var applyTeam: MutableSet<String> = mutableSetOf(), // 태그 적용 팀

    // 설정 화면
    var settingsX: Int = 100,
    var settingsY: Int = 80,
    var settingsW: Int = 300,
    var settingsH: Int = 350,
)
