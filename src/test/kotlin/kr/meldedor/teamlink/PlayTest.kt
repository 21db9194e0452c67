/*
 * Starts one game logged in as Alice through her saved code. Bob is logged in and sent a heartbeat
 * straight to the web API, as his own client would. The join then puts Dave and Eve on Alice's
 * server, with Bob and Carol known only as profiles. Every test restores the settings, the member
 * list position and the open screen first, so the tests share the game, the server and the cached
 * team without depending on each other's changes. Screens are worked by clicks at fixed
 * coordinates, and results are read from the printed lines and the config files.
 */
package kr.meldedor.teamlink

import java.io.File
import kr.meldedor.teamlink.Fixture.ALICE
import kr.meldedor.teamlink.Fixture.BLUE
import kr.meldedor.teamlink.Fixture.BOB
import kr.meldedor.teamlink.Fixture.CAROL
import kr.meldedor.teamlink.Fixture.DAVE
import kr.meldedor.teamlink.Fixture.EVE
import kr.meldedor.teamlink.Fixture.RED
import kr.meldedor.teamlink.Fixture.run
import kr.meldedor.teamlink.client.screen.model.ModConfig
import kr.meldedor.teamlink.client.util.config.MemberListConfigManager
import kr.meldedor.teamlink.client.util.config.ModConfigManager
import net.minecraft.class_310
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

/**
 * Alice of team Red, logged in by her saved code, on a server with Dave (Red) and Eve (Blue); Bob (Red) is online
 * on another server and Carol (Red) is offline.
 */
class PlayTest {
    companion object {
        @JvmStatic
        @BeforeAll
        fun start() {
            Fixture.launch(savedCode = "red-alpha")
            // The token is cut out of the raw login reply by string search and then used for Bob's
            // heartbeat. That puts Bob online on other.example.net with ping 77.
            val token = Fixture.post("login", """{"token":"red-bravo","uuid":"$BOB"}""").substringAfter("\"token\":\"").substringBefore('"')
            Fixture.post("heartbeat", """{"token":"$token","uuid":"$BOB","serverName":"other.example.net","serverPing":"77"}""")
            run("join play.example.net:25565 42 $ALICE Alice", "player $DAVE Dave", "player $EVE Eve", "profile $BOB Bob", "profile $CAROL Carol")
        }
    }

    private val client = class_310.method_1551()
    private val settings = File("config/teamlink_settings.json")

    @BeforeEach
    fun reset() {
        // Replacing the whole config restores every default with only Red switched on. The save
        // makes the file checks start from that same content.
        ModConfigManager.config = ModConfig(applyTeam = mutableSetOf(RED))
        ModConfigManager.save()
        // Only the position is reset; width and height keep whatever an earlier test left.
        MemberListConfigManager.config.apply { x = 90; y = 70 }
        MemberListConfigManager.save()
        // Every test starts with no screen, so a key press opens its screen rather than closing
        // it.
        client.method_1507(null)
    }

    /**
     * Redraws up to 100 times, 20 ms apart, until every text appears in some drawn line. With no
     * texts it returns the first frame.
     */
    private fun awaitRender(vararg texts: String): List<String> {
        repeat(100) {
            val drawn = run("render")
            if (texts.all { text -> drawn.any { text in it } }) return drawn
            Thread.sleep(20)
        }
        throw AssertionError("never drawn: ${texts.toList()}")
    }

    @Test
    fun `the member list toggles on its key and shows each member in one section`() {
        assertTrue("[screen] MemberListScreen" in run("key ;"))
        // Keeps only the drawn text lines, each reduced to the string between its quotes.
        val texts = awaitRender("Bob", "Carol").filter { it.startsWith("text \"") }.map { it.substringAfter("text \"").substringBefore("\" ") }
        // Filtering to section headers, names and Bob's server line leaves out the rest of the
        // drawing while keeping the order.
        val shown = texts.filter { it in setOf("📌 같은 서버", "🟢 온라인", "⚫ 오프라인", "Alice", "Dave", "Bob", "Carol", "Eve") || "other.example" in it }
        // Same server holds Alice and Dave, online holds Bob with his server and ping, and offline
        // holds Carol. Eve of Blue shows in no section.
        assertEquals(listOf("📌 같은 서버", "Alice", "Dave", "🟢 온라인", "Bob", "§8📡 other.example.net • 77ms", "⚫ 오프라인", "Carol"), shown)
        assertTrue("[screen] none" in run("key ;"))
    }

    @Test
    fun `the member list's layout is saved on close and restored`() {
        // The drag moves the window by 100,50, so x becomes 90 + 100 = 190 and is saved when Esc
        // closes the list.
        run("key ;", "click 150 75", "drag 150 75 250 125", "release", "key esc")
        assertTrue("\"x\": 190" in File("config/teamlink_memberlist.json").readText())
        run("key ;")
        // The title is drawn at 198,128, 8 right of and 8 below the restored corner 190,120.
        assertTrue(awaitRender().contains("text \"§l👥 TeamLink 멤버\" 198,128 #FFFFFF"))
    }

    @Test
    fun `the member list at its smallest height scrolls down to its last offline member`() {
        // 405,465 is 5 px inside the bottom-right corner of the default window (90 + 320, 70 +
        // 400). Dragging it up 165 px shrinks the window to its smallest height.
        run("key ;", "click 405 465", "drag 405 465 405 300", "release")
        // Carol's y is the number after the comma in her first text line.
        fun carolY() = awaitRender("Carol").first { it.startsWith("text \"Carol\"") }.substringAfter(",").substringBefore(" ").toInt()
        val before = carolY()
        // Scrolling down 3 inside the window moves the content up, so Carol is drawn higher.
        run("scroll 250 300 -3")
        assertTrue(carolY() < before)
        run("key ;")
    }

    @Test
    fun `the refresh button fetches the online list again within 30 seconds`() {
        run("key ;", "render")
        // Counted after the list has opened, so only the click's own fetch is measured.
        val before = Fixture.requests("onlineMyTeam")
        run("click 365 80", "render")
        // Exactly one more onlineMyTeam request follows the click.
        assertEquals(before + 1, Fixture.requests("onlineMyTeam"))
    }

    @Test
    fun `the settings toggles, offset and window position are applied and saved`() {
        assertTrue("[screen] ModSettingsScreen" in run("key '", "render"))
        // The three clicks switch off, in order, the chat tag, the label above heads and the tab
        // list tag.
        run("click 370 140", "click 370 165", "click 370 210")
        val config = ModConfigManager.config
        assertEquals(listOf(false, false, false), listOf(config.renderChatTag, config.renderAboveHead, config.renderTabListTag))
        assertTrue("\"renderTabListTag\": false" in settings.readText())

        // Focuses the offset field, erases three characters, types 1.5 and clicks away to apply
        // it.
        run("click 240 190", "key backspace", "key backspace", "key backspace", "type 1.5", "click 310 190")
        assertEquals(1.5, ModConfigManager.config.aboveHeadOffset)
        // Text that is not a number leaves the offset at its last valid value.
        run("key backspace", "key backspace", "key backspace", "type ab", "click 310 190")
        assertEquals(1.5, ModConfigManager.config.aboveHeadOffset)

        // The header drag moves the window by 50,50, so the saved 150,130 means it started at
        // 100,80. The last click closes the screen.
        run("click 110 85", "drag 110 85 160 135", "release", "click 432 138")
        assertNull(client.field_1755)
        assertEquals(listOf(150, 130), listOf(ModConfigManager.config.settingsX, ModConfigManager.config.settingsY))
        assertTrue("\"settingsX\": 150" in settings.readText())
    }

    @Test
    fun `chat gets the tag of a switched-on team, from the sender or the name in the text`() {
        // Dave's uuid finds Red, so the tag, then §r§f, goes before the message.
        assertTrue("[chat] §c[Red] §r§f<Dave> hello" in run("chat $DAVE hello"))
        // With no sender the name "Dave" is found in the text itself.
        assertTrue("[chat] §c[Red] §r§f[Dave] psst" in run("chat - [Dave] psst"))
        // Clearing the live set in place is enough to drop the tag; no save is needed.
        ModConfigManager.config.applyTeam.clear()
        assertTrue("[chat] <Dave> hello" in run("chat $DAVE hello"))
        // The chat toggle off suppresses the tag even with Red switched on.
        ModConfigManager.config = ModConfig(renderChatTag = false, applyTeam = mutableSetOf(RED))
        assertTrue("[chat] <Dave> hello" in run("chat $DAVE hello"))
    }

    @Test
    fun `another team known only to the server gets its tag once switched on in the settings`() {
        // Eve's team, Blue, is not switched on, so her chat stays untagged.
        assertTrue("[chat] <Eve> hi" in run("chat $EVE hi"))
        run("key '")
        // Blue appears in the settings list once the client knows it, with no login to that team.
        assertTrue(awaitRender().any { "text \"$BLUE\"" in it })
        run("click 370 270", "key esc")
        assertTrue("[chat] $BLUE §r§f<Eve> hi" in run("chat $EVE hi"))
    }

    @Test
    fun `the tab list and the label above heads carry the tag, each behind its own toggle`() {
        // Set on the live config only; the next reset replaces it.
        ModConfigManager.config.aboveHeadOffset = 0.5
        assertTrue("[tab] §c[Red] §r§fDave" in run("tab"))
        // With offset 0.5 the label sits at 3.05. After the reset further down, the default offset
        // puts it at 2.55.
        assertTrue("[nameplate] label \"§c[Red]\" at height 3.05" in run("nameplates"))

        ModConfigManager.config.renderAboveHead = false
        assertTrue("[tab] §c[Red] §r§fDave" in run("tab"))
        // The above-head toggle removes the label but leaves the tab list tag.
        assertFalse(run("nameplates").any { "§c[Red]" in it })

        ModConfigManager.config = ModConfig(renderTabListTag = false, applyTeam = mutableSetOf(RED))
        // The tab toggle works on its own: the tab list loses the tag while the label stays.
        assertTrue("[tab] Dave" in run("tab"))
        assertTrue("[nameplate] label \"§c[Red]\" at height 2.55" in run("nameplates"))
    }
}
