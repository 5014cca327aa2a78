package com.galririx.starsnake

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Keeps the display from dimming or locking while this window is visible, including
        // mid-game.
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Handlers
        onBackPressedDispatcher.addCallback(this, object: OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // System back closes the whole task instead of returning to Home. Screen changes
                // only rewrite currentScreen, so there is no back stack to step through.
                finishAffinity()
            }
        })
        //Composable
        setContent{
                // A single state value decides which screen is shown. remember keeps it across
                // recompositions but not across activity recreation, which starts again on Home.
                val currentScreen = remember { mutableStateOf<MainScreens?>(MainScreens.Home) }
                when(currentScreen.value){
                    // Home can open any listed screen. A request for Home itself, or null, falls
                    // into else and changes nothing.
                    MainScreens.Home -> MainScreen({screen ->
                        when(screen){
                            MainScreens.Settings -> currentScreen.value = MainScreens.Settings
                            MainScreens.Credits -> currentScreen.value = MainScreens.Credits
                            MainScreens.Game -> currentScreen.value = MainScreens.Game
                            MainScreens.Stats -> currentScreen.value = MainScreens.Stats
                            MainScreens.Achievements -> currentScreen.value = MainScreens.Achievements
                            MainScreens.GameRules -> currentScreen.value = MainScreens.GameRules
                            else -> {}
                        }
                    },
                        this)
                    MainScreens.Settings -> SettingsScreen(onBack = { currentScreen.value = MainScreens.Home })
                    MainScreens.Credits -> CreditsScreen(onBack = { currentScreen.value = MainScreens.Home })
                    // From the game only Home and Settings can be reached; other requests are
                    // ignored. Each log is read from its own UserData(this) instance.
                    MainScreens.Game -> GameScreen({ screen ->
                        when(screen){
                            MainScreens.Home -> currentScreen.value = MainScreens.Home
                            MainScreens.Settings -> currentScreen.value = MainScreens.Settings
                            else -> {}
                        }
                         },
                        context = this,
                        needsStoragePermission = false,
                        UserData(this).playLog,
                        UserData(this).deathLog,
                        UserData(this).lifetimeStats)
                    MainScreens.Achievements -> AchievementScreen(onBack = { currentScreen.value = MainScreens.Home }, UserData(this))
                    MainScreens.Stats -> {}
                    MainScreens.GameRules -> InfoScreen(onBack = { currentScreen.value = MainScreens.Home })
                    else -> {}
                }
        }
    }
}
