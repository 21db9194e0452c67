/*
 * Launches the game once with no settings and no saved code, then drives it through text commands
 * and reads back the lines it prints. The join test walks the login screen from empty and wrong
 * input to the right code. It then checks the token and the saved code file.
 */
package kr.meldedor.teamlink

import com.google.gson.Gson
import java.io.File
import kr.meldedor.teamlink.Fixture.ALICE
import kr.meldedor.teamlink.Fixture.run
import kr.meldedor.teamlink.client.screen.LoginScreen
import kr.meldedor.teamlink.client.screen.model.ModConfig
import kr.meldedor.teamlink.client.util.CacheManager
import net.minecraft.class_304
import net.minecraft.class_310
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test

/** A first start: no settings file and no saved login code. */
class LoginTest {
    companion object {
        @JvmStatic
        @BeforeAll
        fun start() = Fixture.launch()
    }

    private val client = class_310.method_1551()

    @Test
    fun `the client entrypoint writes the default settings and registers the two keys`() {
        // Equal to ModConfig() means the first start writes exactly the data class defaults.
        assertEquals(ModConfig(), Gson().fromJson(File("config/teamlink_settings.json").readText(), ModConfig::class.java))
        // The codes come in registration order, since registerKeyBinding appends to class_304.ALL.
        assertEquals(listOf(59, 39), class_304.ALL.map { it.code })
    }

    @Test
    fun `joining asks for the code until the right one is entered, then saves it`() {
        assertTrue("[screen] LoginScreen" in run("join play.example.net:25565 42 $ALICE Alice"))

        // Enter on an empty field and Esc both leave the screen open and send no /login request.
        run("key enter", "key esc")
        assertEquals(0, Fixture.requests("/login"))
        assertTrue(client.field_1755 is LoginScreen)

        val failed = run("type wrong", "key enter", "render")
        // The output must hold the wrong-password message.
        assertTrue(failed.any { "비밀번호가 틀렸습니다" in it })
        assertTrue("text \"_\" 384,266 #E0E0E0" in failed)

        // After the right code the screen closes, which is printed as "[screen] none".
        assertTrue("[screen] none" in run("type red-alpha", "key enter"))
        assertTrue(CacheManager.token != null)
        // The code is saved as a JSON string, the same form Fixture.launch writes.
        assertEquals("\"red-alpha\"", File("config/teamlink_loginData.json").readText())
    }

    @Test
    fun `the login screen's link asks to open the invite`() {
        // Opened directly with an empty callback, so the join path is not involved.
        client.method_1507(LoginScreen {})
        assertTrue("[open link] https://discord.example/invite" in run("render", "click 480 304"))
    }
}
