/*
 * Builds a 48 by 48 vector image from seven filled paths: five in the primary color (three small
 * closed shapes, a ring and a framed outline), one backing outline in the secondary color and one
 * L-shaped strip in the tertiary color. getDuotoneVector forwards its two colors to
 * getCustomizableVector, which resolves the third from its default. Paths are added in sequence
 * inside one ImageVector.Builder, so a later path paints over earlier ones where they overlap, and
 * build() ends the chain. Every call produces a new ImageVector.
 */
package tordarix.duotone

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import icons.ColorsLocal
import icons.IconProvider

/**
 * Has no fields, so every instance draws the same shapes for the same colors.
 */
class DuotoneCashIcon : IconProvider {
	/**
	 * Only two colors are passed, so the tertiary strip always takes the default expression of
	 * getCustomizableVector, read from ColorsLocal in the current composition.
	 */
	@Composable
	override fun getDuotoneVector(primaryColor: Color, secondaryColor: Color): ImageVector {
		return getCustomizableVector(primaryColor, secondaryColor)
	}

	/**
	 * A default is evaluated only when its argument is omitted. Each one reads
	 * ColorsLocal.localColors().current, so it must run during composition, which the Composable
	 * annotation ensures. Passing all three colors skips those lookups.
	 */
	@Composable
	fun getCustomizableVector(
		primaryColor: Color = ColorsLocal.localColors().current.primary(),
		secondaryColor: Color = ColorsLocal.localColors().current.secondary(),
		tertiaryColor: Color = ColorsLocal.localColors().current.tertiary()
	): ImageVector {
		// Viewport and default size are both 48, so one path unit is one dp at the default size;
		// drawn at 24 dp, each unit becomes 0.5 dp.
		return ImageVector.Builder(
			name = "Cash",
			defaultWidth = 48.dp,
			defaultHeight = 48.dp,
			viewportWidth = 48f,
			viewportHeight = 48f
		).apply {
			// First of three shapes built the same way, a moveTo, sixteen curves and close(). This
			// one spans x 36.44 to 41.55 and y 36.97 to 42.08, centred near (39.0, 39.5).
			SolidColor(primaryColor).let { brush ->
				path(
					fill = brush,
					stroke = null,
					strokeLineWidth = 0.0f,
					strokeLineCap = StrokeCap.Butt,
					strokeLineJoin = StrokeJoin.Miter,
					strokeLineMiter = 4.0f,
					pathFillType = PathFillType.NonZero
				) {
					moveTo(38.8489f, 41.9633f)
					curveTo(38.7877f, 41.8356f, 38.7125f, 41.6677f, 38.6356f, 41.4667f)
					curveTo(38.3593f, 40.7375f, 37.784f, 40.1622f, 37.0548f, 39.886f)
					curveTo(36.8537f, 39.8108f, 36.6859f, 39.7356f, 36.5583f, 39.6726f)
					curveTo(36.4376f, 39.6149f, 36.4376f, 39.4418f, 36.5583f, 39.3841f)
					curveTo(36.6859f, 39.3229f, 36.8538f, 39.2477f, 37.0548f, 39.1708f)
					curveTo(37.784f, 38.8945f, 38.3593f, 38.3192f, 38.6356f, 37.59f)
					curveTo(38.7108f, 37.3889f, 38.7859f, 37.2211f, 38.8489f, 37.0935f)
					curveTo(38.9066f, 36.9728f, 39.0797f, 36.9728f, 39.1374f, 37.0935f)
					curveTo(39.1986f, 37.2211f, 39.2738f, 37.389f, 39.3508f, 37.59f)
					curveTo(39.6271f, 38.3192f, 40.2023f, 38.8945f, 40.9315f, 39.1708f)
					curveTo(41.1326f, 39.2459f, 41.3004f, 39.3211f, 41.4281f, 39.3841f)
					curveTo(41.5487f, 39.4418f, 41.5487f, 39.6149f, 41.4281f, 39.6726f)
					curveTo(41.3004f, 39.7338f, 41.1325f, 39.809f, 40.9315f, 39.886f)
					curveTo(40.2023f, 40.1623f, 39.627f, 40.7375f, 39.3508f, 41.4667f)
					curveTo(39.2756f, 41.6678f, 39.2004f, 41.8356f, 39.1374f, 41.9633f)
					// This last curve ends exactly at the moveTo point, so close() adds no visible
					// segment.
					curveTo(39.0797f, 42.0839f, 38.9083f, 42.0839f, 38.8489f, 41.9633f)
					close()
				}
			}
			// Same construction at a larger size, about 7.08 units across, centred at (9.5, 9.5).
			SolidColor(primaryColor).let { brush ->
				path(
					fill = brush,
					stroke = null,
					strokeLineWidth = 0.0f,
					strokeLineCap = StrokeCap.Butt,
					strokeLineJoin = StrokeJoin.Miter,
					strokeLineMiter = 4.0f,
					pathFillType = PathFillType.NonZero
				) {
					moveTo(9.3001f, 12.8748f)
					curveTo(9.2153f, 12.6979f, 9.111f, 12.4652f, 9.0044f, 12.1866f)
					curveTo(8.6215f, 11.176f, 7.8242f, 10.3787f, 6.8136f, 9.9958f)
					curveTo(6.5349f, 9.8916f, 6.3023f, 9.7874f, 6.1254f, 9.7001f)
					curveTo(5.9582f, 9.6201f, 5.9582f, 9.3802f, 6.1254f, 9.3002f)
					curveTo(6.3024f, 9.2154f, 6.535f, 9.1112f, 6.8136f, 9.0046f)
					curveTo(7.8242f, 8.6216f, 8.6215f, 7.8243f, 9.0044f, 6.8138f)
					curveTo(9.1086f, 6.5351f, 9.2128f, 6.3025f, 9.3001f, 6.1256f)
					curveTo(9.38f, 5.9584f, 9.62f, 5.9584f, 9.6999f, 6.1256f)
					curveTo(9.7847f, 6.3025f, 9.889f, 6.5352f, 9.9956f, 6.8138f)
					curveTo(10.3785f, 7.8243f, 11.1758f, 8.6217f, 12.1864f, 9.0046f)
					curveTo(12.4651f, 9.1088f, 12.6977f, 9.213f, 12.8746f, 9.3002f)
					curveTo(13.0418f, 9.3802f, 13.0418f, 9.6201f, 12.8746f, 9.7001f)
					curveTo(12.6976f, 9.7849f, 12.465f, 9.8891f, 12.1864f, 9.9958f)
					curveTo(11.1758f, 10.3787f, 10.3785f, 11.176f, 9.9956f, 12.1866f)
					curveTo(9.8914f, 12.4653f, 9.7872f, 12.6979f, 9.6999f, 12.8748f)
					curveTo(9.62f, 13.042f, 9.3824f, 13.042f, 9.3001f, 12.8748f)
					close()
				}
			}
			// Smallest of the three, about 4.05 units across, centred near (34.29, 8.55).
			SolidColor(primaryColor).let { brush ->
				path(
					fill = brush,
					stroke = null,
					strokeLineWidth = 0.0f,
					strokeLineCap = StrokeCap.Butt,
					strokeLineJoin = StrokeJoin.Miter,
					strokeLineMiter = 4.0f,
					pathFillType = PathFillType.NonZero
				) {
					moveTo(34.1738f, 10.4772f)
					curveTo(34.1254f, 10.3761f, 34.0658f, 10.2431f, 34.0049f, 10.0839f)
					curveTo(33.7861f, 9.5065f, 33.3305f, 9.0508f, 32.753f, 8.8321f)
					curveTo(32.5938f, 8.7725f, 32.4608f, 8.713f, 32.3598f, 8.6631f)
					curveTo(32.2642f, 8.6174f, 32.2642f, 8.4803f, 32.3598f, 8.4346f)
					curveTo(32.4609f, 8.3861f, 32.5938f, 8.3266f, 32.753f, 8.2656f)
					curveTo(33.3305f, 8.0468f, 33.7861f, 7.5912f, 34.0049f, 7.0138f)
					curveTo(34.0644f, 6.8545f, 34.124f, 6.7216f, 34.1738f, 6.6205f)
					curveTo(34.2195f, 6.5249f, 34.3566f, 6.5249f, 34.4023f, 6.6205f)
					curveTo(34.4508f, 6.7216f, 34.5103f, 6.8545f, 34.5713f, 7.0138f)
					curveTo(34.7901f, 7.5912f, 35.2457f, 8.0468f, 35.8232f, 8.2656f)
					curveTo(35.9824f, 8.3252f, 36.1153f, 8.3847f, 36.2164f, 8.4346f)
					curveTo(36.312f, 8.4803f, 36.312f, 8.6174f, 36.2164f, 8.6631f)
					curveTo(36.1153f, 8.7115f, 35.9824f, 8.7711f, 35.8232f, 8.8321f)
					curveTo(35.2457f, 9.0509f, 34.7901f, 9.5065f, 34.5713f, 10.0839f)
					curveTo(34.5117f, 10.2432f, 34.4522f, 10.3761f, 34.4023f, 10.4772f)
					curveTo(34.3566f, 10.5727f, 34.2209f, 10.5727f, 34.1738f, 10.4772f)
					close()
				}
			}
			// Its single outline repeats the outer edge of the primary outline at 205, shifted
			// about 0.09 right and 0.30 down (41.8939 − 41.8031, 13.4521 − 13.1563). The primary
			// outline is painted later, so this color shows only past its edges and through its
			// holes. With one non-crossing subpath, EvenOdd fills it as NonZero would.
			SolidColor(secondaryColor).let { brush ->
				path(
					fill = brush,
					stroke = null,
					strokeLineWidth = 0.0f,
					strokeLineCap = StrokeCap.Butt,
					strokeLineJoin = StrokeJoin.Miter,
					strokeLineMiter = 4.0f,
					pathFillType = PathFillType.EvenOdd
				) {
					moveTo(41.8939f, 13.4521f)
					curveTo(41.8939f, 12.8136f, 41.3763f, 12.2959f, 40.7377f, 12.2959f)
					horizontalLineTo(13.3435f)
					curveTo(12.7049f, 12.2959f, 12.1872f, 12.8136f, 12.1872f, 13.4521f)
					verticalLineTo(17.161f)
					horizontalLineTo(8.3627f)
					curveTo(7.6603f, 17.161f, 7.0908f, 17.7305f, 7.0908f, 18.4329f)
					verticalLineTo(35.8656f)
					curveTo(7.0908f, 36.568f, 7.6603f, 37.1375f, 8.3627f, 37.1375f)
					lineTo(35.7569f, 37.1375f)
					curveTo(36.4594f, 37.1375f, 37.0288f, 36.568f, 37.0288f, 35.8656f)
					verticalLineTo(32.0411f)
					horizontalLineTo(40.7377f)
					curveTo(41.3763f, 32.0411f, 41.8939f, 31.5234f, 41.8939f, 30.8848f)
					verticalLineTo(13.4521f)
					close()
				}
			}
			// Two closed loops around the same centre (21.969, 26.8534). Under EvenOdd the inner
			// loop's area is enclosed twice and stays unfilled, leaving a band about 2.31 units
			// thick (outer half-width 21.969 − 17.0772 = 4.892, inner 21.969 − 19.3897 = 2.579).
			SolidColor(primaryColor).let { brush ->
				path(
					fill = brush,
					stroke = null,
					strokeLineWidth = 0.0f,
					strokeLineCap = StrokeCap.Butt,
					strokeLineJoin = StrokeJoin.Miter,
					strokeLineMiter = 4.0f,
					pathFillType = PathFillType.EvenOdd
				) {
					moveTo(21.969f, 20.7163f)
					curveTo(20.4919f, 20.7163f, 19.2428f, 21.5173f, 18.4025f, 22.6377f)
					curveTo(17.5625f, 23.7577f, 17.0772f, 25.252f, 17.0772f, 26.8534f)
					curveTo(17.0772f, 28.4548f, 17.5625f, 29.949f, 18.4025f, 31.069f)
					curveTo(19.2428f, 32.1894f, 20.4919f, 32.9904f, 21.969f, 32.9904f)
					curveTo(23.4461f, 32.9904f, 24.6952f, 32.1894f, 25.5354f, 31.069f)
					curveTo(26.3754f, 29.949f, 26.8608f, 28.4548f, 26.8608f, 26.8534f)
					curveTo(26.8608f, 25.252f, 26.3754f, 23.7577f, 25.5354f, 22.6377f)
					curveTo(24.6952f, 21.5173f, 23.4461f, 20.7163f, 21.969f, 20.7163f)
					close()
					moveTo(19.3897f, 26.8534f)
					curveTo(19.3897f, 25.7039f, 19.7405f, 24.7079f, 20.2525f, 24.0252f)
					curveTo(20.7643f, 23.3429f, 21.383f, 23.0288f, 21.969f, 23.0288f)
					curveTo(22.555f, 23.0288f, 23.1737f, 23.3429f, 23.6854f, 24.0252f)
					curveTo(24.1974f, 24.7079f, 24.5483f, 25.7039f, 24.5483f, 26.8534f)
					curveTo(24.5483f, 28.0028f, 24.1974f, 28.9989f, 23.6854f, 29.6815f)
					curveTo(23.1737f, 30.3639f, 22.555f, 30.6779f, 21.969f, 30.6779f)
					curveTo(21.383f, 30.6779f, 20.7643f, 30.3639f, 20.2525f, 29.6815f)
					curveTo(19.7405f, 28.9989f, 19.3897f, 28.0028f, 19.3897f, 26.8534f)
					close()
				}
			}
			// The first subpath is the outer edge, and every later subpath lies inside it. Under
			// EvenOdd each of those becomes a hole, so paint remains only on the strips between
			// them.
			SolidColor(primaryColor).let { brush ->
				path(
					fill = brush,
					stroke = null,
					strokeLineWidth = 0.0f,
					strokeLineCap = StrokeCap.Butt,
					strokeLineJoin = StrokeJoin.Miter,
					strokeLineMiter = 4.0f,
					pathFillType = PathFillType.EvenOdd
				) {
					moveTo(41.8031f, 13.1563f)
					curveTo(41.8031f, 12.5177f, 41.2855f, 12.0f, 40.6469f, 12.0f)
					horizontalLineTo(13.2526f)
					curveTo(12.6141f, 12.0f, 12.0964f, 12.5177f, 12.0964f, 13.1562f)
					verticalLineTo(16.8651f)
					horizontalLineTo(8.2719f)
					curveTo(7.5694f, 16.8651f, 7.0f, 17.4346f, 7.0f, 18.137f)
					verticalLineTo(35.5697f)
					curveTo(7.0f, 36.2721f, 7.5694f, 36.8416f, 8.2719f, 36.8416f)
					lineTo(35.6661f, 36.8416f)
					curveTo(36.3685f, 36.8416f, 36.938f, 36.2721f, 36.938f, 35.5697f)
					verticalLineTo(31.7452f)
					horizontalLineTo(40.6469f)
					curveTo(41.2855f, 31.7452f, 41.8031f, 31.2275f, 41.8031f, 30.5889f)
					verticalLineTo(13.1563f)
					close()
					// Hole covering the area behind the front body, along the top from x 14.41 to
					// 39.49 and down the right to y 29.43. It leaves an outer strip 2.3125 wide on
					// both sides (14.3125 − 12.0 and 41.8031 − 39.4906).
					moveTo(35.6661f, 16.8651f)
					lineTo(14.4089f, 16.8651f)
					lineTo(14.4089f, 14.3125f)
					lineTo(39.4906f, 14.3125f)
					verticalLineTo(29.4327f)
					horizontalLineTo(36.938f)
					verticalLineTo(18.137f)
					curveTo(36.938f, 17.4346f, 36.3685f, 16.8651f, 35.6661f, 16.8651f)
					close()
					// Central hole with four concave corners. Each corner curve spans 4.865 units
					// in both directions, for example from (29.5292, 19.4089) to (34.3942,
					// 24.274).
					moveTo(29.5292f, 19.4089f)
					lineTo(14.4088f, 19.4089f)
					curveTo(14.3945f, 22.0894f, 12.2243f, 24.2596f, 9.5437f, 24.274f)
					lineTo(9.5437f, 29.4328f)
					curveTo(12.2243f, 29.4471f, 14.3945f, 31.6173f, 14.4088f, 34.2978f)
					horizontalLineTo(29.5292f)
					curveTo(29.5435f, 31.6173f, 31.7137f, 29.4471f, 34.3942f, 29.4328f)
					verticalLineTo(24.274f)
					curveTo(31.7137f, 24.2597f, 29.5435f, 22.0894f, 29.5292f, 19.4089f)
					close()
					// This and the next three subpaths are small holes in the corners left between
					// the central hole's concave curves and the body's inner edge. Each is a
					// 2.5525-unit square with one curved side (34.3942 − 31.8417).
					moveTo(31.8417f, 19.4089f)
					curveTo(31.8559f, 20.8122f, 32.9909f, 21.9472f, 34.3942f, 21.9614f)
					verticalLineTo(19.4089f)
					horizontalLineTo(31.8417f)
					close()
					moveTo(9.5437f, 19.4089f)
					horizontalLineTo(12.0963f)
					curveTo(12.082f, 20.8122f, 10.9471f, 21.9472f, 9.5437f, 21.9614f)
					lineTo(9.5437f, 19.4089f)
					close()
					moveTo(34.3942f, 31.7453f)
					curveTo(32.9909f, 31.7595f, 31.8559f, 32.8945f, 31.8417f, 34.2978f)
					horizontalLineTo(34.3942f)
					verticalLineTo(31.7453f)
					close()
					moveTo(9.5437f, 34.2978f)
					lineTo(9.5437f, 31.7453f)
					curveTo(10.9471f, 31.7596f, 12.082f, 32.8945f, 12.0963f, 34.2978f)
					horizontalLineTo(9.5437f)
					close()
				}
			}
			// Painted last, so it lies over anything beneath it. The strip is 1.4 units thick
			// (16.4 − 15.0 and 38.7002 − 37.3002) and runs from x 25.5 to a corner rounded with
			// radius 1.2, then down to y 21.0. As a single subpath, EvenOdd changes nothing here.
			SolidColor(tertiaryColor).let { brush ->
				path(
					fill = brush,
					stroke = null,
					strokeLineWidth = 0.0f,
					strokeLineCap = StrokeCap.Butt,
					strokeLineJoin = StrokeJoin.Miter,
					strokeLineMiter = 4.0f,
					pathFillType = PathFillType.EvenOdd
				) {
					moveTo(25.5f, 15.0f)
					lineTo(37.5002f, 15.0001f)
					curveTo(38.1629f, 15.0001f, 38.7002f, 15.5374f, 38.7002f, 16.2001f)
					verticalLineTo(21.0f)
					horizontalLineTo(37.3002f)
					verticalLineTo(16.4001f)
					lineTo(25.5f, 16.4f)
					verticalLineTo(15.0f)
					close()
				}
			}
		}.build()
	}
}
