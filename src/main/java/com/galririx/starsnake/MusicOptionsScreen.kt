/*
 * Shows one chip inside MenuFrame that flips the background music on or off. The chip's label and
 * icon follow musicManager.isMusicEnabled. Each tap sends the opposite of the current value to
 * setMusicEnabled, which updates that flow, so the chip redraws with the new text.
 */
package com.galririx.starsnake

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.MusicOff
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Activa o desactiva la música de fondo. La preferencia la guarda musicManager; volver es cosa
 * del llamador, a través de onBack.
 */
@Composable
fun MusicOptionsScreen(
    onBack: () -> Unit,
    musicManager: MusicManager
) {
    // collectAsState recomposes this screen whenever the manager's flow changes, including changes
    // made from the pause menu or at startup.
    val isMusicEnabled by musicManager.isMusicEnabled.collectAsState()

    // MenuFrame supplies the background, the "MÚSICA" title the tests look for, and the back
    // arrow.
    MenuFrame(title = "MÚSICA", onBack = onBack) {
        // Un toque cambia la música al estado contrario
        AssistChip(
            onClick = { musicManager.setMusicEnabled(!isMusicEnabled) },
            label = { Text(if (isMusicEnabled) "Música: Activada" else "Música: Desactivada") },
            leadingIcon = {
                Icon(
                    if (isMusicEnabled) Icons.Default.MusicNote else Icons.Default.MusicOff,
                    contentDescription = null
                )
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 1.dp)
        )
    }
}
