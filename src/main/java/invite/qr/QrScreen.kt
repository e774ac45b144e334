/*
 * Shows the invite screen: a description, the state's link drawn as a square QR code over a
 * gradient, and share and copy buttons pinned to the bottom. QrScreen lays out the page and hands
 * the link to QrCode, which measures its inner box and passes that pixel width to
 * rememberGeneratedQrCode to build a bitmap. Until the first layout pass the width is 0, so no
 * code is drawn, and it fades in once a bitmap exists. Button and back taps only call the given
 * callbacks; the measured width is the only state held here.
 */
package invite.qr

import android.graphics.BitmapFactory
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ui.theme.component.DuatoneIconColor
import app.qrcode.QrCodeConfig
import app.qrcode.QrCodeGenerator
import app.qrcode.QrCodeOptions
import app.resources.DrawableRes
import app.resources.StringResources
import app.ui.modifier.HtgBox
import app.ui.modifier.HtgColumn
import app.ui.modifier.ModifierImpl
import icons.general.getShareIcon
import icons.gradient.GradientIcon
import shared.compose.rememberLastNonNullValue
import ui.modifier.fillMaxWidth
import ui.modifier.then
import ui.shared.composition.CompositionTopBarLayout
import ui.theme.HtgResources
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.ButtonModifier
import ui.theme.component.ButtonVariation
import ui.theme.component.button as HtgButton
import ui.theme.component.button.toButtonIcon
import ui.theme.component.AppImage as HtgImage
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgText
import ui.theme.component.ImageProvider
import ui.theme.component.ImageProvider.BitmapImageProvider
import ui.theme.component.ImageProvider.ImageVectorImageProvider
import ui.theme.component.ImageProvider.PainterImageProvider
import ui.theme.component.StyleModifier
import ui.theme.component.TopBarNavigationIcon
import ui.theme.foundation.roundedShape

/** What the QR screen shows: the referral link, drawn as a QR code. */
data class QrScreenState(val qrUrl: String) {
    /**
     * Returns the link unchanged, so the QR code encodes exactly qrUrl.
     */
    fun qrContent(): String = qrUrl
}

/**
 * Stateless: every action goes out through the three callbacks, and the caller decides what
 * sharing, copying and going back do.
 */
@Composable
fun QrScreen(
    state: QrScreenState,
    onShareLinkClicked: () -> Unit,
    onCopyLinkClicked: () -> Unit,
    onBackClicked: () -> Unit,
) {
    val title = HtgResources.stringResource(StringResources.app_rewards_invite_share_title)

    CompositionTopBarLayout(
        title = title,
        navigationStyle = TopBarNavigationIcon.back(onBackClicked),
    ) {
        HtgColumn(
            modifier = ModifierImpl.then<ModifierImpl>(Modifier.fillMaxSize()),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Weight 1f gives this column all height left after the button column is measured, so
            // on short screens the QR code shrinks rather than pushing the buttons off screen. The
            // 600dp cap keeps it from stretching across wide screens.
            HtgColumn(
                modifier =
                    ModifierImpl.then<ModifierImpl>(
                        Modifier
                            .widthIn(max = 600.dp)
                            .padding(horizontal = HtgTheme.spacing.medium)
                    ).weight(weight = 1f),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                val description = HtgResources.stringResource(StringResources.app_rewards_invite_share_description)
                HtgText(
                    text = description,
                    modifier = ModifierImpl.then<ModifierImpl>(Modifier.padding(top = HtgTheme.spacing.medium)),
                    style = HtgTheme.fonts.body,
                )

                HtgSpacer(height = HtgTheme.spacing.large)

                // The QR code is the last child here, so it gets whatever height remains below the
                // description and spacer.
                QrCode(qrContent = state.qrContent())
            }

            // Navigation-bar padding keeps both buttons above the system bar on edge-to-edge
            // layouts.
            HtgColumn(
                modifier =
                    ModifierImpl.then<ModifierImpl>(
                        Modifier
                            .fillMaxWidth()
                            .navigationBarsPadding()
                            .padding(
                                horizontal = HtgTheme.spacing.medium,
                                vertical = HtgTheme.spacing.large,
                            )
                    ),
            ) {
                val shareText = HtgResources.stringResource(StringResources.app_rewards_invite_share_primary_cta)
                val shareIcon = HtgTheme.icons.general.getShareIcon.toButtonIcon()
                HtgButton(
                    onClick = onShareLinkClicked,
                    text = shareText,
                    modifier = ButtonModifier.fillMaxWidth(),
                    leadingIcon = shareIcon,
                )

                HtgSpacer(height = HtgTheme.spacing.medium)

                val copyText = HtgResources.stringResource(StringResources.app_rewards_invite_share_secondary_cta)
                // Same full width as the share button; only the outline variation tells the
                // secondary action apart.
                HtgButton(
                    onClick = onCopyLinkClicked,
                    text = copyText,
                    modifier = ButtonModifier.fillMaxWidth(),
                    variation = ButtonVariation.PrimaryOutline,
                )
            }
        }
    }
}

/**
 * Draws the gradient backdrop first and the tinted QR bitmap and logo on top, so the gradient
 * shows through the padding as a frame.
 */
@Composable
private fun QrCode(qrContent: String) {
    // With matchHeightConstraintsFirst the square is sized from the available height first, so it
    // fits the weighted column's remaining height instead of overflowing it.
    HtgBox(
        modifier =
            ModifierImpl.then<ModifierImpl>(
                Modifier
                    .aspectRatio(1f, matchHeightConstraintsFirst = true)
                    .clip(roundedShape(HtgTheme.radius.medium))
            ),
    ) {
        val gradient = GradientIcon().getVector()

        HtgImage(
            imageProvider = ImageVectorImageProvider(gradient),
            modifier = StyleModifier.instance.then<StyleModifier>(Modifier.fillMaxSize()),
            contentScale = ContentScale.Crop,
        )
        // Pixel width of the padded inner box; it stays 0 until layout reports a size.
        val width = remember { mutableStateOf(0) }

        // onGloballyPositioned comes after padding in the chain, so it reports the size inside the
        // small padding. Writing the state during layout triggers a recomposition that reads the
        // new width.
        HtgBox(
            modifier =
                ModifierImpl.then<ModifierImpl>(
                    Modifier
                        .fillMaxSize()
                        .padding(HtgTheme.spacing.small)
                        .onGloballyPositioned { width.value = it.size.width }
                ),
        ) {
            // Null while width is 0, so nothing is shown before measurement.
            val qrBitmap = rememberGeneratedQrCode(qrContent, width.value)
            val lastQrBitmap = rememberLastNonNullValue(qrBitmap)

            // The fade-in starts only once a bitmap exists for the current content and size.
            val visible = qrBitmap != null

            AnimatedVisibility(visible, enter = fadeIn(), exit = fadeOut()) {
                HtgBox(modifier = ModifierImpl.then<ModifierImpl>(Modifier.fillMaxSize()), contentAlignment = Alignment.Center) {
                    // The !! expects lastQrBitmap to hold a bitmap whenever this content is
                    // composed, including during the fade-out.
                    val qrImage = lastQrBitmap.value!!
                    val color = DuatoneIconColor.Primary.normal

                    HtgImage(
                        imageProvider = qrImage,
                        modifier = StyleModifier.instance.then<StyleModifier>(Modifier.fillMaxSize()),
                        colorFilter = ColorFilter.tint(color),
                    )
                    // Logo side is a quarter of the measured width: 300 px at density 2 is 150dp,
                    // giving a 37.5dp logo centred over the code.
                    HtgImage(
                        imageProvider = PainterImageProvider(painterResource(DrawableRes.logo)),
                        modifier = StyleModifier.instance.then<StyleModifier>(Modifier.size(with(LocalDensity.current) { width.value.toDp() } / 4)),
                        colorFilter = ColorFilter.tint(color),
                    )
                }
            }
        }
    }
}

/**
 * Returns null for a non-positive size; otherwise a bitmap provider for the given content, rebuilt
 * only when content or size changes.
 */
@Composable
private fun rememberGeneratedQrCode(
    content: String,
    size: Int,
): ImageProvider? {
    // Keyed on content, so a new link creates a new generator, which in turn invalidates the
    // bitmap below.
    val qrCodeGenerator = remember(content) { QrCodeGenerator(QrCodeConfig(content)) }
    return remember(qrCodeGenerator, size) {
        if (size <= 0) {
            null
        } else {
            // Renders at twice the measured width, so a 300 px box gets a 600 px bitmap that is
            // then scaled down to fit.
            val data =
                qrCodeGenerator.generate(
                    QrCodeOptions(
                        size = size * 2,
                    ),
                )

            val bitmap = BitmapFactory.decodeByteArray(data.bytes(), 0, data.bytes().size)
            // FilterQuality.None scales without smoothing, so the module edges stay sharp rather
            // than blurred.
            BitmapImageProvider(bitmap.asImageBitmap(), FilterQuality.None)
        }
    }
}
