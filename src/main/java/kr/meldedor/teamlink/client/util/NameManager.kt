/*
 * Maps chat text to a player UUID using the current connection's player list. buildNameMap
 * collects both profile names and color-stripped display names; detectPlayerUuidFromChat rebuilds
 * that map on each call and returns the first whole-word name match.
 */
package kr.meldedor.teamlink.client.util

import java.util.HashMap
import java.util.UUID

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_634

@Environment(EnvType.CLIENT)
object NameManager {

    /**
     * 서버 접속 중인 플레이어 목록에서 이름 → UUID 맵 생성
     */
    fun buildNameMap(connection: class_634): Map<String, UUID> {
        val map = HashMap<String, UUID>()
        for (entry in connection.method_2880()) {
            val profile = entry.method_2966()
            // 실제 Mojang gameProfile 이름
            map[profile.name] = profile.id

            // 화면에 보이는 displayName을 raw text로 추출
            val displayNameText = entry.method_2971()?.string ?: continue
            // Drops each section sign and the character after it, e.g. "§aSteve" becomes "Steve".
            val cleanDisplay = displayNameText.replace("§.".toRegex(), "") // 컬러 코드 제거
            if (cleanDisplay.isNotBlank()) {
                // putIfAbsent keeps an earlier entry for the same text, while a later profile name
                // still overwrites via plain assignment.
                map.putIfAbsent(cleanDisplay, profile.id)
            }
        }
        return map
    }

    fun detectPlayerUuidFromChat(
        message: String,
        connection: class_634
    ): UUID? {
        val nameMap = buildNameMap(connection)
        // Code points, so characters outside the BMP count as one position.
        val msg = message.codePoints().toArray()

        // The earliest matching position wins; at one position, names are tried in HashMap order.
        for (i in msg.indices) {
            for ((name, uuid) in nameMap) {
                val nameSeq = name.codePoints().toArray()
                if (i + nameSeq.size > msg.size) continue

                // 문자 단위 앞뒤 한 글자 확인
                val before = if (i > 0) msg[i - 1] else null
                val after = if (i + nameSeq.size < msg.size) msg[i + nameSeq.size] else null

                // Both neighbours must be non-word characters: in "<Steve>", "Ste" fails because
                // 'v' follows it, while "Steve" matches at index 1.
                if ((before == null || !isWordChar(before)) &&
                    (after == null || !isWordChar(after)) &&
                    nameSeq.indices.all { j -> msg[i + j] == nameSeq[j] }) {
                    return uuid
                }
            }
        }
        return null
    }

    private fun isWordChar(cp: Int): Boolean {
        // Character.isLetterOrDigit는 Unicode 문자도 처리 가능
        return Character.isLetterOrDigit(cp) || cp == '_'.code
    }
}
