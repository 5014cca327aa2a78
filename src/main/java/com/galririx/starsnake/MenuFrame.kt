/*
 * Draws a full-screen vertical gradient and centres a column that is 80% of the screen's width,
 * holding a bold white title above the caller's content, with a back arrow pinned to the bottom.
 * The music, score and donation screens pass their own title, back callback and content.
 * ScoreScreen also passes a scroll modifier through columnModifier. Tapping the arrow only calls
 * onBack, so moving to another screen is up to the caller.
 */
package com.galririx.starsnake

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
 * Fondo degradado, título y botón de volver que comparten las pantallas de música, marcadores y
 * donación. columnModifier se añade a la columna central, tras su ancho y su margen.
 */
@Composable
fun MenuFrame(
    title: String,
    onBack: () -> Unit,
    columnModifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    // The outer Box fills the screen and centres its children. The column and the back button are
    // siblings inside it, so the button is drawn over the column instead of being laid out after
    // it.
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
        // The modifiers apply in order: first the width, then the 10 dp margin, then
        // columnModifier. A scroll modifier from the caller therefore acts on the area inside the
        // margin.
        Column(
            modifier = Modifier
                .fillMaxWidth(0.8f)
                .padding(10.dp)
                .then(columnModifier),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = title,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                color = Color.White,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 1.dp),
                style = MaterialTheme.typography.titleMedium
            )

            // content runs in ColumnScope, so whatever it emits stacks under the title, starting
            // at the top and centred horizontally.
            content()
        }

        // Boton para volver atrás
        Box(
            modifier = Modifier.fillMaxSize(0.1F)
                .align(Alignment.BottomCenter)
        ) {
            // The button sits in a box a tenth of the screen in each direction, pinned to the
            // bottom centre. Its "Back" content description is the label the tests use to find it.
            IconButton(
                onClick = { onBack() },
                content = {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back")
                }
            )
        }
    }
}
