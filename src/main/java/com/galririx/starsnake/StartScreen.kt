/*
 * Draws the start screen: a full-screen background image, with a start image and a menu button
 * stacked at the bottom center. Tapping either one calls the matching callback from the caller.
 * The composable keeps no state, so the caller handles all navigation.
 */
package com.galririx.starsnake

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

// Pantalla de inicio
@Composable
fun StartScreen(
    onStartGame: () -> Unit,
    onShowOptions: () -> Unit
) {
    // Box draws its children in order, so the background image declared first sits beneath the
    // column of controls.
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // Imagen de fondo que cubre toda la pantalla
        Image(
            painter = painterResource(id = R.drawable.inicio),
            contentDescription = "Fondo de inicio",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        // The column fills the whole screen so that spacedBy with Alignment.Bottom can push its
        // children to the bottom edge, with zero gap between them.
        Column(
            modifier = Modifier.fillMaxSize(),
            // Organiza los elementos desde abajo
            verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.Bottom),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The start image acts as the button through clickable, and Fit keeps its aspect ratio
            // within 60% of the screen width.
            Image(
                painter = painterResource(id = R.drawable.start_b),
                contentDescription = "Start Game",
                modifier = Modifier
                    .fillMaxWidth(0.6f) // 60% del ancho
                    .clickable { onStartGame() },
                contentScale = ContentScale.Fit
            )

            // Botón de opciones
            IconButton(
                onClick = onShowOptions,
                modifier = Modifier.size(48.dp)
            ) {
                // The button shows a fixed white text label instead of an icon, inside the 48 dp
                // size set above.
                Text(text = "Menú", color = Color.White)
            }
        }
    }
}
