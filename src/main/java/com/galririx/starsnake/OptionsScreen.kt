/*
 * Shows the game's options menu as a scrollable column of chips centred over a black full-screen
 * backdrop. The screen owns no navigation of its own: every chip hands off to a callback supplied
 * by the caller, so what each one opens, closes or resumes is decided entirely by the caller's
 * handlers. The help and music chips call their callbacks with true. The resume chip runs two
 * callbacks in a fixed order.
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
import androidx.compose.material.icons.outlined.ExitToApp
import androidx.compose.material.icons.outlined.HelpOutline
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.LocalCafe
import androidx.compose.material.icons.outlined.MusicNote
import androidx.compose.material.icons.outlined.PlayCircleOutline
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Pantalla de opciones del juego. Permite:
 * - Reanudar el juego
 * - Acceder al menú de cómo jugar, música y patrocinadores
 * - Ver créditos y opción para salir
 */
@Composable
fun OptionsScreen(
    onBack: () -> Unit, onShowInfo: () -> Unit,
    musicManager: MusicManager, onExit: () -> Unit,
    onShowPatreon: () -> Unit, onPauseGame: () -> Unit,
    onResumeGame: () -> Unit, isFromGame: Boolean,
    isGameRunning: MutableState<Boolean>,
    onShowMusicOptions: (Boolean) -> Unit,
    onShowHowTo: (Boolean) -> Unit
) {
    // Estado para rastrear si la música está habilitada
    var isMusicEnabled by remember { mutableStateOf(musicManager.isMusicEnabled.value) }

    // The Box fills the whole screen and paints it black first, with the gradient brush layered on
    // top. Its Center alignment places the narrower Column in the middle of the screen, both
    // horizontally and vertically.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(Color.Transparent, Color.Black),
                    startY = 0.8f,
                    endY = 1.0f
                )
            ),
        contentAlignment = Alignment.Center
    ) {
        // Contenedor principal para los botones
        Column(
            modifier = Modifier
                .fillMaxWidth(0.8f)
                .padding(10.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The title fills the column width so that TextAlign.Center centres it. The explicit
            // fontSize overrides the size from the titleMedium style, while the rest of that style
            // still applies.
            Text(
                text = "OPCIONES",
                style = MaterialTheme.typography.titleMedium,
                color = Color.White,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 1.dp)
            )
            // The callback receives true rather than taking no argument, so the same
            // Boolean-taking handler can presumably also be called with false elsewhere. That lets
            // the caller manage showing the how-to-play content from a single callback.
            AssistChip(
                onClick = { onShowHowTo(true) },
                label = {Text(text="Cómo jugar", fontWeight = FontWeight.Bold)},
                leadingIcon={ Icon(Icons.Outlined.HelpOutline, "Cómo jugar")},
                modifier = Modifier.fillMaxWidth().padding(vertical = 1.dp)
            )
            // This follows the same pattern as the how-to-play chip: the Boolean handler gets
            // true. The screen itself does not touch the music manager here; any music change
            // happens in whatever the caller does with this flag.
            AssistChip(
                onClick =  { onShowMusicOptions(true) },
                label = {Text(text = "Música", fontWeight = FontWeight.Bold)},
                leadingIcon= { Icon(Icons.Outlined.MusicNote, "Música")},
                modifier = Modifier.fillMaxWidth().padding(vertical = 1.dp)
            )
            // Credits and sponsors take no arguments and are forwarded unchanged. After either
            // one, the options screen stays as it is unless the caller's handler navigates away.
            AssistChip(
                onClick =  { onShowInfo() },
                label = { Text(text="Créditos", fontWeight = FontWeight.Bold)},
                leadingIcon={ Icon(Icons.Outlined.Info, "Créditos")},
                modifier = Modifier.fillMaxWidth().padding(vertical = 1.dp)
            )
            AssistChip(
                onClick =  { onShowPatreon() },
                label = { Text(text = "Patrocinadores", fontWeight = FontWeight.Bold)},
                leadingIcon={Icon(Icons.Outlined.LocalCafe, "Patrocinadores")},
                modifier = Modifier.fillMaxWidth().padding(vertical = 1.dp)
            )
            // onResumeGame runs before onBack, so the game is told to resume while this screen is
            // still the one shown. Only then does the caller navigate back from it. Swapping the
            // two calls would hand control back before the resume request is made.
            AssistChip(
                onClick = {
                    onResumeGame()
                    onBack()
                },
                label = { Text(text = "Reanudar juego", fontWeight = FontWeight.Bold) },
                leadingIcon =
                    { Icon(Icons.Outlined.PlayCircleOutline, "Reanudar juego") },
                modifier = Modifier.fillMaxWidth().padding(vertical = 1.dp)
            )
            // This chip is 70% of the column width rather than the full width every other chip
            // uses. The column's CenterHorizontally alignment keeps it centred below the others.
            AssistChip(onClick = { onExit() },
                label = { Text(text = "Salir", fontWeight = FontWeight.Bold) },
                leadingIcon = { Icon(Icons.Outlined.ExitToApp, "Salir") },
                modifier = Modifier.fillMaxWidth(0.7f).padding(vertical = 1.dp)
            )
        }
    }
}
