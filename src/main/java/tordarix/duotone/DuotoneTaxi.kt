/*
 * Builds a three-color vector icon on a 48 by 49 viewport with Compose's ImageVector.Builder.
 * getDuotoneVector fits the two-color IconProvider call by swapping its arguments into
 * getCustomizableVector, which takes three colors that default to the current local color set. The
 * builder's paths are drawn in the order they are appended, so the first path lays down a filled
 * silhouette and every secondary-color shape after it paints on top. The class holds no state, and
 * every call returns a newly built vector.
 */
package tordarix.duotone

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Holds no fields, so one instance can serve any number of calls.
 */
class DuotoneTaxi : icons.IconProvider {

    // The second color fills the base shape, the first one the outline details.
    @Composable
    override fun getDuotoneVector(color: Color, secondaryColor: Color): ImageVector =
        getCustomizableVector(secondaryColor, color)

    /**
     * Kotlin evaluates each default color only when the caller leaves that argument out, reading
     * the local color set during composition at that moment. The viewport matches the default
     * size, so one path unit is one dp at 48 by 49 dp. Nothing here caches the result, so each
     * recomposition that calls this builds the vector again.
     */
    @Composable
    fun getCustomizableVector(
        primaryColor: Color = icons.ColorsLocal.localColors().current.primary(),
        secondaryColor: Color = icons.ColorsLocal.localColors().current.secondary(),
        thirdColor: Color = icons.ColorsLocal.localColors().current.tertiary(),
        ): ImageVector = ImageVector.Builder(
        name = "Taxi",
        defaultWidth = 48.dp,
        defaultHeight = 49.dp,
        viewportWidth = 48f,
        viewportHeight = 49f
    ).apply {
        // The nonzero-filled silhouette is the only primaryColor path and is appended first, so
        // any shape after it covers it. Its lower edge dips at x 8.13 to 15.87 and x 32.13 to
        // 39.87 along bottom arcs of radius-4 circles centred at (12, 33.5) and (36, 33.5). For
        // example, (8.1259, 34.501) lies dx 3.874 and dy 1 from (12, 33.501), about 4.0 away.
        path(fill = SolidColor(primaryColor)) {
            moveTo(19.9999f, 10.502f)
            curveTo(18.343f, 10.502f, 16.9999f, 11.8451f, 16.9999f, 13.502f)
            verticalLineTo(14.501f)
            horizontalLineTo(15.9465f)
            curveTo(14.2381f, 14.501f, 12.7183f, 15.586f, 12.1634f, 17.2017f)
            lineTo(10.3434f, 22.501f)
            horizontalLineTo(6.0f)
            curveTo(4.3432f, 22.501f, 3.0f, 23.8441f, 3.0f, 25.501f)
            verticalLineTo(31.501f)
            curveTo(3.0f, 33.1578f, 4.3432f, 34.501f, 6.0f, 34.501f)
            horizontalLineTo(8.1259f)
            curveTo(8.5699f, 36.2262f, 10.136f, 37.501f, 11.9999f, 37.501f)
            curveTo(13.8637f, 37.501f, 15.4298f, 36.2262f, 15.8739f, 34.501f)
            horizontalLineTo(32.1259f)
            curveTo(32.5699f, 36.2262f, 34.136f, 37.501f, 35.9999f, 37.501f)
            curveTo(37.8637f, 37.501f, 39.4298f, 36.2262f, 39.8739f, 34.501f)
            horizontalLineTo(42.0f)
            curveTo(43.6569f, 34.501f, 45.0f, 33.1578f, 45.0f, 31.501f)
            verticalLineTo(27.0424f)
            curveTo(45.0f, 25.5758f, 43.9398f, 24.3243f, 42.4932f, 24.0832f)
            lineTo(33.6774f, 22.6139f)
            lineTo(31.6847f, 17.134f)
            curveTo(31.1184f, 15.5766f, 29.6517f, 14.5321f, 27.9999f, 14.5017f)
            verticalLineTo(13.502f)
            curveTo(27.9999f, 11.8451f, 26.6567f, 10.502f, 24.9999f, 10.502f)
            horizontalLineTo(19.9999f)
            close()
        }
        // Solid 4.5 by 2 rectangle on the right side, x 39 to 43.5 and y 27 to 29. With only one
        // subpath, even-odd fills the same area as nonzero.
        path(fill = SolidColor(secondaryColor), pathFillType = PathFillType.EvenOdd) {
            moveTo(39.0f, 27.001f)
            horizontalLineTo(43.5f)
            verticalLineTo(29.001f)
            horizontalLineTo(39.0f)
            verticalLineTo(27.001f)
            close()
        }
        // Matching 3 by 2 rectangle on the left side, x 4 to 7 and y 26.5 to 28.5.
        path(fill = SolidColor(secondaryColor), pathFillType = PathFillType.EvenOdd) {
            moveTo(4.0f, 26.501f)
            horizontalLineTo(7.0f)
            verticalLineTo(28.501f)
            horizontalLineTo(4.0f)
            verticalLineTo(26.501f)
            close()
        }
        // Two concentric circles centred at (36, 33.5) with radii 2 and 4. Under even-odd the
        // inner disc is crossed twice and stays unfilled, leaving a ring 2 units wide. The primary
        // silhouette still shows through that hole.
        path(fill = SolidColor(secondaryColor), pathFillType = PathFillType.EvenOdd) {
            moveTo(36.0f, 35.501f)
            curveTo(37.1046f, 35.501f, 38.0f, 34.6055f, 38.0f, 33.501f)
            curveTo(38.0f, 32.3964f, 37.1046f, 31.501f, 36.0f, 31.501f)
            curveTo(34.8954f, 31.501f, 34.0f, 32.3964f, 34.0f, 33.501f)
            curveTo(34.0f, 34.6055f, 34.8954f, 35.501f, 36.0f, 35.501f)
            close()
            moveTo(36.0f, 37.501f)
            curveTo(38.2091f, 37.501f, 40.0f, 35.7101f, 40.0f, 33.501f)
            curveTo(40.0f, 31.2918f, 38.2091f, 29.501f, 36.0f, 29.501f)
            curveTo(33.7909f, 29.501f, 32.0f, 31.2918f, 32.0f, 33.501f)
            curveTo(32.0f, 35.7101f, 33.7909f, 37.501f, 36.0f, 37.501f)
            close()
        }
        // One closed contour traces the inner edge rightward from (6, 24.5), then returns along
        // the outer edge, producing a band 2 units wide. At x 39.87 and x 8.13 it runs along the
        // radius-4 circles, so the band stops where each ring begins instead of crossing it.
        path(fill = SolidColor(secondaryColor)) {
            moveTo(6.0f, 24.501f)
            horizontalLineTo(11.7712f)
            lineTo(14.0549f, 17.8514f)
            curveTo(14.3324f, 17.0435f, 15.0923f, 16.501f, 15.9465f, 16.501f)
            horizontalLineTo(27.9256f)
            curveTo(28.7666f, 16.501f, 29.5177f, 17.0271f, 29.8052f, 17.8175f)
            lineTo(32.1969f, 24.3947f)
            lineTo(42.1644f, 26.056f)
            curveTo(42.6466f, 26.1363f, 43.0f, 26.5535f, 43.0f, 27.0424f)
            verticalLineTo(31.501f)
            curveTo(43.0f, 32.0533f, 42.5523f, 32.501f, 42.0f, 32.501f)
            horizontalLineTo(39.8739f)
            curveTo(39.9561f, 32.8206f, 40.0f, 33.1557f, 40.0f, 33.501f)
            curveTo(40.0f, 33.8463f, 39.9561f, 34.1814f, 39.8739f, 34.501f)
            horizontalLineTo(42.0f)
            curveTo(43.6569f, 34.501f, 45.0f, 33.1578f, 45.0f, 31.501f)
            verticalLineTo(27.0424f)
            curveTo(45.0f, 25.5758f, 43.9398f, 24.3243f, 42.4932f, 24.0832f)
            lineTo(33.6774f, 22.6139f)
            lineTo(31.6847f, 17.134f)
            curveTo(31.1099f, 15.5532f, 29.6076f, 14.501f, 27.9256f, 14.501f)
            horizontalLineTo(15.9465f)
            curveTo(14.2381f, 14.501f, 12.7183f, 15.586f, 12.1634f, 17.2017f)
            lineTo(10.3434f, 22.501f)
            horizontalLineTo(6.0f)
            curveTo(4.3432f, 22.501f, 3.0f, 23.8441f, 3.0f, 25.501f)
            verticalLineTo(31.501f)
            curveTo(3.0f, 33.1578f, 4.3432f, 34.501f, 6.0f, 34.501f)
            horizontalLineTo(8.1259f)
            curveTo(8.0436f, 34.1814f, 7.9999f, 33.8463f, 7.9999f, 33.501f)
            curveTo(7.9999f, 33.1557f, 8.0436f, 32.8206f, 8.1259f, 32.501f)
            horizontalLineTo(6.0f)
            curveTo(5.4477f, 32.501f, 5.0f, 32.0533f, 5.0f, 31.501f)
            verticalLineTo(25.501f)
            curveTo(5.0f, 24.9487f, 5.4477f, 24.501f, 6.0f, 24.501f)
            close()
        }
        // Strip from y 32.5 to 34.5 bridging the two rings. Each short end is a concave arc on a
        // radius-4 circle, so the strip meets each ring's outer edge without overlapping it.
        path(fill = SolidColor(secondaryColor)) {
            moveTo(15.8739f, 32.501f)
            curveTo(15.9561f, 32.8206f, 15.9999f, 33.1557f, 15.9999f, 33.501f)
            curveTo(15.9999f, 33.8463f, 15.9561f, 34.1814f, 15.8739f, 34.501f)
            horizontalLineTo(32.1259f)
            curveTo(32.0436f, 34.1814f, 32.0f, 33.8463f, 32.0f, 33.501f)
            curveTo(32.0f, 33.1557f, 32.0436f, 32.8206f, 32.1259f, 32.501f)
            horizontalLineTo(15.8739f)
            close()
        }
        path(fill = SolidColor(secondaryColor), pathFillType = PathFillType.EvenOdd) {
            moveTo(12.0f, 35.501f)
            curveTo(13.1046f, 35.501f, 14.0f, 34.6055f, 14.0f, 33.501f)
            curveTo(14.0f, 32.3964f, 13.1046f, 31.501f, 12.0f, 31.501f)
            curveTo(10.8954f, 31.501f, 10.0f, 32.3964f, 10.0f, 33.501f)
            curveTo(10.0f, 34.6055f, 10.8954f, 35.501f, 12.0f, 35.501f)
            close()
            moveTo(12.0f, 37.501f)
            curveTo(14.2091f, 37.501f, 15.9999f, 35.7101f, 15.9999f, 33.501f)
            curveTo(15.9999f, 31.2918f, 14.2091f, 29.501f, 12.0f, 29.501f)
            curveTo(9.7909f, 29.501f, 7.9999f, 31.2918f, 7.9999f, 33.501f)
            curveTo(7.9999f, 35.7101f, 9.7909f, 37.501f, 12.0f, 37.501f)
            close()
        }
        // Together with the next four paths, this forms a checker of 2 by 2 squares. The top row
        // sits at x 19, 23 and 27 between y 26.5 and 28.5. The row below sits at x 21 and 25
        // between y 28.5 and 30.5, in the gaps. Squares only touch at corners.
        path(fill = SolidColor(secondaryColor)) {
            moveTo(18.9999f, 26.5f)
            horizontalLineTo(20.9999f)
            verticalLineTo(28.5f)
            horizontalLineTo(18.9999f)
            verticalLineTo(26.5f)
            close()
        }
        path(fill = SolidColor(secondaryColor)) {
            moveTo(22.9999f, 26.5f)
            horizontalLineTo(24.9999f)
            verticalLineTo(28.5f)
            horizontalLineTo(22.9999f)
            verticalLineTo(26.5f)
            close()
        }
        path(fill = SolidColor(secondaryColor)) {
            moveTo(20.9999f, 28.5f)
            horizontalLineTo(22.9999f)
            // A lineTo to the same x draws the same vertical edge as verticalLineTo.
            lineTo(22.9999f, 30.5f)
            horizontalLineTo(20.9999f)
            verticalLineTo(28.5f)
            close()
        }
        path(fill = SolidColor(secondaryColor)) {
            moveTo(24.9999f, 28.5f)
            horizontalLineTo(26.9999f)
            verticalLineTo(30.5f)
            horizontalLineTo(24.9999f)
            verticalLineTo(28.5f)
            close()
        }
        path(fill = SolidColor(secondaryColor)) {
            moveTo(26.9999f, 26.5f)
            horizontalLineTo(28.9999f)
            verticalLineTo(28.5f)
            horizontalLineTo(26.9999f)
            lineTo(26.9999f, 26.5f)
            close()
        }
        // The outer subpath is the block from x 17 to 28 and y 10.5 to 16.5 with radius-3 top
        // corners. Even-odd cuts out the inner subpath, x 19 to 26 and y 12.5 to 14.5 with
        // radius-1 top corners. The result is a frame 2 units thick on the left, right and top and
        // 2 units at the bottom.
        path(fill = SolidColor(secondaryColor), pathFillType = PathFillType.EvenOdd) {
            moveTo(25.0f, 12.501f)
            horizontalLineTo(20.0f)
            curveTo(19.4477f, 12.501f, 19.0f, 12.9487f, 19.0f, 13.501f)
            verticalLineTo(14.501f)
            horizontalLineTo(26.0f)
            verticalLineTo(13.501f)
            curveTo(26.0f, 12.9487f, 25.5523f, 12.501f, 25.0f, 12.501f)
            close()
            moveTo(20.0f, 10.501f)
            curveTo(18.3431f, 10.501f, 17.0f, 11.8441f, 17.0f, 13.501f)
            verticalLineTo(16.501f)
            horizontalLineTo(28.0f)
            verticalLineTo(13.501f)
            curveTo(28.0f, 11.8441f, 26.6569f, 10.501f, 25.0f, 10.501f)
            horizontalLineTo(20.0f)
            close()
        }
        // Vertical bar 2 wide from y 15.5 to 23.5. It reaches just below the top of the next
        // path's horizontal bar, which starts at 22.5.
        path(fill = SolidColor(secondaryColor), pathFillType = PathFillType.EvenOdd) {
            moveTo(20.0f, 23.5f)
            verticalLineTo(15.5f)
            horizontalLineTo(22.0f)
            verticalLineTo(23.5f)
            horizontalLineTo(20.0f)
            close()
        }
        // Horizontal bar from x 11 to 33, filling the gap between the band's inner edge at y 24.5
        // and the silhouette edge at y 22.5.
        path(fill = SolidColor(secondaryColor), pathFillType = PathFillType.EvenOdd) {
            moveTo(11.0f, 22.5f)
            lineTo(33.0f, 22.5f)
            verticalLineTo(24.5f)
            lineTo(11.0f, 24.5f)
            verticalLineTo(22.5f)
            close()
        }
        // This is the only thirdColor shape and is appended last, so it draws above everything. It
        // runs flat from x 24.3 to 27.6, then bends and slants down to (30.256, 21.057). Its width
        // is 1.4, the gap between y 17.1 and 18.5. The closing edges retrace that path offset
        // inward.
        path(fill = SolidColor(thirdColor), pathFillType = PathFillType.EvenOdd) {
            moveTo(24.2998f, 17.1006f)
            horizontalLineTo(27.6045f)
            curveTo(28.3151f, 17.1006f, 28.9507f, 17.5425f, 29.1981f, 18.2087f)
            lineTo(30.256f, 21.0569f)
            lineTo(28.9436f, 21.5443f)
            lineTo(27.8857f, 18.6961f)
            curveTo(27.842f, 18.5786f, 27.7299f, 18.5006f, 27.6045f, 18.5006f)
            horizontalLineTo(24.2998f)
            verticalLineTo(17.1006f)
            close()
        }
    }.build()
}
