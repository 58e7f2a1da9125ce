package examples

import de.evdetor.chunkeditor.data.WorldDimension
import de.evdetor.chunkeditor.data.renderRegionImage
import java.awt.image.BufferedImage
import java.io.File
import java.nio.file.Path
import javax.imageio.ImageIO

/** Arguments: world folder, region X, region Z, step, output PNG. Prints the chunks that gave no surface. */
fun main(args: Array<String>) {
    val step = args[3].toInt()
    val image = renderRegionImage(WorldDimension(Path.of(args[0])), step, null, args[1].toInt(), args[2].toInt())
        ?: return println("No region folder in ${args[0]}")
    val size = 512 / step
    ImageIO.write(BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB).apply { setRGB(0, 0, size, size, image.pixels, 0, size) }, "png", File(args[4]))
    println("Wrote ${args[4]}; bad chunks: " + image.bad.map { "[${it.toInt()}, ${(it shr 32).toInt()}]" })
}
