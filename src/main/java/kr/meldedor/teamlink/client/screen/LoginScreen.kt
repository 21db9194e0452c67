/*
 * Screen that collects a login code in one text field and passes it to onLogin when Enter is
 * pressed with non-blank text. Each frame draws centred labels, an optional red error line and a
 * clickable invite text with no background, recording where the invite text was drawn so
 * method_25402 can hit-test it. The caller reports a rejected code through showError, which shows
 * the message and empties the field for another try.
 */
package kr.meldedor.teamlink.client.screen

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_124
import net.minecraft.class_2558
import net.minecraft.class_2561
import net.minecraft.class_2568
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_342
import net.minecraft.class_437
import org.lwjgl.glfw.GLFW

@Environment(EnvType.CLIENT)
class LoginScreen(private val onLogin: (String) -> Unit) : class_437(class_2561.method_43470("Login")) {

    private lateinit var passwordField: class_342
    /**
     * Null until showError runs; nothing in this class clears it afterwards, so the last error
     * stays shown.
     */
    private var errorMessage: class_2561? = null

    /**
     * Set on every render and read by the click test, so both are 0 until the first frame is
     * drawn.
     */
    private var discordTextX: Int = 0
    private var discordTextY: Int = 0
    /**
     * Its style carries the click and hover events; method_25402 hands that style to method_25430
     * when the text's area is clicked.
     */
    private val discordText: class_2561 = class_2561.method_43470("▶ 디스코드 서버 참여하기")
        .method_27694 { it.method_10977(class_124.field_1075).method_30938(true).method_10958(class_2558(class_2558.class_2559.field_11749, "https://discord.example/invite")).method_10949(class_2568(class_2568.class_5247.field_24342, class_2561.method_43470("클릭하면 디스코드가 열립니다"))) }

    override fun method_25426() {
        val centerX = this.field_22789 / 2
        val centerY = this.field_22790 / 2

        // 패스워드 입력 필드
        passwordField = class_342(this.field_22793, centerX - 100, centerY - 10, 200, 20, class_2561.method_43470("Password"))
        passwordField.method_1880(32)
        passwordField.method_1858(true)
        // Starts empty each time method_25426 runs, so a re-initialised screen drops any code
        // typed before.
        passwordField.method_1852("")
        passwordField.method_25365(true)
        this.method_37063(passwordField)
        this.method_48265(passwordField)
    }
    override fun method_25420(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        // 배경을 그리지 않음
    }
    override fun method_25394(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        this.method_25420(context, mouseX, mouseY, delta)

        // 제목 표시
        context.method_25303(this.field_22793, "로그인", this.field_22789 / 2 - this.field_22793.method_1727("로그인") / 2, this.field_22790 / 2 - 50, 0xFFFFFF)

        // 안내 텍스트 표시
        val infoText = "로그인 코드를 입력하세요"
        context.method_25303(this.field_22793, infoText, this.field_22789 / 2 - this.field_22793.method_1727(infoText) / 2, this.field_22790 / 2 - 30, 0xAAAAAA)

        // 에러 메시지 표시
        errorMessage?.let {
            context.method_27535(this.field_22793, it, this.field_22789 / 2 - this.field_22793.method_27525(it) / 2, this.field_22790 / 2 + 15, 0xFF5555)
        }

        // Recomputed per frame from the current width; e.g. a width of 400 and a text width of 120
        // put it at x = 140.
        discordTextX = this.field_22789 / 2 - this.field_22793.method_27525(discordText) / 2
        discordTextY = this.field_22790 / 2 + 30
        context.method_27535(this.field_22793, discordText, discordTextX, discordTextY, 0x00FFFF)

        // 로그인 코드 설명
        val loginInfoText = "로그인 코드는 TeamLink 서포트 서버에서 등록 가능합니다"
        context.method_25303(this.field_22793, loginInfoText, this.field_22789 / 2 - this.field_22793.method_1727(loginInfoText) / 2, discordTextY + 15, 0x888888)

        // Inherited rendering runs after the labels, so the widgets it draws sit on top of them.
        super.method_25394(context, mouseX, mouseY, delta)
    }

    /**
     * 에러 메시지를 표시하고 입력 필드를 비웁니다.
     * @param message 에러 메시지
     */
    fun showError(message: String) {
        // passwordField is lateinit, so calling this before method_25426 has run throws.
        this.errorMessage = class_2561.method_43470(message).method_27692(class_124.field_1061)
        passwordField.method_1852("")
    }

    override fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean {
        // The hit box spans the text's measured width and field_2000 in height from the recorded
        // corner, edges included; with the corner at 140 and width 120, x from 140 to 260 counts.
        val discordTextWidth = this.field_22793.method_27525(discordText)
        val discordTextHeight = this.field_22793.field_2000

        // 디스코드 링크 클릭 영역 확인
        if (mouseX >= discordTextX && mouseX <= discordTextX + discordTextWidth &&
            mouseY >= discordTextY && mouseY <= discordTextY + discordTextHeight) {

            // 텍스트 스타일의 ClickEvent 실행
            return this.method_25430(discordText.method_10866())
        }

        return super.method_25402(mouseX, mouseY, button)
    }

    override fun method_25404(keyCode: Int, scanCode: Int, modifiers: Int): Boolean {
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            val enteredPassword = passwordField.method_1882()
            if (enteredPassword.isNotBlank()) {
                onLogin(enteredPassword)
            }
            // Enter is consumed even when the field is blank, so it never reaches the inherited
            // handler.
            return true
        }
        return super.method_25404(keyCode, scanCode, modifiers)
    }
    override fun method_25422(): Boolean {
        return false
    }
    override fun method_25419() {
        // Instead of the inherited behaviour, this passes the same screen back to method_1507 on
        // the client.
        class_310.method_1551().method_1507(this)
    }
}
