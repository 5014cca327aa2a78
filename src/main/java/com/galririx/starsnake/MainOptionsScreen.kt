/*
 * Draws a full-screen options menu: a scrollable column of buttons over a dark vertical gradient.
 * Every choice goes back to the caller through the lambdas passed in. The screen keeps no state of
 * its own apart from the scroll position. Navigation, exiting and the meaning of the Boolean flags
 * are all decided by whoever supplies the callbacks, and each button fires exactly one of them
 * when tapped.
 */
package com.galririx.starsnake

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.Payment
import androidx.compose.material.icons.filled.School
import androidx.compose.material.icons.filled.TableChart
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * There are seven callbacks, one per chip. The two that take a Boolean always receive false from
 * this screen, and what that flag selects is up to the caller.
 */
@Composable
fun MainOptionsScreen(onBack: () -> Unit, onShowInfo: () -> Unit, onExit: () -> Unit, onShowPatreon: () -> Unit, onShowScore: () -> Unit, onShowMusicOptions: (Boolean) -> Unit, onShowHowTo: (Boolean) -> Unit) {
    // The Box fills the whole screen so the three-color gradient runs from top to bottom edge.
    // Center alignment keeps the column in the middle whenever it is shorter than the screen.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        Color(0xFF1A1A2E),
                        Color(0xFF16213E),
                        Color(0xFF0F3460)
                    )
                )
            ),
        contentAlignment = Alignment.Center
    ) {
        // The column takes 80% of the width. Because the padding comes before verticalScroll, the
        // 10dp sits outside the scrolling area. The remembered scroll state keeps the position
        // across recompositions and lets the chips scroll when the screen is too short to show
        // them all.
        Column(
            modifier = Modifier
                .fillMaxWidth(0.8f)
                .padding(10.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {



            // The explicit fontSize, fontWeight and color take precedence over the matching values
            // from the titleMedium style. Only the style's other attributes still apply.
            Text(
                text = "OPCIONES",
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                color = Color.White,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 1.dp),
                style = MaterialTheme.typography.titleMedium
            )

            // Each chip fills the column width and has 1dp of vertical padding, so the buttons
            // stack as a tight list of equal width. This one calls onShowHowTo with false.
            AssistChip(
                onClick = { onShowHowTo(false) },
                label = { Text("Como Jugar") },
                leadingIcon = { Icon(Icons.Default.School, contentDescription = "Ver Resolución") },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 1.dp)
            )

            // Calls onShowScore with no arguments.
            AssistChip(
                onClick = { onShowScore() },
                label = { Text("Tabla de Marcadores") },
                leadingIcon = { Icon(Icons.Default.TableChart, contentDescription = "Score Table") },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 1.dp)
            )

            // Like the how-to chip, this passes false, here to onShowMusicOptions.
            AssistChip(
                onClick = { onShowMusicOptions(false) },
                label = { Text("Opciones de Musica") },
                leadingIcon = { Icon(Icons.Default.MusicNote, contentDescription = "Ver Resolución") },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 1.dp)
            )

            // Calls onShowInfo with no arguments.
            AssistChip(
                onClick = { onShowInfo() },
                label = { Text("Información") },
                leadingIcon = { Icon(Icons.Default.Info, contentDescription = "Ver Resolución") },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 1.dp)
            )

            // Calls onShowPatreon with no arguments.
            AssistChip(
                onClick = { onShowPatreon() },
                label = { Text("Donacion") },
                leadingIcon = { Icon(Icons.Default.Payment, contentDescription = "Ver Resolución") },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 1.dp)
            )

            // Hands control back through onBack. Whatever screen follows is chosen by the caller.
            AssistChip(
                onClick = { onBack() },
                label = { Text("Regrezar") },
                leadingIcon = { Icon(Icons.Default.ArrowBack, contentDescription = "Ver Resolución") },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 1.dp)
            )

            // Calls onExit. Closing the game, if it happens, is done by the caller's lambda, not
            // here.
            AssistChip(
                onClick = { onExit() },
                label = { Text("Salir del Juego") },
                leadingIcon = { Icon(Icons.Default.ExitToApp, contentDescription = "Ver Resolución") },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 1.dp)
            )




        }
    }
}
