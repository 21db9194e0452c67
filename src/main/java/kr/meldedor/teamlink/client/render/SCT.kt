/*
 * Builds team-prefixed chat text. A player's UUID is looked up in CacheManager to get a team name,
 * which is used only if it is listed in the config's applyTeam. The team name carries § formatting
 * codes and is turned into styled text by parseFormattedString, which walks the string once while
 * keeping a running style. apply puts that prefix before a message, while getPrefixText returns
 * the prefix alone.
 */
package kr.meldedor.teamlink.client.render

import java.util.UUID

import kr.meldedor.teamlink.client.util.CacheManager
import kr.meldedor.teamlink.client.util.config.ModConfigManager

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_124
import net.minecraft.class_2561
import net.minecraft.class_2583
import net.minecraft.class_5251

@Environment(EnvType.CLIENT)
object SCT {
    /**
     * Restyles the whole message with one fixed formatting before apply puts it after the prefix.
     */
    fun origin(org: class_2561): class_2561 {
        return org.method_27661().method_27692(class_124.field_1068)
    }

    /**
     * Members are matched by UUID string; a player whose team is not cached is asked of the server
     * once. If a player is in several teams, the first one in iteration order wins.
     */
    private fun getTeamName(uuid: UUID): String? {
        return CacheManager.getUuidTeam(uuid.toString())
    }

    @JvmStatic
    fun getPrefixText(uuid: UUID): class_2561? {
        val teamName = getTeamName(uuid) ?: return null
        if (!ModConfigManager.config.applyTeam.contains(teamName)) {
            return null
        }
        return parseFormattedString(teamName)
    }

    @JvmStatic
    fun apply(uuid: UUID, original: class_2561): class_2561 {
        val teamName = getTeamName(uuid) ?: return original
        if (!ModConfigManager.config.applyTeam.contains(teamName)) return original
        // The space separates tag and message; e.g. team "§lAB" gives a bold "AB " followed by the
        // message.
        val prefix = parseFormattedString("$teamName ")
        return class_2561.method_43473()
            .method_10852(prefix)
            .method_10852(origin(original))
    }

    /**
     * Each plain character becomes its own literal child with the style in force at that point; an
     * empty input yields an empty component, and a § as the last character is kept as text because
     * no code follows it.
     */
    fun parseFormattedString(input: String): class_2561 {
        val result = class_2561.method_43470("")
        var index = 0
        var currentStyle = class_2583.field_24360

        while (index < input.length) {
            if (input[index] == '§' && index + 1 < input.length) {
                val code = input[index + 1]

                // A hex colour needs the full 14-char form §x§R§R§G§G§B§B; e.g. "§x§f§f§8§0§0§0"
                // collects "ff8000" and sets that RGB colour.
                if (code.lowercaseChar() == 'x' && index + 13 < input.length) {
                    val hexBuilder = StringBuilder()
                    // Reads the character after each § at offsets 2, 4, … 12 and stops at the
                    // first offset not holding §; the index + 13 < length check keeps every read
                    // in bounds.
                    for (i in 2..12 step 2) {
                        if (input[index + i] == '§') {
                            hexBuilder.append(input[index + i + 1])
                        } else {
                            break
                        }
                    }
                    // With fewer than six hex digits, §x falls through to the single-code table
                    // and only two chars are skipped.
                    val colorValue = hexBuilder.toString().toIntOrNull(16)
                    if (hexBuilder.length == 6 && colorValue != null) {
                        currentStyle = currentStyle.method_27703(class_5251.method_27717(colorValue))
                        index += 14 // §x + 12 chars
                        continue
                    }
                }

                // Codes 0–9 and a–f each pick a class_124 formatting, l, m, n and o switch on
                // bold, strikethrough, underline and italic, r returns to the empty style, and any
                // other code is skipped with no effect.
                when (code.lowercaseChar()) {
                    '0' -> currentStyle = currentStyle.method_10977(class_124.field_1074)
                    '1' -> currentStyle = currentStyle.method_10977(class_124.field_1058)
                    '2' -> currentStyle = currentStyle.method_10977(class_124.field_1077)
                    '3' -> currentStyle = currentStyle.method_10977(class_124.field_1062)
                    '4' -> currentStyle = currentStyle.method_10977(class_124.field_1079)
                    '5' -> currentStyle = currentStyle.method_10977(class_124.field_1064)
                    '6' -> currentStyle = currentStyle.method_10977(class_124.field_1065)
                    '7' -> currentStyle = currentStyle.method_10977(class_124.field_1080)
                    '8' -> currentStyle = currentStyle.method_10977(class_124.field_1063)
                    '9' -> currentStyle = currentStyle.method_10977(class_124.field_1078)
                    'a' -> currentStyle = currentStyle.method_10977(class_124.field_1060)
                    'b' -> currentStyle = currentStyle.method_10977(class_124.field_1075)
                    'c' -> currentStyle = currentStyle.method_10977(class_124.field_1061)
                    'd' -> currentStyle = currentStyle.method_10977(class_124.field_1076)
                    'e' -> currentStyle = currentStyle.method_10977(class_124.field_1054)
                    'f' -> currentStyle = currentStyle.method_10977(class_124.field_1068)
                    'l' -> currentStyle = currentStyle.method_10982(true)
                    'm' -> currentStyle = currentStyle.method_36140(true)
                    'n' -> currentStyle = currentStyle.method_30938(true)
                    'o' -> currentStyle = currentStyle.method_10978(true)
                    'r' -> currentStyle = class_2583.field_24360
                }

                index += 2
            } else {
                result.method_10852(class_2561.method_43470(input[index].toString()).method_10862(currentStyle))
                index++
            }
        }

        return result
    }
}
