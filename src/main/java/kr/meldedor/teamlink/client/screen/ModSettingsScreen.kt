/*
 * Shows a draggable, resizable settings window drawn with plain fill and text calls: tag-rendering
 * toggles, a numeric offset field with an apply button, and one visibility toggle for each team
 * other than CacheManager.teamName. method_25426 loads the config and restores the saved window
 * rectangle. method_25394 lays rows out top to bottom from winY minus scrollY and recomputes
 * maxScroll. method_25402 re-derives the same row positions to hit-test clicks, so layout changes
 * must be made in both. Drag, resize and scroll state is shared through the window fields, and
 * method_25419 writes the rectangle back and saves.
 */
package kr.meldedor.teamlink.client.screen

import kr.meldedor.teamlink.client.util.CacheManager
import kr.meldedor.teamlink.client.util.config.ModConfigManager
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_124
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_342
import net.minecraft.class_437
import org.lwjgl.glfw.GLFW
import kotlin.math.max
import kotlin.math.min

@Environment(EnvType.CLIENT)
class ModSettingsScreen : class_437(class_2561.method_43470("TeamLink Settings")) {

    companion object {
        /**
         * Each toggle or input row moves the layout down by this many pixels, both when drawing
         * and when hit-testing clicks.
         */
        private const val ROW_HEIGHT = 24
        private const val TITLE_BAR_HEIGHT = 24
        private const val CONTENT_TOP_PADDING = 32
        /**
         * Side of the square zone in the bottom-right corner that starts a resize and switches to
         * the resize cursor.
         */
        private const val RESIZE_AREA = 10
        /**
         * Lower limits for resizing; method_25426 also uses them to decide how much of a restored
         * window must stay on screen.
         */
        private const val MIN_W = 280
        private const val MIN_H = 240
        private const val TOGGLE_SIZE = 20
        private const val SECTION_SPACING = 16
    }

    // Window state
    private var winX = 100
    private var winY = 80
    private var winW = 360
    private var winH = 400
    /**
     * While dragging, dragX and dragY hold the grab offset from the window origin; while resizing,
     * they hold the absolute press position, and startW and startH hold the size at the press.
     */
    private var dragging = false
    private var resizing = false
    private var dragX = 0
    private var dragY = 0
    private var startW = 0
    private var startH = 0

    // Scroll state
    private var scrollY = 0
    /**
     * Recomputed from the content height on every method_25394 call, so method_25401 clamps
     * scrollY against the most recent layout.
     */
    private var maxScroll = 0

    // Cursors
    private var resizeCursor: Long = 0
    private var arrowCursor: Long = 0
    /**
     * Remembers which cursor was last set, so GLFW is only called when the mouse crosses into or
     * out of the resize corner.
     */
    private var usingResizeCursor = false

    // Config reference
    private val config = ModConfigManager.config

    // Input fields
    private lateinit var aboveHeadInput: class_342

    // Hover states
    private var hoveredToggle: String? = null
    private var hoveredButton: String? = null

    override fun method_25421(): Boolean = false

    override fun method_25426() {
        ModConfigManager.load()
        winX = config.settingsX
        winY = config.settingsY
        winW = config.settingsW
        winH = config.settingsH

        val window = class_310.method_1551().method_22683()
        // At least min(MIN_W, winW) pixels stay on screen. For a width of 854, winW 360 and a
        // saved winX of 700, the upper bound is 854 - 280 = 574, so winX becomes 574.
        // coerceAtLeast(0) keeps the bound from going negative on tiny screens, where coerceIn
        // would otherwise throw.
        winX = winX.coerceIn(0, (window.method_4486() - minOf(MIN_W, winW)).coerceAtLeast(0))
        winY = winY.coerceIn(0, (window.method_4502() - minOf(MIN_H, winH)).coerceAtLeast(0))

        // A window resize re-runs init, so the cursors are created once and destroyed in
        // method_25419.
        if (resizeCursor == 0L) resizeCursor = GLFW.glfwCreateStandardCursor(GLFW.GLFW_RESIZE_NWSE_CURSOR)
        if (arrowCursor == 0L) arrowCursor = GLFW.glfwCreateStandardCursor(GLFW.GLFW_ARROW_CURSOR)

        // Initialize input fields
        aboveHeadInput = class_342(super.field_22793, winX + 130, winY + CONTENT_TOP_PADDING + ROW_HEIGHT * 2 + 4, 60, 18, class_2561.method_43470("AboveHeadOffset"))
        // The position given to the constructor is only a starting point, because
        // drawInputWithButton moves the field on every draw; the text starts as the current
        // offset.
        aboveHeadInput.method_1852(config.aboveHeadOffset.toString())
        aboveHeadInput.method_1880(5)

        method_25429(aboveHeadInput)
    }

    override fun method_25420(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        // Don't call the default background rendering
    }

    override fun method_25394(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        renderDimBackground(ctx)
        drawRoundedRect(ctx, winX, winY, winW, winH, 0xFF1E1F22.toInt())
        drawRoundedRect(ctx, winX, winY, winW, TITLE_BAR_HEIGHT, 0xFF2B2D31.toInt())
        ctx.method_27535(super.field_22793, class_2561.method_43470("⚙ TeamLink 설정").method_27692(class_124.field_1067), winX + 8, winY + 6, 0xFFFFFFFF.toInt())
        // The 16-pixel close button sits 22 px in from the right edge; method_25402 repeats these
        // numbers for its hit test.
        val cx = winX + winW - 22
        val cy = winY + 4
        val closeHover = mouseX in cx..(cx + 16) && mouseY in cy..(cy + 16)
        ctx.method_25294(cx, cy, cx + 16, cy + 16, if (closeHover) 0xFFF04747.toInt() else 0xFF3B3F45.toInt())
        ctx.method_25303(super.field_22793, "✕", cx + 5, cy + 2, 0xFFFFFFFF.toInt())

        // Everything drawn until method_44380 is limited to the area below the title bar, which is
        // how scrolled rows disappear at the edges.
        ctx.method_44379(winX, winY + TITLE_BAR_HEIGHT, winX + winW, winY + winH)

        // Rows start CONTENT_TOP_PADDING below the window top and shift up by scrollY; each draw
        // helper returns the y for the row after it.
        var currentY = winY + CONTENT_TOP_PADDING - scrollY
        val startY = currentY

        // Rendering Section
        currentY = drawSection(ctx, "랜더링 설정", currentY)
        currentY = drawToggle(ctx, "채팅 태그 표시", "채팅에 팀 태그를 표시합니다", config.renderChatTag, currentY, mouseX, mouseY, "chat_tag")
        currentY = drawToggle(ctx, "머리 위 태그 표시", "플레이어 머리 위에 팀 태그를 표시합니다", config.renderAboveHead, currentY, mouseX, mouseY, "above_head")
        currentY = drawInputWithButton(ctx, "머리 위 위치 조정:", aboveHeadInput, "적용", currentY, mouseX, mouseY, "apply_offset")
        currentY = drawToggle(ctx, "탭리스트 태그 표시", "Tab 키 목록에 팀 태그를 표시합니다", config.renderTabListTag, currentY, mouseX, mouseY, "tablist")
        currentY += SECTION_SPACING

        // Team Visibility Section
        currentY = drawSection(ctx, "팀별 표시 설정", currentY)

        // Teams are sorted and the player's own team is skipped; method_25402 walks them the same
        // way so its rows line up with these.
        CacheManager.teamList.keys.sorted().forEach { team ->
            if (team != CacheManager.teamName) {
                val isEnabled = config.applyTeam.contains(team)
                val statusText = if (isEnabled) "표시 중" else "숨김"
                currentY = drawToggle(ctx, team, statusText, isEnabled, currentY, mouseX, mouseY, "team_" + team)
            }
        }

        val contentH = currentY - startY
        // The visible height is winH - 56 and 20 px of slack is added. With winH 400 and ten other
        // teams, content is 20 + 96 + 16 + 20 + 240 = 392, so maxScroll = 392 - 344 + 20 = 68.
        maxScroll = max(0, contentH - (winH - TITLE_BAR_HEIGHT - CONTENT_TOP_PADDING) + 20)

        ctx.method_44380()

        if (maxScroll > 0) {
            drawScrollbar(ctx, mouseX, mouseY)
        }

        // Called after the rows are drawn so the cursor follows the current window rectangle,
        // including one just moved by a drag or resize.
        updateCursor(mouseX.toDouble(), mouseY.toDouble())

        // Reset hover states
        hoveredToggle = null
        hoveredButton = null

        // Let the screen draw its own elements
        super.method_25394(ctx, mouseX, mouseY, delta)
    }

    private fun drawSection(ctx: class_332, title: String, y: Int): Int {
        ctx.method_27535(super.field_22793, class_2561.method_43470("▶ $title").method_27692(class_124.field_1080), winX + 10, y, 0xFFB9BBBE.toInt())
        ctx.method_25294(winX + 10, y + 12, winX + winW - 10, y + 13, 0xFF3B3F45.toInt())
        return y + 20
    }

    private fun drawToggle(ctx: class_332, label: String, description: String, value: Boolean, y: Int, mouseX: Int, mouseY: Int, key: String): Int {
        // The toggle square is right-aligned 15 px from the window edge, so it follows resizing;
        // the click handlers compute the same x.
        val toggleX = winX + winW - TOGGLE_SIZE - 15
        val toggleY = y + 2
        val isHovered = mouseX in toggleX..(toggleX + TOGGLE_SIZE) && mouseY in toggleY..(toggleY + TOGGLE_SIZE)

        if (isHovered) hoveredToggle = key

        // 0x15FFFFFF fits in a signed Int, so unlike the opaque colors above 0x7FFFFFFF it needs
        // no toInt().
        ctx.method_25294(winX + 8, y, winX + winW - 8, y + ROW_HEIGHT, 0x15FFFFFF)
        ctx.method_25303(super.field_22793, label, winX + 12, y + 4, 0xFFFFFFFF.toInt())
        ctx.method_27535(super.field_22793, class_2561.method_43470(description).method_27692(class_124.field_1063), winX + 12, y + 14, 0xFF888888.toInt())

        val toggleColor = if (value) {
            if (isHovered) 0xFF66BB6A.toInt() else 0xFF4CAF50.toInt()
        } else {
            if (isHovered) 0xFF666666.toInt() else 0xFF555555.toInt()
        }
        ctx.method_25294(toggleX, toggleY, toggleX + TOGGLE_SIZE, toggleY + TOGGLE_SIZE, toggleColor)

        if (value) {
            ctx.method_25303(super.field_22793, "✓", toggleX + 6, toggleY + 2, 0xFFFFFFFF.toInt())
        } else {
            ctx.method_25303(super.field_22793, "✕", toggleX + 5, toggleY + 2, 0xAAFFFFFF.toInt())
        }

        return y + ROW_HEIGHT
    }

    private fun drawInputWithButton(ctx: class_332, label: String, input: class_342, buttonText: String, y: Int, mouseX: Int, mouseY: Int, buttonKey: String): Int {
        ctx.method_25303(super.field_22793, label, winX + 12, y + 6, 0xFFFFFFFF.toInt())

        // The field is moved to the current row on each draw, which keeps it aligned while the
        // window is dragged or scrolled.
        input.method_46421(winX + 130)
        input.method_46419(y + 2)
        input.method_25394(ctx, mouseX, mouseY, 0f)


        // method_25402 repeats this button geometry (winX + 200, 45 by 18, y + 2) in its click
        // check.
        val btnX = winX + 200
        val btnY = y + 2
        val btnW = 45
        val btnH = 18
        val isHovered = mouseX in btnX..(btnX + btnW) && mouseY in btnY..(btnY + btnH)

        if (isHovered) hoveredButton = buttonKey

        val btnColor = if (isHovered) 0xFF45A049.toInt() else 0xFF4CAF50.toInt()
        drawRoundedRect(ctx, btnX, btnY, btnW, btnH, btnColor)
        ctx.method_25300(super.field_22793, buttonText, btnX + btnW / 2, btnY + 4, 0xFFFFFFFF.toInt())

        return y + ROW_HEIGHT
    }

    private fun drawScrollbar(ctx: class_332, mouseX: Int, mouseY: Int) {
        if (maxScroll <= 0) return
        val scrollbarX = winX + winW - 6
        val scrollbarY = winY + TITLE_BAR_HEIGHT + 2
        val scrollbarH = winH - TITLE_BAR_HEIGHT - 4

        // The thumb shrinks as the scroll range grows, with a minimum of 20 px. For example, with
        // scrollbarH 372 and maxScroll 100 the thumb is 372*372/472 = 293 px, and at scrollY 50 it
        // sits (79*50/100) = 39 px down the track.
        val thumbHeight = if (maxScroll > 0) {
            maxOf(20, (scrollbarH * scrollbarH) / (scrollbarH + maxScroll))
        } else {
            scrollbarH
        }

        val maxThumbY = scrollbarY + scrollbarH - thumbHeight
        // If the thumb fills the whole track it stays pinned at the top, which also avoids
        // dividing a zero-length range.
        val thumbY = if (maxThumbY <= scrollbarY) {
            scrollbarY
        } else {
            scrollbarY + ((scrollbarH - thumbHeight) * scrollY / maxScroll).coerceIn(0, scrollbarH - thumbHeight)
        }

        ctx.method_25294(scrollbarX, scrollbarY, scrollbarX + 2, scrollbarY + scrollbarH, 0x33FFFFFF)
        ctx.method_25294(scrollbarX, thumbY, scrollbarX + 2, thumbY + thumbHeight, 0xAAFFFFFF.toInt())
    }

    private fun drawRoundedRect(ctx: class_332, x: Int, y: Int, w: Int, h: Int, color: Int) {
        ctx.method_25294(x, y, x + w, y + h, color)
        // Small rectangles get only the base fill, so the inset strips never invert.
        if (w > 4 && h > 4) {
            ctx.method_25294(x + 2, y + 1, x + w - 2, y + 2, color)
            ctx.method_25294(x + 1, y + 2, x + w - 1, y + h - 2, color)
            ctx.method_25294(x + 2, y + h - 2, x + w - 2, y + h - 1, color)
        }
    }

    private fun renderDimBackground(ctx: class_332) {
        ctx.method_25294(0, 0, super.field_22789, super.field_22790, 0xAA000000.toInt())
    }

    override fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean {
        val mx = mouseX.toInt()
        val my = mouseY.toInt()

        // Any other mouse button is rejected before hit-testing.
        if (button != 0) return false

        val cx = winX + winW - 22
        val cy = winY + 4
        // The close button is tested first, so a click on it closes the screen instead of starting
        // a title-bar drag.
        if (mx in cx..(cx + 16) && my in cy..(cy + 16)) {
            method_25419()
            return true
        }

        // The resize corner is checked before the title bar and the rows, so a press there always
        // starts a resize.
        if (mx in (winX + winW - RESIZE_AREA)..(winX + winW) && my in (winY + winH - RESIZE_AREA)..(winY + winH)) {
            resizing = true
            startW = winW
            startH = winH
            dragX = mx
            dragY = my
            return true
        }

        // Only the top 20 px of the title bar start a drag.
        if (mx in winX..(winX + winW) && my in winY..(winY + TITLE_BAR_HEIGHT) && my < winY + TITLE_BAR_HEIGHT - 4) {
            dragging = true
            dragX = mx - winX
            dragY = my - winY
            return true
        }

        // The rows are clipped to the content area, so a click outside it reaches none of them.
        if (mx !in winX..(winX + winW) || my !in (winY + TITLE_BAR_HEIGHT)..(winY + winH)) return super.method_25402(mouseX, mouseY, button)

        // Handle toggle clicks
        var y = winY + CONTENT_TOP_PADDING - scrollY
        y += 20 // Section title

        // Chat tag toggle
        // Above head toggle
        // Tablist toggle
        val toggles = mapOf(
            "chat_tag" to Pair<() -> Unit, Int>({ config.renderChatTag = !config.renderChatTag }, y),
            "above_head" to Pair<() -> Unit, Int>({ config.renderAboveHead = !config.renderAboveHead }, y + ROW_HEIGHT),
            "tablist" to Pair<() -> Unit, Int>({ config.renderTabListTag = !config.renderTabListTag }, y + ROW_HEIGHT * 3)
        )

        toggles.forEach { (_, pair) ->
            val toggleX = winX + winW - TOGGLE_SIZE - 15
            val toggleY = pair.second
            if (mx in toggleX..(toggleX + TOGGLE_SIZE) && my in toggleY..(toggleY + TOGGLE_SIZE)) {
                // Toggles the field, then copies all three flags into ModConfigManager.config
                // before saving, so whichever object is persisted carries the change.
                pair.first()
                val modConfig = ModConfigManager.config
                modConfig.renderChatTag = config.renderChatTag
                modConfig.renderAboveHead = config.renderAboveHead
                modConfig.renderTabListTag = config.renderTabListTag
                ModConfigManager.save()
                return true
            }
        }

        // Handle above head offset button
        y += ROW_HEIGHT * 2 // Skip chat tag and above head rows
        val btnY = y + 2
        val btnX = winX + 200
        val btnW = 45
        val btnH = 18
        if (mx in btnX..(btnX + btnW) && my in btnY..(btnY + btnH)) {
            // Text that does not parse as a Double leaves the stored offset unchanged, but the
            // value is still saved.
            config.aboveHeadOffset = aboveHeadInput.method_1882().toDoubleOrNull() ?: config.aboveHeadOffset
            ModConfigManager.config.aboveHeadOffset = config.aboveHeadOffset
            ModConfigManager.save()
            return true
        }

        // Handle team visibility toggles
        y += ROW_HEIGHT * 2 + SECTION_SPACING + 20 // Skip input, tablist, spacing and section title
        // y only advances for teams that get a row, matching the draw loop so each click lands on
        // the team drawn there.
        CacheManager.teamList.keys.sorted().forEach { teamName ->
            if (teamName != CacheManager.teamName) {
                val toggleX = winX + winW - TOGGLE_SIZE - 15
                if (mx in toggleX..(toggleX + TOGGLE_SIZE) && my in y..(y + TOGGLE_SIZE)) {
                    // Clicking flips the team's membership in applyTeam; the set is then assigned
                    // to ModConfigManager.config and saved.
                    if (config.applyTeam.contains(teamName)) {
                        config.applyTeam.remove(teamName)
                    } else {
                        config.applyTeam.add(teamName)
                    }
                    ModConfigManager.config.applyTeam = config.applyTeam
                    ModConfigManager.save()
                    return true
                }
                y += ROW_HEIGHT
            }
        }

        return super.method_25402(mouseX, mouseY, button)
    }

    override fun method_25403(mouseX: Double, mouseY: Double, button: Int, dx: Double, dy: Double): Boolean {
        if (dragging) {
            // The window is kept fully on screen. When it is wider or taller than the screen, that
            // axis is pinned to 0.
            val newX = (mouseX - dragX).toInt()
            val newY = (mouseY - dragY).toInt()
            val maxX = max(0, super.field_22789 - winW)
            val maxY = max(0, super.field_22790 - winH)
            winX = if (maxX <= 0) 0 else newX.coerceIn(0, maxX)
            winY = if (maxY <= 0) 0 else newY.coerceIn(0, maxY)
            return true
        }

        if (resizing) {
            // Size grows from the size at press by the mouse travel, floored at MIN_W and MIN_H.
            // The screen-edge cap is applied afterwards and takes precedence. For example, at winX
            // 600 on an 854-wide screen, winW cannot exceed 254.
            val newW = max(MIN_W, (startW + (mouseX - dragX)).toInt())
            val newH = max(MIN_H, (startH + (mouseY - dragY)).toInt())
            winW = min(newW, super.field_22789 - winX)
            winH = min(newH, super.field_22790 - winY)
            return true
        }

        return false
    }

    override fun method_25406(mouseX: Double, mouseY: Double, button: Int): Boolean {
        dragging = false
        resizing = false
        return true
    }

    override fun method_25401(mouseX: Double, mouseY: Double, horizontalAmount: Double, verticalAmount: Double): Boolean {
        if (mouseX >= winX && mouseX <= winX + winW && mouseY >= winY + TITLE_BAR_HEIGHT && mouseY <= winY + winH) {
            // Each whole wheel step moves 12 px, and a positive amount scrolls up. Amounts below 1
            // truncate to 0 and do not scroll.
            scrollY = (scrollY - verticalAmount.toInt() * 12).coerceIn(0, maxScroll)
            return true
        }
        return false
    }

    private fun updateCursor(mx: Double, my: Double) {
        val window = class_310.method_1551().method_22683().method_4490()
        val inResize = mx >= winX + winW - RESIZE_AREA && my >= winY + winH - RESIZE_AREA &&
            mx <= winX + winW && my <= winY + winH

        // The cursor is only set when the mouse crosses into or out of the corner, not on every
        // frame.
        if (inResize && !usingResizeCursor) {
            GLFW.glfwSetCursor(window, resizeCursor)
            usingResizeCursor = true
        } else if (!inResize && usingResizeCursor) {
            GLFW.glfwSetCursor(window, arrowCursor)
            usingResizeCursor = false
        }
    }

    override fun method_25419() {
        val window = class_310.method_1551().method_22683().method_4490()
        // The arrow cursor is restored before both cursors are destroyed, so the window is not
        // left using a destroyed cursor.
        GLFW.glfwSetCursor(window, arrowCursor)
        GLFW.glfwDestroyCursor(resizeCursor)
        GLFW.glfwDestroyCursor(arrowCursor)

        // The rectangle saved here is what method_25426 reads back the next time the screen opens.
        val modConfig = ModConfigManager.config
        modConfig.settingsX = winX
        modConfig.settingsY = winY
        modConfig.settingsW = winW
        modConfig.settingsH = winH
        ModConfigManager.save()
        super.method_25419()
    }
}
