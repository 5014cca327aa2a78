/*
 * Runs a snake-style game on a 15 by 15 grid as one composable: a ship leads a trail of body
 * cells, eats yellow balls to grow and score, and loses lives on asteroids. All game state lives
 * in remembered Compose state objects that the closures below read through .value, so each closure
 * sees current values rather than those from when it was created. One LaunchedEffect calls
 * moveShip at a speed set by the score, another adds and removes asteroids every one to three
 * seconds, and taps on the Canvas set the direction. drawGame paints the grid from that state, and
 * the surrounding boxes show the score, lives, an options button and a game-over overlay.
 */
package com.galririx.starsnake

import android.graphics.BitmapFactory
import android.util.Log
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import kotlin.math.abs
import kotlin.math.sqrt
import kotlin.random.Random

@Composable
fun StarSnakeGame(
    modifier: Modifier = Modifier,
    onRestart: () -> Unit = {},
    isGamePaused: Boolean = false,
    isGameRunning: MutableState<Boolean> = mutableStateOf(true),
    musicManager: MusicManager,
    scoreManager: ScoreManager,
    onShowOptions: () -> Unit,
    onGameOver: (Int) -> Unit,
) {
    // The board is gridSize by gridSize cells, 15 by 15.
    val gridSize = 15
    // Only PLAYING keeps the two loops below running and the Canvas on screen; GAME_OVER brings up
    // the overlay instead.
    val gameState = remember { mutableStateOf(GameState.PLAYING) }
    // (7,7) is the middle cell of the 15 by 15 grid.
    val shipPosition = remember { mutableStateOf(Position(7, 7)) }
    val direction = remember { mutableStateOf(Direction.RIGHT) }
    // Body cells in order from the one just behind the ship to the tail; the ship's own cell is
    // not in this list.
    val snakeBody = remember { mutableStateOf(listOf<Position>()) }
    val foodPosition = remember { mutableStateOf(Position(10, 10)) }
    val score = remember { mutableIntStateOf(0) }
    val asteroids = remember { mutableStateOf(listOf<Asteroid>()) }
    val isRedScreen = remember { mutableStateOf(false) }
    // Starts at 3, matching the three hearts drawn on the left; asteroid hits lower it, and zero
    // or less ends the game.
    val lives = remember { mutableStateOf(3) }

    val context = LocalContext.current
    val density = LocalDensity.current
    val cellSizeDp = 2.dp
    val cellSizePx = with(density) { cellSizeDp.toPx() }

    // Kept by remember across recompositions; drawGame draws this bitmap at half its pixel size
    // rather than scaling it to the cell.
    val shipImage = remember {
        BitmapFactory.decodeResource(context.resources, R.drawable.mf).asImageBitmap()
    }

    val asteroidType1Image = remember {
        BitmapFactory.decodeResource(context.resources, R.drawable.at1).asImageBitmap()
    }

    val asteroidType2Image = remember {
        BitmapFactory.decodeResource(context.resources, R.drawable.at2).asImageBitmap()
    }

    // Picks random cells until one is not on the body, the ship or any asteroid. It keeps looping
    // as long as it lands on taken cells, so it relies on the board having a free cell.
    val findFreePosition: () -> Position = remember {
        {
            var newPosition: Position
            do {
                newPosition = Position(Random.nextInt(0, gridSize), Random.nextInt(0, gridSize))
            } while (
                snakeBody.value.contains(newPosition) ||
                newPosition == shipPosition.value ||
                asteroids.value.any { it.position == newPosition }
            )
            newPosition
        }
    }

    // Uses the same random retry as findFreePosition, but also keeps asteroids at a Euclidean
    // distance of at least 5 cells from the ship and off the food. Example with the ship at (7,7):
    // (10,10) gives dx=3 and dy=3, a distance of about 4.24, so it is retried; (11,10) gives 4 and
    // 3, a distance of exactly 5, and passes because only values under 5 are rejected.
    val generateAsteroid: () -> Unit = remember {
        {
            var generated = false
            while (!generated) {
                val newPos = Position(Random.nextInt(0, gridSize), Random.nextInt(0, gridSize))

                val dx = newPos.x - shipPosition.value.x
                val dy = newPos.y - shipPosition.value.y
                val distance = sqrt((dx * dx + dy * dy).toDouble())

                if (distance < 5) {
                    continue
                }

                if (!snakeBody.value.contains(newPos) &&
                    newPos != foodPosition.value &&
                    asteroids.value.none { it.position == newPos }
                ) {
                    // nextInt(1, 3) excludes 3, so the type is 1 or 2; type 1 costs two lives and
                    // is drawn larger, type 2 costs one.
                    val type = Random.nextInt(1, 3)
                    asteroids.value = asteroids.value + Asteroid(newPos, type)
                    Log.d("StarSnakeGame", "Generando asteroide en: ${newPos.x}, ${newPos.y} (Tipo: $type)")
                    generated = true
                }
            }
        }
    }

    val isShipOnAsteroid: () -> Boolean = remember {
        {
            asteroids.value.any { it.position == shipPosition.value }
        }
    }

    // Keyed on the three outside objects it calls, so a new musicManager, scoreManager or
    // onGameOver yields a fresh closure; the state it touches is read through .value on each tick.
    // One call moves the ship by one cell in the current direction, then handles collisions, food
    // and lives in that order.
    val moveShip = remember(musicManager, onGameOver, scoreManager) {
        {
            val nextPosition = when (direction.value) {
                Direction.UP -> Position(shipPosition.value.x, shipPosition.value.y - 1)
                Direction.DOWN -> Position(shipPosition.value.x, shipPosition.value.y + 1)
                Direction.LEFT -> Position(shipPosition.value.x - 1, shipPosition.value.y)
                Direction.RIGHT -> Position(shipPosition.value.x + 1, shipPosition.value.y)
            }

            // Leaving the 0..gridSize-1 grid on either axis ends the game.
            if (nextPosition.x < 0 || nextPosition.x >= gridSize ||
                nextPosition.y < 0 || nextPosition.y >= gridSize
            ) {
                gameState.value = GameState.GAME_OVER
                musicManager.playSound(R.raw.over)
                onGameOver(score.intValue)
                Log.d("StarSnakeGame", "Game Over: Collision with border")
            }

            // The body checked here is the one from before this move, so the current tail cell
            // also counts as a hit.
            if (snakeBody.value.contains(nextPosition)) {
                gameState.value = GameState.GAME_OVER
                musicManager.playSound(R.raw.over)
                onGameOver(score.intValue)
                Log.d("StarSnakeGame", "Game Over: Collision with snake body")
            }

            // The asteroid is removed from the list when hit, so the same rock cannot hurt twice.
            // Example: with 3 lives, a type 1 rock leaves 1 and a type 2 rock leaves 2.
            if (asteroids.value.any { it.position == nextPosition }) {
                val asteroid = asteroids.value.first { it.position == nextPosition }
                val livesToLose = if (asteroid.type == 1) 2 else 1
                lives.value -= livesToLose
                // Starts the red flash; the LaunchedEffect keyed on isRedScreen clears it after
                // 200 ms.
                isRedScreen.value = true
                asteroids.value = asteroids.value.filter { it.position != nextPosition }
                musicManager.playSound(R.raw.damage)
                Log.d("StarSnakeGame", "Colisión con asteroide tipo ${asteroid.type}, vidas perdidas: $livesToLose, vidas restantes: ${lives.value}")
            }

            // Putting the old ship cell in front shifts every segment one step forward. Example:
            // ship at (7,7) with an empty body, moving right, gives newBody [(7,7)]; without food,
            // dropLast empties it again, and with food the body keeps it and grows to one segment.
            val newBody = listOf(shipPosition.value) + snakeBody.value
            // Set before the food check, so findFreePosition never puts the new ball on the ship's cell.
            shipPosition.value = nextPosition

            if (nextPosition == foodPosition.value) {
                score.intValue += 1

                // The score manager is updated on every ball eaten, not only at game over.
                scoreManager.updateCurrentScore(score.intValue)

                snakeBody.value = newBody
                foodPosition.value = findFreePosition()
                musicManager.playSound(R.raw.power)
            } else {
                // dropLast keeps the length the same, so the body only grows on the food branch.
                snakeBody.value = if (newBody.isNotEmpty()) newBody.dropLast(1) else listOf()
            }

            // Checked after the move and the food step, so a fatal asteroid hit still moves the
            // ship onto that cell first.
            if (lives.value <= 0) {
                gameState.value = GameState.GAME_OVER
                musicManager.playSound(R.raw.over)
                onGameOver(score.intValue)
                Log.d("StarSnakeGame", "Game Over: Ship health reached 0")
            }
        }
    }

    // Puts every piece of state back to its starting value; the free cell that findFreePosition
    // returns here is not stored.
    val restartGame: () -> Unit = remember {
        {
            gameState.value = GameState.PLAYING
            shipPosition.value = Position(7, 7)
            direction.value = Direction.RIGHT
            snakeBody.value = listOf()
            score.intValue = 0
            asteroids.value = listOf()
            isRedScreen.value = false
            lives.value = 3

            findFreePosition()
        }
    }

    // Keyed on the flag, so a hit that comes while the flag is already true does not restart the
    // 200 ms timer.
    LaunchedEffect(isRedScreen.value) {
        if (isRedScreen.value) {
            delay(200)
            isRedScreen.value = false
        }
    }

    // The keys restart this effect whenever the play state, pause or running flag changes; the
    // guard and the loop test both stop the ticks once any of them leaves play.
    LaunchedEffect(gameState.value, isGamePaused, isGameRunning.value) {
        if (gameState.value != GameState.PLAYING || !isGameRunning.value || isGamePaused) return@LaunchedEffect

        while (gameState.value == GameState.PLAYING && isGameRunning.value && !isGamePaused) {
            // Each point cuts 5 ms off the tick, with a floor of 80 ms. Example: score 0 gives 250
            // ms, score 10 gives 200 ms, score 34 reaches 80 ms, and score 40 would give 50 but is
            // raised to 80.
            val gameSpeed = (250 - score.intValue * 5).coerceAtLeast(80).toLong()
            delay(gameSpeed)

            moveShip()
        }
    }

    // Kept apart from the movement loop so asteroid timing does not depend on game speed; it uses
    // the same keys and guard.
    LaunchedEffect(gameState.value, isGamePaused, isGameRunning.value) {
        if (gameState.value != GameState.PLAYING || !isGameRunning.value || isGamePaused) return@LaunchedEffect

        // nextLong(1, 4) yields 1, 2 or 3, so the first asteroid appears after one to three whole
        // seconds.
        val initialDelay = Random.nextLong(1, 4) * 1000L
        delay(initialDelay)

        while (true) {
            // Caps the field at 5 asteroids; each round adds at most one.
            if (asteroids.value.size < 5) {
                generateAsteroid()
                Log.d("StarSnakeGame", "Asteroide generado. Total: ${asteroids.value.size}")
            }

            // After any spawn, half the rounds remove one asteroid chosen at random, so a new rock
            // can vanish in the same round it appeared.
            if (asteroids.value.isNotEmpty() && Random.nextFloat() < 0.5f) {
                val indexAleatorio = Random.nextInt(asteroids.value.size)
                asteroids.value = asteroids.value.filterIndexed { index, _ -> index != indexAleatorio }
                Log.d("StarSnakeGame", "Asteroide removido. Total: ${asteroids.value.size}")
            }

            // Checked after this round's changes, so one full round of spawning and removal still
            // runs when play has just stopped.
            if (gameState.value != GameState.PLAYING || !isGameRunning.value || isGamePaused) break

            val delayRandom = Random.nextLong(1, 4) * 1000L
            delay(delayRandom)
        }
    }

    // Runs in the Canvas draw phase; reading state through .value here makes any change redraw the
    // board. Cells are square and sized by the canvas width only, so a canvas taller than it is
    // wide leaves space below row 14. Paint order is food, body, asteroids, then ship, so the ship
    // stays on top.
    val drawGame: DrawScope.() -> Unit = remember(shipImage, asteroidType1Image, asteroidType2Image) {
        {
            val cellWidth = size.width / gridSize

            drawCircle(
                color = Color.Yellow,
                radius = cellWidth / 2f,
                center = Offset(
                    (foodPosition.value.x + 0.5f) * cellWidth,
                    (foodPosition.value.y + 0.5f) * cellWidth
                )
            )

            snakeBody.value.forEach { segment ->
                drawRect(
                    color = Color.Cyan,
                    topLeft = Offset(segment.x * cellWidth, segment.y * cellWidth),
                    size = Size(cellWidth, cellWidth)
                )
            }

            asteroids.value.forEach { asteroid ->
                val asteroidImg = when (asteroid.type) {
                    1 -> asteroidType1Image
                    else -> asteroidType2Image
                }

                // Both sizes are centred on the cell. With cellWidth 20, type 1 is 40 px wide and
                // starts 10 px before the cell's left edge; type 2 is 16 px wide and starts 2 px
                // inside it.
                val scaleFactor = if (asteroid.type == 1) 2.0f else 0.8f
                val asteroidSize = cellWidth * scaleFactor
                val offsetX = (asteroid.position.x * cellWidth + (cellWidth - asteroidSize) / 2).toInt()
                val offsetY = (asteroid.position.y * cellWidth + (cellWidth - asteroidSize) / 2).toInt()

                drawImage(
                    asteroidImg,
                    dstOffset = IntOffset(offsetX, offsetY),
                    dstSize = IntSize(asteroidSize.toInt(), asteroidSize.toInt())
                )
            }

            val originalWidth = shipImage.width.toFloat()
            val originalHeight = shipImage.height.toFloat()

            val centerX = (shipPosition.value.x + 0.5f) * cellWidth
            val centerY = (shipPosition.value.y + 0.5f) * cellWidth

            // UP uses rotation 0, so the bitmap is drawn as stored when moving up and turned about
            // the cell centre for the other directions.
            val rotation = when (direction.value) {
                Direction.UP -> 0f
                Direction.DOWN -> 180f
                Direction.LEFT -> -90f
                Direction.RIGHT -> 90f
            }

            val scaledWidth = originalWidth * 0.5f
            val scaledHeight = originalHeight * 0.5f

            withTransform({
                rotate(rotation, pivot = Offset(centerX, centerY))
            }) {
                drawImage(
                    shipImage,
                    dstOffset = IntOffset(
                        (centerX - scaledWidth / 2).toInt(),
                        (centerY - scaledHeight / 2).toInt()
                    ),
                    dstSize = IntSize(scaledWidth.toInt(), scaledHeight.toInt())
                )
            }
        }
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color(0xFF2A2A2A))
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize(0.8f)
                .align(Alignment.Center)
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0xFF101010))
                    .border(1.dp, Color.White)
                    .padding(2.dp)
            ) {
                // The Canvas and its tap handler exist only while playing; at game over they leave
                // the composition.
                if (gameState.value == GameState.PLAYING) {
                    Canvas(
                        modifier = Modifier
                            .fillMaxSize()
                            .pointerInput(Unit) {
                                // A tap sets the direction by where it lands relative to the
                                // ship's centre, not by a swipe. Example: with cellWidth 20 and
                                // the ship at (7,7), the centre is (150,150); a tap at (200,160)
                                // gives dx 50 and dy 10, so the ship turns RIGHT. Equal distances
                                // fall to the vertical branch.
                                detectTapGestures { offset ->
                                    // As a Float, like drawGame, so taps are measured on the cells as drawn.
                                    val cellWidth = size.width.toFloat() / gridSize

                                    val shipCenterX = (shipPosition.value.x + 0.5f) * cellWidth
                                    val shipCenterY = (shipPosition.value.y + 0.5f) * cellWidth

                                    val dx = offset.x - shipCenterX
                                    val dy = offset.y - shipCenterY

                                    val newDirection = if (abs(dx) > abs(dy)) {
                                        if (dx > 0) Direction.RIGHT else Direction.LEFT
                                    } else {
                                        if (dy > 0) Direction.DOWN else Direction.UP
                                    }

                                    // Blocks a direct reversal onto the body; with an empty body,
                                    // any direction is taken, reversal included.
                                    val canChangeDirection = when (direction.value) {
                                        Direction.UP -> newDirection != Direction.DOWN
                                        Direction.DOWN -> newDirection != Direction.UP
                                        Direction.LEFT -> newDirection != Direction.RIGHT
                                        Direction.RIGHT -> newDirection != Direction.LEFT
                                    }

                                    if (canChangeDirection || snakeBody.value.isEmpty()) {
                                        direction.value = newDirection
                                    }
                                }
                            },
                        onDraw = drawGame
                    )
                }
            }
        }

        Box(
            modifier = Modifier
                .fillMaxSize(0.1f)
                .align(Alignment.TopCenter),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "${score.intValue}",
                color = Color.White,
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = FontWeight.Bold
            )
        }

        Box(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(0.1f)
                .align(Alignment.CenterStart)
                .padding(start = 8.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Draws three hearts, with the first lives.value of them red. At 1 life, one is
                // red and two are gray; at zero or below, all are gray.
                repeat(3) { index ->
                    Box(
                        modifier = Modifier.size(10.dp)
                    ) {
                        Icon(
                            imageVector = Icons.Filled.Favorite,
                            contentDescription = "Vida",
                            modifier = Modifier.fillMaxSize(),
                            tint = if (index < lives.value) Color.Red else Color.Gray
                        )
                    }
                }
            }
        }

        Box(
            modifier = Modifier
                .fillMaxSize(0.1f)
                .align(Alignment.BottomCenter),
            contentAlignment = Alignment.Center
        ) {
            IconButton(
                onClick = {
                    onShowOptions()
                }
            ) {
                Icon(
                    imageVector = Icons.Default.Settings,
                    contentDescription = "Opciones",
                    tint = Color.Red
                )
            }
        }

        // Drawn after the board boxes with a solid black background, so it covers them; its button
        // calls onRestart.
        if (gameState.value == GameState.GAME_OVER) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth(0.8f),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    Text(
                        text = "¡JUEGO TERMINADO!",
                        style = MaterialTheme.typography.titleMedium,
                        color = Color.Red,
                        textAlign = TextAlign.Center,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 16.dp)
                    )

                    Button(
                        onClick = { onRestart() },
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(0xFF3F51B5)
                        ),
                        modifier = Modifier
                            .padding(top = 8.dp)
                    ) {
                        Text(text = "NUEVA PARTIDA")
                    }
                }
            }
        }

        // As the last child of the outer Box, the translucent red flash sits above everything, the
        // game-over overlay included.
        if (isRedScreen.value) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Red.copy(alpha = 0.7f))
            )
        }
    }
}
