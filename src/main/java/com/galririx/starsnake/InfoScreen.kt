/*
 * Draws a full-screen information page over a three-stop vertical gradient, with a dark gray card
 * centered and a text button at the bottom center. The composable holds no state, and the caller
 * decides what leaving means through onBack.
 */
package com.galririx.starsnake

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

@Composable
fun InfoScreen(onBack: () -> Unit){
    Box(modifier = Modifier
        .fillMaxSize()
        //background gradient from dark navy to deep blue
        .background(brush = Brush.verticalGradient(listOf(
            Color(0xFF1A1A2E),
            Color(0xFF16213E),
            Color(0xFF0F3460)
        ))),
        contentAlignment = Alignment.Center

    ) {
        //Centered card holding the info content.
        Box(modifier = Modifier
            .fillMaxSize(0.7f)
            .align(Alignment.Center)) {
            // Filling its parent, which is 70% of the screen, the card covers 70% of the screen's
            // width and height.
            Card(
                colors = CardDefaults.cardColors(containerColor = Color.DarkGray),
                modifier = Modifier.fillMaxSize(),
            ){

            }
        }
        //Back button at the bottom.
        Box(modifier = Modifier
            .fillMaxSize(0.1f)
            .align(Alignment.BottomCenter)) {
            // This button sits in a box one tenth of the screen in each dimension, anchored at
            // bottom center by its own align.
            IconButton(
                onClick = { onBack() }
            ){
                Text(text = "Atrás", color = Color.White, fontSize = 11.sp)
            }
        }
    }
}
