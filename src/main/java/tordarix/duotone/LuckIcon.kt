/*
 * Draws one 48 by 48 vector icon in up to three theme colors and hands it out through the
 * IconProvider contract. getDuotoneVector forwards the caller's body and detail colors to
 * buildVector, which takes the accent color from the theme and adds eight filled paths, in a fixed
 * order, to an ImageVector.Builder before calling build(). Paint order matters: the single
 * body-colored shape goes down first, four detail-colored paths are laid over it, and three
 * accent-colored marks come last, so each later path covers whatever lies beneath it. Nothing is
 * cached, so every call builds a fresh ImageVector.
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
 * Holds no state; every color arrives through parameters or theme defaults, so one instance can
 * serve any number of callers.
 */
class LuckIcon : IconProvider {

    /**
     * Fulfils the provider contract with two colors only. Here the parameter order is detail then
     * body, while buildVector takes body first, so passing the arguments by name keeps each color
     * matched to its role.
     */
    @Composable
    override fun getDuotoneVector(
        detailColor: Color,
        bodyColor: Color
    ): ImageVector {
        // the accent color keeps its theme default
        return buildVector(
            bodyColor = bodyColor,
            detailColor = detailColor
        )
    }

    /**
     * Each default expression runs only when its argument is omitted, at call time, so an explicit
     * color always wins over the theme. The body color fills the first path, the detail color the
     * next four, and the accent color the last three.
     */
    @Composable
    fun buildVector(
        bodyColor: Color = ColorsLocal.localColors().current.primary(), // body
        detailColor: Color = ColorsLocal.localColors().current.secondary(), // details
        accentColor: Color = ColorsLocal.localColors().current.tertiary()  // accents
    ): ImageVector {
        // Arguments are name, default width, default height, viewport width and viewport height.
        // Because the 48f by 48f viewport matches the 48.dp size, one path unit is one dp at the
        // default size; drawn at 24.dp, each unit becomes 0.5 dp, and coordinates must stay within
        // 0 to 48 to remain visible.
        return ImageVector.Builder(
            "Luck",
            48.dp, 48.dp, 48f, 48f
        ).apply {
            // Body silhouette, painted first so every later path lands on top of it. Every path
            // here has a null stroke brush, so the cap, join, miter and zero-width settings do not
            // change what is drawn; shapes come only from filled outlines, and a part's thickness
            // changes only by moving coordinates.
            path(
                fill = SolidColor(bodyColor),
                stroke = null, strokeLineWidth = 0.0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f, pathFillType = PathFillType.NonZero
            ) {
                // The outline starts at the left edge near (5.6, 26.0), and the final curveTo ends
                // on this same point, so close() adds no extra edge.
                moveTo(5.6113f, 26.0338f)
                curveTo(5.8879f, 27.0312f, 6.5232f, 27.8987f, 7.3513f, 28.5022f)
                curveTo(7.5955f, 28.6803f, 7.6832f, 29.0135f, 7.5602f, 29.2895f)
                curveTo(6.6537f, 31.3225f, 7.3668f, 33.7089f, 9.3318f, 34.8817f)
                lineTo(9.5822f, 35.0234f)
                curveTo(9.7825f, 35.1367f, 9.9828f, 35.25f, 10.2114f, 35.3133f)
                curveTo(13.2425f, 36.4993f, 16.6926f, 35.5426f, 18.7299f, 32.9932f)
                lineTo(18.7583f, 32.9431f)
                // This lineTo, the short curve and the next lineTo form a narrow turn: the outline
                // runs in to about (21.0, 30.0), swings round through (21.1, 30.1) and heads back
                // out. Three more such turns follow, near (30.1, 27.5), (27.6, 18.4) and (18.4,
                // 20.9), all set around the viewport center at (24, 24). The large detail path
                // copies each turn, so moving one means moving its copy too.
                lineTo(20.9471f, 30.035f)
                curveTo(21.0224f, 29.9349f, 21.179f, 30.0224f, 21.1333f, 30.1391f)
                lineTo(19.7816f, 33.5882f)
                lineTo(19.7533f, 33.6383f)
                curveTo(18.6173f, 36.6976f, 19.6025f, 40.0976f, 22.1519f, 42.135f)
                curveTo(22.3522f, 42.2483f, 22.5242f, 42.4117f, 22.7245f, 42.5251f)
                curveTo(24.8495f, 43.7935f, 27.5373f, 43.1326f, 28.8274f, 41.0859f)
                curveTo(28.9057f, 40.9477f, 29.0808f, 40.8998f, 29.2236f, 40.9696f)
                curveTo(30.223f, 41.4581f, 31.3924f, 41.599f, 32.4752f, 41.2987f)
                curveTo(33.8148f, 40.8006f, 34.9237f, 39.7753f, 35.4317f, 38.41f)
                curveTo(36.5677f, 35.3507f, 35.6609f, 31.9289f, 33.1115f, 29.8916f)
                lineTo(33.0614f, 29.8632f)
                lineTo(30.1016f, 27.5839f)
                curveTo(30.0029f, 27.5079f, 30.0906f, 27.3529f, 30.2066f, 27.3984f)
                lineTo(33.6848f, 28.7615f)
                lineTo(33.7348f, 28.7899f)
                curveTo(36.7942f, 29.9258f, 40.2443f, 28.969f, 42.2033f, 26.4414f)
                curveTo(43.1119f, 25.3028f, 43.4196f, 23.8242f, 43.0565f, 22.3627f)
                curveTo(42.7787f, 21.3612f, 42.1394f, 20.4906f, 41.3063f, 19.8868f)
                curveTo(41.0656f, 19.7123f, 40.9754f, 19.387f, 41.0919f, 19.1135f)
                curveTo(41.4949f, 18.1669f, 41.5946f, 17.0913f, 41.3168f, 16.0898f)
                curveTo(40.9471f, 14.7568f, 39.9218f, 13.6479f, 38.5565f, 13.1399f)
                curveTo(35.5255f, 11.9538f, 32.0754f, 12.9106f, 30.038f, 15.46f)
                lineTo(30.0097f, 15.5101f)
                lineTo(27.7304f, 18.4698f)
                curveTo(27.6544f, 18.5685f, 27.4994f, 18.4808f, 27.5449f, 18.3648f)
                lineTo(28.908f, 14.8867f)
                lineTo(28.9363f, 14.8366f)
                curveTo(30.0722f, 11.7773f, 29.1154f, 8.3272f, 26.5878f, 6.3683f)
                curveTo(25.4491f, 5.4596f, 23.9705f, 5.1519f, 22.509f, 5.515f)
                curveTo(21.5075f, 5.7927f, 20.6369f, 6.4321f, 20.0331f, 7.2651f)
                curveTo(19.8586f, 7.5058f, 19.5333f, 7.596f, 19.2598f, 7.4796f)
                curveTo(18.3132f, 7.0765f, 17.2376f, 6.9768f, 16.2361f, 7.2546f)
                curveTo(14.8247f, 7.646f, 13.6874f, 8.7213f, 13.1794f, 10.0866f)
                curveTo(12.0435f, 13.146f, 12.9502f, 16.5677f, 15.4996f, 18.6051f)
                lineTo(15.5497f, 18.6334f)
                lineTo(18.4934f, 20.7833f)
                curveTo(18.5953f, 20.8577f, 18.5081f, 21.0165f, 18.3907f, 20.9705f)
                lineTo(14.9831f, 19.635f)
                lineTo(14.933f, 19.6067f)
                curveTo(11.8736f, 18.4707f, 8.4736f, 19.4558f, 6.4362f, 22.0052f)
                curveTo(5.606f, 23.122f, 5.27f, 24.6507f, 5.6113f, 26.0338f)
                close()
            }
            // Detail paths use the same fill settings as the body and differ only in color.
            // Because all four share one color, their order among themselves does not change the
            // result where they overlap.
            path(
                fill = SolidColor(detailColor),
                stroke = null, strokeLineWidth = 0.0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f, pathFillType = PathFillType.NonZero
            ) {
                // Small closed shape symmetric about (40.5, 6.5): its four tips sit near (40.5,
                // 3.0), (44.0, 6.5), (40.5, 10.0) and (37.0, 6.5), so it spans about 7 units each
                // way. Each tip is rounded by a tiny curve whose two control points share one
                // coordinate, such as the pair at y 2.9582 just above the top tip.
                moveTo(37.1254f, 6.3001f)
                curveTo(37.3023f, 6.2153f, 37.535f, 6.1111f, 37.8136f, 6.0044f)
                curveTo(38.8241f, 5.6215f, 39.6214f, 4.8242f, 40.0043f, 3.8136f)
                curveTo(40.1086f, 3.5349f, 40.2128f, 3.3023f, 40.3f, 3.1254f)
                curveTo(40.38f, 2.9582f, 40.6199f, 2.9582f, 40.6999f, 3.1254f)
                curveTo(40.7847f, 3.3024f, 40.8889f, 3.535f, 40.9956f, 3.8136f)
                curveTo(41.3785f, 4.8242f, 42.1758f, 5.6215f, 43.1863f, 6.0044f)
                curveTo(43.465f, 6.1086f, 43.6977f, 6.2128f, 43.8745f, 6.3001f)
                curveTo(44.0418f, 6.3801f, 44.0418f, 6.6199f, 43.8745f, 6.6999f)
                curveTo(43.6976f, 6.7847f, 43.465f, 6.8889f, 43.1863f, 6.9956f)
                curveTo(42.1758f, 7.3785f, 41.3785f, 8.1758f, 40.9956f, 9.1864f)
                curveTo(40.8914f, 9.4651f, 40.7872f, 9.6977f, 40.6999f, 9.8746f)
                curveTo(40.6199f, 10.0418f, 40.38f, 10.0418f, 40.3f, 9.8746f)
                curveTo(40.2152f, 9.6976f, 40.111f, 9.465f, 40.0043f, 9.1864f)
                curveTo(39.6214f, 8.1758f, 38.8241f, 7.3785f, 37.8136f, 6.9956f)
                curveTo(37.5349f, 6.8914f, 37.3023f, 6.7872f, 37.1254f, 6.6999f)
                // Ends on (37.1254, 6.3001), the start point, so close() adds no visible edge.
                curveTo(36.9582f, 6.6199f, 36.9582f, 6.3824f, 37.1254f, 6.3001f)
                close()
            }
            path(
                fill = SolidColor(detailColor),
                stroke = null, strokeLineWidth = 0.0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f, pathFillType = PathFillType.NonZero
            ) {
                // Same kind of four-tipped shape, but smaller: centered near (6.5, 12.5), with tip
                // control points about 2.55 units from the center (3.9699 and 9.0809 on x), so it
                // spans roughly 5 by 5.
                moveTo(4.587f, 12.1678f)
                curveTo(4.386f, 12.2447f, 4.2181f, 12.3199f, 4.0905f, 12.3811f)
                curveTo(3.9699f, 12.4405f, 3.9699f, 12.6119f, 4.0905f, 12.6697f)
                curveTo(4.2181f, 12.7326f, 4.3859f, 12.8078f, 4.587f, 12.883f)
                curveTo(5.3162f, 13.1593f, 5.8914f, 13.7346f, 6.1677f, 14.4637f)
                curveTo(6.2447f, 14.6648f, 6.3199f, 14.8326f, 6.3811f, 14.9603f)
                curveTo(6.4388f, 15.0809f, 6.6119f, 15.0809f, 6.6696f, 14.9603f)
                curveTo(6.7326f, 14.8327f, 6.8078f, 14.6648f, 6.883f, 14.4637f)
                curveTo(7.1592f, 13.7346f, 7.7345f, 13.1593f, 8.4637f, 12.883f)
                curveTo(8.6647f, 12.806f, 8.8326f, 12.7308f, 8.9602f, 12.6697f)
                curveTo(9.0809f, 12.6119f, 9.0809f, 12.4388f, 8.9602f, 12.3811f)
                curveTo(8.8326f, 12.3182f, 8.6648f, 12.243f, 8.4637f, 12.1678f)
                curveTo(7.7345f, 11.8915f, 7.1592f, 11.3162f, 6.883f, 10.5871f)
                curveTo(6.806f, 10.386f, 6.7308f, 10.2182f, 6.6696f, 10.0905f)
                curveTo(6.6119f, 9.9698f, 6.4388f, 9.9698f, 6.3811f, 10.0905f)
                curveTo(6.3181f, 10.2181f, 6.2429f, 10.386f, 6.1677f, 10.5871f)
                curveTo(5.8915f, 11.3162f, 5.3162f, 11.8915f, 4.587f, 12.1678f)
                close()
            }
            // Largest detail path, a single contour. Its inner run lies a short way inside the
            // body outline; its outer run retraces the body outline in reverse, so the detail
            // color lies along the body's edge. The outer run reuses the body's points to within
            // 0.0001; for example, its curve ending at (16.2361, 7.2546) matches the body's. Any
            // edit to the body outline must be repeated here, or the two edges will drift apart.
            path(
                fill = SolidColor(detailColor),
                stroke = null, strokeLineWidth = 0.0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f, pathFillType = PathFillType.NonZero
            ) {
                // The inner run starts at (17.6608, 22.8326), just inside the body's turn near
                // (18.4, 20.9), and the closing curve of this path comes back to this exact point.
                moveTo(17.6608f, 22.8326f)
                lineTo(16.152f, 22.2412f)
                lineTo(14.1214f, 21.4454f)
                lineTo(14.0979f, 21.4321f)
                curveTo(11.9153f, 20.6873f, 9.5049f, 21.3933f, 8.0221f, 23.2246f)
                curveTo(7.555f, 23.8699f, 7.367f, 24.7606f, 7.5463f, 25.5265f)
                curveTo(7.6971f, 26.0444f, 8.0442f, 26.5324f, 8.5293f, 26.886f)
                curveTo(9.5414f, 27.6237f, 9.8914f, 28.9724f, 9.3868f, 30.1041f)
                curveTo(8.8886f, 31.2212f, 9.2719f, 32.5056f, 10.3396f, 33.1541f)
                lineTo(10.567f, 33.2827f)
                curveTo(10.6193f, 33.3123f, 10.6558f, 33.3329f, 10.6903f, 33.3517f)
                curveTo(10.7233f, 33.3697f, 10.7452f, 33.3809f, 10.7605f, 33.3884f)
                lineTo(10.769f, 33.3924f)
                lineTo(10.8441f, 33.4132f)
                lineTo(10.9402f, 33.4508f)
                curveTo(13.0937f, 34.2935f, 15.5622f, 33.6513f, 17.0739f, 31.8587f)
                lineTo(17.0818f, 31.8447f)
                lineTo(19.3491f, 28.8323f)
                // This curve swings round the body's turn at about (21.1, 30.1) from the inside
                // instead of following it into the notch. The curves with control points near
                // (28.7, 24.6), (24.8, 19.9) and (20.0, 23.7) do the same for the other three
                // turns.
                curveTo(20.8237f, 26.873f, 23.8902f, 28.5857f, 22.9954f, 30.8688f)
                lineTo(21.592f, 34.4498f)
                lineTo(21.5787f, 34.4733f)
                curveTo(20.842f, 36.6321f, 21.5248f, 39.0139f, 23.3119f, 40.5004f)
                curveTo(23.4459f, 40.5867f, 23.5549f, 40.668f, 23.615f, 40.7128f)
                lineTo(23.6313f, 40.7249f)
                curveTo(23.661f, 40.747f, 23.6822f, 40.7625f, 23.697f, 40.7732f)
                lineTo(23.7191f, 40.7892f)
                lineTo(23.7236f, 40.7924f)
                lineTo(23.7295f, 40.7958f)
                lineTo(23.7495f, 40.8077f)
                curveTo(24.9376f, 41.5168f, 26.4087f, 41.1499f, 27.1233f, 40.0385f)
                curveTo(27.7738f, 38.9654f, 29.0972f, 38.6817f, 30.1019f, 39.1728f)
                curveTo(30.671f, 39.451f, 31.3055f, 39.5242f, 31.8615f, 39.3919f)
                curveTo(32.6678f, 39.0674f, 33.28f, 38.4571f, 33.557f, 37.7132f)
                curveTo(34.3822f, 35.4898f, 33.7485f, 33.0425f, 31.9769f, 31.5475f)
                lineTo(31.9533f, 31.5342f)
                lineTo(28.8813f, 29.1685f)
                curveTo(26.9493f, 27.6807f, 28.6658f, 24.6464f, 30.9363f, 25.5363f)
                lineTo(34.5463f, 26.9511f)
                lineTo(34.57f, 26.9645f)
                curveTo(36.7967f, 27.7253f, 39.2427f, 26.9964f, 40.6224f, 25.2163f)
                lineTo(40.6311f, 25.205f)
                lineTo(40.64f, 25.1939f)
                curveTo(41.1386f, 24.5691f, 41.3311f, 23.7461f, 41.1221f, 22.8723f)
                curveTo(40.971f, 22.3513f, 40.6213f, 21.8605f, 40.1325f, 21.5061f)
                curveTo(39.1364f, 20.7841f, 38.7697f, 19.4618f, 39.2517f, 18.33f)
                curveTo(39.4919f, 17.7656f, 39.5365f, 17.1545f, 39.3895f, 16.6243f)
                curveTo(39.1976f, 15.9323f, 38.6459f, 15.3071f, 37.859f, 15.0143f)
                lineTo(37.8433f, 15.0085f)
                lineTo(37.8277f, 15.0024f)
                curveTo(35.6742f, 14.1597f, 33.2057f, 14.8018f, 31.694f, 16.5945f)
                lineTo(31.6807f, 16.6181f)
                lineTo(29.315f, 19.6901f)
                curveTo(27.8271f, 21.6222f, 24.7929f, 19.9055f, 25.6827f, 17.6351f)
                lineTo(27.0975f, 14.0251f)
                lineTo(27.1109f, 14.0014f)
                curveTo(27.8717f, 11.7748f, 27.1428f, 9.3288f, 25.3626f, 7.9491f)
                lineTo(25.3513f, 7.9404f)
                lineTo(25.3402f, 7.9315f)
                curveTo(24.7154f, 7.4329f, 23.8923f, 7.2404f, 23.0185f, 7.4493f)
                curveTo(22.4976f, 7.6004f, 22.0067f, 7.9501f, 21.6524f, 8.4389f)
                curveTo(20.9304f, 9.4349f, 19.6081f, 9.8017f, 18.4762f, 9.3197f)
                curveTo(17.9119f, 9.0794f, 17.3007f, 9.0348f, 16.7705f, 9.1818f)
                curveTo(15.999f, 9.3958f, 15.3468f, 9.998f, 15.0543f, 10.7828f)
                // These straight segments, with the curve after them, join the inner run to the
                // outer run, so both belong to one contour closed by a single close(). Near the
                // end, the outer run comes back through (15.8255, 18.8349) to (15.5221, 15.6649),
                // the same point this segment reaches.
                lineTo(15.5221f, 15.6649f)
                lineTo(15.5216f, 15.664f)
                lineTo(15.0538f, 10.7841f)
                curveTo(14.4357f, 12.45f, 14.6367f, 14.2416f, 15.5216f, 15.664f)
                lineTo(15.8255f, 18.8349f)
                lineTo(15.5497f, 18.6334f)
                lineTo(15.4996f, 18.6051f)
                curveTo(15.4708f, 18.5821f, 15.4423f, 18.5589f, 15.4139f, 18.5356f)
                curveTo(15.3926f, 18.518f, 15.3714f, 18.5004f, 15.3503f, 18.4826f)
                curveTo(14.9369f, 18.1346f, 14.5692f, 17.7492f, 14.2491f, 17.3345f)
                // From here to the curve ending at (5.6113, 26.0338), the contour walks the body
                // outline backwards. It adds only a few short curves at joins, such as the pair
                // ending at (15.3503, 18.4826), where the body has a lineTo.
                curveTo(12.6834f, 15.3062f, 12.2549f, 12.5764f, 13.1794f, 10.0866f)
                curveTo(13.6874f, 8.7213f, 14.8247f, 7.646f, 16.2361f, 7.2546f)
                curveTo(17.2376f, 6.9768f, 18.3131f, 7.0765f, 19.2597f, 7.4796f)
                curveTo(19.5333f, 7.596f, 19.8586f, 7.5058f, 20.0331f, 7.2651f)
                curveTo(20.6369f, 6.4321f, 21.5075f, 5.7927f, 22.509f, 5.515f)
                curveTo(23.9705f, 5.1519f, 25.4491f, 5.4596f, 26.5877f, 6.3683f)
                curveTo(28.6913f, 7.9986f, 29.707f, 10.6617f, 29.3337f, 13.2728f)
                curveTo(29.2683f, 13.7309f, 29.16f, 14.1874f, 29.0075f, 14.6364f)
                curveTo(28.9983f, 14.6632f, 28.9891f, 14.6901f, 28.9796f, 14.7168f)
                curveTo(28.9655f, 14.7568f, 28.9511f, 14.7968f, 28.9363f, 14.8366f)
                lineTo(28.9079f, 14.8867f)
                lineTo(27.5448f, 18.3648f)
                // Same narrow turn as in the body outline, copied point for point, so the band
                // follows the body into each of its four turns.
                curveTo(27.4994f, 18.4808f, 27.6544f, 18.5685f, 27.7304f, 18.4698f)
                lineTo(30.0097f, 15.5101f)
                lineTo(30.038f, 15.46f)
                curveTo(30.0646f, 15.4268f, 30.0913f, 15.3938f, 30.1184f, 15.3611f)
                curveTo(30.1365f, 15.3392f, 30.1547f, 15.3175f, 30.173f, 15.2958f)
                curveTo(30.4792f, 14.9339f, 30.8146f, 14.6061f, 31.1737f, 14.3143f)
                curveTo(33.2208f, 12.65f, 36.0338f, 12.1528f, 38.5565f, 13.1399f)
                curveTo(39.9218f, 13.6479f, 40.9471f, 14.7568f, 41.3168f, 16.0898f)
                curveTo(41.5945f, 17.0913f, 41.4949f, 18.1669f, 41.0918f, 19.1135f)
                curveTo(40.9753f, 19.387f, 41.0656f, 19.7123f, 41.3063f, 19.8868f)
                curveTo(42.1393f, 20.4906f, 42.7787f, 21.3612f, 43.0564f, 22.3627f)
                curveTo(43.4195f, 23.8242f, 43.1119f, 25.3028f, 42.2032f, 26.4414f)
                curveTo(40.5729f, 28.5451f, 37.9096f, 29.5607f, 35.2983f, 29.1873f)
                curveTo(34.8403f, 29.1218f, 34.384f, 29.0136f, 33.935f, 28.861f)
                curveTo(33.9082f, 28.8519f, 33.8814f, 28.8426f, 33.8546f, 28.8332f)
                curveTo(33.8146f, 28.8191f, 33.7747f, 28.8047f, 33.7348f, 28.7899f)
                lineTo(33.6847f, 28.7615f)
                lineTo(30.2066f, 27.3984f)
                curveTo(30.0906f, 27.3529f, 30.0029f, 27.5079f, 30.1016f, 27.5839f)
                lineTo(33.0614f, 29.8632f)
                lineTo(33.1115f, 29.8916f)
                curveTo(33.1447f, 29.9181f, 33.1777f, 29.9449f, 33.2103f, 29.9719f)
                curveTo(33.2322f, 29.99f, 33.254f, 30.0082f, 33.2756f, 30.0266f)
                curveTo(33.6377f, 30.333f, 33.9646f, 30.6682f, 34.2549f, 31.0267f)
                curveTo(35.9078f, 33.0679f, 36.3769f, 35.8644f, 35.4317f, 38.41f)
                curveTo(34.9237f, 39.7753f, 33.8147f, 40.8006f, 32.4752f, 41.2987f)
                curveTo(31.3923f, 41.599f, 30.2229f, 41.4581f, 29.2235f, 40.9696f)
                curveTo(29.0808f, 40.8998f, 28.9056f, 40.9477f, 28.8274f, 41.0859f)
                curveTo(27.5372f, 43.1325f, 24.8495f, 43.7935f, 22.7245f, 42.5251f)
                curveTo(22.6243f, 42.4684f, 22.5312f, 42.3992f, 22.4382f, 42.3301f)
                curveTo(22.3452f, 42.2609f, 22.252f, 42.1916f, 22.1518f, 42.135f)
                curveTo(20.0469f, 40.4528f, 19.0083f, 37.8417f, 19.3496f, 35.2603f)
                curveTo(19.3599f, 35.1823f, 19.3715f, 35.1044f, 19.3843f, 35.0264f)
                // Here the contour leaves the body outline. The curve runs out to about (9.9,
                // 42.1), below and left of anything the body covers, and the three lineTo calls
                // build a square end about 2.0 units wide, from (8.8724, 42.196) to (8.6914,
                // 40.2043). The next curve then leads back until the contour picks up the body
                // outline again at (10.2114, 35.3133). This part shows only the detail color, with
                // no body fill under it.
                curveTo(16.036f, 40.0924f, 12.0235f, 41.9096f, 9.8683f, 42.1055f)
                lineTo(8.8724f, 42.196f)
                lineTo(8.6914f, 40.2043f)
                lineTo(9.6873f, 40.1137f)
                curveTo(11.1003f, 39.9853f, 14.5209f, 38.6212f, 17.5487f, 34.1757f)
                lineTo(17.505f, 34.2104f)
                curveTo(15.4658f, 35.8173f, 12.6976f, 36.2861f, 10.2114f, 35.3133f)
                curveTo(9.9828f, 35.2501f, 9.7824f, 35.1367f, 9.5822f, 35.0234f)
                lineTo(9.3317f, 34.8817f)
                curveTo(7.3668f, 33.7089f, 6.6536f, 31.3225f, 7.5601f, 29.2895f)
                curveTo(7.6832f, 29.0135f, 7.5954f, 28.6803f, 7.3512f, 28.5022f)
                curveTo(6.5232f, 27.8987f, 5.8879f, 27.0312f, 5.6113f, 26.0338f)
                curveTo(5.2699f, 24.6507f, 5.606f, 23.122f, 6.4362f, 22.0052f)
                curveTo(8.0942f, 19.9304f, 10.6548f, 18.8917f, 13.1998f, 19.1892f)
                curveTo(13.7202f, 19.25f, 14.2399f, 19.3667f, 14.7511f, 19.5417f)
                curveTo(14.787f, 19.5541f, 14.8229f, 19.5666f, 14.8587f, 19.5795f)
                curveTo(14.8835f, 19.5884f, 14.9082f, 19.5975f, 14.9329f, 19.6067f)
                lineTo(14.983f, 19.635f)
                lineTo(18.3906f, 20.9705f)
                curveTo(18.5081f, 21.0165f, 18.5953f, 20.8577f, 18.4934f, 20.7833f)
                lineTo(15.8255f, 18.8349f)
                lineTo(15.5221f, 15.6649f)
                curveTo(15.8181f, 16.1404f, 16.1904f, 16.5746f, 16.6342f, 16.9491f)
                lineTo(16.6355f, 16.9499f)
                lineTo(19.673f, 19.1681f)
                curveTo(21.6678f, 20.625f, 19.9606f, 23.7339f, 17.6608f, 22.8326f)
                close()
            }
            // Third four-tipped shape, centered near (41.9, 38.9), with tip control points about
            // 2.94 units out. It sits between the other two in size: those reach about 2.55 and
            // 3.54 units.
            path(
                fill = SolidColor(detailColor),
                stroke = null, strokeLineWidth = 0.0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f, pathFillType = PathFillType.NonZero
            ) {
                moveTo(39.676f, 38.4964f)
                curveTo(39.4444f, 38.585f, 39.2511f, 38.6716f, 39.1041f, 38.7421f)
                curveTo(38.9652f, 38.8105f, 38.9652f, 39.0079f, 39.1041f, 39.0744f)
                curveTo(39.2511f, 39.1469f, 39.4444f, 39.2335f, 39.676f, 39.32f)
                curveTo(40.5156f, 39.6382f, 41.1781f, 40.3007f, 41.4963f, 41.1404f)
                curveTo(41.5849f, 41.3719f, 41.6715f, 41.5652f, 41.742f, 41.7122f)
                curveTo(41.8085f, 41.8512f, 42.0078f, 41.8512f, 42.0743f, 41.7122f)
                curveTo(42.1468f, 41.5653f, 42.2334f, 41.372f, 42.32f, 41.1404f)
                curveTo(42.6381f, 40.3007f, 43.3006f, 39.6382f, 44.1403f, 39.32f)
                curveTo(44.3718f, 39.2314f, 44.5651f, 39.1448f, 44.7121f, 39.0744f)
                curveTo(44.8511f, 39.0079f, 44.8511f, 38.8086f, 44.7121f, 38.7421f)
                curveTo(44.5652f, 38.6696f, 44.3719f, 38.583f, 44.1403f, 38.4964f)
                curveTo(43.3006f, 38.1783f, 42.6381f, 37.5157f, 42.32f, 36.6761f)
                curveTo(42.2313f, 36.4445f, 42.1447f, 36.2512f, 42.0743f, 36.1042f)
                curveTo(42.0078f, 35.9653f, 41.8085f, 35.9653f, 41.742f, 36.1042f)
                curveTo(41.6695f, 36.2512f, 41.5829f, 36.4445f, 41.4963f, 36.6761f)
                curveTo(41.1782f, 37.5157f, 40.5156f, 38.1782f, 39.676f, 38.4964f)
                close()
            }
            // Accent marks are painted last, so they sit on top of the body and the detail band
            // wherever they cross them. Each is a filled outline, made of two roughly parallel
            // curves joined by short straight ends, rather than a stroked line.
            path(
                fill = SolidColor(accentColor),
                stroke = null, strokeLineWidth = 0.0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f, pathFillType = PathFillType.NonZero
            ) {
                // The straight ends set the width. From (24.1144, 17.8639) to (22.8906, 17.184) is
                // about 1.40 units, and from (24.0488, 9.9058) to (25.1096, 8.9922) is about 1.40
                // as well. To thicken the mark, both curves must be moved apart.
                moveTo(26.1728f, 13.1405f)
                curveTo(25.884f, 14.5667f, 25.0814f, 16.1235f, 24.1144f, 17.8639f)
                lineTo(22.8906f, 17.184f)
                curveTo(23.8723f, 15.4171f, 24.5615f, 14.0435f, 24.8006f, 12.8627f)
                curveTo(25.0259f, 11.75f, 24.8477f, 10.8334f, 24.0488f, 9.9058f)
                lineTo(25.1096f, 8.9922f)
                curveTo(26.2177f, 10.2788f, 26.4754f, 11.6461f, 26.1728f, 13.1405f)
                close()
            }
            path(
                fill = SolidColor(accentColor),
                stroke = null, strokeLineWidth = 0.0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f, pathFillType = PathFillType.NonZero
            ) {
                // Ends measure about 1.40 units here too: (34.0082, 25.9241) to (34.5281,
                // 24.6242), and (38.9575, 23.0289) to (40.3454, 23.2129). So this mark matches the
                // first one in weight.
                moveTo(38.1805f, 25.878f)
                curveTo(37.0243f, 26.4186f, 35.5338f, 26.5344f, 34.0082f, 25.9241f)
                lineTo(34.5281f, 24.6242f)
                curveTo(35.6941f, 25.0906f, 36.7817f, 24.9866f, 37.5875f, 24.6098f)
                curveTo(38.415f, 24.2228f, 38.8834f, 23.5876f, 38.9575f, 23.0289f)
                lineTo(40.3454f, 23.2129f)
                curveTo(40.1922f, 24.3678f, 39.3148f, 25.3476f, 38.1805f, 25.878f)
                close()
            }
            path(
                fill = SolidColor(accentColor),
                stroke = null, strokeLineWidth = 0.0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f, pathFillType = PathFillType.NonZero
            ) {
                // Same weight again. The ends run from (37.0294, 17.8415) to (37.9698, 16.8044)
                // and from (30.502, 19.7665) to (31.5773, 20.663), each about 1.40 units, which is
                // 1.4 dp at the default 48.dp size and 0.7 dp at 24.dp.
                moveTo(31.5773f, 20.663f)
                curveTo(32.948f, 19.0189f, 33.9398f, 17.9244f, 34.8127f, 17.4371f)
                curveTo(35.2206f, 17.2094f, 35.553f, 17.1448f, 35.8589f, 17.1896f)
                curveTo(36.1739f, 17.2357f, 36.5554f, 17.4117f, 37.0294f, 17.8415f)
                lineTo(37.9698f, 16.8044f)
                curveTo(37.3671f, 16.2578f, 36.7392f, 15.9035f, 36.0617f, 15.8044f)
                curveTo(35.3751f, 15.7038f, 34.7318f, 15.8789f, 34.1303f, 16.2147f)
                curveTo(32.9845f, 16.8543f, 31.8229f, 18.1821f, 30.502f, 19.7665f)
                lineTo(31.5773f, 20.663f)
                close()
            }
        }.build()
    }
}
