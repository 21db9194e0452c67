package kr.meldedor.teamlink

import java.io.File
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.nio.file.Path
import stub.game.Game
import stub.webapi.WebApiServer

/** The stand-in web API on a free loopback port with the sample seed, and the stand-in game in a config dir of its own. */
object Fixture {
    const val ALICE = "11111111-1111-1111-1111-111111111111"
    const val BOB = "22222222-2222-2222-2222-222222222222"
    const val CAROL = "33333333-3333-3333-3333-333333333333"
    const val DAVE = "44444444-4444-4444-4444-444444444444"
    const val EVE = "55555555-5555-5555-5555-555555555555"
    const val RED = "§c[Red]"
    const val BLUE = "§x§3§3§9§9§f§f§l[Blue]"

    val api: WebApiServer by lazy {
        File("config").deleteRecursively()
        WebApiServer(0, Path.of(System.getProperty("teamlink.seed"))).also {
            System.setProperty("teamlink.apiUrl", "http://127.0.0.1:${it.port()}/api")
        }
    }

    /** Launches the mod as Fabric does, with this login code saved beforehand. */
    fun launch(savedCode: String? = null) {
        api
        if (savedCode != null) File("config").apply { mkdirs() }.resolve("teamlink_loginData.json").writeText("\"$savedCode\"")
        Game.launch()
    }

    fun run(vararg commands: String): List<String> = commands.flatMap { Game.run(it) }

    /** The first request that the web API has handled containing text, waiting up to 5 s for it. */
    fun awaitRequest(text: String): String {
        val deadline = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < deadline) {
            synchronized(api.log) { api.log.firstOrNull { text in it } }?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no request with $text in ${api.log}")
    }

    fun requests(text: String) = synchronized(api.log) { api.log.count { text in it } }

    /** A request of another player's client, sent straight to the web API. */
    fun post(endpoint: String, json: String): String = HttpClient.newHttpClient().send(
        HttpRequest.newBuilder(URI("http://127.0.0.1:${api.port()}/api/$endpoint")).POST(HttpRequest.BodyPublishers.ofString(json)).build(),
        HttpResponse.BodyHandlers.ofString()
    ).body()
}
