/*
 * Calls SCT and NameManager directly on built texts and a hand-made connection, without launching
 * the game. The web API still runs for players whose team is not cached. Parsing turns each
 * character into a sibling that carries its style, which is what the styles helper lists.
 */
package kr.meldedor.teamlink

import java.net.InetSocketAddress
import java.util.UUID
import com.mojang.authlib.GameProfile
import kr.meldedor.teamlink.client.render.SCT
import kr.meldedor.teamlink.client.util.CacheManager
import kr.meldedor.teamlink.client.util.NameManager
import kr.meldedor.teamlink.client.util.config.ModConfigManager
import net.minecraft.class_2535
import net.minecraft.class_2561
import net.minecraft.class_2583
import net.minecraft.class_338
import net.minecraft.class_634
import net.minecraft.class_640
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test

/** The rules that need no running game: § code parsing, the chat tag, and finding a player in chat text. */
class RulesTest {
    companion object {
        // Players whose team is not cached are looked up on the web API.
        @JvmStatic
        @BeforeAll
        fun start() {
            Fixture.api
        }
    }

    /**
     * One style per sibling, so "ABC§" gives four.
     */
    private fun styles(text: class_2561) = text.siblings().map { it.method_10866() }

    @Test
    fun `parseFormattedString keeps flags across a colour, resets on r and keeps a trailing section sign`() {
        val text = SCT.parseFormattedString("§lA§cB§rC§")
        assertEquals("ABC§", text.string)
        // a is bold with no colour yet, b keeps bold under red, and c and the trailing § sit after
        // the reset.
        val (a, b, c, end) = styles(text)
        assertEquals(true, a.bold)
        assertNull(a.color)
        assertEquals(0xFF5555, b.color.rgb)
        assertEquals(true, b.bold)
        // §r returns to the empty style, dropping both bold and the colour.
        assertEquals(class_2583.field_24360, c)
        // A lone § at the end has no code after it, so it stays as text with the empty style.
        assertEquals(class_2583.field_24360, end)
    }

    @Test
    fun `parseFormattedString reads the hex form and falls through when a digit lacks its section sign`() {
        val hex = SCT.parseFormattedString("§x§1§2§3§4§5§6H")
        assertEquals("H", hex.string)
        // The six digits after §x make 0x123456.
        assertEquals(0x123456, styles(hex)[0].color.rgb)

        // §x is dropped, then §1..§5 apply one by one: Z is dark purple (§5), Q gold (§6).
        val broken = SCT.parseFormattedString("§x§1§2§3§4§5Z§6Q")
        assertEquals("ZQ", broken.string)
        // These are the colours that class_124 gives to 5 and 6.
        assertEquals(listOf(0xAA00AA, 0xFFAA00), styles(broken).map { it.color.rgb })
    }

    @Test
    fun `apply tags a message only for a team in applyTeam`() {
        val member = UUID.randomUUID()
        // Puts the member into the cached team directly, so no web lookup is needed for this uuid.
        CacheManager.teamList["§cRed"] = mutableListOf(member.toString())
        ModConfigManager.config.applyTeam.clear()
        val message = class_2561.method_43470("<Bob> hi")

        // assertSame shows that an untagged message is the very same object, not a copy.
        assertSame(message, SCT.apply(member, message))
        assertSame(message, SCT.apply(UUID.randomUUID(), message))

        ModConfigManager.config.applyTeam.add("§cRed")
        // The tag, then §r§f, then the original text.
        assertEquals("§cRed §r§f<Bob> hi", class_338.legacy(SCT.apply(member, message)))
    }

    @Test
    fun `detectPlayerUuidFromChat matches whole words, the earliest first, and display names without codes`() {
        val steve = UUID.randomUUID()
        val al = UUID.randomUUID()
        // The address is left unresolved and nothing connects; only the player list is used.
        val connection = class_634(class_2535(InetSocketAddress.createUnresolved("localhost", 25565)))
        connection.method_2880().add(class_640(GameProfile(steve, "Steve"), null, 0))
        // Al's display name holds §a, which is stripped before matching "Alpha".
        connection.method_2880().add(class_640(GameProfile(al, "Al"), class_2561.method_43470("§aAlpha"), 0))

        // "Steve_2" is not a whole-word match for Steve.
        assertNull(NameManager.detectPlayerUuidFromChat("Steve_2 joined", connection))
        assertEquals(steve, NameManager.detectPlayerUuidFromChat("hi Steve!", connection))
        // "Alpha" comes before "Steve" in the text, so Al wins, found by display name rather than
        // by the profile name "Al".
        assertEquals(al, NameManager.detectPlayerUuidFromChat("<Alpha> hello Steve", connection))
    }
}
