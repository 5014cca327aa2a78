/*
 * Composable help screen that shows fixed Spanish instructions for StarSnake over a full-screen
 * vertical gradient of three dark blues. An outer Box centers a column at 80% of the screen width,
 * with a title and then the rules text, which takes the remaining column height and scrolls. A
 * second child of the same Box holds a back button pinned to the bottom center, drawn on top of
 * the column. The only state is the remembered scroll position, and leaving the screen is entirely
 * up to the onBack callback.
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
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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
 * The screen keeps no navigation state of its own; it calls onBack once per tap of the arrow
 * button, and the caller decides what going back means.
 */
@Composable
fun HowToScreen(
    onBack: () -> Unit
) {
    // Pantalla contenedora de la pantalla "How To" ...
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

        // Columna central con el título, texto (Arriba) y boton (Abajo) ...
        Column(
                modifier = Modifier
            .fillMaxWidth(0.8F)
            .padding(10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // Titulo ...
            Text(
                text = "HOW TO",
                textAlign = TextAlign.Center,
                fontWeight = FontWeight.Bold,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp),
            fontSize = 20.sp,
            color = Color.White,
            style = MaterialTheme.typography.titleMedium
        )

            // Texto central con la explicación del juego ...
            Text(
                text = buildString {
                    // buildString rebuilds this fixed text on each recomposition, and each double
                    // newline leaves a blank line between sections. The weight(1f) modifier
                    // further down hands the text all the column height left below the title, so
                    // verticalScroll gets a bounded viewport and long text scrolls instead of
                    // pushing past the screen.
                    append("🐍 CÓMO JUGAR STARSNAKE\n\n")
                    append("OBJETIVO:\n")
                    append("Controla nave espacial para recoger bolas de combustible y hacer crecer tu propulsor sin chocar contigo mismo o con los bordes.\n\n")
                    append("CONTROLES:\n")
                    append("• Toca cerca de la nave a la direccion que quieres cambiar\n\n")
                    append("ASTEROIDES:\n")
                    append("• Aparecen aleatoriamente en el espacio\n")
                    append("• Dos tipos diferentes con daño distinto\n\n")
                    append("GAME OVER:\n")
                    append("El juego termina cuando:\n")
                    append("• La chocas con el rastro de tus propulsores\n")
                    append("• La serpiente sale de los límites del espacio\n")
                    append("• Chocas con asteroides y pierdes todos los corazones\n\n")
                    append("¡Diviértete explorando el espacio con StarSnake!\n")
                },
                textAlign = TextAlign.Left,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(horizontal = 8.dp)
                    .verticalScroll(rememberScrollState()),
                fontSize = 11.sp,
                color = Color.White,
                style = MaterialTheme.typography.bodyMedium
            )
        }

        // Boton para volver atrás
        Box(
            modifier = Modifier.fillMaxSize(0.1F)
                .align(Alignment.BottomCenter)
        ) {
            // The enclosing Box takes 10% of both the screen width and height and sits at the
            // bottom center of the outer Box, so the button overlaps the bottom of the text
            // column. The click lambda just forwards to onBack.
            IconButton(
                onClick = { onBack() },
                content = {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back")
                }
            )
        }
    }
}
