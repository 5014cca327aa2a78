/*
 * Lists scores inside MenuFrame, one row per entry, numbered by position in the list. It never
 * sorts, so the ranking shown depends entirely on the order the caller passes in.
 */
package com.galririx.starsnake

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Tabla de marcadores: muestra las puntuaciones en el orden recibido (la mejor primero).
 */
@Composable
fun ScoreScreen(
    onBack: () -> Unit,
    scores: List<ScoreEntry>
) {
    // The scroll modifier reaches the central column through columnModifier. When the list is
    // taller than the screen, the whole column scrolls, title included.
    MenuFrame(
        title = "MARCADORES",
        onBack = onBack,
        columnModifier = Modifier.verticalScroll(rememberScrollState())
    ) {
        // Una fila por puntuación: puesto y nombre a la izquierda, puntos a la derecha
        scores.forEachIndexed { index, entry ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 1.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // index starts at zero, so the first entry reads "1. name". The tests look up rows
                // by exactly this text, for example "1. Ana".
                Text(text = "${index + 1}. ${entry.name}", color = Color.White)
                Text(text = "${entry.score}", color = Color(0xFF00FF88))
            }
        }
    }
}
