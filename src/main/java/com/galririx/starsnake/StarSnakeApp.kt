/*
 * Runs the app as a state machine: a remembered Screen value picks what is composed, and each
 * callback handed to a child screen moves it to the next value. The game and the overlays opened
 * from its pause menu share one Box, so the game stays in place beneath them, while every other
 * screen replaces it. optionsOrigin records which menu opened the music or how-to screen, and this
 * decides both the branch that draws it and where Back returns. One MusicManager and one
 * ScoreManager are kept for the life of this composable.
 */
package com.galririx.starsnake

import android.app.Activity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

@Composable
fun StarSnakeApp() {
    var screen by remember { mutableStateOf(Screen.START) }
    // Set just before MUSIC_OPTIONS or HOW_TO is opened, so both the branch choice and Back follow
    // the menu that opened them.
    var optionsOrigin by remember { mutableStateOf(Screen.MAIN_OPTIONS) }
    // Kept as a MutableState object rather than a delegated var, so the game is handed the state
    // holder itself; pausing sets it false and continuing sets it true.
    val gameRunning = remember { mutableStateOf(true) }
    var paused by remember { mutableStateOf(false) }
    var currentScore by remember { mutableStateOf(0) }
    val context = LocalContext.current
    // remember keeps a single manager across recompositions, so no second player is created.
    val musicManager = remember { MusicManager(context) }
    val scoreManager = remember { ScoreManager(context) }

    // Keyed on Unit, so this runs once on entry: music starts only if isMusicEnabled is true, and
    // onDispose releases the player when this composable leaves composition.
    DisposableEffect(Unit) {
        if (musicManager.isMusicEnabled.value) {
            musicManager.startMusic()
        }
        onDispose {
            musicManager.release()
        }
    }

    when {
        // The game stays composed underneath overlays opened from the pause menu.
        screen == Screen.GAME ||
        screen == Screen.PAUSE_OPTIONS ||
        (screen == Screen.MUSIC_OPTIONS && optionsOrigin == Screen.PAUSE_OPTIONS) ||
        (screen == Screen.HOW_TO && optionsOrigin == Screen.PAUSE_OPTIONS) -> {
            Box(Modifier.fillMaxSize()) {
                StarSnakeGame(
                    onRestart = { screen = Screen.START; musicManager.stopMusic() },
                    isGamePaused = paused,
                    isGameRunning = gameRunning,
                    musicManager = musicManager,
                    scoreManager = scoreManager,
                    onShowOptions = {
                        paused = true; gameRunning.value = false; screen = Screen.PAUSE_OPTIONS
                    },
                    onGameOver = { score ->
                        currentScore = score
                        if (scoreManager.isHighScore(score)) {
                            // currentScore is stored in either case, but it is used only on the
                            // name entry screen.
                            screen = Screen.NAME_INPUT
                        } else {
                            screen = Screen.START
                        }
                    }
                )
                // Drawn after the game inside the same Box, so it is stacked on top of it.
                if (screen == Screen.PAUSE_OPTIONS) {
                    // Exit resets paused and gameRunning just as Continue does, and also stops the
                    // music and returns to the start screen.
                    PauseOptionsScreen(
                        onContinue = { paused = false; gameRunning.value = true; screen = Screen.GAME },
                        onExit = { screen = Screen.START; paused = false; gameRunning.value = true; musicManager.stopMusic() },
                        onShowMusicOptions = { optionsOrigin = Screen.PAUSE_OPTIONS; screen = Screen.MUSIC_OPTIONS },
                        onShowHowTo = { optionsOrigin = Screen.PAUSE_OPTIONS; screen = Screen.HOW_TO }
                    )
                }
                // Reached here only when optionsOrigin is PAUSE_OPTIONS, so Back always goes to
                // the pause menu.
                if (screen == Screen.MUSIC_OPTIONS) {
                    MusicOptionsScreen(
                        onBack = { screen = Screen.PAUSE_OPTIONS },
                        musicManager = musicManager
                    )
                }
                if (screen == Screen.HOW_TO) {
                    HowToScreen(
                        onBack = { screen = Screen.PAUSE_OPTIONS }
                    )
                }
            }
        }
        else -> {
            // GAME and PAUSE_OPTIONS are always taken by the first branch, so the else case here
            // draws nothing.
            when (screen) {
                // onStartGame clears paused and gameRunning, which onShowOptions left as paused and stopped.
                Screen.START -> StartScreen(
                    onStartGame = {
                        screen = Screen.GAME
                        paused = false
                        gameRunning.value = true
                        scoreManager.resetCurrentScore()
                        musicManager.startMusic()
                    },
                    onShowOptions = { screen = Screen.MAIN_OPTIONS }
                )
                // Exit calls finishAffinity only when the context is an Activity; for any other
                // context the as? cast yields null and nothing happens.
                Screen.MAIN_OPTIONS -> MainOptionsScreen(
                    onBack = { screen = Screen.START },
                    onShowInfo = { screen = Screen.INFO },
                    onExit = {
                        val activity = context as? Activity
                        activity?.finishAffinity()
                    },
                    onShowPatreon = { screen = Screen.PATREON },
                    onShowScore = { screen = Screen.SCORE },
                    onShowMusicOptions = { optionsOrigin = Screen.MAIN_OPTIONS; screen = Screen.MUSIC_OPTIONS },
                    onShowHowTo = { optionsOrigin = Screen.MAIN_OPTIONS; screen = Screen.HOW_TO }
                )
                // Only the main menu path gets here, because the pause menu case is caught above;
                // Back still returns to optionsOrigin.
                Screen.HOW_TO -> HowToScreen(
                    onBack = { screen = optionsOrigin }
                )
                Screen.SCORE -> ScoreScreen(
                    onBack = { screen = Screen.MAIN_OPTIONS },
                    scores = scoreManager.scores.value
                )
                // Shows the score saved by onGameOver, which comes here only for a high score.
                Screen.NAME_INPUT -> {
                    // Saving adds the stored currentScore under the entered name, while skipping
                    // returns to the start screen without adding anything.
                    NameInputScreen(
                        score = currentScore,
                        onSaveScore = { name ->
                            scoreManager.addScore(name, currentScore)
                            screen = Screen.START
                        },
                        onSkip = { screen = Screen.START }
                    )
                }
                Screen.INFO -> InfoScreen(onBack = { screen = Screen.MAIN_OPTIONS })
                Screen.PATREON -> PatreonScreen(
                    url = "https://www.patreon.com/examplecreator",
                    onBack = { screen = Screen.MAIN_OPTIONS }
                )
                // As with HOW_TO, this branch is used only when the screen was opened from the
                // main menu.
                Screen.MUSIC_OPTIONS -> MusicOptionsScreen(
                    onBack = { screen = optionsOrigin },
                    musicManager = musicManager
                )
                else -> {}
            }
        }
    }
}
