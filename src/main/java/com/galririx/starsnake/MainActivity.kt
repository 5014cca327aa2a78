package com.galririx.starsnake

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent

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
                // only rewrite StarSnakeApp's screen, so there is no back stack to step through.
                finishAffinity()
            }
        })
        //Composable
        setContent{
            StarSnakeApp()
        }
    }
}
