/*
 * Drives the whole app through MainActivity under Robolectric, with the Compose test clock
 * standing in for the game's move timer. Fake media is registered for each sound before launch,
 * and every MediaPlayer created is recorded. This lets tests ask which sounds played and whether
 * the looping track is running. hold, ticks and tapCell together steer the ship: hold freezes the
 * clock at the start of a move, ticks advances whole moves and stops midway between them, and
 * tapCell turns a board cell into screen pixels. Game log lines are read back to check asteroid
 * spawns and collisions.
 */
package com.galririx.starsnake

import android.content.Intent
import android.media.MediaPlayer
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import kotlin.math.hypot

/** Every job of the game, started from MainActivity and driven by taps and the compose clock. */
@RunWith(AndroidJUnit4::class)
class MainActivityTest {
    /**
     * Not a rule on its own: it runs inside the RuleChain below, so the media setup happens before
     * the activity launches.
     */
    private val rule = createAndroidComposeRule<MainActivity>()
    /**
     * Filled by the create listener with every player made during the test, in creation order,
     * including ones already released.
     */
    private val players = mutableListOf<MediaPlayer>()

    // The sounds are registered before the activity starts, since the music starts with it. They
    // outlast every test: Robolectric's replay of a looping player can spin when its clock jumps.
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            listOf(R.raw.damage, R.raw.galacticbyte, R.raw.over, R.raw.power).forEach {
                // Each sound resource gets a 600 000 ms duration and zero preparation delay.
                ShadowMediaPlayer.addMediaInfo(source(it), ShadowMediaPlayer.MediaInfo(600_000, 0))
            }
            // Every MediaPlayer created from here on is captured, whoever creates it.
            ShadowMediaPlayer.setCreateListener { player, _ -> players.add(player) }
        }
    }).around(rule)

    /**
     * Clock time of the ship's latest move. ticks adds one tick length to it for each move.
     */
    private var tickAt = 0L

    /**
     * Players are matched against this resource URI, built from the package name and the resource
     * id.
     */
    private fun source(resId: Int) =
        DataSource.toDataSource("android.resource://com.galririx.starsnake/$resId")

    private fun players(resId: Int) = players.filter { shadowOf(it).dataSource == source(resId) }

    /**
     * A player counts as played once it has left PREPARED, the state create leaves it in. Started,
     * completed and released players all count.
     */
    private fun played(resId: Int) =
        players(resId).any { shadowOf(it).state != ShadowMediaPlayer.State.PREPARED }

    /**
     * Only a started, looping player of the background track counts, so stopped or released ones
     * are ignored.
     */
    private fun musicPlaying() =
        players(R.raw.galacticbyte).any { shadowOf(it).state == ShadowMediaPlayer.State.STARTED && it.isLooping }

    private fun click(text: String) = rule.onNodeWithText(text).performClick()

    private fun shown(text: String, substring: Boolean = false) =
        rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()

    /**
     * The clock must run freely while the activity is recreated. The player list survives because
     * it belongs to the test, not the activity.
     */
    private fun recreate() {
        rule.mainClock.autoAdvance = true
        rule.activityRule.scenario.recreate()
    }

    /** Holds the clock, runs what sets the ship going and composes one frame: its next move is one tick later. */
    private fun hold(go: () -> Unit) {
        // Waiting for idle first lets pending work settle. Freezing the clock next stops the game
        // timer from firing before go runs. The frame composed afterwards marks the time the next
        // move counts from.
        rule.waitForIdle()
        rule.mainClock.autoAdvance = false
        go()
        rule.mainClock.advanceTimeByFrame()
        tickAt = rule.mainClock.currentTime
    }

    private fun startGame() = hold { rule.onNodeWithContentDescription("Start Game").performClick() }

    /** Opens the pause menu; the halted game lets the clock run freely again. */
    private fun pause() {
        rule.onNodeWithContentDescription("Opciones").performClick()
        // A paused game has no timer running, so free clock advance cannot move the ship.
        rule.mainClock.autoAdvance = true
    }

    /** Runs n more moves of the ship, stopping halfway to the next; a tick is 5 ms shorter per fuel ball eaten. */
    private fun ticks(n: Int) = repeat(n) {
        // With no fuel eaten a tick is 250 ms; after one fuel ball it is 245. Each ball plays
        // R.raw.power once and so adds exactly one power player.
        tickAt += 250 - 5 * players(R.raw.power).size
        // Landing at tickAt + 125 puts the clock halfway between moves, so the move has happened
        // and a tap takes effect before the next one. The true argument keeps the clock from
        // rounding to a frame boundary.
        rule.mainClock.advanceTimeBy(tickAt + 125 - rule.mainClock.currentTime, true)
    }

    /** Taps the centre of board cell (x, y): the board is 80% of the screen, inside a 2 dp padding. */
    private fun tapCell(x: Int, y: Int) {
        // Example: on a root 1000 px wide at density 2, pad is 4 px and cell is (800 − 8) / 15 =
        // 52.8 px. Cell x = 0 is then tapped at 100 + 4 + 26.4 = 130.4 px. Cell size comes from
        // the width only, and the board starts 10% in from the left and the top.
        val size = rule.onRoot().fetchSemanticsNode().size
        val pad = 2 * rule.density.density
        val cell = (size.width * 0.8f - 2 * pad) / 15
        rule.onRoot().performTouchInput {
            click(Offset(size.width * 0.1f + pad + (x + 0.5f) * cell, size.height * 0.1f + pad + (y + 0.5f) * cell))
        }
    }

    /**
     * The ship starts at (7,7) heading right, so eight moves take it to x = 15, off the board,
     * which ends the game. The clock then runs freely so the game-over screen can settle.
     */
    private fun gameOver() {
        startGame()
        ticks(8)
        rule.mainClock.autoAdvance = true
    }

    @Test
    fun startScreenPlaysMusicAndKeepsScreenOn() {
        rule.onNodeWithContentDescription("Fondo de inicio").assertIsDisplayed()
        rule.onNodeWithContentDescription("Start Game").assertIsDisplayed()
        rule.onNodeWithText("Menú").assertIsDisplayed()
        // Music starts with the activity, before any game, and the window keeps the screen on from
        // launch.
        assertTrue(musicPlaying())
        assertTrue(rule.activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
    }

    @Test
    fun startingAGameShowsScoreZeroAndThreeHearts() {
        startGame()
        rule.onNodeWithText("0").assertIsDisplayed()
        // Each life is drawn as one "Vida" icon, so a fresh game shows exactly three.
        rule.onAllNodesWithContentDescription("Vida").assertCountEquals(3)
        rule.onNodeWithContentDescription("Opciones").assertIsDisplayed()
    }

    @Test
    fun shipTurnsTowardTheLargerAxisOfTheTap() {
        // A tap turns the ship along the larger distance from the head. From (9,7), cell (8,4) is
        // 1 across and 3 up, so the ship turns up. From (9,5), cell (12,4) is 3 across and 1 up,
        // so it turns right.
        startGame()
        ticks(2) // (9,7), heading right
        tapCell(8, 4) // mostly up
        ticks(2) // (9,5)
        tapCell(12, 4) // mostly right
        ticks(5) // (14,5): straight on, the right border would have ended it at the 8th move
        assertFalse(shown("¡SCORE!"))
        ticks(1)
        rule.onNodeWithText("¡SCORE!").assertIsDisplayed()
    }

    @Test
    fun eatingFuelScoresAndAReversalIsRefusedOnceTheBodyGrows() {
        startGame()
        ticks(3) // (10,7)
        // From (10,7), cell (11,10) is 1 across and 3 down, so the ship turns down, and three
        // moves reach (10,10).
        tapCell(11, 10) // down, toward the fuel at (10,10)
        ticks(3)
        rule.onNodeWithText("1").assertIsDisplayed()
        assertTrue(played(R.raw.power))
        // The body now trails behind the head, so turning up would reverse onto it. The turn is
        // ignored, the ship carries on down, and the game goes on with the score still 1.
        tapCell(10, 7) // up: straight back into the body
        ticks(1)
        assertFalse(shown("¡SCORE!"))
        rule.onNodeWithText("1").assertIsDisplayed()
    }

    @Test
    fun asteroidsSpawnAwayFromTheShipAndAHitCostsLives() {
        startGame()
        val start = rule.mainClock.currentTime
        // The ship sweeps the board row by row until it runs into an asteroid.
        var x = 7; var y = 7; var h = 1; var v = 1; var vertical = false
        val spawns = mutableListOf<Long>()
        var seen = 0
        var hit: String? = null
        // h and v are the horizontal and vertical steps. At a side border the ship steps one row
        // along v, and on the following move it reverses h. v itself flips at the top or bottom
        // edge. The loop stops at the first logged collision, or after 900 moves.
        for (tick in 1..900) {
            if (vertical) {
                h = -h; vertical = false; tapCell(x + h, y)
            } else if (x + h !in 0..14) {
                if (y + v !in 0..14) v = -v
                vertical = true; tapCell(x, y + v)
            }
            // The head before the move; a spawn must be at least 5 cells from this cell or from
            // the new head.
            val (px, py) = x to y
            if (vertical) y += v else x += h
            ticks(1)
            assertFalse("the ship crashed at $x,$y", shown("¡SCORE!"))
            val logs = ShadowLog.getLogsForTag("StarSnakeGame").map { it.msg }
            for (msg in logs.drop(seen)) {
                Regex("Generando asteroide en: (\\d+), (\\d+)").find(msg)?.destructured?.let { (ax, ay) ->
                    val far = maxOf(hypot(ax.toDouble() - px, ay.toDouble() - py), hypot(ax.toDouble() - x, ay.toDouble() - y))
                    assertTrue("asteroid at $ax,$ay next to the ship at $x,$y", far >= 5)
                    spawns.add(rule.mainClock.currentTime)
                }
                // The log reports the asteroid total, which must never exceed 5.
                Regex("Total: (\\d+)").find(msg)?.let { assertTrue(msg, it.groupValues[1].toInt() <= 5) }
                if (msg.startsWith("Colisión")) hit = msg
            }
            seen = logs.size
            if (hit != null) break
        }
        // The first asteroid appears no sooner than 1000 ms into the game, and later ones at least
        // 750 ms apart.
        assertTrue(spawns.first() - start >= 1000)
        spawns.zipWithNext { a, b -> assertTrue(b - a >= 750) }
        val (type, lost, left) = Regex("tipo (\\d), vidas perdidas: (\\d), vidas restantes: (\\d)").find(hit!!)!!.destructured
        // A type 1 asteroid costs 2 lives and any other type costs 1; the remaining lives are 3
        // minus the loss.
        assertEquals(if (type == "1") "2" else "1", lost)
        assertEquals(3 - lost.toInt(), left.toInt())
        assertTrue(played(R.raw.damage))
    }

    @Test
    fun gameOverAtTheBorderAsksForANameOnlyForATopTenScore() {
        startGame()
        ticks(7) // (14,7)
        assertFalse(shown("¡SCORE!"))
        ticks(1)
        // Past game over there are no moves to count, so the clock can run freely for the dialog.
        rule.mainClock.autoAdvance = true
        rule.onNodeWithText("¡SCORE!").assertIsDisplayed()
        assertTrue(played(R.raw.over))
        click("Continuar o reintentar")

        val scores = ScoreManager(rule.activity)
        // Ten scores of 5 fill the table. A game lost in eight moves scores 0, which is not above
        // the lowest, so no name is asked for and the start screen returns.
        repeat(10) { scores.addScore("P$it", 5) }
        // Recreating lets the activity pick up the scores written by this separate ScoreManager.
        recreate()
        gameOver()
        assertFalse(shown("¡SCORE!"))
        rule.onNodeWithContentDescription("Start Game").assertIsDisplayed()
    }

    @Test
    fun namesAreSavedAndKeptAcrossARestart() {
        gameOver()
        val field = rule.onNode(hasSetTextAction())
        // Sixteen characters are not accepted into the field; "Ana" then is, and the IME action
        // saves it.
        field.performTextInput("A".repeat(16))
        assertFalse(shown("A".repeat(16)))
        field.performTextInput("Ana")
        field.performImeAction()
        rule.onNodeWithContentDescription("Start Game").assertIsDisplayed()

        gameOver()
        // Saving with an empty field stores the score as "Anónimo". The third game is dismissed
        // without saving.
        click("Guardar Puntuación")
        gameOver()
        click("Continuar o reintentar")

        recreate()
        click("Menú")
        click("Tabla de Marcadores")
        rule.onNodeWithText("1. Ana").assertIsDisplayed()
        rule.onNodeWithText("2. Anónimo").assertIsDisplayed()
        // Only the two saved scores are listed; the dismissed game left no third row.
        assertFalse(shown("3.", substring = true))
    }

    @Test
    fun pauseHaltsTheGameAndItsMenuLeadsOnAndBack() {
        startGame()
        ticks(2) // (9,7)
        pause()
        // Three seconds pass while paused, which would be twelve moves if the game were still
        // running.
        rule.mainClock.advanceTimeBy(3_000)
        click("Cómo Jugar >>>")
        rule.onNodeWithText("HOW TO").assertIsDisplayed()
        rule.onNodeWithContentDescription("Back").performClick()
        click("Música >>>")
        rule.onNodeWithText("MÚSICA").assertIsDisplayed()
        rule.onNodeWithContentDescription("Back").performClick()
        hold { click("Continuar") }
        ticks(5) // (14,7): the ship did not move while paused
        assertFalse(shown("¡SCORE!"))

        pause()
        click("Salir")
        rule.onNodeWithContentDescription("Start Game").assertIsDisplayed()
        // Leaving the game stops the music, and starting a new game starts it again.
        assertFalse(musicPlaying())
        startGame()
        assertTrue(musicPlaying())
    }

    @Test
    fun everyMainOptionOpensItsScreenAndComesBack() {
        click("Menú")
        // Each options chip opens a screen with its own title, and that screen's back arrow
        // returns to "OPCIONES".
        for ((chip, title) in listOf(
            "Como Jugar" to "HOW TO", "Tabla de Marcadores" to "MARCADORES",
            "Opciones de Musica" to "MÚSICA", "Donacion" to "DONACIÓN"
        )) {
            click(chip)
            rule.onNodeWithText(title).assertIsDisplayed()
            rule.onNodeWithContentDescription("Back").performClick()
            rule.onNodeWithText("OPCIONES").assertIsDisplayed()
        }
        click("Información")
        click("Atrás")
        // "Atrás" leaves the information view for the options screen, and "Regrezar" leaves
        // options for the start screen.
        click("Regrezar")
        rule.onNodeWithContentDescription("Start Game").assertIsDisplayed()
        click("Menú")
        click("Salir del Juego")
        assertTrue(rule.activity.isFinishing)
    }

    @Test
    fun scoreTableListsTheBestFirst() {
        // Bob is stored before Ana, yet the table shows Ana first because her score is higher.
        ScoreManager(rule.activity).apply { addScore("Bob", 3); addScore("Ana", 7) }
        recreate()
        click("Menú")
        click("Tabla de Marcadores")
        val ana = rule.onNodeWithText("1. Ana").fetchSemanticsNode().boundsInRoot
        val bob = rule.onNodeWithText("2. Bob").fetchSemanticsNode().boundsInRoot
        assertTrue(ana.top < bob.top)
        rule.onNodeWithText("7").assertIsDisplayed()
    }

    @Test
    fun musicChoiceIsKeptAcrossARestartAndHonouredByANewGame() {
        click("Menú")
        click("Opciones de Musica")
        click("Música: Activada")
        rule.onNodeWithText("Música: Desactivada").assertIsDisplayed()
        assertFalse(musicPlaying())

        // The off choice is saved, so neither the recreated start screen nor a new game starts the
        // track.
        recreate()
        assertFalse(musicPlaying())
        startGame()
        assertFalse(musicPlaying())
        pause()
        click("Música >>>")
        // Turning music back on from the pause menu starts the track immediately, while the game
        // is paused.
        click("Música: Desactivada")
        assertTrue(musicPlaying())
    }

    @Test
    fun donationOpensThePageInTheBrowser() {
        click("Menú")
        click("Donacion")
        val url = "https://www.patreon.com/examplecreator"
        rule.onNodeWithText(url).assertIsDisplayed()
        click("Abrir en el navegador")
        // Robolectric records the started intent instead of launching another app, so its action
        // and data can be checked.
        val intent = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(url, intent.dataString)
    }

    @Test
    fun systemBackFinishesTheTask() {
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        assertTrue(rule.activity.isFinishing)
    }

    @Test
    fun optionsScreenChipsCallTheirCallbacks() {
        val calls = mutableListOf<String>()
        rule.runOnUiThread {
            // Replaces the activity's UI with OptionsScreen alone, so every tap reaches only these
            // recording callbacks.
            rule.activity.setContent {
                OptionsScreen(
                    onBack = { calls += "back" }, onShowInfo = { calls += "info" },
                    musicManager = MusicManager(rule.activity), onExit = { calls += "exit" },
                    onShowPatreon = { calls += "patreon" }, onPauseGame = { calls += "pause" },
                    onResumeGame = { calls += "resume" }, isFromGame = true,
                    isGameRunning = androidx.compose.runtime.mutableStateOf(true),
                    onShowMusicOptions = { calls += "music $it" }, onShowHowTo = { calls += "howto $it" }
                )
            }
        }
        listOf("Cómo jugar", "Música", "Créditos", "Patrocinadores", "Reanudar juego", "Salir").forEach { click(it) }
        // Six taps give seven calls, so one tap fires two callbacks, and this list fixes their
        // order. The "true" in two entries is the isFromGame value passed through.
        assertEquals(listOf("howto true", "music true", "info", "patreon", "resume", "back", "exit"), calls)
    }
}
