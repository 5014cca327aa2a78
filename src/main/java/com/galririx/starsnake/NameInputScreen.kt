/*
 * Shows a finished game's score and lets the player type a name, then either save the score or
 * continue without saving. NameInputScreen keeps the typed name in local Compose state and sends
 * it out only through its two callbacks, so it stores nothing itself. The name can reach
 * onSaveScore in two ways: the keyboard's Done action, or the save chip. The Done action sends
 * only non-blank names, while the chip replaces a blank name with "Anónimo". The preview renders
 * the screen with a sample score and callbacks that do nothing.
 */
package com.galririx.starsnake

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The caller decides what saving or skipping means: onSaveScore receives the final name string and
 * onSkip receives nothing, and neither callback is given the score back.
 */
@Composable
fun NameInputScreen(
    score: Int,
    onSaveScore: (String) -> Unit,
    onSkip: () -> Unit
) {
    // remember keeps the typed name across recompositions only, so it starts empty each time this
    // screen enters composition.
    var playerName by remember { mutableStateOf("") }
    // The controller can be null when no software keyboard is available, which is why both hide
    // calls use the safe-call operator.
    val keyboardController = LocalSoftwareKeyboardController.current

    // The Box paints a three-stop vertical gradient over the whole screen and centers the card on
    // top of it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        Color(0xFF1A1A2E), // Negro azulado muy oscuro
                        Color(0xFF16213E), // Azul marino oscuro
                        Color(0xFF0F3460)       // Azul oscuro
                    )
                )
            )
    ) {
        // Padding comes after the size modifiers, so the 10dp inset is taken from inside the 80%
        // by 90% area rather than added to it.
        Card(
            modifier = Modifier
                .fillMaxWidth(0.8f)
                .fillMaxHeight(0.9f)
                .align(Alignment.Center)
                .padding(10.dp),
            colors = CardDefaults.cardColors(
                containerColor = Color(0xFF2A2A3E).copy(alpha = 0.95f)
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
        ) {
            // The scroll lets the title, field and chips stay reachable when the card is shorter
            // than its content, for example with the keyboard open. The text field rejects any
            // edit longer than 15 characters as a whole instead of cutting it down: pasting 20
            // characters into an empty field leaves the field empty.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp)
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Título
                Text(
                    text = "¡SCORE!",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 1.dp),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    color = Color(0xFFFFD700),
                    style = MaterialTheme.typography.titleMedium
                )

                // Puntuación
                Text(
                    text = "Puntuación: $score",
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    color = Color(0xFF00FF88)
                )

                // Campo de texto para el nombre
                OutlinedTextField(
                    value = playerName,
                    onValueChange = { if (it.length <= 15) playerName = it },
                    modifier = Modifier
                        .fillMaxWidth(),
                    label = { Text("Nombre del jugador", color = Color.White) },
                    placeholder = { Text("Ingresa tu nombre...", color = Color.White) },
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            keyboardController?.hide()
                            if (playerName.isNotBlank()) {
                                // The keyboard is hidden before this check, so pressing Done with
                                // an empty or whitespace-only name only closes the keyboard and
                                // stays on this screen. A non-blank name is passed exactly as
                                // typed, including any leading or trailing spaces.
                                onSaveScore(playerName)
                            }
                        }
                    ),
                    singleLine = true,
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = Color.White,
                        unfocusedTextColor = Color.White,
                        cursorColor = Color(0xFF00FF88),
                        focusedBorderColor = Color(0xFF00FF88),
                        unfocusedBorderColor = Color.Gray
                    )
                )

                // The skip chip calls onSkip directly and does not hide the keyboard. The save
                // chip hides the keyboard and always calls onSaveScore, using "Anónimo" when the
                // name is blank. So "   " is saved as "Anónimo", while the Done action would send
                // nothing for the same input.
                Column(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical=1.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Botón para continuar sin guardar
                    AssistChip(
                        onClick = onSkip,
                        label = { Text("Continuar o reintentar") },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 0.dp, vertical=1.dp),
                        leadingIcon = {
                            Icon(
                                imageVector = Icons.Default.Close,
                                contentDescription = "Continuar"
                            )
                        }
                    )
                    // Botón para guardar puntuación
                    AssistChip(
                        onClick = {
                            keyboardController?.hide()
                            onSaveScore(playerName.ifBlank { "Anónimo" })
                        },
                        label = { Text("Guardar Puntuación") },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 0.dp, vertical=1.dp),
                        leadingIcon = {
                            Icon(
                                imageVector = Icons.Default.Check,
                                contentDescription = "Guardar"
                            )
                        }
                    )
                }
            }
        }
    }
}

/**
 * This renders only in the IDE preview, with a fixed score of 12500. Its empty lambdas mean that
 * tapping either chip in an interactive preview changes nothing beyond the local text state.
 */
@Preview(showBackground = true)
@Composable
fun NameInputScreenPreview() {
    NameInputScreen(
        score = 12500,
        onSaveScore = {},
        onSkip = {}
    )
}
