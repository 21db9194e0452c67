/*
 * Wraps the team service's HTTP endpoints by posting JSON bodies to paths under BASE_URL, using
 * one shared OkHttp client and one Gson instance. Every call is synchronous and blocks the calling
 * thread until the response arrives, which is why HeartBeatSender runs heartbeat on a thread of
 * its own. login stores the token in CacheManager, and HeartBeatSender later reads it from there.
 * A non-2xx status maps to false or null.
 */
package kr.meldedor.teamlink.client.web

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.concurrent.ConcurrentHashMap

import kr.meldedor.teamlink.client.util.CacheManager
import kr.meldedor.teamlink.client.util.config.ModConfigManager
import kr.meldedor.teamlink.client.web.model.HeartBeatRequest
import kr.meldedor.teamlink.client.web.model.LoginInfo
import kr.meldedor.teamlink.client.web.model.OnlinePlayer
import kr.meldedor.teamlink.client.web.model.TokenRequest

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

@Environment(EnvType.CLIENT)
object ApiClient {

    private val gson = Gson()
    private val client = OkHttpClient()
    /**
     * Can be overridden at launch with the teamlink.apiUrl system property.
     */
    private val BASE_URL = System.getProperty("teamlink.apiUrl", "https://api.teamlink.example/api")
    private val JSON = "application/json; charset=utf-8".toMediaType()

    fun login(uuid: String, code: String): Boolean {
        // TokenRequest is reused here, with the login code in the slot where the later calls put
        // the token.
        val body = gson.toJson(TokenRequest(code, uuid))
            .toRequestBody(JSON)

        val request = Request.Builder()
            .url("$BASE_URL/login")
            .post(body)
            .build()

        // Returns false for a non-2xx status, for a body that parses to null, or when the token is
        // missing.
        client.newCall(request).execute().use { res ->
            if (!res.isSuccessful) return false

            val info = gson.fromJson(
                res.body!!.string(),
                LoginInfo::class.java
            ) ?: return false

            if (info.token == null) return false

            CacheManager.token = info.token

            val teamName = info.teamName
            // When a team is present, its member list is cached under its name, and the name is
            // added to applyTeam and written to disk through ModConfigManager.save.
            if (teamName != null) {
                CacheManager.teamName = teamName
                CacheManager.teamList[teamName] = info.teamList!!.toMutableList()

                ModConfigManager.config.applyTeam.add(teamName)
                ModConfigManager.save()
            }


            return true
        }
    }


    fun heartbeat(uuid: String, token: String, serverName: String, serverPing: String) : Boolean {
        val body = gson.toJson(HeartBeatRequest(token, uuid, serverName, serverPing))
            .toRequestBody(JSON)

        val request = Request.Builder()
            .url("$BASE_URL/heartbeat")
            .post(body)
            .build()

        // Returns true only for a 2xx status whose body is exactly ok, with no surrounding
        // whitespace or quotes.
        client.newCall(request).execute().use { res ->
            return res.isSuccessful
                    && res.body!!.string() == "ok"
        }
    }

    fun getOnlineMyTeam(uuid: String, token: String): List<OnlinePlayer>? {
        val body = gson.toJson(
            TokenRequest(token, uuid)
        ).toRequestBody(JSON)

        val request = Request.Builder()
            .url("$BASE_URL/onlineMyTeam")
            .post(body)
            .build()

        client.newCall(request).execute().use { res ->
            if (!res.isSuccessful) return null

            val bodyString = res.body?.string()
            // A successful blank body yields an empty list, which is distinct from the null
            // returned for a failed request.
            if (bodyString.isNullOrBlank()) {
                return emptyList()
            }

            val type = object :
                TypeToken<ConcurrentHashMap<String, OnlinePlayer>>() {}.type

            val map: ConcurrentHashMap<String, OnlinePlayer> =
                gson.fromJson(bodyString, type)

            // The server answers with a JSON object keyed by strings. The keys are dropped, and
            // the order follows the map's iteration, not the server's.
            return map.values.toList()
        }
    }

    fun getOnlineOtherTeam(teamName: String): List<String>? {
        // The team name is sent as a bare JSON string literal, so Red becomes "Red" with the
        // quotes.
        val body = gson.toJson(teamName)
            .toRequestBody(JSON)

        val request = Request.Builder()
            .url("$BASE_URL/getPlayerTeam")
            .post(body)
            .build()

        client.newCall(request).execute().use { res ->
            if (!res.isSuccessful) return null
            val players = gson.fromJson(
                res.body!!.string(),
                Array<String>::class.java
            )
            return players.toList()
        }
    }

    fun getTeamFromUuid(uuid: String): String? {
        val body = gson.toJson(uuid)
            .toRequestBody(JSON)

        val request = Request.Builder()
            .url("$BASE_URL/getTeamFromUuid")
            .post(body)
            .build()

        client.newCall(request).execute().use { res ->
            if (!res.isSuccessful) return null

            // The raw body text is the team name, and a blank body means no team.
            val teamName = res.body!!.string()
            return if (teamName.isBlank()) null else teamName
        }
    }
}
