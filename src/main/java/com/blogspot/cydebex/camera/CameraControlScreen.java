/*
 * Builds a non-pausing in-game screen of buttons that drive CameraAPI: engine and tripod toggles,
 * a category switcher, zoom and orbit shortcuts, a category-specific grid, and sequencer
 * shortcuts. Only the page and anglePage fields persist between layouts. Each arrow click changes
 * one of them and calls rebuildWidgets, which clears the widgets and runs init again, so the grid,
 * labels and engine button text are recomputed. All grid builders place buttons relative to the
 * horizontal centre of the screen, and closing the screen hands the camera back to the player.
 */
package com.blogspot.cydebex.camera;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Director Mode — compact multi-panel camera control UI.
 * Panel is organized into TABS with pagination for compactness.
 *
 * Tabs:
 * - Frames (Angles)
 * - Lenses
 * - Effects
 * - Automation
 */
public class CameraControlScreen extends Screen {
    /**
     * Width of the grid, effect and automation buttons; the top, navigation and quick-action rows
     * pass their own widths (130, 110, 80) instead.
     */
    private static final int BUTTON_WIDTH = 90;
    private static final int BUTTON_HEIGHT = 20;
    /**
     * Horizontal step between grid columns: with 90-wide buttons it leaves a 30-pixel gap, giving
     * columns at cx-180, cx-60 and cx+60.
     */
    private static final int COLUMN_SPACING = 120;
    private static final int ROW_SPACING = 24;
    private static final int TOP_OFFSET = 70;
    private static final int LEFT_OFFSET = 20;

    private int page = 0; // 0: Frames, 1: Lenses, 2: Effects, 3: Automation
    /**
     * Zero-based; initAnglesPage clamps it into 0..totalPages-1 each time the frames grid is
     * built.
     */
    private int anglePage = 0; // Pagination for frames
    private static final int ANGLE_ITEMS_PER_PAGE = 18; // 3 columns x 6 rows

    /**
     * Indexed by page both for the tab label and for the title drawn in render; its length sets
     * where the tab arrows wrap.
     */
    private final String[] categories = {"FRAMES", "LENSES", "EFFECTS", "AUTOMATION"};
    private final List<CinematicShot> angleShots = new ArrayList<>();
    private final List<CinematicShot> lensShots = new ArrayList<>();
    private final List<CinematicShot> effectShots = new ArrayList<>();
    private final List<CinematicShot> automationShots = new ArrayList<>();

    /**
     * Fills the four shot lists once per screen instance; init runs later, when the screen is
     * shown and again on every resize or rebuild.
     */
    public CameraControlScreen() {
        super(Component.literal("Director Mode"));
        initShotsList();
    }

    @Override
    protected void init() {
        int cx = this.width / 2;

        // Layout grid: calculate positions for three columns
        int contentWidth = 130 * 3 + 20 * 2; // three columns with spacing
        // With a screen width of 480, cx is 240 and the 430-pixel block spans 25..455, so colA,
        // colB and colC land at 25, 175 and 325.
        int colA = cx - contentWidth / 2; // left column X
        int colB = colA + 130 + 20; // middle column X
        int colC = colB + 130 + 20; // right column X

        // Rows
        int topBarY = 12; // Engine start/stop + utilities
        // Each row sits one button height plus a gap below the previous one: 12, 40, 68, then 100
        // for the page row and 130 for the grid.
        int navBarY = topBarY + BUTTON_HEIGHT + 8; // Navigation tabs + frames/orbit
        int quickBarY = navBarY + BUTTON_HEIGHT + 8; // Quick actions
        int pageRowY = quickBarY + BUTTON_HEIGHT + 12; // Pagination (if needed)
        int gridStartY = pageRowY + BUTTON_HEIGHT + 10; // Grid start
        // Anchored 34 pixels above the bottom edge, so it follows the window height while the rows
        // above stay fixed.
        int bottomBarY = this.height - BUTTON_HEIGHT - 14;

        // --- TOP BAR: Engine + utility toggles ---
        addRenderableWidget(Button.builder(Component.literal(CameraAPI.isActive() ? "§c✖ STOP ENGINE" : "§a► START ENGINE"), b -> {
            CameraAPI.toggle();
            // The engine label is chosen when init runs, so rebuilding is what flips it between
            // START and STOP after the toggle.
            rebuildWidgets();
        }).bounds(colA, topBarY, 130, BUTTON_HEIGHT).build());

        addRenderableWidget(Button.builder(Component.literal("§6⚓ TRIPOD"), b -> {
            CameraAPI.toggleWorldLock();
            // Closing right after locking runs onClose, which resets the camera entity to the
            // player and may switch to the third-person view.
            onClose();
        }).bounds(colC, topBarY, 130, BUTTON_HEIGHT).build());

        // --- SECOND ROW: Navigation tabs + Frames/Orbit ---
        int navBarTotalWidth = 440;
        // Centres a 440-pixel strip; the steps below (40, 140, 50, 130) leave the ORBIT button
        // ending exactly at cx+220.
        int navX = cx - navBarTotalWidth / 2;

        addRenderableWidget(Button.builder(Component.literal("◀"), b -> {
            // Adding the length before the modulo keeps the result non-negative, because Java's %
            // keeps the sign of the left operand: from page 0 this gives (0 - 1 + 4) % 4 = 3, the
            // AUTOMATION tab.
            page = (page - 1 + categories.length) % categories.length;
            rebuildWidgets();
        }).bounds(navX, navBarY, 30, BUTTON_HEIGHT).build());
        navX += 40;

        // Label-only button with an empty handler; it shows the current category between the
        // arrows.
        addRenderableWidget(Button.builder(Component.literal(categories[page]), b -> {
        }).bounds(navX, navBarY, 130, BUTTON_HEIGHT).build());
        navX += 140;

        addRenderableWidget(Button.builder(Component.literal("▶"), b -> {
            page = (page + 1) % categories.length;
            rebuildWidgets();
        }).bounds(navX, navBarY, 30, BUTTON_HEIGHT).build());
        navX += 50;

        // Director Mode options on the second row
        addRenderableWidget(Button.builder(Component.literal("§0▬ FRAMES"), b -> {
            CameraAPI.toggleBars();
        }).bounds(navX, navBarY, 110, BUTTON_HEIGHT).build());
        navX += 130;

        addRenderableWidget(Button.builder(Component.literal("§b⚡ ORBIT"), b -> {
            CameraAPI.toggleOrbit(0.3f);
        }).bounds(navX, navBarY, 80, BUTTON_HEIGHT).build());

        // --- THIRD ROW: Quick actions ---
        addRenderableWidget(Button.builder(Component.literal("§b- ZOOM IN"), b -> CameraAPI.zoom(-0.5f)).bounds(colA, quickBarY, 130, BUTTON_HEIGHT).build());
        addRenderableWidget(Button.builder(Component.literal("§b+ ZOOM OUT"), b -> CameraAPI.zoom(0.5f)).bounds(colB, quickBarY, 130, BUTTON_HEIGHT).build());
        // Same call and argument as the ORBIT button on the second row, so both buttons act
        // identically.
        addRenderableWidget(Button.builder(Component.literal("§aSTART/STOP ORBIT"), b -> CameraAPI.toggleOrbit(0.3f)).bounds(colC, quickBarY, 130, BUTTON_HEIGHT).build());

        // --- PAGINATION ROW (only for Frames page) ---
        if (page == 0) {
            // Ceiling division over every shot, as the grid pages: 51 shots give (51 + 17) / 18 = 3 pages.
            int totalPages = (CinematicShot.values().length + ANGLE_ITEMS_PER_PAGE - 1) / ANGLE_ITEMS_PER_PAGE;
            // The handler is empty, so this only displays the page; it reads anglePage before
            // initAnglesPage below runs, that is, as left by the last arrow click or clamp.
            addRenderableWidget(Button.builder(Component.literal("Page " + (anglePage + 1) + "/" + totalPages), b -> {
            }).bounds(cx - 70, pageRowY, 140, BUTTON_HEIGHT).build());
        }

        // --- GRID: Category buttons ---
        if (page == 0) initAnglesPage(cx, gridStartY);
        else if (page == 1) initLensesPage(cx, gridStartY);
        else if (page == 2) initEffectsPage(cx, gridStartY);
        else initAutomationPage(cx, gridStartY);

        // --- BOTTOM BAR: Automation shortcuts ---
        int bottomBarStart = cx - 190;
        // Sequencer ids 0, 1 and 2 match the three buttons on the AUTOMATION page, which makes
        // these shortcuts available on every tab.
        addRenderableWidget(Button.builder(Component.literal("§d🤖 AUTO: DETAILS"), b -> CameraAPI.startSequencer(0)).bounds(bottomBarStart, bottomBarY, 140, BUTTON_HEIGHT).build());
        addRenderableWidget(Button.builder(Component.literal("§5🎲 AUTO: RANDOM"), b -> CameraAPI.startSequencer(1)).bounds(bottomBarStart + 150, bottomBarY, 140, BUTTON_HEIGHT).build());
        addRenderableWidget(Button.builder(Component.literal("§6🎬 AUTO: SCENE"), b -> CameraAPI.startSequencer(2)).bounds(bottomBarStart + 300, bottomBarY, 140, BUTTON_HEIGHT).build());
    }

    /**
     * Lays out one page of up to 18 shot buttons in three columns, row by row, and adds
     * wrap-around page arrows beneath when more than one page exists.
     */
    private void initAnglesPage(int cx, int yStart) {
        int cols = 3;
        int rowHeight = BUTTON_HEIGHT + 12;

        // Remove duplicates
        List<CinematicShot> uniqueShots = new ArrayList<>();
        Set<String> shotNames = new HashSet<>();
        for (CinematicShot shot : CinematicShot.values()) {
            // HashSet.add returns false for a name already seen, so only the first shot with each
            // name is kept, in declaration order.
            if (shotNames.add(shot.name())) {
                uniqueShots.add(shot);
            }
        }

        int totalPages = (uniqueShots.size() + ANGLE_ITEMS_PER_PAGE - 1) / ANGLE_ITEMS_PER_PAGE;
        // Clamps anglePage into 0..totalPages-1; with no shots totalPages is 0, min gives -1 and
        // max lifts it back to 0, so the loop below runs zero times.
        anglePage = Math.max(0, Math.min(anglePage, totalPages - 1));

        int startIdx = anglePage * ANGLE_ITEMS_PER_PAGE;
        // The last page may be short: with 20 shots, page 1 covers indices 18 and 19 only.
        int endIdx = Math.min(startIdx + ANGLE_ITEMS_PER_PAGE, uniqueShots.size());

        for (int idx = startIdx; idx < endIdx; idx++) {
            int listPos = idx - startIdx;
            // Row-major placement: listPos 7 gives col 1 and row 2, so x = cx-60 and y =
            // yStart+64.
            int col = listPos % cols;
            int row = listPos / cols;
            int x = cx - 180 + col * COLUMN_SPACING;
            int y = yStart + row * rowHeight;

            // Turns an enum name like OVER_SHOULDER_LEFT into "Over shoulder left"; only the first
            // letter is capitalised.
            String displayName = uniqueShots.get(idx).name().replace('_', ' ').toLowerCase();
            displayName = Character.toUpperCase(displayName.charAt(0)) + displayName.substring(1);

            addShotButton(displayName, uniqueShots.get(idx), x, y);
        }

        if (totalPages > 1) {
            // Placed as if the grid were full (six rows of 32 pixels), so the arrows keep their
            // position on a short last page.
            int pageNavY = yStart + 6 * rowHeight + 12; // below grid
            // Small pagination controls below frames
            addRenderableWidget(Button.builder(Component.literal("◀"), b -> {
                // Same non-negative wrap as the category arrows: from page 0 it goes to the last
                // page. totalPages is captured from this build, so the handler uses the count that
                // existed when the buttons were made.
                anglePage = (anglePage - 1 + totalPages) % totalPages;
                rebuildWidgets();
            }).bounds(cx - 92, pageNavY, 28, BUTTON_HEIGHT).build());
            addRenderableWidget(Button.builder(Component.literal("Page " + (anglePage + 1) + "/" + totalPages), b -> {
            }).bounds(cx - 40, pageNavY, 90, BUTTON_HEIGHT).build());
            addRenderableWidget(Button.builder(Component.literal("▶"), b -> {
                anglePage = (anglePage + 1) % totalPages;
                rebuildWidgets();
            }).bounds(cx + 64, pageNavY, 28, BUTTON_HEIGHT).build());
        }
    }

    /**
     * Lays out every lens in the same three-column grid as the frames page, without paging; the 15
     * lenses fill five rows, the last at yStart+128.
     */
    private void initLensesPage(int cx, int yStart) {
        int cols = 3;
        int rowHeight = BUTTON_HEIGHT + 12;

        // Remove duplicates
        List<CinematicLens> uniqueLenses = new ArrayList<>();
        Set<String> lensNames = new HashSet<>();
        for (CinematicLens lens : CinematicLens.values()) {
            if (lensNames.add(lens.name())) {
                uniqueLenses.add(lens);
            }
        }

        for (int i = 0; i < uniqueLenses.size(); i++) {
            int col = i % cols;
            int row = i / cols;
            int x = cx - 180 + col * COLUMN_SPACING;
            int y = yStart + row * rowHeight;

            String name = uniqueLenses.get(i).name().replace('_', ' ').toLowerCase();
            name = Character.toUpperCase(name.charAt(0)) + name.substring(1);

            addLensButton(name, uniqueLenses.get(i), x, y);
        }
    }

    /**
     * Stacks three shake buttons at cx-50, 30 pixels apart, passing 0.5, 1.2 and 3.0 to
     * CameraAPI.triggerShake.
     */
    private void initEffectsPage(int cx, int yStart) {
        int mx = cx - 50;
        int y = yStart;
        addRenderableWidget(Button.builder(Component.literal("§eShake Light"), b -> CameraAPI.triggerShake(0.5f)).bounds(mx, y, BUTTON_WIDTH, BUTTON_HEIGHT).build()); y += 30;
        addRenderableWidget(Button.builder(Component.literal("§6Shake Medium"), b -> CameraAPI.triggerShake(1.2f)).bounds(mx, y, BUTTON_WIDTH, BUTTON_HEIGHT).build()); y += 30;
        addRenderableWidget(Button.builder(Component.literal("§cShake Heavy"), b -> CameraAPI.triggerShake(3.0f)).bounds(mx, y, BUTTON_WIDTH, BUTTON_HEIGHT).build());
    }

    private void initAutomationPage(int cx, int yStart) {
        int mx = cx - 50;
        int y = yStart;
        addRenderableWidget(Button.builder(Component.literal("§d🤖 AUTO: DETAILS"), b -> CameraAPI.startSequencer(0)).bounds(mx, y, BUTTON_WIDTH, BUTTON_HEIGHT).build()); y += 30;
        addRenderableWidget(Button.builder(Component.literal("§5🎲 AUTO: RANDOM"), b -> CameraAPI.startSequencer(1)).bounds(mx, y, BUTTON_WIDTH, BUTTON_HEIGHT).build()); y += 30;
        addRenderableWidget(Button.builder(Component.literal("§6🎬 AUTO: SCENE"), b -> CameraAPI.startSequencer(2)).bounds(mx, y, BUTTON_WIDTH, BUTTON_HEIGHT).build());
    }

    private void addShotButton(String text, CinematicShot shot, int x, int y) {
        // The lambda captures the shot, so each button applies the value it was built with,
        // whatever page is shown later.
        addRenderableWidget(Button.builder(Component.literal(text), b -> CameraAPI.applyShot(shot))
                .bounds(x, y, BUTTON_WIDTH, BUTTON_HEIGHT)
                .build());
    }

    private void addLensButton(String text, CinematicLens lens, int x, int y) {
        addRenderableWidget(Button.builder(Component.literal(text), b -> CameraAPI.setLens(lens))
                .bounds(x, y, BUTTON_WIDTH, BUTTON_HEIGHT)
                .build());
    }

    /**
     * Clearing first keeps repeated calls from appending duplicates; the constructor is the only
     * caller here.
     */
    private void initShotsList() {
        angleShots.clear();
        angleShots.add(CinematicShot.FRONT);
        angleShots.add(CinematicShot.OVERHEAD);
        angleShots.add(CinematicShot.SIDE);
        angleShots.add(CinematicShot.TOP_DOWN);
        angleShots.add(CinematicShot.OVER_SHOULDER_LEFT);
        angleShots.add(CinematicShot.OVER_SHOULDER_RIGHT);
        angleShots.add(CinematicShot.ISOMETRIC);
        angleShots.add(CinematicShot.ISOMETRIC_TACTICAL);

        lensShots.clear();
        lensShots.add(CinematicShot.WIDE);
        lensShots.add(CinematicShot.MEDIUM);
        lensShots.add(CinematicShot.MEDIUM_LONG);
        lensShots.add(CinematicShot.CLOSEUP);

        effectShots.clear();
        effectShots.add(CinematicShot.LOW_ANGLE);
        effectShots.add(CinematicShot.HIGH_ANGLE);
        effectShots.add(CinematicShot.DUTCH);
        effectShots.add(CinematicShot.WORMS_EYE);

        automationShots.clear();
        automationShots.add(CinematicShot.OTS_REAL_L);
        automationShots.add(CinematicShot.OTS_REAL_R);
        automationShots.add(CinematicShot.CINEMATIC_WIDE);
        automationShots.add(CinematicShot.CINEMATIC_CLOSE);
        automationShots.add(CinematicShot.ACTION_DIAGONAL);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float delta) {
        // The background is drawn first and super.render last, so the widgets paint over the two
        // title strings.
        renderBackground(guiGraphics, mouseX, mouseY, delta);
        guiGraphics.drawCenteredString(this.font, "Camera director mode", this.width / 2, 48, 0xFFFFFF);
        
        // Guards the array index; page only changes through the modulo arrows, which keep it in
        // 0..3.
        if (page >= 0 && page < categories.length) {
            guiGraphics.drawCenteredString(this.font, categories[page], this.width / 2, 32, 0xFFFFFF);
        }
        
        super.render(guiGraphics, mouseX, mouseY, delta);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the panel is open instead of pausing a
        // single-player world.
        return false;
    }

    @Override
    public void onClose() {
        // super.onClose clears the current screen before the camera is handed back to the player.
        super.onClose();
        Minecraft mc = Minecraft.getInstance();
        // Skipped when no player exists; otherwise the camera entity goes back to the player, and
        // while the engine is still active the view is forced to third-person back.
        if (mc.player != null) {
            mc.setCameraEntity(mc.player);
            if (CameraAPI.isActive()) {
                mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
            }
        }
    }
}
