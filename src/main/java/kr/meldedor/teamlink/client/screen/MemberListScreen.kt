/*
 * Draws a movable, resizable overlay window that lists team members from a MemberSource in three
 * sections (same server, online, offline), and handles its own mouse input. Each render pass
 * paints the window and its buttons, clips drawing to the content area, and stacks section headers
 * and rows downward from the scrolled top. It then sets maxScroll from the total stacked height;
 * the wheel handler clamps scrollY against that value, so scrolling uses whatever the last frame
 * measured. Window position and size are loaded and clamped at init, changed by the drag and
 * resize handlers, and saved on close, which also releases the two GLFW cursors made at init.
 */
package kr.meldedor.teamlink.client.screen

import com.mojang.authlib.GameProfile
import kr.meldedor.teamlink.client.screen.model.MemberSource
import kr.meldedor.teamlink.client.screen.model.OnlineProfile
import kr.meldedor.teamlink.client.util.CacheManager
import kr.meldedor.teamlink.client.util.config.MemberListConfigManager
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_124
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_437
import net.minecraft.class_640
import org.lwjgl.glfw.GLFW
import kotlin.math.max
import kotlin.math.min

@Environment(EnvType.CLIENT)
class MemberListScreen(private val source: MemberSource) : class_437(class_2561.method_43470("TeamLink Members")) {

    // 데이터 클래스
    @Environment(EnvType.CLIENT)
    private data class PlayerData(
        val profile: GameProfile,
        val name: String,
        val nameColor: Int,
        val serverName: String?,
        val ping: String?
    ) {
        companion object {
            /**
             * Same-server rows get a fixed server label, a white name and the entry's ping as
             * plain number text; the "ms" suffix is added later when the row is drawn.
             */
            fun fromPlayerListEntry(entry: class_640): PlayerData = PlayerData(
                profile = entry.method_2966(),
                name = entry.method_2966().name ?: "Unknown",
                nameColor = 0xFFFFFFFF.toInt(),
                serverName = "현재 서버",
                ping = "${entry.method_2959()}"
            )

            /**
             * Online rows copy the server name and ping from the OnlineProfile; if either is null,
             * that part is left out of the row's status line.
             */
            fun fromOnlineProfile(profile: OnlineProfile): PlayerData = PlayerData(
                profile = profile.profile,
                name = profile.profile.name ?: "Unknown",
                nameColor = 0xFFFFFFFF.toInt(),
                serverName = profile.serverName,
                ping = profile.serverPing
            )

            /**
             * Offline rows get a gray name and no server or ping, so drawPlayers draws no status
             * line for them.
             */
            fun fromGameProfile(profile: GameProfile): PlayerData = PlayerData(
                profile = profile,
                name = profile.name ?: "Unknown",
                nameColor = 0xFF888888.toInt(),
                serverName = null,
                ping = null
            )
        }
    }

    companion object {
        private const val ROW_HEIGHT = 36
        private const val TITLE_BAR_HEIGHT = 28
        private const val CONTENT_TOP_PADDING = 36  // TITLE_BAR_HEIGHT + 8
        /**
         * This square at the bottom-right corner both starts a resize in the press handler and
         * switches the cursor in updateCursor, so the two tests must agree.
         */
        private const val RESIZE_AREA = 10
        private const val MIN_W = 280
        private const val MIN_H = 320
        private const val SECTION_SPACING = 16
    }

    // 창 위치/크기
    private var winX = 90
    private var winY = 70
    private var winW = 320
    private var winH = 400

    /**
     * While dragging, dragX/dragY hold the press offset from the window corner; while resizing,
     * they hold the absolute press point instead.
     */
    private var dragging = false
    private var resizing = false
    private var dragX = 0
    private var dragY = 0
    /**
     * The resize handler adds the total mouse movement to this starting size, so it does not build
     * up rounding from each step.
     */
    private var startW = 0
    private var startH = 0

    // 스크롤 상태
    private var scrollY = 0
    /**
     * Recomputed on every render, and 0 when the content fits, which turns off both wheel
     * scrolling and the scrollbar.
     */
    private var maxScroll = 0

    // 커서 관련
    private var resizeCursor = 0L
    private var arrowCursor = 0L
    /**
     * Tracks which cursor is set, so glfwSetCursor is only called when the pointer crosses into or
     * out of the resize corner.
     */
    private var usingResizeCursor = false

    // 버튼 호버 상태 (렌더링 중에만 유효)
    private var hoveredClose = false
    private var hoveredRefresh = false

    override fun method_25421() = false

    /**
     * Reloads the saved geometry and clamps it to the current screen; x and y are clamped before w
     * and h because the size limits depend on the clamped position.
     */
    override fun method_25426() {
        MemberListConfigManager.load()
        val cfg = MemberListConfigManager.config

        val client = class_310.method_1551()
        val screenW = client.method_22683().method_4486()
        val screenH = client.method_22683().method_4502()

        // 위치/크기 클램핑
        winX = cfg.x.coerceIn(0, (screenW - MIN_W).coerceAtLeast(0))
        // For example, on an 854x480 screen a saved x of 700 becomes 854-280=574, and the width is
        // then limited to 854-574=280. On a screen narrower than MIN_W, x falls to 0 but the width
        // still stays at least MIN_W.
        winY = cfg.y.coerceIn(0, (screenH - MIN_H).coerceAtLeast(0))
        winW = cfg.w.coerceIn(MIN_W, (screenW - winX).coerceAtLeast(MIN_W))
        winH = cfg.h.coerceIn(MIN_H, (screenH - winY).coerceAtLeast(MIN_H))

        // A window resize re-runs init, so these cursors are created once and destroyed in
        // method_25419, which owns their release.
        if (resizeCursor == 0L) resizeCursor = GLFW.glfwCreateStandardCursor(GLFW.GLFW_RESIZE_NWSE_CURSOR)
        if (arrowCursor == 0L) arrowCursor = GLFW.glfwCreateStandardCursor(GLFW.GLFW_ARROW_CURSOR)
    }

    /**
     * The body is empty, so nothing is drawn here; the render pass does its own dimming through
     * renderDimBackground.
     */
    override fun method_25420(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {}

    override fun method_25394(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        // 배경 어둡게 처리
        renderDimBackground(ctx)

        // 메인 창
        drawRoundedRect(ctx, winX, winY, winW, winH, 0xFF1E1F22.toInt())
        // The title bar is painted over the top band of the main rectangle, so it must come after
        // it.
        drawRoundedRect(ctx, winX, winY, winW, TITLE_BAR_HEIGHT, 0xFF2B2D31.toInt())
        ctx.method_27535(
            field_22793,
            class_2561.method_43470("👥 TeamLink 멤버").method_27692(class_124.field_1067),
            winX + 8, winY + 8, 0xFFFFFFFF.toInt()
        )

        // 닫기 & 새로고침 버튼
        drawCloseButton(ctx, mouseX, mouseY)
        drawRefreshButton(ctx, mouseX, mouseY)

        // 스크롤 컨텐츠 영역
        ctx.method_44379(winX, winY + TITLE_BAR_HEIGHT, winX + winW, winY + winH)

        // The source is read again on every frame, so the list follows changes without reopening
        // the screen.
        val sameServerEntries = source.sameServer()
        val onlineProfiles = source.online()
        val offlineProfiles = source.offline()

        // Starting scrollY pixels higher moves the whole list up; rows above the content area are
        // still drawn but fall outside the clip.
        var currentY = winY + CONTENT_TOP_PADDING - scrollY
        // Kept so the total height can be measured independently of the scroll offset.
        val startY = currentY

        // 같은 서버 섹션
        if (sameServerEntries.isNotEmpty()) {
            currentY = drawSection(ctx, "📌 같은 서버", currentY, sameServerEntries.size)
            currentY = drawPlayers(ctx, sameServerEntries.map { PlayerData.fromPlayerListEntry(it) }, currentY, true)
            // Spacing is added only after a section that was actually drawn, so empty sections
            // take no space.
            currentY += SECTION_SPACING
        }

        // 온라인 섹션
        if (onlineProfiles.isNotEmpty()) {
            currentY = drawSection(ctx, "🟢 온라인", currentY, onlineProfiles.size)
            currentY = drawPlayers(ctx, onlineProfiles.map { PlayerData.fromOnlineProfile(it) }, currentY, true)
            currentY += SECTION_SPACING
        }

        // 오프라인 섹션
        if (offlineProfiles.isNotEmpty()) {
            currentY = drawSection(ctx, "⚫ 오프라인", currentY, offlineProfiles.size)
            currentY = drawPlayers(ctx, offlineProfiles.map { PlayerData.fromGameProfile(it) }, currentY, false)
        }

        // 스크롤 최대값 계산
        val totalHeight = currentY - startY
        // Example: with winH 400 the visible height is 400-28-36=336. A single section of 10 rows
        // measures 24+360+16=400, so maxScroll is 400-336+20=84.
        maxScroll = (totalHeight - (winH - TITLE_BAR_HEIGHT - CONTENT_TOP_PADDING) + 20).coerceAtLeast(0)

        // Pairs with the method_44379 call above, which limited drawing to the content area; the
        // scrollbar below is drawn after it.
        ctx.method_44380()

        // 스크롤바
        if (maxScroll > 0) {
            drawScrollbar(ctx, mouseX, mouseY)
        }

        updateCursor(mouseX.toDouble(), mouseY.toDouble())
        // Cleared once the frame is drawn; the press handler repeats the button geometry itself
        // rather than reading these flags.
        hoveredClose = false
        hoveredRefresh = false
        super.method_25394(ctx, mouseX, mouseY, delta)
    }

    /**
     * An 18px square placed 26px from the right edge. The press handler tests the same rectangle,
     * so any change to it must be made in both places.
     */
    private fun drawCloseButton(ctx: class_332, mouseX: Int, mouseY: Int) {
        val bx = winX + winW - 26
        val by = winY + 6
        val bs = 18
        hoveredClose = mouseX in bx..(bx + bs) && mouseY in by..(by + bs)
        drawRoundedRect(ctx, bx, by, bs, bs, if (hoveredClose) 0xFFF04747.toInt() else 0xFF3B3F45.toInt())
        ctx.method_25303(field_22793, "✕", bx + 5, by + 3, 0xFFFFFFFF.toInt())
    }

    /**
     * Placed 24px to the left of the close button, with the same size and the same duplicated hit
     * test.
     */
    private fun drawRefreshButton(ctx: class_332, mouseX: Int, mouseY: Int) {
        val bx = winX + winW - 50
        val by = winY + 6
        val bs = 18
        hoveredRefresh = mouseX in bx..(bx + bs) && mouseY in by..(by + bs)
        drawRoundedRect(ctx, bx, by, bs, bs, if (hoveredRefresh) 0xFF4A90E2.toInt() else 0xFF3B3F45.toInt())
        ctx.method_25303(field_22793, "⟳", bx + 5, by + 3, 0xFFFFFFFF.toInt())
    }

    /**
     * Draws the title, a count badge whose left edge follows the measured text width so it stays
     * right-aligned, and a 1px divider. It returns y+24 as the top of the first row.
     */
    private fun drawSection(ctx: class_332, title: String, y: Int, count: Int): Int {
        ctx.method_27535(field_22793, class_2561.method_43470(title), winX + 12, y, 0xFFB9BBBE.toInt())
        val countText = "${count}명"
        val textWidth = field_22793.method_1727(countText)
        ctx.method_25294(winX + winW - textWidth - 20, y - 2, winX + winW - 12, y + 10, 0xFF2B2D31.toInt())
        ctx.method_27535(
            field_22793,
            class_2561.method_43470(countText).method_27692(class_124.field_1080),
            winX + winW - textWidth - 16, y, 0xFF888888.toInt()
        )
        ctx.method_25294(winX + 12, y + 12, winX + winW - 12, y + 13, 0xFF3B3F45.toInt())
        return y + 24
    }

    /**
     * Each row takes ROW_HEIGHT, and the returned y is the top of whatever comes next.
     */
    private fun drawPlayers(ctx: class_332, players: List<PlayerData>, startY: Int, showStatus: Boolean): Int {
        var y = startY

        for (player in players) {
            // Hover is worked out by mouseInBounds from the live mouse position, not from the
            // mouse arguments passed to render.
            val isHovered = mouseInBounds(player, y)

            if (isHovered) {
                ctx.method_25294(winX + 4, y, winX + winW - 4, y + ROW_HEIGHT - 2, 0x33FFFFFF)
            }

            // The skin texture is looked up again for every row on every frame.
            val skinTexture = class_310.method_1551().method_1582().method_52862(player.profile).comp_1626()
            drawSkinHead(ctx, skinTexture, winX + 12, y + 10)
            ctx.method_25303(field_22793, player.name, winX + 36, y + 6, player.nameColor)

            val statusParts = mutableListOf<String>()
            player.serverName?.let { statusParts.add("📡 $it") }
            player.ping?.let { statusParts.add("${it}ms") }

            // This is empty when both server and ping are null, which is how offline rows end up
            // with a single line.
            val statusText = statusParts.joinToString(" • ")
            if (statusText.isNotEmpty()) {
                ctx.method_27535(
                    field_22793,
                    class_2561.method_43470(statusText).method_27692(class_124.field_1063),
                    winX + 36, y + 18, 0xFF888888.toInt()
                )
            }

            y += ROW_HEIGHT
        }

        return y
    }

    /**
     * Converts raw window pixels into scaled screen units, multiplying before dividing. For
     * example, with a 1708px window and a 854-unit screen, a raw x of 600 gives 600*854/1708=300.
     */
    private fun mouseInBounds(player: PlayerData, y: Int): Boolean {
        val client = class_310.method_1551()
        val mouseX = client.field_1729.method_1603().toInt() * field_22789 / client.method_22683().method_4480()
        val mouseY = client.field_1729.method_1604().toInt() * field_22790 / client.method_22683().method_4507()
        return mouseX in winX..winX + winW && mouseY in y..y + ROW_HEIGHT - 2
    }

    /**
     * Draws the 8x8 face region at (8,8) of a 64x64 skin, scaled to 16x16, then the hat region at
     * (40,8) on top of it.
     */
    private fun drawSkinHead(ctx: class_332, skin: class_2960, x: Int, y: Int) {
        // 얼굴 레이어 먼저 그리기
        ctx.method_25293(skin, x, y, 16, 16, 8f, 8f, 8, 8, 64, 64)
        // 모자 레이어를 얼굴 위에 덮어 그리기
        ctx.method_25293(skin, x, y, 16, 16, 40f, 8f, 8, 8, 64, 64)
    }

    /**
     * Fills the whole rectangle, then adds three inset bands when both sides are larger than 4.
     */
    private fun drawRoundedRect(ctx: class_332, x: Int, y: Int, w: Int, h: Int, color: Int) {
        ctx.method_25294(x, y, x + w, y + h, color)
        if (w > 4 && h > 4) {
            ctx.method_25294(x + 2, y + 1, x + w - 2, y + 2, color)
            ctx.method_25294(x + 1, y + 2, x + w - 1, y + h - 2, color)
            ctx.method_25294(x + 2, y + h - 2, x + w - 2, y + h - 1, color)
        }
    }

    /**
     * Example: with winH 400 the track is 368 tall. With maxScroll 84, the thumb is
     * 368*368/452=299, leaving 69 of travel, so scrollY 42 puts the thumb 69*42/84=34 below the
     * track top.
     */
    private fun drawScrollbar(ctx: class_332, mouseX: Int, mouseY: Int) {
        if (maxScroll <= 0) return

        val scrollbarX = winX + winW - 6
        val scrollbarY = winY + TITLE_BAR_HEIGHT + 2
        val scrollbarHeight = winH - TITLE_BAR_HEIGHT - 4

        val thumbHeight = if (maxScroll > 0) {
            (scrollbarHeight * scrollbarHeight / (scrollbarHeight + maxScroll)).coerceAtLeast(30)
        } else {
            scrollbarHeight
        }

        val maxThumbY = scrollbarY + scrollbarHeight - thumbHeight
        // When the thumb fills the whole track, it is kept at the top instead of being scaled.
        val thumbY = if (maxThumbY > scrollbarY) {
            scrollbarY + ((scrollbarHeight - thumbHeight) * scrollY / maxScroll).coerceIn(0, scrollbarHeight - thumbHeight)
        } else {
            scrollbarY
        }

        ctx.method_25294(scrollbarX, scrollbarY, scrollbarX + 2, scrollbarY + scrollbarHeight, 0x33FFFFFF)
        ctx.method_25294(scrollbarX, thumbY, scrollbarX + 2, thumbY + thumbHeight, 0xAAFFFFFF.toInt())
    }


    /**
     * Covers the whole screen in translucent black before the window is drawn.
     */
    private fun renderDimBackground(ctx: class_332) {
        ctx.method_25294(0, 0, field_22789, field_22790, 0xAA000000.toInt())
    }

    // 이벤트 핸들러들
    override fun method_25402(mx: Double, my: Double, button: Int): Boolean {
        // Coordinates are cut to ints for the range tests. The checks run in order (close,
        // refresh, resize corner, title bar), and the first match consumes the press.
        val mouseX = mx.toInt()
        val mouseY = my.toInt()

        // Any button other than 0 is rejected here without being passed to super.
        if (button != 0) return false

        val closeX = winX + winW - 26
        val closeY = winY + 6
        if (mouseX in closeX..(closeX + 18) && mouseY in closeY..(closeY + 18)) {
            // Closing goes through method_25419, so the geometry is saved and the cursors are
            // released.
            method_25419()
            return true
        }

        val refreshX = winX + winW - 50
        val refreshY = winY + 6
        if (mouseX in refreshX..(refreshX + 18) && mouseY in refreshY..(refreshY + 18)) {
            // The next frame's read of onlineCached fetches the list again.
            CacheManager.lastFetchTime = 0
            return true
        }

        // Press positions are stored as the resize origin; the drag handler measures from them.
        if (mouseX in (winX + winW - RESIZE_AREA)..(winX + winW) && mouseY in (winY + winH - RESIZE_AREA)..(winY + winH)) {
            resizing = true
            startW = winW
            startH = winH
            dragX = mouseX
            dragY = mouseY
            return true
        }

        // The bottom 4px of the title bar is excluded from dragging.
        if (mouseX in winX..(winX + winW) && mouseY in winY..(winY + TITLE_BAR_HEIGHT) &&
            mouseY < winY + TITLE_BAR_HEIGHT - 4) {
            dragging = true
            // Saving the offset keeps the window from jumping so that its corner lands under the
            // pointer.
            dragX = mouseX - winX
            dragY = mouseY - winY
            return true
        }

        return super.method_25402(mx, my, button)
    }

    override fun method_25403(mx: Double, my: Double, button: Int, dx: Double, dy: Double): Boolean {
        if (dragging) {
            // The window stays on screen. If it is wider than the screen, max(0, …) pins it to 0.
            winX = (mx - dragX).toInt().coerceIn(0, max(0, field_22789 - winW))
            winY = (my - dragY).toInt().coerceIn(0, max(0, field_22790 - winH))
            return true
        }

        if (resizing) {
            // Example: startW 320, pressed at x=400, mouse now at 460 gives 380, capped at the
            // space right of winX. The cap is applied after MIN_W, so on a small screen the width
            // can drop below MIN_W.
            winW = min((startW + (mx - dragX)).toInt().coerceAtLeast(MIN_W), field_22789 - winX)
            winH = min((startH + (my - dragY)).toInt().coerceAtLeast(MIN_H), field_22790 - winY)
            return true
        }

        return false
    }

    /**
     * Both modes end on any release, whichever button it was.
     */
    override fun method_25406(mx: Double, my: Double, button: Int): Boolean {
        dragging = false
        resizing = false
        return true
    }

    /**
     * Only the content area below the title bar scrolls.
     */
    override fun method_25401(mx: Double, my: Double, horizontalAmount: Double, verticalAmount: Double): Boolean {
        if (mx >= winX && mx <= winX + winW && my >= winY + TITLE_BAR_HEIGHT && my <= winY + winH) {
            // Each wheel notch moves 12px. The toInt truncation means a fractional amount such as
            // 0.5 moves nothing, and the clamp uses maxScroll from the last frame.
            scrollY = (scrollY - verticalAmount.toInt() * 12).coerceIn(0, maxScroll)
            return true
        }
        return false
    }

    /**
     * Called once per frame from render with the frame's mouse position.
     */
    private fun updateCursor(mx: Double, my: Double) {
        val window = class_310.method_1551().method_22683().method_4490()
        val inResize = mx >= winX + winW - RESIZE_AREA && my >= winY + winH - RESIZE_AREA &&
            mx <= winX + winW && my <= winY + winH

        if (inResize && !usingResizeCursor) {
            GLFW.glfwSetCursor(window, resizeCursor)
            usingResizeCursor = true
        } else if (!inResize && usingResizeCursor) {
            GLFW.glfwSetCursor(window, arrowCursor)
            usingResizeCursor = false
        }
    }

    /**
     * Sets the arrow cursor before destroying both cursors, then saves the geometry and finally
     * calls super.
     */
    override fun method_25419() {
        val window = class_310.method_1551().method_22683().method_4490()
        GLFW.glfwSetCursor(window, arrowCursor)
        GLFW.glfwDestroyCursor(resizeCursor)
        GLFW.glfwDestroyCursor(arrowCursor)

        MemberListConfigManager.config.apply {
            x = winX
            y = winY
            w = winW
            h = winH
        }
        MemberListConfigManager.save()
        super.method_25419()
    }
}
