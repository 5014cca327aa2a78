/*
 * Draws the pause menu as a full-screen gradient with a centered, scrollable column holding a
 * title and four chips. The composable keeps no state of its own: each chip only invokes one of
 * the four callbacks, and the caller decides what resuming, exiting or showing a subscreen means.
 * The two subscreen callbacks take a Boolean and are always passed true here, so hiding those
 * screens again is left to whoever owns that flag. On screen the chips run how-to, music,
 * continue, exit.
 */
package com.galririx.starsnake

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.PlayArrow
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
 * Takes only event lambdas and no game data; nothing here debounces taps, so a callback runs once
 * per tap, even if the caller is already handling an earlier one.
 */
@Composable
fun PauseOptionsScreen(
    onContinue: () -> Unit,
    onExit: () -> Unit,
    onShowMusicOptions: (Boolean) -> Unit,
    onShowHowTo: (Boolean) -> Unit
) {
    // The gradient runs top to bottom through the three blues, and contentAlignment centers the
    // column when its content is shorter than the screen; when it is taller, the column's
    // verticalScroll lets it scroll instead of clipping.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        Color(0xFF1A1A2E), // Azul muy oscuro
                        Color(0xFF16213E), // Azul noche
                        Color(0xFF0F3460)  // Azul profundo
                    )
                )
            ),
        contentAlignment = Alignment.Center
    ) {
        // Contenedor con scroll para las opciones
        Column(
            modifier = Modifier
                .fillMaxWidth(0.8f)
                .padding(10.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,

        ) {
            // The title spans the full column width so TextAlign.Center can center it; the
            // explicit fontSize and fontWeight override the matching values from titleMedium, and
            // the 1.dp bottom padding keeps it close to the first chip.
            Text(
                modifier = Modifier.fillMaxWidth().padding(bottom = 1.dp),
                text = "PAUSA",
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                color = Color.White,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium
            )

            // Botón para Pantalla "Cómo Jugar"
            AssistChip(
                onClick = { onShowHowTo(true) },
                label = {
                    Text(
                        text="Cómo Jugar >>>",
                        style = MaterialTheme.typography.bodyMedium
                    )
                },
                leadingIcon = {
                    Icon(Icons.Filled.Info, contentDescription = "Cómo Jugar",
                        modifier = Modifier.size(20.dp))
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 1.dp)
            )

            // Music and Continue both use Icons.Filled.PlayArrow, so only the label and
            // contentDescription tell them apart, including for screen readers.
            AssistChip(
                onClick = { onShowMusicOptions(true) },
                label = {
                    Text(
                        text="Música >>>",
                        style = MaterialTheme.typography.bodyMedium,
                        )
                },
                leadingIcon = {
                    Icon(Icons.Filled.PlayArrow, contentDescription = "Música",
                        modifier = Modifier.size(20.dp))
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 1.dp)
            )

            // Continue passes no argument, unlike the two subscreen chips, which send true;
            // resuming play is left entirely to the caller.
            AssistChip(
                onClick = { onContinue() },
                label = {
                    Text(
                        text="Continuar",
                        style = MaterialTheme.typography.bodyMedium,
                    )
                },
                leadingIcon = {
                    Icon(Icons.Filled.PlayArrow, contentDescription = "Continuar",
                        modifier = Modifier.size(20.dp))
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 1.dp)
            )

            // Exit is last in the column, so on a short screen it is the chip most likely to need
            // scrolling to reach.
            AssistChip(
                onClick = { onExit() },
                label = {
                    Text(
                        text="Salir",
                        style = MaterialTheme.typography.bodyMedium,
                    )
                },
                leadingIcon = {
                    Icon(Icons.Filled.ExitToApp, contentDescription = "Salir",
                        modifier = Modifier.size(20.dp))
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 1.dp)
            )
        }
    }
}
