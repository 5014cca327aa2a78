/*
 * Shows the given address as text inside MenuFrame, with a chip that sends it out as an
 * ACTION_VIEW intent. The system then picks an app that can open it, normally a browser. The
 * screen keeps no state; going back is handled through onBack.
 */
package com.galririx.starsnake

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Payment
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Pantalla de donación: muestra la dirección y la abre en el navegador.
 */
@Composable
fun PatreonScreen(
    url: String,
    onBack: () -> Unit
) {
    // The context is read during composition because startActivity needs one. The click lambda
    // captures it for later.
    val context = LocalContext.current

    MenuFrame(title = "DONACIÓN", onBack = onBack) {
        // The address is displayed exactly as received, and the tests find this text node by the
        // full address string.
        Text(text = url, color = Color.White, textAlign = TextAlign.Center)

        // Abre la dirección en el navegador
        AssistChip(
            onClick = { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) },
            label = { Text("Abrir en el navegador") },
            leadingIcon = { Icon(Icons.Default.Payment, contentDescription = null) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 1.dp)
        )
    }
}
