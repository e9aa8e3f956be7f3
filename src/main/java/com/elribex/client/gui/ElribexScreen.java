/*
 * Draws and drives a four-tab character screen. It reads the local player's progression, quest
 * log, adventure log, discoveries and combat data, using helpers that fall back to defaults when
 * there is no local player. init lays out the tab buttons and the current tab's widgets, then
 * snapshots the three logs; tick compares fresh reads against those snapshots and rebuilds the
 * widgets on any change, except on the guide tab. Widget callbacks only change screen fields or
 * send an allocate-stat, accept-quest or abandon-adventurer packet, then call rebuildWidgets,
 * which reruns init, so the tab, mode, page, chapter and pending-abandon fields are what survives
 * a rebuild. extractRenderState paints the parchment, the tab's text and gauges, the widgets and,
 * when toggled by a key sequence, a retro overlay; machine portraits are entities cached in a
 * static map that is emptied whenever the client level changes.
 */
package com.elribex.client.gui;

import com.elribex.adventure.AdventureLog;
import com.elribex.adventure.AdventurerChainState;
import com.elribex.adventure.AdventurerHelper;
import com.elribex.adventure.DungeonStats;
import com.elribex.adventure.ModAdventureAttachments;
import com.elribex.attribute.ModAttributes;
import com.elribex.combat.CombatState;
import com.elribex.combat.ModCombatAttachments;
import com.elribex.crafting.ElribexRecipes;
import com.elribex.egg.EggContent;
import com.elribex.item.ModItems;
import com.elribex.item.RarityTier;
import com.elribex.network.AbandonAdventurerPayload;
import com.elribex.network.AcceptQuestPayload;
import com.elribex.network.AllocateStatPayload;
import com.elribex.progression.Discoveries;
import com.elribex.progression.ModAttachments;
import com.elribex.progression.PlayerProgression;
import com.elribex.progression.ElribexStat;
import com.elribex.quest.ModQuestAttachments;
import com.elribex.quest.PlayerQuestLog;
import com.elribex.quest.QuestDefinition;
import com.elribex.quest.QuestObjectiveType;
import com.elribex.quest.QuestRegistry;
import com.elribex.quest.QuestReward;
import com.elribex.quest.QuestTargets;
import com.elribex.skycity.mob.ModSkyEntities;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

/**
 * The character screen. Four tabs:
 * <ul>
 *   <li>Character - level, health, mana, adventure and dungeon stats, stat categories.</li>
 *   <li>Skills - the four-category rank tree with rank-up buttons.</li>
 *   <li>Quests - the quest board, paged: side quests (accept) and the adventurer
 *       chains (abandon, after a confirming second click).</li>
 *   <li>Guide - story chapters, a machine codex and crafting recipes, unlocked by
 *       discoveries and level.</li>
 * </ul>
 * Pure client code; reads the player attachments and fires small packets.
 */
public class ElribexScreen extends Screen {

    /**
     * Panel size in GUI pixels; init centres it by storing left and top, and every other
     * coordinate in the screen is an offset from those two.
     */
    private static final int PANEL_WIDTH = 400;
    private static final int PANEL_HEIGHT = 290;

    /**
     * Vertical band, measured from the panel top, that every tab draws inside; the pagers sit at
     * CONTENT_BOTTOM - 18 and page counters at CONTENT_BOTTOM - 14.
     */
    private static final int CONTENT_TOP = 52;
    private static final int CONTENT_BOTTOM = 264;

    // Skill gauge layout.
    private static final int SKILL_GAUGE_TOP = CONTENT_TOP + 50;
    /**
     * Rank-up buttons sit at panel offset 244, clear of the gauge: it starts at 102, its 25
     * segments of 5 px end at offset 226, and the bonus text below it begins at 231.
     */
    private static final int SKILL_BUTTON_Y = CONTENT_BOTTOM - 20;

    /**
     * Four quest rows of 44 px start at CONTENT_TOP + 18, so the last row starts at offset 202 and
     * its progress bar at 233, above the pager at 246.
     */
    private static final int ROWS_PER_PAGE = 4;
    private static final int ROW_HEIGHT = 44;

    /**
     * MACHINES_CHAPTER is 6, which is below STORY_CHAPTERS, so chapterTitle still gives it the
     * story key "elribex.guide.chapter.7.title". guidePages and renderGuideTab test for it before
     * the story case, so its text never comes from the story keys.
     */
    private static final int STORY_CHAPTERS = 8;
    /** The machine-entities codex page. */
    private static final int MACHINES_CHAPTER = STORY_CHAPTERS - 2;
    /** One chapter per crafting tier, then a blocks chapter. */
    private static final int BLOCKS_CHAPTER = STORY_CHAPTERS + RarityTier.values().length;
    /**
     * buildGuideTab indexes CHAPTER_UNLOCKS with every value below this, so that array needs at
     * least GUIDE_CHAPTERS entries; its 13 entries cover 8 story chapters, four rarity tiers and
     * the blocks chapter.
     */
    private static final int GUIDE_CHAPTERS = BLOCKS_CHAPTER + 1;
    /**
     * Width of the chapter button column. Page text starts at left + 152 (20 margin, 112 list, 20
     * gap), and guideTextWidth leaves 228 px for it.
     */
    private static final int GUIDE_LIST_WIDTH = 112;
    /**
     * Items per guide page: two full recipe cards on a tier page, a 2x2 grid of compact cards on a
     * blocks page, and two columns of eight processing rows.
     */
    private static final int RECIPES_PER_PAGE = 2;
    private static final int BLOCK_RECIPES_PER_PAGE = 4;
    private static final int PROCESSING_PER_PAGE = 16;

    /**
     * Size of the framed machine portrait box. Codex text to its right starts 8 px past it, so
     * that text is 150 px wide.
     */
    private static final int PORTRAIT_W = 70;
    private static final int PORTRAIT_H = 96;

    // A chapter or page opens on any one of its discoveries, or once the
    // player reaches the given level.
    private record Unlock(int level, String... discoveries) {
        /**
         * Level 0 with no discoveries is the only combination that met accepts unconditionally.
         */
        static final Unlock ALWAYS = new Unlock(0);

        /**
         * Passes when the player holds any one listed discovery, or when a positive level is set
         * and reached. For example, Unlock(3, "dungeon_scroll") opens at level 3 even without the
         * scroll, while Unlock(0, "sky_city") can open only through the discovery.
         */
        boolean met(PlayerProgression progression, Discoveries found) {
            // Without this early return ALWAYS would fail, because its level of 0 can never
            // satisfy the final level test.
            if (level == 0 && discoveries.length == 0) {
                return true;
            }
            for (String id : discoveries) {
                if (found.has(id)) {
                    return true;
                }
            }
            // A level of 0 means the entry has no level path, so a discovery-only unlock stays
            // shut until something is found.
            return level > 0 && progression.level() >= level;
        }

        /**
         * Builds a tooltip of the prefix, then each discovery's own "elribex.guide.hint.<id>" key
         * joined by the "or" key, then the level key when one is set. Unlock(25, "hero_statue",
         * "sky_city") reads prefix, hero_statue, or, sky_city, or, level 25.
         */
        Component hint() {
            MutableComponent text = Component.translatable("elribex.guide.hint.prefix");
            for (int i = 0; i < discoveries.length; i++) {
                if (i > 0) {
                    text.append(Component.translatable("elribex.guide.hint.or"));
                }
                text.append(Component.translatable("elribex.guide.hint." + discoveries[i]));
            }
            if (level > 0) {
                // The separator goes before the level part only when discovery names precede it; a
                // level-only unlock reads prefix then level.
                if (discoveries.length > 0) {
                    text.append(Component.translatable("elribex.guide.hint.or"));
                }
                text.append(Component.translatable("elribex.guide.hint.level", level));
            }
            return text;
        }
    }

    // One unlock per chapter, in chapter order (the intro is always open).
    private static final Unlock[] CHAPTER_UNLOCKS = {
        Unlock.ALWAYS,
        Unlock.ALWAYS,
        new Unlock(3, "dungeon_scroll"),
        Unlock.ALWAYS,
        new Unlock(25, "hero_statue", "sky_city"),
        new Unlock(10, "sky_event"),
        new Unlock(0, "sky_city"),
        new Unlock(2),
        Unlock.ALWAYS,
        new Unlock(5),
        new Unlock(12),
        new Unlock(20),
        new Unlock(0, "sky_city"),
    };

    /**
     * One codex page. A null type marks the text-only intro page. titanKey switches the page to
     * the layout that also shows the titan key's recipe. Each page carries its own unlock, checked
     * separately from the chapter's.
     */
    private record MachinePage(Supplier<? extends EntityType<? extends LivingEntity>> type,
            String textKey, boolean titanKey, Unlock unlock) {}

    // The machine codex pages and what it takes to read each one.
    private static final List<MachinePage> MACHINE_PAGES = List.of(
        new MachinePage(null, "elribex.guide.machines.intro", false, new Unlock(0, "sky_city")),
        new MachinePage(ModSkyEntities.RESISTANCE_LEADER, "elribex.guide.machines.rebellion",
            false, new Unlock(0, "rebellion")),
        new MachinePage(ModSkyEntities.AUTOMATON, "elribex.guide.machines.automaton",
            false, new Unlock(0, "seen_automaton")),
        new MachinePage(ModSkyEntities.COMPANION, "elribex.guide.machines.companion",
            false, new Unlock(0, "seen_automaton")),
        new MachinePage(ModSkyEntities.DRONE, "elribex.guide.machines.drone",
            false, new Unlock(0, "seen_drone")),
        new MachinePage(ModSkyEntities.PRISONER, "elribex.guide.machines.prisoner",
            false, new Unlock(0, "seen_prisoner")),
        new MachinePage(ModSkyEntities.FOREMAN, "elribex.guide.machines.foreman",
            false, new Unlock(0, "seen_foreman")),
        // The titan's page opens with the heart, the key or a sighting of the titan.
        new MachinePage(ModSkyEntities.BRASS_TITAN, "elribex.guide.machines.titan",
            true, new Unlock(0, "clockwork_heart", "titan_key", "seen_brass_titan"))
    );

    /**
     * Which content init builds and extractRenderState draws; switchTab changes it.
     */
    private enum Tab { CHARACTER, SKILLS, QUESTS, GUIDE }

    /**
     * Quest board view: side quests with accept buttons, or open adventurer chains with abandon
     * buttons.
     */
    private enum QuestMode { SIDE, ADVENTURERS }

    /**
     * Read fresh on every call, as are the other attachment helpers below, so unlock checks always
     * see the current discoveries.
     */
    private Discoveries discoveries() {
        Player player = localPlayer();
        return player == null ? Discoveries.EMPTY : player.getData(ModAttachments.DISCOVERIES);
    }

    /**
     * Looks the chapter's unlock up by index; buildGuideTab calls this for every chapter on each
     * rebuild.
     */
    private boolean chapterOpen(int chapter) {
        return CHAPTER_UNLOCKS[chapter].met(progression(), discoveries());
    }

    /**
     * Static, so all instances of this screen share it. portrait() clears it whenever the client
     * level object differs from portraitLevel, because the cached entities were created in that
     * level.
     */
    private static final Map<EntityType<?>, LivingEntity> PORTRAITS = new HashMap<>();
    private static Level portraitLevel;

    // Parchment palette.
    private static final int INK = 0xFF3A2814;
    /**
     * The palette colours are ARGB with full alpha. STAT_COLORS is indexed by the ElribexStat
     * ordinal in both the character and skills tabs, so it needs one entry per stat.
     */
    private static final int INK_FAINT = 0xFF6E5A3A;
    private static final int INK_HEADER = 0xFF7A1A14;
    private static final int INK_GOLD = 0xFF8A5E0E;
    private static final int TRACK_COLOR = 0xFFC9B183;
    private static final int COLOR_STRENGTH = 0xFF9C2E2E;
    private static final int COLOR_AGILITY = 0xFF2E8A4E;
    private static final int COLOR_ENDURANCE = 0xFFA97F1E;
    private static final int COLOR_MAGIC = 0xFF2E5FA0;
    private static final int[] STAT_COLORS = {
        COLOR_STRENGTH, COLOR_AGILITY, COLOR_ENDURANCE, COLOR_MAGIC
    };

    /**
     * These fields are not touched by init, so they outlast every rebuildWidgets call; only
     * switchTab, switchQuestMode and button callbacks change them.
     */
    private Tab tab = Tab.CHARACTER;
    private QuestMode questMode = QuestMode.SIDE;
    private int questPage = 0;

    /** The adventurer chain one abandon click short of being abandoned. */
    private UUID confirmAbandon = null;

    /** Book chapters of the guide - story chapters first, crafting last. */
    private int guideChapter = 0;
    /**
     * Zero-based page within guideChapter; reset to 0 whenever the chapter changes, and clamped
     * only on the machines chapter when drawn.
     */
    private int guidePage = 0;

    /**
     * Snapshots taken at the end of each init. tick compares against them with equals, and because
     * a rebuild reruns init, one change causes one rebuild rather than one per tick.
     */
    private PlayerProgression lastProgression;
    private PlayerQuestLog lastQuestLog;
    private AdventureLog lastAdventureLog;

    /**
     * Panel origin, set in init from the current screen size, so it is valid only after init has
     * run.
     */
    private int left;
    private int top;

    /**
     * Opens on the Character tab.
     */
    public ElribexScreen() {
        this(false);
    }

    /** @param openOnQuests open straight on the quest board. */
    public ElribexScreen(boolean openOnQuests) {
        // The title component is passed to Screen; what the panel shows is the tab-specific ribbon
        // drawn in extractRenderState.
        super(Minecraft.getInstance(), Minecraft.getInstance().font,
            Component.translatable("elribex.screen.title"));
        if (openOnQuests) {
            this.tab = Tab.QUESTS;
        }
    }

    /**
     * Null when no player exists, which each attachment helper below turns into a default value.
     */
    private Player localPlayer() {
        return Minecraft.getInstance().player;
    }

    /**
     * PlayerProgression.DEFAULT stands in when there is no player, so the tabs can still draw.
     */
    private PlayerProgression progression() {
        Player player = localPlayer();
        return player == null ? PlayerProgression.DEFAULT
            : player.getData(ModAttachments.PLAYER_PROGRESSION);
    }

    /**
     * With no player, the empty log means no active or completed quests, so every registry quest
     * is listed.
     */
    private PlayerQuestLog questLog() {
        Player player = localPlayer();
        return player == null ? PlayerQuestLog.EMPTY
            : player.getData(ModQuestAttachments.QUEST_LOG);
    }

    /**
     * With no player, the empty log yields no chains and zero dungeon statistics.
     */
    private AdventureLog adventureLog() {
        Player player = localPlayer();
        return player == null ? AdventureLog.EMPTY
            : player.getData(ModAdventureAttachments.ADVENTURE_LOG);
    }

    /**
     * Runs on open, on resize and on every rebuildWidgets call.
     */
    @Override
    protected void init() {
        // left and top must be set before any button is added, since every widget position is
        // derived from them.
        this.left = (this.width - PANEL_WIDTH) / 2;
        this.top = (this.height - PANEL_HEIGHT) / 2;

        // Tabs sit 92 px apart, so the fourth starts at left + 296 and, 84 px wide, ends at left +
        // 380, leaving the same 20 px margin as on the left.
        addTabButton(Tab.CHARACTER, "elribex.screen.tab.character", 0);
        addTabButton(Tab.SKILLS, "elribex.screen.tab.skills", 1);
        addTabButton(Tab.QUESTS, "elribex.screen.tab.quests", 2);
        addTabButton(Tab.GUIDE, "elribex.screen.tab.guide", 3);

        // The Character tab has no widgets beyond the tab buttons; all of its content is drawn in
        // renderCharacterTab.
        switch (tab) {
            case SKILLS -> buildSkillTree();
            case QUESTS -> buildQuestsTab();
            case GUIDE -> buildGuideTab();
            default -> {
            }
        }

        // Snapshots are taken after the widgets are built, so tick compares against the state
        // those widgets reflect.
        this.lastProgression = progression();
        this.lastQuestLog = questLog();
        this.lastAdventureLog = adventureLog();
    }

    /**
     * The last argument tells the button whether it belongs to the tab now shown.
     */
    private void addTabButton(Tab target, String key, int index) {
        addRenderableWidget(new ElribexButton(
            left + 20 + index * 92, top + 26, 84, 18,
            Component.translatable(key),
            b -> switchTab(target),
            tab == target));
    }

    /**
     * Resets only the quest page. Quest mode, guide chapter and guide page carry over, so
     * returning to the guide reopens the same page.
     */
    private void switchTab(Tab newTab) {
        this.tab = newTab;
        this.questPage = 0;
        rebuildWidgets();
    }

    /**
     * On the guide tab the snapshots are not refreshed, so the comparison keeps reporting a
     * change, but nothing happens until the player leaves the tab. Switching tabs then calls
     * rebuildWidgets, whose init takes new snapshots.
     */
    @Override
    public void tick() {
        boolean changed = !progression().equals(lastProgression)
            || !questLog().equals(lastQuestLog)
            || !adventureLog().equals(lastAdventureLog);
        if (changed && tab != Tab.GUIDE) {
            // Rebuild the widgets so buttons reflect the new state (a guide open
            // to read should not be torn away just because a chapter unlocked).
            rebuildWidgets();
        }
    }

    // ── Skill tree tab ──

    private void buildSkillTree() {
        // Columns are PANEL_WIDTH / 4 = 100 px wide, one per stat in enum order; column 2 is
        // centred at left + 250, so its 84 px button starts at left + 208.
        PlayerProgression progression = progression();
        int columnWidth = PANEL_WIDTH / 4;
        int buttonWidth = 84;

        ElribexStat[] stats = ElribexStat.values();
        for (int col = 0; col < stats.length; col++) {
            ElribexStat stat = stats[col];
            int columnCenterX = left + columnWidth * col + columnWidth / 2;

            // Shows the cost of the next rank, rankCost of the current rank, or a maxed label once
            // progression reports the stat maxed.
            Component label = progression.maxed(stat)
                ? Component.translatable("elribex.screen.rank_maxed")
                : Component.translatable("elribex.screen.rank_up",
                    PlayerProgression.rankCost(progression.rank(stat)));
            ElribexButton button = new ElribexButton(
                columnCenterX - buttonWidth / 2, top + SKILL_BUTTON_Y,
                buttonWidth, 16, label,
                b -> ClientPacketDistributor.sendToServer(new AllocateStatPayload(stat.id())));
            // Disabled when progression says the rank cannot be raised, so a click cannot send the
            // packet.
            button.active = progression.canRankUp(stat);

            addRenderableWidget(button);
        }
    }

    // ── Quests tab ──

    private void buildQuestsTab() {
        // Mode toggle: side quests / adventurer chains.
        addRenderableWidget(new ElribexButton(
            left + 20, top + CONTENT_TOP - 2, 90, 14,
            Component.translatable("elribex.screen.quests.side"),
            b -> switchQuestMode(QuestMode.SIDE),
            questMode == QuestMode.SIDE));
        // Both toggles sit 2 px above CONTENT_TOP. The current mode's button is flagged the same
        // way the current tab's is.
        addRenderableWidget(new ElribexButton(
            left + 116, top + CONTENT_TOP - 2, 90, 14,
            Component.translatable("elribex.screen.quests.adventurers"),
            b -> switchQuestMode(QuestMode.ADVENTURERS),
            questMode == QuestMode.ADVENTURERS));

        // The page count is computed from the same list the rows use, and questPage is clamped to
        // it. For example, a player on page 2 of five quests who completes one drops to four
        // quests and one page, so the page becomes 0 instead of rendering an empty page.
        int total = questMode == QuestMode.SIDE
            ? visibleSideQuests().size() : activeChains().size();
        // Ceiling division with a floor of one page: 0 items gives 1 page, 4 give 1, 5 give 2.
        int pages = Math.max(1, (total + ROWS_PER_PAGE - 1) / ROWS_PER_PAGE);
        this.questPage = Math.max(0, Math.min(questPage, pages - 1));

        if (questMode == QuestMode.SIDE) {
            List<QuestDefinition> quests = visibleSideQuests();
            PlayerQuestLog log = questLog();
            int y = top + CONTENT_TOP + 18;
            // Iterates the same index window as renderQuestsTab, at the same starting y and row
            // height, so each button lines up with the row drawn for that quest.
            for (int i = questPage * ROWS_PER_PAGE;
                    i < Math.min(quests.size(), (questPage + 1) * ROWS_PER_PAGE); i++, y += ROW_HEIGHT) {
                QuestDefinition quest = quests.get(i);
                // Active quests get no button. visibleSideQuests sorts them first, so the first
                // rows are usually button-free.
                if (!log.isActive(quest.id())) {
                    ElribexButton accept = new ElribexButton(
                        left + PANEL_WIDTH - 86, y, 66, 16,
                        Component.translatable("elribex.screen.accept"),
                        b -> ClientPacketDistributor.sendToServer(new AcceptQuestPayload(quest.id())));
                    // Disabled below the quest's minimum level, matching the row that
                    // renderQuestsTab shows as locked.
                    accept.active = progression().level() >= quest.minLevel();
                    addRenderableWidget(accept);
                }
            }
        } else {
            List<Map.Entry<UUID, AdventurerChainState>> chains = activeChains();
            int y = top + CONTENT_TOP + 18;
            for (int i = questPage * ROWS_PER_PAGE;
                    i < Math.min(chains.size(), (questPage + 1) * ROWS_PER_PAGE); i++, y += ROW_HEIGHT) {
                UUID id = chains.get(i).getKey();
                // Two-click abandon. The first click stores the chain id and the rebuild relabels
                // that button in red; a second click on the same button clears the id and sends
                // the packet. Clicking another chain's button moves the pending confirm to that
                // chain.
                boolean confirming = id.equals(confirmAbandon);
                Component label = confirming
                    ? Component.translatable("elribex.screen.abandon_confirm").withStyle(ChatFormatting.DARK_RED)
                    : Component.translatable("elribex.screen.abandon");
                ElribexButton abandon = new ElribexButton(
                    left + PANEL_WIDTH - 86, y - 2, 66, 14,
                    label,
                    b -> {
                        if (id.equals(confirmAbandon)) {
                            confirmAbandon = null;
                            ClientPacketDistributor.sendToServer(new AbandonAdventurerPayload(id));
                        } else {
                            confirmAbandon = id;
                        }
                        // Rebuilding is what swaps the label between the plain and confirming
                        // forms.
                        rebuildWidgets();
                    });
                abandon.setTooltip(Tooltip.create(
                    Component.translatable("elribex.screen.abandon_hint")));
                addRenderableWidget(abandon);
            }
        }

        // The lambdas read and write questPage, so the pager works on the field that the next init
        // reads.
        addPager(pages, () -> questPage, p -> questPage = p);
    }

    /**
     * Resets the page because the two lists have different lengths. confirmAbandon is kept, so a
     * pending confirm still shows after switching back.
     */
    private void switchQuestMode(QuestMode mode) {
        this.questMode = mode;
        this.questPage = 0;
        rebuildWidgets();
    }

    // ── Guide tab ──

    private void buildGuideTab() {
        // Fall back to the intro chapter if the open one is no longer discovered.
        if (!chapterOpen(guideChapter)) {
            // If the stored chapter's unlock no longer passes, the guide falls back to chapter 0,
            // which CHAPTER_UNLOCKS marks as always open.
            guideChapter = 0;
            guidePage = 0;
        }
        int listX = left + 20;
        // Chapter buttons stack every 17 px from CONTENT_TOP; locked chapters keep their slot so
        // indices and positions stay fixed.
        for (int i = 0; i < GUIDE_CHAPTERS; i++) {
            final int index = i;
            boolean open = chapterOpen(i);
            ElribexButton button = new ElribexButton(
                listX, top + CONTENT_TOP + i * 17, GUIDE_LIST_WIDTH, 16,
                open ? chapterTitle(i) : Component.translatable("elribex.guide.locked"),
                b -> {
                    // Choosing a chapter always starts at its first page.
                    this.guideChapter = index;
                    this.guidePage = 0;
                    rebuildWidgets();
                },
                guideChapter == i);
            // A locked chapter shows the locked label, cannot be clicked, and its tooltip lists
            // what would open it.
            if (!open) {
                button.active = false;
                button.setTooltip(Tooltip.create(CHAPTER_UNLOCKS[i].hint()));
            }
            addRenderableWidget(button);
        }

        // guidePages depends on guideChapter, so it is called after the fallback above has settled
        // the chapter.
        addPager(guidePages(), () -> guidePage, p -> guidePage = p);
    }

    /**
     * Builds the previous and next buttons for any paged view. The caller supplies the page count
     * and accessors for the page field.
     */
    private void addPager(int pages, IntSupplier current,
            IntConsumer setter) {
        // On the guide tab, the previous button moves right of the chapter list to left + 152;
        // elsewhere it sits at the left margin.
        int pagerX = tab == Tab.GUIDE ? left + 20 + GUIDE_LIST_WIDTH + 20 : left + 20;
        ElribexButton previous = new ElribexButton(
            pagerX, top + CONTENT_BOTTOM - 18, 30, 16,
            Component.literal("<"),
            b -> { setter.accept(Math.max(0, current.getAsInt() - 1)); rebuildWidgets(); });
        // previous clamps at 0 on click and is disabled on the first page.
        previous.active = current.getAsInt() > 0;
        addRenderableWidget(previous);

        ElribexButton next = new ElribexButton(
            left + PANEL_WIDTH - 50, top + CONTENT_BOTTOM - 18, 30, 16,
            Component.literal(">"),
            b -> { setter.accept(current.getAsInt() + 1); rebuildWidgets(); });
        // next adds one without clamping; the upper bound comes only from disabling it on the last
        // page.
        next.active = current.getAsInt() < pages - 1;
        addRenderableWidget(next);
    }

    // ── Konami code - toggles an 8-bit overlay on the screen ──

    private static final int[] KONAMI = {265, 265, 264, 264, 263, 262, 263, 262, 66, 65};
    /**
     * Static, so the overlay stays toggled across instances of this screen until the sequence is
     * entered again.
     */
    private static boolean retro;
    /**
     * Per-instance count of how many keys of the sequence have matched so far; a fresh screen
     * starts at zero.
     */
    private int konamiIndex;

    @Override
    public boolean keyPressed(KeyEvent event) {
        int key = event.key();
        // The final key of the sequence also accepts Q (key code 81).
        boolean match = key == KONAMI[konamiIndex]
            || (konamiIndex == KONAMI.length - 1 && key == 81);
        // On a mismatch, a key equal to the first entry restarts progress at 1 instead of 0, so a
        // wrong key that could begin the sequence is not lost. The first two entries are equal, so
        // three presses of that key go 1, 2, then back to 1.
        konamiIndex = match ? konamiIndex + 1 : (key == KONAMI[0] ? 1 : 0);
        // A full match resets the counter, flips the overlay and plays the chiptune as a UI sound.
        if (konamiIndex == KONAMI.length) {
            konamiIndex = 0;
            retro = !retro;
            Minecraft.getInstance().getSoundManager().play(
                SimpleSoundInstance.forUI(EggContent.CHIPTUNE, 1.0F));
        }
        // Every key still reaches Screen's own handling, whether or not it advanced the sequence.
        return super.keyPressed(event);
    }

    /**
     * Called after the widgets are drawn, so the tint and scanlines cover the buttons as well as
     * the page.
     */
    private void renderRetro(GuiGraphicsExtractor graphics) {
        graphics.nextStratum();
        graphics.fill(left, top, left + PANEL_WIDTH, top + PANEL_HEIGHT, 0x5530A040);
        // One 1 px dark line on every other row, 145 lines over the 290 px panel.
        for (int y = top; y < top + PANEL_HEIGHT; y += 2) {
            graphics.fill(left, y, left + PANEL_WIDTH, y + 1, 0x33102010);
        }
        graphics.text(font, "8-BIT", left + PANEL_WIDTH - 40, top + 6, 0xFF0F380F);
    }

    /**
     * Draw order matters: parchment, ribbon, tab content, then super for the widgets on top, then
     * the optional overlay over everything.
     */
    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The character screen is a page with its title on a ribbon.
        ElribexGui.scroll(graphics, left, top, PANEL_WIDTH, PANEL_HEIGHT);
        String titleKey = switch (tab) {
            case CHARACTER -> "elribex.screen.character_title";
            case SKILLS -> "elribex.screen.skills_title";
            case QUESTS -> "elribex.screen.quests_title";
            case GUIDE -> "elribex.screen.guide_title";
        };
        // Ribbon centred over the panel, 9 px above its top edge, 340 px wide.
        ElribexGui.ribbon(graphics, font, Component.translatable(titleKey),
            left + PANEL_WIDTH / 2, top - 9, PANEL_WIDTH - 60);

        switch (tab) {
            case CHARACTER -> renderCharacterTab(graphics);
            case SKILLS -> renderSkillsTab(graphics);
            case QUESTS -> renderQuestsTab(graphics);
            case GUIDE -> renderGuideTab(graphics, mouseX, mouseY);
        }

        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        if (retro) {
            renderRetro(graphics);
        }
    }

    /**
     * Two columns of 170 px each: progression and adventure on the left from left + 20, stat
     * categories and dungeons on the right from left + 210.
     */
    private void renderCharacterTab(GuiGraphicsExtractor graphics) {
        PlayerProgression progression = progression();
        AdventureLog adventure = adventureLog();
        Player player = localPlayer();

        int x = left + 20;
        int colWidth = PANEL_WIDTH / 2 - 30;
        int y = top + CONTENT_TOP;

        // Left column - progression.
        ElribexGui.text(graphics, font,
            Component.translatable("elribex.screen.level", progression.level())
                .withStyle(ChatFormatting.BOLD), x, y, INK_HEADER);
        y += 11;
        // XP is shown against xpToReachLevel for the current level.
        drawBar(graphics, x, y, colWidth, 10, progression.xp(),
            PlayerProgression.xpToReachLevel(progression.level()), INK_GOLD);
        y += 18;

        // Health and mana need the player entity itself, so with no player the adventure block
        // moves up into their space.
        if (player != null) {
            ElribexGui.text(graphics, font, Component.translatable("elribex.screen.health"), x, y, INK);
            y += 10;
            drawBar(graphics, x, y, colWidth, 10, (int) player.getHealth(), (int) player.getMaxHealth(), COLOR_STRENGTH);
            y += 16;

            CombatState combat = player.getData(ModCombatAttachments.COMBAT_STATE);
            int maxMana = (int) player.getAttributeValue(ModAttributes.MAX_MANA);
            AttributeInstance manaAttr = player.getAttribute(ModAttributes.MAX_MANA);
            // The bonus is the attribute's current value minus its base, rounded. A base of 100
            // raised to 120 shows the bonus label with 20; a missing attribute or no bonus shows
            // the plain label.
            int manaBonus = manaAttr == null ? 0
                : (int) Math.round(manaAttr.getValue() - manaAttr.getBaseValue());
            ElribexGui.text(graphics, font,
                manaBonus > 0
                    ? Component.translatable("elribex.screen.mana_bonus", manaBonus)
                    : Component.translatable("elribex.screen.mana"),
                x, y, INK);
            y += 10;
            // The bar maximum is clamped to at least 1, so a zero max-mana attribute never reaches
            // the bar as zero.
            drawBar(graphics, x, y, colWidth, 10, combat.mana(), Math.max(maxMana, 1), COLOR_MAGIC);
            y += 20;
        }

        // Adventure footprint.
        ElribexGui.text(graphics, font,
            Component.translatable("elribex.screen.adventure").withStyle(ChatFormatting.BOLD), x, y, INK_HEADER);
        y += 12;
        ElribexGui.text(graphics, font, Component.translatable("elribex.screen.adventurers_helped",
            adventure.adventurersCompleted()), x, y, INK);
        y += 10;
        ElribexGui.text(graphics, font, Component.translatable("elribex.screen.adventurers_active",
            activeChains().size()), x, y, INK);
        y += 10;
        // Tier of the next chain, from level and completed count, shown as a Roman numeral.
        int nextTier = AdventurerHelper.nextTier(progression.level(), adventure.adventurersCompleted());
        ElribexGui.text(graphics, font, Component.translatable("elribex.screen.next_chain_tier",
            AdventurerHelper.roman(nextTier)), x, y, INK_GOLD);
        y += 10;
        PlayerQuestLog quests = questLog();
        // Completed side quests over the registry total.
        ElribexGui.text(graphics, font, Component.translatable("elribex.screen.side_done",
            quests.completed().size(), QuestRegistry.all().size()), x, y, INK);

        // Right column - stat categories, then the dungeon footprint.
        x = left + PANEL_WIDTH / 2 + 10;
        // y restarts at CONTENT_TOP so the right column lines up with the left.
        y = top + CONTENT_TOP;
        ElribexGui.text(graphics, font,
            Component.translatable("elribex.screen.categories").withStyle(ChatFormatting.BOLD), x, y, INK_HEADER);
        y += 12;
        ElribexStat[] stats = ElribexStat.values();
        for (int i = 0; i < stats.length; i++) {
            ElribexStat stat = stats[i];
            // Color swatch - the category's own color before its name.
            graphics.fill(x, y + 1, x + 6, y + 7, STAT_COLORS[i]);
            // Each stat takes 20 px: a name row with swatch, rank and spare points, then a 4 px
            // rank bar with a 1 px XP line under it.
            int rank = progression.rank(stat);
            ElribexGui.text(graphics, font, Component.translatable(statNameKey(stat)), x + 10, y, INK);
            // Points to spend sit right on their category's row, in gold.
            int available = progression.available().get(stat);
            // The rank text is right-aligned at the column edge. When points are available, the
            // points text takes that edge and the rank shifts left by the points width plus 6;
            // with points 20 px wide and a rank 22 px wide, the points start at x + 150 and the
            // rank at x + 122.
            Component rankText = Component.literal(rank + "/25");
            int rankX = x + colWidth - font.width(rankText);
            if (available > 0) {
                Component points = Component.translatable("elribex.screen.points_short", available);
                rankX -= font.width(points) + 6;
                ElribexGui.text(graphics, font, points, x + colWidth - font.width(points), y, INK_GOLD);
            }
            ElribexGui.text(graphics, font, rankText, rankX, y,
                rank >= 25 ? INK_GOLD : INK_HEADER);
            y += 10;
            // The rank bar uses the same 25 cap as the rank text.
            drawBar(graphics, x, y, colWidth, 4,
                rank, 25, STAT_COLORS[i]);
            // XP gauge toward one more point.
            int need = PlayerProgression.categoryXpForNextPoint(progression.earned(stat));
            // Fraction of the XP needed for the next point, capped at a full bar. With 30 of 120
            // XP the fill is 170 * 0.25 = 42.5, rounded to 43 px.
            int filled = Math.round(colWidth * Math.min(1.0F, (float) progression.categoryXp().get(stat) / need));
            // The dark track is drawn first, then the gold fill over it, both 1 px tall at y + 6,
            // inside the row's 10 px step.
            graphics.fill(x, y + 6, x + colWidth, y + 7, 0x40000000);
            graphics.fill(x, y + 6, x + filled, y + 7, INK_GOLD);
            y += 10;
        }

        // The dungeon block follows the four stat rows with a 4 px gap.
        y += 4;
        DungeonStats dungeons = adventure.dungeons();
        ElribexGui.text(graphics, font,
            Component.translatable("elribex.screen.dungeons").withStyle(ChatFormatting.BOLD), x, y, INK_HEADER);
        y += 12;
        // Each statLine call returns the next row's y, so the rows chain without manual offsets.
        y = statLine(graphics, "elribex.screen.dungeons.entered", dungeons.entered(), x, y);
        y = statLine(graphics, "elribex.screen.dungeons.cleared", dungeons.cleared(), x, y);
        y = statLine(graphics, "elribex.screen.dungeons.bosses", dungeons.bossesSlain(), x, y);
        y = statLine(graphics, "elribex.screen.dungeons.mini_bosses", dungeons.miniBossesSlain(), x, y);
        y = statLine(graphics, "elribex.screen.dungeons.guards", dungeons.guardsSlain(), x, y);
    }

    /** One "label ... value" row of the dungeon footprint. */
    private int statLine(GuiGraphicsExtractor graphics, String key, int value, int x, int y) {
        // The label is drawn on the left and the value right-aligned to the same 170 px column
        // edge as the stat rows above.
        ElribexGui.text(graphics, font, Component.translatable(key), x, y, INK);
        String text = String.valueOf(value);
        // Same column width as renderCharacterTab, so values line up with the category rows.
        int colWidth = PANEL_WIDTH / 2 - 30;
        ElribexGui.text(graphics, font, Component.literal(text),
            x + colWidth - font.width(text), y, INK_GOLD);
        return y + 10;
    }

    // ── Skills tab: an icon over each column of the four-category tree ──

    private void renderSkillsTab(GuiGraphicsExtractor graphics) {
        // Drawing for the skills tab; the rank-up buttons under each column come from
        // buildSkillTree as widgets.
        PlayerProgression progression = progression();

        // Unspent mastery points, when there are any.
        if (progression.mastery() > 0) {
            // The mastery total appears only when positive, centred where the quest mode toggles
            // sit on the quests tab.
            ElribexGui.centeredText(graphics, font,
                Component.translatable("elribex.screen.mastery_pool", progression.mastery()),
                left + PANEL_WIDTH / 2, top + CONTENT_TOP - 2, INK_GOLD);
        }

        int columnWidth = PANEL_WIDTH / 4;
        // Indexed by column, like STAT_COLORS, so these four icons assume four stats in
        // ElribexStat order.
        ItemStack[] icons = {
            new ItemStack(Items.IRON_SWORD),       // strength
            new ItemStack(Items.FEATHER),          // agility
            new ItemStack(Items.GOLDEN_APPLE),     // endurance
            new ItemStack(Items.BLAZE_POWDER)      // magic
        };
        ElribexStat[] stats = ElribexStat.values();
        // The same 25 cap as the character tab's "/25" text.
        int max = 25;

        for (int col = 0; col < stats.length; col++) {
            ElribexStat stat = stats[col];
            // Same column centres as buildSkillTree, so each gauge sits above its button.
            int cx = left + columnWidth * col + columnWidth / 2;
            int rank = progression.rank(stat);

            // The category icon over its name.
            graphics.item(icons[col], cx - 8, top + CONTENT_TOP + 8);
            // The name and "rank of max" lines sit under the 16 px icon, 10 px apart.
            ElribexGui.centeredText(graphics, font, Component.translatable(statNameKey(stat)),
                cx, top + CONTENT_TOP + 26, INK);
            ElribexGui.centeredText(graphics, font,
                Component.translatable("elribex.screen.rank_of", rank, max),
                cx, top + CONTENT_TOP + 36, rank >= max ? INK_GOLD : INK_HEADER);

            // The vertical segment gauge - rank 1 fills from the bottom up.
            final int segH = 4;
            // The gauge top is at panel offset 102; 25 segments of 4 px plus a 1 px gap make the
            // bottom 124 px lower.
            int gaugeTop = top + SKILL_GAUGE_TOP;
            int gaugeBottom = gaugeTop + max * (segH + 1) - 1;
            // The dark backing extends 2 px beyond the gauge on every side, and segments inset 2
            // px horizontally inside it.
            graphics.fill(cx - 8, gaugeTop - 2, cx + 8, gaugeBottom + 2, 0xFF3B2410);
            for (int i = 0; i < max; i++) {
                // Segment i is counted up from the bottom: segment 0 spans gaugeBottom - 3 to
                // gaugeBottom, and each next one sits 5 px higher. At rank 3, segments 0 to 2 take
                // the stat colour and the other 22 show the track colour.
                int y1 = gaugeBottom - i * (segH + 1);
                int y0 = y1 - segH + 1;
                int color = i < rank ? STAT_COLORS[col] : TRACK_COLOR;
                graphics.fill(cx - 6, y0, cx + 6, y1 + 1, color);
                if (i < rank) {
                    // A highlight edge on filled segments.
                    graphics.fill(cx - 6, y0, cx + 6, y0 + 1, 0x40FFFFFF);
                }
            }

            // The running bonus totals under the gauge, in ink.
            ElribexGui.centeredText(graphics, font, stat.bonusText(rank),
                cx, gaugeTop + max * (segH + 1) + 4, INK_FAINT);

            // Unspent points of THIS category wait right beside its gauge.
            int own = progression.available().get(stat);
            // Only a positive count of this stat's own spare points is shown, to the right of the
            // gauge top.
            if (own > 0) {
                ElribexGui.text(graphics, font,
                    Component.translatable("elribex.screen.points_short", own),
                    cx + 12, gaugeTop, INK_GOLD);
            }
        }
    }

    // ── Quests tab ──

    private List<QuestDefinition> visibleSideQuests() {
        // Drops completed quests and sorts active ones first, because false orders before true in
        // the negated key, then by ascending tier. Stream sorting is stable on the ordered stream,
        // so ties keep registry order. Both the widget builder and the renderer call this, which
        // keeps their rows in step.
        PlayerQuestLog log = questLog();
        return QuestRegistry.all().stream()
            .filter(q -> !log.isCompleted(q.id()))
            .sorted(Comparator.comparing((QuestDefinition q) -> !log.isActive(q.id()))
                .thenComparingInt(QuestDefinition::tier))
            .toList();
    }

    /**
     * Only unfinished chains appear; finished ones leave the board but still sit in the adventure
     * log.
     */
    private List<Map.Entry<UUID, AdventurerChainState>> activeChains() {
        return adventureLog().chains().entrySet().stream()
            .filter(e -> !e.getValue().finished())
            .toList();
    }

    /**
     * Paints the rows that buildQuestsTab added buttons to, using the same page window and 44 px
     * step.
     */
    private void renderQuestsTab(GuiGraphicsExtractor graphics) {
        int x = left + 20;
        int y = top + CONTENT_TOP + 18;
        int total;

        if (questMode == QuestMode.SIDE) {
            List<QuestDefinition> quests = visibleSideQuests();
            total = quests.size();
            PlayerQuestLog log = questLog();
            int level = progression().level();

            for (int i = questPage * ROWS_PER_PAGE;
                    i < Math.min(quests.size(), (questPage + 1) * ROWS_PER_PAGE); i++, y += ROW_HEIGHT) {
                QuestDefinition quest = quests.get(i);
                boolean active = log.isActive(quest.id());
                boolean locked = level < quest.minLevel();
                // Active takes precedence over locked in the title colour: gold, then faint when
                // below the minimum level, otherwise header ink.
                int color = active ? INK_GOLD : (locked ? INK_FAINT : INK_HEADER);

                // The tier numeral is appended with a style reset, so it is not bold.
                Component title = Component.translatable(quest.titleKey())
                    .withStyle(ChatFormatting.BOLD)
                    .append(Component.literal("  " + AdventurerHelper.roman(quest.tier()))
                        .withStyle(ChatFormatting.RESET));
                ElribexGui.text(graphics, font, title, x, y, color);

                ElribexGui.text(graphics, font, QuestTargets.describe(quest), x + 4, y + 11, INK);

                // A locked quest shows its required level in place of the XP and item rewards.
                Component reward = locked
                    ? Component.translatable("elribex.screen.quest_locked", quest.minLevel())
                    : Component.translatable("elribex.screen.quest_reward",
                        quest.xpReward(), rewardText(quest.rewards()));
                ElribexGui.text(graphics, font, reward, x + 4, y + 21, INK_FAINT);

                if (active) {
                    // Progress defaults to 0 when the log has no entry and is capped at required,
                    // so the counter never reads past the target.
                    int current = Math.min(quest.required(),
                        log.progress().getOrDefault(quest.id(), 0));
                    drawBar(graphics, x + 4, y + 31, PANEL_WIDTH - 140, 6,
                        current, quest.required(), INK_GOLD);
                    ElribexGui.text(graphics, font,
                        Component.literal(current + " / " + quest.required()),
                        x + PANEL_WIDTH - 128, y + 30, INK);
                }
            }
            // With no quests the loop never runs, so y is still the first row's position and the
            // message sits 20 px below it.
            if (quests.isEmpty()) {
                ElribexGui.centeredText(graphics, font,
                    Component.translatable("elribex.screen.no_side_quests"),
                    left + PANEL_WIDTH / 2, y + 20, INK_FAINT);
            }
        } else {
            List<Map.Entry<UUID, AdventurerChainState>> chains = activeChains();
            total = chains.size();

            for (int i = questPage * ROWS_PER_PAGE;
                    i < Math.min(chains.size(), (questPage + 1) * ROWS_PER_PAGE); i++) {
                AdventurerChainState state = chains.get(i).getValue();
                // The chain's current quest comes from AdventurerHelper.
                QuestDefinition quest = AdventurerHelper.quest(state);
                // A chain whose quest cannot be resolved leaves its row blank.
                if (quest == null) {
                    // y still advances, so later rows keep the positions at which buildQuestsTab
                    // placed their abandon buttons.
                    y += ROW_HEIGHT;
                    continue;
                }

                // The stage is shown one-based: stage 0 of a three-quest chain reads as 1 of 3.
                Component header = Component.literal(state.adventurerName())
                    .withStyle(ChatFormatting.BOLD)
                    .append(Component.translatable("elribex.screen.chain_header",
                        state.stage() + 1, state.questIds().size(), AdventurerHelper.roman(state.tier()))
                        .withStyle(ChatFormatting.RESET));
                ElribexGui.text(graphics, font, header, x, y, INK_HEADER);

                ElribexGui.text(graphics, font, Component.translatable(quest.titleKey()),
                    x + 4, y + 11, INK_GOLD);
                ElribexGui.text(graphics, font, QuestTargets.describe(quest), x + 4, y + 21, INK);

                // Collect quests show only where to bring the item; progress is not drawn.
                if (quest.type() == QuestObjectiveType.COLLECT) {
                    // The quest IS the item: a return hint, no progress bar.
                    ElribexGui.text(graphics, font,
                        Component.translatable("elribex.screen.bring_to", state.adventurerName()),
                        x + 4, y + 31, INK_FAINT);
                } else if (state.progress() >= quest.required()) {
                    // Progress at or past the target replaces the bar with a return hint.
                    ElribexGui.text(graphics, font,
                        Component.translatable("elribex.screen.return_to", state.adventurerName()),
                        x + 4, y + 31, 0xFF2A7440); // done: go back to the adventurer
                } else {
                    drawBar(graphics, x + 4, y + 31, PANEL_WIDTH - 140, 6,
                        state.progress(), quest.required(), INK_GOLD);
                    ElribexGui.text(graphics, font,
                        Component.literal(state.progress() + " / " + quest.required()),
                        x + PANEL_WIDTH - 128, y + 30, INK);
                }
                y += ROW_HEIGHT;
            }
            if (chains.isEmpty()) {
                ElribexGui.centeredText(graphics, font,
                    Component.translatable("elribex.screen.no_adventurers"),
                    left + PANEL_WIDTH / 2, y + 20, INK_FAINT);
            }
        }

        // Same page formula as buildQuestsTab, so the counter matches the pager it sits between.
        int pages = Math.max(1, (total + ROWS_PER_PAGE - 1) / ROWS_PER_PAGE);
        ElribexGui.centeredText(graphics, font, Component.literal((questPage + 1) + " / " + pages),
            left + PANEL_WIDTH / 2, top + CONTENT_BOTTOM - 14, INK);
    }

    /**
     * Each reward appends ", Nx " and the item's hover name, so even the first entry starts with a
     * comma and an empty list gives an empty component.
     */
    private Component rewardText(List<QuestReward> rewards) {
        Component out = Component.empty();
        for (QuestReward reward : rewards) {
            // The accumulated text is copied before each append, so the appends go to a fresh
            // mutable component each time.
            out = out.copy().append(", " + reward.count() + "x ").append(reward.toStack().getHoverName());
        }
        return out;
    }

    // ── Guide tab: the book - story chapters first, then crafting tier by tier ──

    private Component chapterTitle(int chapter) {
        // Indices below 8 are story chapters, including the machines chapter at 6.
        if (chapter < STORY_CHAPTERS) {
            // Translation keys are one-based: chapter 0 reads "elribex.guide.chapter.1.title".
            return Component.translatable("elribex.guide.chapter." + (chapter + 1) + ".title");
        }
        // The blocks chapter comes after every tier chapter.
        if (chapter == BLOCKS_CHAPTER) {
            return Component.translatable("elribex.guide.crafting_blocks");
        }
        // Tier chapters map by offset: chapter 8 is the first rarity tier, chapter 9 the second.
        var tier = RarityTier.values()[chapter - STORY_CHAPTERS];
        return Component.translatable("elribex.guide.crafting",
            Component.translatable(tier.nameKey()));
    }

    /**
     * 400 - 112 - 60 = 228 px of text beside the chapter list.
     */
    private int guideTextWidth() {
        return PANEL_WIDTH - GUIDE_LIST_WIDTH - 60;
    }

    /**
     * (264 - 22 - 56) / 10 = 18 lines of 10 px on a guide page.
     */
    private int guideLinesPerPage() {
        return (CONTENT_BOTTOM - 22 - (CONTENT_TOP + 4)) / 10;
    }

    /**
     * Keys are one-based: chapter 2 reads "elribex.guide.chapter.3.text". Rewrapped on every call,
     * including each frame and each page count.
     */
    private List<FormattedCharSequence> storyLines() {
        return wrap(Component.translatable("elribex.guide.chapter." + (guideChapter + 1) + ".text"),
            guideTextWidth());
    }

    /**
     * Wraps the translated text as plain lines. getString drops styling, and String.split discards
     * trailing empty strings, so blank lines survive only between paragraphs.
     */
    private List<FormattedCharSequence> wrap(Component text, int width) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n")) {
            if (paragraph.isEmpty()) {
                // An empty paragraph, from two newlines in a row, becomes one blank line.
                lines.add(FormattedCharSequence.EMPTY); // the blank line between paragraphs
            } else {
                lines.addAll(font.split(Component.literal(paragraph), width));
            }
        }
        return lines;
    }

    // The blocks chapter pages: crafting recipes first, then the processing
    // recipes made in furnaces and stonecutters.
    private static final int PROCESSING_COLUMNS = 2;
    /**
     * Eight rows per column; renderBlocksPage fills the left column first.
     */
    private static final int PROCESSING_ROWS = PROCESSING_PER_PAGE / PROCESSING_COLUMNS;

    /**
     * Ceiling division with no floor: ten building recipes give 3 pages, and none give 0, so the
     * blocks chapter opens on processing.
     */
    private int blockCraftPages() {
        return (ElribexRecipes.building().size() + BLOCK_RECIPES_PER_PAGE - 1)
            / BLOCK_RECIPES_PER_PAGE;
    }

    /**
     * Valid only for tier chapters; the offset maps the chapter back to its RarityTier.
     */
    private List<ElribexRecipes.Entry> chapterRecipes() {
        return ElribexRecipes.ofTier(RarityTier.values()[guideChapter - STORY_CHAPTERS]);
    }

    /**
     * The machines chapter is tested first because its index also passes the story test. Blocks
     * pages add crafting and processing pages, so 10 building and 20 processing recipes give 3 + 2
     * = 5. A 40-line story gives (40 + 17) / 18 = 3 pages.
     */
    private int guidePages() {
        int count;
        if (guideChapter == MACHINES_CHAPTER) {
            count = MACHINE_PAGES.size();
        } else if (guideChapter == BLOCKS_CHAPTER) {
            count = blockCraftPages()
                + (ElribexRecipes.processing().size() + PROCESSING_PER_PAGE - 1) / PROCESSING_PER_PAGE;
        } else if (guideChapter < STORY_CHAPTERS) {
            count = (storyLines().size() + guideLinesPerPage() - 1) / guideLinesPerPage();
        } else {
            count = (chapterRecipes().size() + RECIPES_PER_PAGE - 1) / RECIPES_PER_PAGE;
        }
        // At least one page, so an empty chapter still reads "1 / 1" and the next button stays
        // disabled.
        return Math.max(1, count);
    }

    private void renderGuideTab(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // Text column origin, right of the chapter list and the divider drawn 10 px left of it.
        int x = left + 20 + GUIDE_LIST_WIDTH + 20;
        int y = top + CONTENT_TOP;

        // Page divider between the chapter list and its text.
        graphics.fill(x - 10, y, x - 9, top + CONTENT_BOTTOM - 22, 0x40000000);

        if (guideChapter == MACHINES_CHAPTER) {
            // The page index is clamped to the last machine page when drawn.
            renderMachinePage(graphics,
                MACHINE_PAGES.get(Math.min(guidePage, MACHINE_PAGES.size() - 1)), x, y, mouseX, mouseY);
        } else if (guideChapter == BLOCKS_CHAPTER) {
            renderBlocksPage(graphics, x, y, mouseX, mouseY);
        } else if (guideChapter < STORY_CHAPTERS) {
            List<FormattedCharSequence> lines = storyLines();
            int perPage = guideLinesPerPage();
            // Draws the window of lines for the current page, 18 lines of 10 px.
            for (int i = guidePage * perPage; i < Math.min(lines.size(), (guidePage + 1) * perPage); i++) {
                graphics.text(font, lines.get(i), x, y, INK, false);
                y += 10;
            }
        } else {
            List<ElribexRecipes.Entry> recipes = chapterRecipes();
            for (int i = guidePage * RECIPES_PER_PAGE;
                    i < Math.min(recipes.size(), (guidePage + 1) * RECIPES_PER_PAGE); i++) {
                renderRecipe(graphics, recipes.get(i), x, y, mouseX, mouseY);
                // Each full recipe card takes 92 px, so two fit from offset 52 down to 236.
                y += 92;
            }
        }

        // The counter is centred between the text column's left edge and the panel's right margin.
        ElribexGui.centeredText(graphics, font,
            Component.literal((guidePage + 1) + " / " + guidePages()),
            (x + left + PANEL_WIDTH - 20) / 2, top + CONTENT_BOTTOM - 14, INK);
    }

    /** The machine codex page: a portrait following the mouse, then what the thing is. */
    private void renderMachinePage(GuiGraphicsExtractor graphics, MachinePage page,
            int x, int y, int mouseX, int mouseY) {
        // A page can be sealed inside an open chapter; each codex page has its own unlock.
        if (!page.unlock().met(progression(), discoveries())) {
            // A sealed dossier: what it takes to open it.
            graphics.fill(x, y, x + PORTRAIT_W, y + PORTRAIT_H, 0xFF8A7248);
            graphics.fill(x + 1, y + 1, x + PORTRAIT_W - 1, y + PORTRAIT_H - 1, 0xFFD9C49A);
            // The question mark is drawn at four times scale around the portrait centre, so its
            // offsets are in scaled units: half its width to the left and 4 up.
            graphics.pose().pushMatrix();
            graphics.pose().translate(x + PORTRAIT_W / 2f, y + PORTRAIT_H / 2f);
            graphics.pose().scale(4.0F, 4.0F);
            graphics.text(font, "?", -font.width("?") / 2, -4, INK_FAINT, false);
            graphics.pose().popMatrix();

            // Text beside the portrait starts 78 px right and is 228 - 78 = 150 px wide.
            int textX = x + PORTRAIT_W + 8;
            int textW = guideTextWidth() - PORTRAIT_W - 8;
            ElribexGui.text(graphics, font,
                Component.translatable("elribex.guide.locked").withStyle(ChatFormatting.BOLD),
                textX, y, INK_HEADER);
            // Locked message, blank line, then the hint, all wrapped to the narrow column; the
            // number of lines is not capped here.
            List<FormattedCharSequence> lines = wrap(Component.translatable("elribex.guide.locked.page"), textW);
            lines.add(FormattedCharSequence.EMPTY);
            lines.addAll(wrap(page.unlock().hint(), textW));
            for (int i = 0; i < lines.size(); i++) {
                graphics.text(font, lines.get(i), textX, y + 12 + i * 10, INK_FAINT, false);
            }
            return;
        }

        // The intro page has no entity, so its text takes the full column, up to one page of
        // lines.
        if (page.type() == null) {
            // The intro page: just the text.
            List<FormattedCharSequence> lines = wrap(Component.translatable(page.textKey()), guideTextWidth());
            for (int i = 0; i < Math.min(lines.size(), guideLinesPerPage()); i++) {
                graphics.text(font, lines.get(i), x, y + i * 10, INK, false);
            }
            return;
        }

        // The entity type is resolved here, only once the page is open and has an entity.
        EntityType<? extends LivingEntity> type = page.type().get();
        // A framed portrait, entity turning toward the cursor.
        graphics.fill(x, y, x + PORTRAIT_W, y + PORTRAIT_H, 0xFF8A7248);
        graphics.fill(x + 1, y + 1, x + PORTRAIT_W - 1, y + PORTRAIT_H - 1, 0xFFD9C49A);
        graphics.fill(x + 2, y + 2, x + PORTRAIT_W - 2, y + PORTRAIT_H - 2, 0xFFE8D6AE);
        // Null when there is no client level or the type cannot be created; the frame is still
        // drawn and the text follows.
        LivingEntity entity = portrait(type);
        if (entity != null) {
            float height = type.getDimensions().height() * entity.getScale();
            // Scale is 82 divided by the entity's scaled height, with a floor of 4. A 1.8-block
            // entity gets 45, while a 41-block one would get 2 and is raised to 4.
            int size = Math.max(4, (int) (82.0F / height));
            InventoryScreen.extractEntityInInventoryFollowsMouse(graphics,
                x + 2, y + 2, x + PORTRAIT_W - 2, y + PORTRAIT_H - 2,
                size, 0.0625F, mouseX, mouseY, entity);
        }

        int textX = x + PORTRAIT_W + 8;
        int textW = guideTextWidth() - PORTRAIT_W - 8;
        ElribexGui.text(graphics, font, type.getDescription().copy().withStyle(ChatFormatting.BOLD),
            textX, y, INK_HEADER);

        // The titan page puts the key's recipe beside the portrait and moves the page text below
        // it, full width.
        if (page.titanKey()) {
            // This page also shows the titan key's recipe, with the text below the portrait.
            ElribexRecipes.all().stream()
                .filter(r -> r.result().asItem() == ModItems.TITAN_KEY.get())
                .findFirst()
                .ifPresent(r -> renderRecipe(graphics, r, textX, y + 12, mouseX, mouseY));
            List<FormattedCharSequence> lines = wrap(Component.translatable(page.textKey()), guideTextWidth());
            int textY = y + PORTRAIT_H + 6;
            // The text starts 102 px below the page top, at panel offset 154, so (264 - 24 - 154)
            // / 10 = 8 lines fit.
            int maxLines = (top + CONTENT_BOTTOM - 24 - textY) / 10;
            for (int i = 0; i < Math.min(lines.size(), maxLines); i++) {
                graphics.text(font, lines.get(i), x, textY + i * 10, INK, false);
            }
        } else {
            // Other pages keep the text beside the portrait, one line fewer than a full page to
            // allow for the name row above it.
            List<FormattedCharSequence> lines = wrap(Component.translatable(page.textKey()), textW);
            for (int i = 0; i < Math.min(lines.size(), guideLinesPerPage() - 1); i++) {
                graphics.text(font, lines.get(i), textX, y + 12 + i * 10, INK, false);
            }
        }
    }

    /**
     * Returns a cached display-only entity for the type, creating it in the current client level
     * on first use.
     */
    private LivingEntity portrait(EntityType<? extends LivingEntity> type) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            return null;
        }
        // Compared by reference: a new level object, even for the same world, empties the cache.
        if (portraitLevel != mc.level) {
            PORTRAITS.clear(); // entities belong to their level - rebuild per world
            portraitLevel = mc.level;
        }
        // HashMap.computeIfAbsent stores nothing when the function returns null, so a failed
        // creation is retried on the next frame.
        return PORTRAITS.computeIfAbsent(type, t -> {
            LivingEntity entity = type.create(mc.level, EntitySpawnReason.LOAD);
            if (entity != null) {
                // size() is read before the new entry goes in, so the first portrait gets id
                // -1000, the second -1001, and so on.
                entity.setId(-1000 - PORTRAITS.size()); // negative ids, apart from world entities
            }
            return entity;
        });
    }

    /**
     * Blocks chapter pages: the first blockCraftPages pages show crafting cards, and later pages
     * show processing rows.
     */
    private void renderBlocksPage(GuiGraphicsExtractor graphics, int x, int y, int mouseX, int mouseY) {
        int craftPages = blockCraftPages();
        if (guidePage < craftPages) {
            List<ElribexRecipes.Entry> recipes = ElribexRecipes.building();
            // Cards fill a 2x2 grid: slot 0 top left, 1 top right, 2 and 3 on a row 88 px lower,
            // with columns 116 px apart.
            int first = guidePage * BLOCK_RECIPES_PER_PAGE;
            for (int i = first; i < Math.min(recipes.size(), first + BLOCK_RECIPES_PER_PAGE); i++) {
                int slot = i - first;
                renderCompactRecipe(graphics, recipes.get(i),
                    x + (slot % 2) * 116, y + (slot / 2) * 88, mouseX, mouseY);
            }
            return;
        }

        // Processing recipes: input and tool on the left, arrow, product on the right.
        ElribexGui.text(graphics, font,
            Component.translatable("elribex.guide.processing").withStyle(ChatFormatting.BOLD), x, y, INK_HEADER);
        List<ElribexRecipes.Processing> all = ElribexRecipes.processing();
        // Processing pages are numbered after the crafting pages: with 3 crafting pages, guide
        // page 4 is processing page 1, starting at entry 16.
        int first = (guidePage - craftPages) * PROCESSING_PER_PAGE;
        int perColumn = PROCESSING_ROWS;
        for (int i = first; i < Math.min(all.size(), first + PROCESSING_PER_PAGE); i++) {
            int slot = i - first;
            ElribexRecipes.Processing p = all.get(i);
            // Column-major layout: slots 0 to 7 fill the left column 20 px apart, and 8 to 15 the
            // right column 116 px over.
            int rx = x + (slot / perColumn) * 116;
            int ry = y + 14 + (slot % perColumn) * 20;
            itemSlot(graphics, new ItemStack(p.input()), rx, ry, mouseX, mouseY);
            ItemStack tool = new ItemStack(p.smelting() ? Items.FURNACE : Items.STONECUTTER);
            graphics.item(tool, rx + 22, ry + 1);
            // The tool has no frame, so its hover box is tested here: 16 px wide and 18 px tall,
            // matching the item frame height.
            if (mouseX >= rx + 22 && mouseX < rx + 38 && mouseY >= ry && mouseY < ry + 18) {
                graphics.setTooltipForNextFrame(font, tool.getHoverName(), mouseX, mouseY);
            }
            ElribexGui.text(graphics, font, Component.literal("→"), rx + 41, ry + 5, INK); // → right arrow
            itemSlot(graphics, new ItemStack(p.result()), rx + 52, ry, mouseX, mouseY);
            // The output count is shown only when more than one item is made.
            if (p.count() > 1) {
                ElribexGui.text(graphics, font, Component.literal("x" + p.count()), rx + 73, ry + 5, INK);
            }
        }
    }

    /** A compact recipe card: name, 3x3 grid, result - all in one tight page. */
    private void renderCompactRecipe(GuiGraphicsExtractor graphics, ElribexRecipes.Entry recipe,
            int x, int y, int mouseX, int mouseY) {
        // The result stack carries the recipe's count.
        ItemStack result = new ItemStack(recipe.result(), recipe.count());
        int cardWidth = 110;
        // Names are cut to 110 px so two cards fit side by side in 116 px steps.
        String name = font.plainSubstrByWidth(result.getHoverName().getString(), cardWidth);
        ElribexGui.text(graphics, font, Component.literal(name).withStyle(ChatFormatting.BOLD), x, y, INK);

        ItemLike[] grid = recipe.grid();
        // Reads nine grid cells row by row, so recipe.grid() must have at least nine entries; null
        // means an empty cell. Cells are 19 px apart here, against 20 on the full card.
        for (int slot = 0; slot < 9; slot++) {
            int sx = x + (slot % 3) * 19;
            int sy = y + 12 + (slot / 3) * 19;
            // Filled cells go through itemSlot for the frame, icon and tooltip; empty cells get
            // only the frame.
            if (grid[slot] != null) {
                itemSlot(graphics, new ItemStack(grid[slot]), sx, sy, mouseX, mouseY);
            } else {
                slotFrame(graphics, sx, sy);
            }
        }
        // The arrow and result line up with the middle grid row.
        ElribexGui.text(graphics, font, Component.literal("→"), x + 61, y + 12 + 24, INK);
        itemSlot(graphics, result, x + 72, y + 12 + 19, mouseX, mouseY);
        if (recipe.count() > 1) {
            ElribexGui.text(graphics, font, Component.literal("x" + recipe.count()), x + 93, y + 12 + 24, INK);
        }
    }

    /** A slot frame with an item and its hover tooltip. */
    private void itemSlot(GuiGraphicsExtractor graphics, ItemStack stack, int x, int y, int mouseX, int mouseY) {
        // The frame is drawn before the item so the icon sits on top, inset 1 px.
        slotFrame(graphics, x, y);
        graphics.item(stack, x + 1, y + 1);
        if (mouseX >= x && mouseX < x + 18 && mouseY >= y && mouseY < y + 18) {
            graphics.setTooltipForNextFrame(font, stack.getHoverName(), mouseX, mouseY);
        }
    }

    /**
     * Full recipe card, 92 px tall: tinted name, category, 3x3 grid on 20 px steps, arrow, result,
     * and a shapeless note when needed.
     */
    private void renderRecipe(GuiGraphicsExtractor graphics, ElribexRecipes.Entry recipe, int x, int y,
            int mouseX, int mouseY) {
        ItemStack result = new ItemStack(recipe.result(), recipe.count());
        // The name gets the tier's colour and bold.
        Component name = result.getHoverName().copy()
            .withStyle(recipe.tier().color(), ChatFormatting.BOLD);
        ElribexGui.text(graphics, font, name, x, y, INK);
        ElribexGui.text(graphics, font,
            Component.translatable(recipe.category().nameKey()), x, y + 10, INK_FAINT);

        final int gridX = x;
        final int gridY = y + 22;
        ItemLike[] grid = recipe.grid();
        for (int slot = 0; slot < 9; slot++) {
            int sx = gridX + (slot % 3) * 20;
            int sy = gridY + (slot / 3) * 20;
            // Every cell gets a frame; only non-null cells get an item and a hover tooltip.
            slotFrame(graphics, sx, sy);
            if (grid[slot] != null) {
                ItemStack stack = new ItemStack(grid[slot]);
                graphics.item(stack, sx + 1, sy + 1);
                if (mouseX >= sx && mouseX < sx + 18 && mouseY >= sy && mouseY < sy + 18) {
                    graphics.setTooltipForNextFrame(font, stack.getHoverName(), mouseX, mouseY);
                }
            }
        }

        // The arrow sits 6 px past the 60 px grid, level with the middle row, and the result frame
        // 16 px beyond it at that row's top.
        int arrowX = gridX + 66;
        int arrowY = gridY + 25;
        ElribexGui.text(graphics, font, Component.literal("→"), arrowX, arrowY, INK);

        int resultX = arrowX + 16;
        int resultY = gridY + 20;
        slotFrame(graphics, resultX, resultY);
        graphics.item(result, resultX + 1, resultY + 1);
        if (recipe.count() > 1) {
            ElribexGui.text(graphics, font, Component.literal("x" + recipe.count()),
                resultX + 21, resultY + 5, INK);
        }
        // The result's tooltip uses the same 18 px hover box as the grid cells.
        if (mouseX >= resultX && mouseX < resultX + 18
                && mouseY >= resultY && mouseY < resultY + 18) {
            graphics.setTooltipForNextFrame(font, result.getHoverName(), mouseX, mouseY);
        }

        // Only shapeless recipes get the note, placed under the result.
        if (!recipe.shaped()) {
            ElribexGui.text(graphics, font, Component.translatable("elribex.guide.shapeless"),
                resultX - 16, gridY + 48, INK_FAINT);
        }
    }

    /**
     * Three overlapping fills leave the 18 px frame's top and left edges dark and its right and
     * bottom edges light, around a mid-tone centre.
     */
    private void slotFrame(GuiGraphicsExtractor graphics, int x, int y) {
        graphics.fill(x, y, x + 18, y + 18, 0xFF8A7248);
        graphics.fill(x + 1, y + 1, x + 18, y + 18, 0xFFF4E4C0);
        graphics.fill(x + 1, y + 1, x + 17, y + 17, 0xFFE3CFA4);
    }

    /**
     * Translation key for a stat's name, used by both the character and skills tabs.
     */
    private static String statNameKey(ElribexStat stat) {
        return "elribex.stat." + stat.id();
    }

    /**
     * Passes the screen's font to ElribexGui.bar so callers need not.
     */
    private void drawBar(GuiGraphicsExtractor graphics, int x, int y, int width, int height,
            int value, int max, int color) {
        ElribexGui.bar(graphics, font, x, y, width, height, value, max, color);
    }

    @Override
    public boolean isPauseScreen() {
        // The world keeps running while this screen is open.
        return false;
    }
}
